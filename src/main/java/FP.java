/**
 * Funciones para multiplicar y dividir enteros simulando una precision en
 * punto flotante (punto fijo con FIXED_ACCURACY bits fraccionarios).
 * NOTA: Devuelve un valor entero
 * <p>
 * Los resultados se limitan al rango de un int:
 *    -2147483648(-2^31)
 * y
 *     2147483647( 2^31-1)
 */
public class FP {

  /**
   * When true, overflow and precision-loss messages go to standard output. Results are clamped
   * either way.
   */
  public static final boolean DEBUG = true;
  // 18 bits para la parte fraccionaria
  public final static int  FIXED_ACCURACY = 18;                   

  //////////////////////////////////////////////////////////////////////////
  // Estadisticas
  //
  // Benchmark para comprbar si es optimizable ciertas operaciones
  public static final boolean BENCHMARK = false;
  public static final boolean BENCHMARK_KEYPRESS = false;

  private static int       countTicks = 0;

  private static int       countMUL = 0;

  private static int       countDIV = 0;

  private static int       countSQRT = 0;

  private static int       countTRIG = 0;

  //////////////////////////////////////////////////////////////////////////
  // Estadisticas sencillas SQRT
  //////////////////////////////////////////////////////////////////////////
  private static final boolean USE_OPTIMIZED_SQRT = true;

  // Number of iterations of the sqrt algorithm
  private static final int SQRT_CONVERGE_ITERATIONS = 8;
  
  //////////////////////////////////////////////////////////////////////////
  // Estadisticas sencillas TRIG
  //////////////////////////////////////////////////////////////////////////
  private static final boolean USE_OPTIMIZED_TRIG = false;

  //////////////////////////////////////////////////////////////////////////

  public static final int FIXED_SQRT_SHIFT = FIXED_ACCURACY>>1;
  /**
   * 1 << 18 = 262144, the FP value of 1.0.
   */
  public static final int FLOAT_FIXED_CONVERSION_OPERANT = 1<<FIXED_ACCURACY;

  public static final int ZERO  = 0;
  public static final int ONE   = 1 << FIXED_ACCURACY;

  private static final int PI = 0x3243F;
  private static final int CK1 = 2328;
  private static final int CK2 = 32551;
  private static final int PI_OVER_2 = PI >> 1;

  /**
   * Multiplica dos numeros FP ajustados segun FIXED_ACCURACY.
   * Resultado: (a * b) >> FIXED_ACCURACY.
   **/
  public static final int mul(int f1, int f2) {
    // The product is made in long so it cannot overflow before the shift, then it is clamped to
    // int. Example: mul(2*ONE, 3*ONE) = 6*ONE.
    long result =  (((long) f1 * (long) f2) >> FIXED_ACCURACY);
    if (DEBUG && (result > Integer.MAX_VALUE || result < Integer.MIN_VALUE)) {
      System.out.println("[FP mul] result too large: " + f1 + "*" + f2);
    }
    if(result<Integer.MIN_VALUE)
      result = Integer.MIN_VALUE;
    if(result>Integer.MAX_VALUE)
      result = Integer.MAX_VALUE;
    return (int)result;
  }

  /**
   * Divide dos numeros FP ajustados segun FIXED_ACCURACY.
   * Resultado: (a << FIXED_ACCURACY) / b.
   */
  public static final int div(int f1, int f2) {
    if (f2 == 0) {
      // Dividing by zero saturates instead of throwing. A zero or negative numerator gives
      // MIN_VALUE.
      return (f1 > 0) ? Integer.MAX_VALUE : Integer.MIN_VALUE;
    }
    long result = (((long) f1) << FIXED_ACCURACY) / f2;
    if (DEBUG) {
      if (result < Integer.MIN_VALUE || result > Integer.MAX_VALUE) {
        System.out.println("[FP div] warning: loss of precission");
      }
      if (result == 0 && f1 != 0) {
    	  System.out.println("[FP div] result too small: " + f1 + "/" + f2);
      }
    }
    if(result<Integer.MIN_VALUE)
      result = Integer.MIN_VALUE;
    if(result>Integer.MAX_VALUE)
      result = Integer.MAX_VALUE;
    return (int)result;
  }

  /**
   * Returns invert of B (1/b)
   */
  public static final int inv(int b) {
    // 0x1000000000 is 2^36 = ONE * ONE, so this gives 1/b in FP, e.g. inv(2*ONE) = 2^17, which is
    // 0.5. There is no clamp, and b = 0 throws ArithmeticException.
    return (int) (0x1000000000L / b);
  }

  /**
   * Cuadrado de un numero FP.
   */
  public static final int pow2(int e) {
    // Unlike mul, there is no clamp. The int cast truncates a result that is too large.
    return (int) (((long) e * (long) e) >> (FIXED_ACCURACY));
  }

  /**
   * Newtons Method: x_{n+1} = x_n - f(x)/f'(x)
   * Para calcular raiz cuadrada sirve f(x): y = x^2 - a
   *   x_{n+1} = x_n - (x^2-a)/2x
   *   x_{n+1} = (2x^2 -x^2 + a)/2x
   *   x_{n+1} = (x^2 + a)/2x
   *   x_{n+1} = (x + (a/x))/2
   */
  public static final int sqrt(int a) {
      // Starting guess is (a + ONE/4) / 2. Then a fixed 8 steps run with no convergence check, so
      // accuracy depends on how far the guess is.
      int x = FP.ONE >> 2;
      x = (a + x) >> 1;   // Estimacion inicial
      for (int i = 0; i < SQRT_CONVERGE_ITERATIONS; i++) {
          // (x + (a / x)) / 2;
          x = (x + (int) (((long) a << FIXED_ACCURACY) / x)) >> 1;
      }
      return x;
  }

  /**
   * Convierte un numero FP a float
   */
  public static final float fpToFloat(int f1) {
      return (((float) f1)/FP.FLOAT_FIXED_CONVERSION_OPERANT);
  }

  /**
   * Obtiene la parte Integer del numero
   */
  public static final int toInt(int f1) {
      // Arithmetic shift floors toward negative infinity, e.g. -0.5 in FP gives -1.
      return f1 >> FP.FIXED_ACCURACY;
  }

  /**
   * Convierte de Float a FP, para poder usar el operador de multiplicacion y division
   * @param f1
   */
  public static final int toFP(float f1) {
    // Rounds half away from zero, e.g. 1.5f gives 393216.
    long a = (long) (f1 * (float) FLOAT_FIXED_CONVERSION_OPERANT + ((f1 < 0) ? -0.5f : 0.5f));
    if (DEBUG) {
      if (a < Integer.MIN_VALUE || a > Integer.MAX_VALUE) {
        System.out.println("[FP toFP] warning: out of FP range value=" + f1);
      }
      if (a == 0 && f1 != 0) {
        System.out.println("[FP toFP] warning: too small value=" + f1);
      }
    }
    if(a<Integer.MIN_VALUE)
      a = Integer.MIN_VALUE;
    if(a>Integer.MAX_VALUE)
      a = Integer.MAX_VALUE;
    return (int) (f1 * (float) FLOAT_FIXED_CONVERSION_OPERANT + ((f1 < 0) ? -0.5f : 0.5f));
  }

  /**
   * Convierte el cociente de dos int (f1 / f2) a FP
   * @param f1
   * @param f2
   */
  public static final int toFP(int f1,int f2) {
    // Both ints are converted before dividing, so f2 = 0 hits the saturating case in div.
    return FP.div(FP.toFP(f1),FP.toFP(f2));
  }

  /**
   * Convierte de int a FP, para poder usar en el operador de multiplicacion y divisin
   * @param i1
   */
  public static final int toFP(int i1) {
    // Shifted in long so overflow can be seen. Only -8192..8191 fit; anything outside clamps.
    long a = (long) i1 << FIXED_ACCURACY;
    if (DEBUG) {
      if (a < Integer.MIN_VALUE || a > Integer.MAX_VALUE) {
        System.out.println("[FP toFP] warning: out of FP range");
      }
    }
    if(a<Integer.MIN_VALUE)
      a = Integer.MIN_VALUE;
    if(a>Integer.MAX_VALUE)
      a = Integer.MAX_VALUE;
    return (int) (a);
  }

  public static void notifyTick() {
  }

}
