/*
 * Draws ImageFont text in two ways: one-line fields that scroll sideways when the text is wider
 * than the field, and single or multi-line text aligned inside a box. The scroll position comes
 * from one static timer, which logicUpdate advances and resetTimer zeroes, so all scrolling fields
 * move in step. The box-aligned draw methods turn VCENTER and BOTTOM into an explicit y before
 * handing the text to the font. The CollisionBox and array versions all end in the single-line box
 * version.
 */
import javax.microedition.lcdui.Graphics;

public class TextField {
    
    /**
     * Timer units per pixel of scroll, and the pause held at each end of a scroll.
     */
    private static final int    HORIZONTAL_SCROLLING_DELAY            = 40;
    private static final int    HORIZONTAL_SCROLLING_TURNOVER_DELAY   = 2000;
    
    /**
     * Shared by every drawScrolling call; it only grows, and each field takes its place in the
     * cycle by modulo.
     */
    private static int smScrollTimer;
    
    // *************************************************************************
    // *************************************************************************
    // *************************************************************************
    
    
    public static void drawScrolling( Graphics g, String text, ImageFont font, int x, int y, int tex_w, int tex_h ) {
        drawScrolling( g, text, font, x, y, tex_w, tex_h, true );
    }
    
    public static void drawScrolling( Graphics g, String text, ImageFont font, int x, int y, int tex_w, int tex_h, boolean flag_centrar_existe_space ) {
        int text_w = font.stringWidth( text );
        // Text that fits is not scrolled: it is centered horizontally when the flag is set,
        // otherwise left-aligned, and centered vertically in tex_h either way.
        if ( text_w <= tex_w ) {
            if ( flag_centrar_existe_space ) {
                font.drawString( g, text, x + ( tex_w >> 1 ), y + ( ( tex_h - font.getHeight() ) >> 1 ), Graphics.HCENTER | Graphics.TOP );
            }
            else {
                font.drawString( g, text, x, y + ( ( tex_h - font.getHeight() ) >> 1 ), Graphics.LEFT | Graphics.TOP );
            }
        }
        else {
            // textfield con scrolling
            int dx = 0;
            
            // guardar clip
            int old_clipX = g.getClipX();
            int old_clipY = g.getClipY();
            int old_clipW = g.getClipWidth();
            int old_clipH = g.getClipHeight();
            
            // Clips to the field's width from y down to the screen bottom, so only the sides and
            // top are cut.
            g.setClip( x, y, tex_w, Toolkit.getScreenHeight() );
            int szap = text_w - tex_w;
            int delay_intervals = szap * HORIZONTAL_SCROLLING_DELAY;
            // pausa, avance, pausa y retroceso
            int per_time        = 2 * HORIZONTAL_SCROLLING_TURNOVER_DELAY + delay_intervals;
            // One cycle is a pause, a scroll left by szap pixels, a pause, then a scroll back. For
            // example, text 130 wide in a 100 field gives szap 30, delay_intervals 1200, per_time
            // 5200 and a cycle of 6400. At timer 2600, dx is -(600/40) = -15; at 5800, dx is -30 +
            // 600/40 = -15.
            int srt_t = smScrollTimer % ( per_time + delay_intervals );
            
            if ( srt_t < HORIZONTAL_SCROLLING_TURNOVER_DELAY ) {
                dx = 0;
            }
            else if ( srt_t < HORIZONTAL_SCROLLING_TURNOVER_DELAY + delay_intervals ) {
                dx = -( ( srt_t - HORIZONTAL_SCROLLING_TURNOVER_DELAY ) / HORIZONTAL_SCROLLING_DELAY );
            }
            else if ( srt_t < per_time ) {
                dx = -szap;
            }
            else {
                dx = -szap + ( ( srt_t - per_time ) / HORIZONTAL_SCROLLING_DELAY );
            }
            
            font.drawString( g, text, x + dx, y + ( ( tex_h - font.getHeight() ) >> 1 ), Graphics.LEFT | Graphics.TOP );
            
            // restaurar clip
            g.setClip( old_clipX, old_clipY, old_clipW, old_clipH );
        }
    }
    
    public static void logicUpdate( int ticks ) {
        smScrollTimer += ticks;
    }
    
    public static void resetTimer() {
        smScrollTimer = 0;
    }
    
    
    // *************************************************************************
    // *************************************************************************
    // *************************************************************************
    
    
    public static void draw( Graphics g, String[] cad, ImageFont f, int x, int y, int _align ) {
        draw( g, cad, f, x, y, 0, 0, _align );
    }
    
    public static void draw( Graphics g, String[] cad, ImageFont f, int _x, int _y, int _w, int _h, int _align ) { 
        int align = _align;
        int x = _x, y = _y;
        int w = _w, h = _h;
        
        if ( ( align & Graphics.VCENTER ) != 0 ) {
            // Shifts the block so it is centered in the box: h 100 with 3 lines of height 20 moves
            // y down by 20. With h 0, as the short overload passes, the block is centered on y
            // instead.
            y += ( ( h - cad.length * f.getHeight() ) >> 1 );
            align &= ~Graphics.VCENTER;
            // Switching to TOP stops the per-line call from applying vertical alignment again to
            // each line.
            align |= Graphics.TOP;
        }
        else if ( ( align & Graphics.BOTTOM ) != 0 ) {
            y += h - ( cad.length * f.getHeight() );
            align &= ~Graphics.BOTTOM;
            align |= Graphics.TOP;
        }
        
        for ( int i = 0; i < cad.length; i++ ) {
            int yy = y + i * f.getHeight();
            draw( g, cad[ i ], f, x, yy, w, h, align );
        }
    }
    
    public static void draw( Graphics g, String cad, ImageFont f, int _x, int _y, int _w, int _h, int _align ) { 
        int x = _x;
        int y = _y;
        int w = _w;
        int h = _h;
        int align = _align;
        
        if ( ( align & Graphics.HCENTER ) != 0 ) {
            // Moves the x anchor to the box's middle or right edge and keeps the HCENTER or RIGHT
            // flag for the font.
            x += w >> 1;
        }
        else if ( ( align & Graphics.RIGHT ) != 0 ) {
            x += w;
        }
                
        if ( ( align & Graphics.VCENTER ) != 0 ) {
            align &= ~Graphics.VCENTER;
            align |= Graphics.TOP;
            // Centers the line by putting its top half a font height above the box's middle.
            y = y + ( h >> 1 ) - ( f.getHeight() >> 1 );
        }
        else if ( ( align & Graphics.BOTTOM ) != 0 ) {
            // Moves y to the box's bottom edge and leaves BOTTOM in align for the font.
            y += h;
        }
        
        f.drawString( g, cad, x, y, align );
    }
    
    public static void draw( Graphics g, String cad, ImageFont f, int x, int y, CollisionBox box, int align ) { 
        // Box coordinates are taken relative to x and y.
        draw( g, cad, f, x + box.getX(), y + box.getY(), box.getWidth(), box.getHeight(), align );
    }
    
    public static void draw( Graphics g, String[] cad, ImageFont f, int x, int y, CollisionBox box, int align ) { 
        draw( g, cad, f, x + box.getX(), y + box.getY(), box.getWidth(), box.getHeight(), align );
    }
    
    public static void draw( Graphics g, String cad, ImageFont f, int _x, int _y, int _align ) { 
        int x = _x;
        int y = _y;
        int align = _align;
                
        if ( ( align & Graphics.VCENTER ) != 0 ) {
            align &= ~Graphics.VCENTER;
            align |= Graphics.TOP;
            // Without a box, VCENTER centers the line on y itself.
            y -= ( f.getHeight() >> 1 );
        }
        
        f.drawString( g, cad, x, y, align );
    }
    
    
}
