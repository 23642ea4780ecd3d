import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Util {

    private static long smRndSeed;
    
    static {
        smRndSeed = System.currentTimeMillis();
    }
    
    // *************************************************************************
    // *************************************************************************
    // *************************************************************************
    
    public static int regla3( int slope, int base, int max ) {
        // Multiplying before dividing keeps precision but can overflow int. A base of 0 throws
        // ArithmeticException.
        return slope * max / base;
    }
    
    public static boolean colision( int rx1, int ry1, int rw1, int rh1, int rx2, int ry2, int rw2, int rh2 ) {
        // Strict comparisons mean rectangles that only touch edges do not collide, and a zero-size
        // rectangle never collides.
        if ( rx2 < (rx1+rw1) && ((rx2+rw2) > rx1) && ry2 < (ry1+rh1) && ((ry2+rh2) > ry1) ) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Returns box centres spread over the span. For 4 boxes over 400: 50, 150, 250, 350. For 1 or
     * fewer boxes, a single centre.
     */
    public static int[] calculateDistributionBoxes( int n_boxes, int x_ini2end ) {
        if ( n_boxes <= 1 ) {
            return new int[] { x_ini2end >> 1 };
        }
        else {
            int[] r = new int[ n_boxes ];
            int xd = x_ini2end / n_boxes;
            int xs = xd >> 1;
            int xt = x_ini2end - xd;
            for ( int i = 0; i < n_boxes; i++ ) {
                r[ i ] = xs + regla3( i, n_boxes - 1, xt );
            }
            return r;
        }
    }
    
    /**
     * Returns left edges with equal gaps before, between and after the boxes. For widths {50, 50}
     * over 200 the gap is 33, giving 33 and 116. If the boxes are wider than the span, the gap is
     * negative and they overlap.
     */
    public static int[] calculateDistributionBoxes( int[] box_wid, int x_ini2end ) {
        int[] r = new int[ box_wid.length ];
        
        // ACCUMULA ANCHURA TOTAL
        int wid_total = 0;
        for ( int i = 0; i < r.length; i++ ) {
            wid_total += box_wid[ i ];
        }
        
        // DIVIDE ANCHURA LIBRE ENTRE NUM BOXES+1 HUECOS
        int xdiv = ( x_ini2end - wid_total ) / ( r.length + 1 );
        
        // CALCULAR POSICIONES
        int w_acum = xdiv;
        for ( int i = 0; i < r.length; i++ ) {
            r[ i ] += w_acum;
            w_acum += box_wid[ i ] + xdiv;
        }
        
        return r;
    }
    
    public static int maxStringWidth( String[] text, ImageFont font ) {
        int max = 0;
        for ( int i = 0; i < text.length; i++ ) {
            int w = font.stringWidth( text[ i ] );
            if ( max < w ) max = w;
        }
        return max;
    }
    
    // *************************************************************************
    // *************************************************************************
    // *************************************************************************
    
    // dibujar fondo dialog de N x M casillas iniciando en x,y
	// Utiliza una matriz de tipo SpriteObject con las piezas de la caja (esquinas, bordes y centro)
    public static void drawDialogBox( Graphics g, SpriteObject[] gfx_boxes, int x, int y, int w, int h ) {
        // Expects nine pieces in a 3x3 grid: index 4 is the centre, ±1 gives the side columns and
        // ±3 the top and bottom rows. Tile size comes from the centre piece.
        if ( gfx_boxes == null ) return;
        
        // CALCULAR NUMERO DE CASILLAS
        int box_w = gfx_boxes[ 4 ].getWidth();
        int box_h = gfx_boxes[ 4 ].getHeight();
        // Rounds up so a partial last tile still gets drawn.
        int num_col = w / box_w + (w%box_w!=0?1:0);
        int num_row = h / box_h + (h%box_h!=0?1:0);

        // DIBUJAR CADA CASILLA
        for ( int iy = 0; iy < num_row; iy++ ) {
            for ( int ix = 0; ix < num_col; ix++ ) {
                int xx = ix*box_w;      // incremento x
                int yy = iy*box_h;      // incremento y
                // A single column or row has no closing tile, so it clips at the box's own edge.
                int clip_x_end = x + w - (num_col > 1 ? box_w : 0);
                int clip_y_end = y + h - (num_row > 1 ? box_h : 0);

                // seleccionar un caja
                int box = 4;
                // With only one column or row, the first-edge piece is used and the closing edge
                // is never drawn.
                if ( ix == 0 )                  box--;          // 1ra columna
                else if ( ix == num_col -1 )    { 
                    box++; // ultima columna
                    // The last tile is aligned to the right edge and overlaps its neighbour.
                    // Earlier tiles are clipped where it begins.
                    xx = w - box_w;                             // ajustar a funcion de clip-right por si la caja se sale del dialogbox (juzgado por la W)
                    clip_x_end = Toolkit.getScreenWidth();
                }
                if ( iy == 0 )                  box -= 3;       // 1ra fila
                else if ( iy == num_row -1 )    { 
                    box += 3; // ultima fila
                    yy = h - box_h;                             // ajustar a funcion de clip-bottom por si la caja se sale del dialogbox (juzgado por la H)
                    clip_y_end = Toolkit.getScreenHeight();
                }

                // dibujar casilla con el clip blindado
                g.setClip( 0, 0, clip_x_end, clip_y_end );
                gfx_boxes[ box ].draw( g, x + xx, y + yy );
            }
        }
        
        // restaurar clip
        g.setClip( 0, 0,  Toolkit.getScreenWidth(), Toolkit.getScreenHeight() );
    }

    public static void alphaFillRect( Graphics g, int ac, int x, int y, int w, int h ) {
        // ac is ARGB: a one-row image of it is blended over the rectangle, row by row.
        int[] row = new int[ w ];
        for ( int i = 0; i < w; i++ ) {
            row[ i ] = ac;
        }
        Image rowImage = Image.createRGBImage( row, w, 1, true );
        for ( int j = 0; j < h; j++ ) {
            g.drawImage( rowImage, x, y + j, Graphics.TOP | Graphics.LEFT );
        }
    }
    
    // *************************************************************************
    // *************************************************************************
    // *************************************************************************
    
    
    public static void setRndSeed( int seed ) {
        smRndSeed = seed;
    }
    
    public static int rnd( int n ) {
        // A zero seed, including one from setRndSeed(0), is replaced by the clock.
        if ( smRndSeed == 0 ) smRndSeed = System.currentTimeMillis();
        // A 48-bit linear congruential step with the multiplier and increment used by
        // java.util.Random. Bits 16 to 47 form the output.
        smRndSeed = ( ( 0x5DEECE66DL * smRndSeed ) + 0x000000000b ) & 0xFFFFFFFFFFFFL;
        // n must be non-zero, or % throws ArithmeticException.
        return  Math.abs( (int) (smRndSeed >>> 16) ) % n;
    }
    
    
}
