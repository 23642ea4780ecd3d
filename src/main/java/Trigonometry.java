/**
 * Angles use 256 units per full turn. Results are scaled by 1 << PRECISSION (1024).
 */
public final class Trigonometry {
    
	//------------------------------------------------------------------------------
	public static final int PRECISSION  = 10;

	//------------------------------------------------------------------------------
	// Utilizacion:
	//
	// init() - carga las tablas trigonometricas
	// sin(int) - funcion seno con valores en base 256 y resultados en base 1024
	// cos(int) - funcion coseno con valores en base 256 y resultados en base 1024
	// trigon_atan(int, int) - angulo en base 256 a partir de las componentes de un vector

	// tabla dimensiones: 64 valores de seno + 64 valores de coseno + 64 valores para calculo del angulo
	private static short[] sintable=null;
	private static short[] costable=null;
	private static short[] tantable=null;

	//------------------------------------------------------------------------------
	// Carga las tablas trigonometricas necesarias
	public static void init() {
		// The resource holds three tables of 64 big-endian shorts: sine, cosine and tangent, 384
		// bytes in total.
		byte[] tables = Toolkit.getResourceBytes( 65537 );

		sintable = new short[64];
		costable = new short[64];
		tantable = new short[64];
		for(int i=0;i<64;i++) {
			sintable[i]=(short)(((tables[i*2]&0xff)<<8)|(tables[i*2+1]&0xff));
			costable[i]=(short)(((tables[128+i*2]&0xff)<<8)|(tables[129+i*2]&0xff));
			tantable[i]=(short)(((tables[256+i*2]&0xff)<<8)|(tables[257+i*2]&0xff));
		}
	}

	//------------------------------------------------------------------------------
	// Retorna el seno con una precision de 255 unidades
	public static int sin(int degree) {
		int t;
		degree&=0xff;
		// Quarter-wave lookup: bit 6 mirrors the index within the quadrant and the top half
		// negates it.
		if((degree&0x40)==0) t=sintable[degree&0x3f];
		else t=sintable[0x3f-(degree&0x3f)];
		if(degree>=0x80) t=-t;
		return t;
	}

	public static int sinAccurate(int degree) {
		int ad =  (degree & 0x3ff);
		// degree is in 1/1024 steps of the 256-unit angle. (10 << 10) + 512 gives the value
		// halfway between sin(10) and sin(11). sin masks with 0xff, so 255 + 1 wraps to 0.
		return (sin( degree >> 10 ) * ( 1024 - ad ) + sin( (degree >> 10) + 1 ) * ad) >> 10;
	}
	//------------------------------------------------------------------------------
	// Retorna el coseno con una precision de 255 unidades
	public static int cos(int degree) {
		int t;
		degree&=0xff;
		if((degree&0x40)==0) t=costable[degree&0x3f];
		else t=costable[0x3f-(degree&0x3f)];
		if(degree>=0x40 && degree<0xC0) t=-t;
		return t;
	}

	public static int cosAccurate(int degree) {
		int ad =  (degree & 0x3ff);
		return  (cos(degree >> 10) * ( 1024 - ad ) + cos( (degree >> 10) + 1 ) * ad) >> 10;
	}

	//------------------------------------------------------------------------------
	// Retorna el angulo siendo 0 en el eje horizontal hacia la derecha, con precision de 255 unidades
	public static int trigon_atan(int vy,int vx) {
		int t;
		// t is |vy/vx| scaled by 1024. When vx is 0, 99999 pushes the search to the top of the
		// table. vy << 10 overflows when |vy| exceeds 2^21.
		if(vx!=0) t=(vy<<10)/vx;
		else t=99999;
		if(t<0) t=-t;

		// busqueda binaria por proximidad al valor
		int i1=0;
		int i2=63;
		int i=32;
		// The search stops on a neighbouring index within 0..63, not necessarily the nearest
		// entry.
		while(i1<i2-1) {
			if(t>tantable[i]) i1=i;
			else if(t<tantable[i]) i2=i;
			else break;
			i=(i1+i2)>>1;
		}

		// si el vector esta en el 1er cuadrante se retorna tal cual
		if(vy>=0) {
			if(vx>=0) return i;
			else return 0x80-i;
		}
		else {
			if(vx<0) return 0x80+i;
			else return (0x100-i)&0xff;
		}
	}
}
