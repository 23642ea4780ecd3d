/*
 * Checks the drawing and maths helpers under MicroEmulator's headless device: sprite timing and
 * animation choice, collision boxes and images from the art table, image-font sizes and outlines,
 * the debug overlay, and the trigonometry and displacement tables. One class-level setup starts
 * the device before any test, because images and fonts cannot be made without it. Tests draw into
 * fresh images from canvas and read single pixels back with pixel. Sprite lengths are checked with
 * finishesAfter, which stops one millisecond short of the length and then steps over it.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class GraphicsTest
{
    /**
     * Runs once before every test in the class; the device it starts stays up for all of them.
     */
    @BeforeClass
    public static void device()
    {
        // Images and fonts need MicroEmulator's device; with no MIDlet named it starts its launcher.
        org.microemu.app.Headless.main(new String[] { "--resizableDevice", "240", "320" });
    }

    /**
     * Returns a new 240 by 320 image filled with one colour, so any pixel that later differs from
     * it was drawn by the code under test.
     */
    private static Image canvas(int rgb)
    {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        g.setColor(rgb);
        g.fillRect(0, 0, 240, 320);
        return image;
    }

    /**
     * Reads one pixel through getRGB and masks off the alpha byte, so results compare with plain
     * 0xRRGGBB constants; an opaque 0xff0a3a6a reads as 0x0a3a6a.
     */
    private static int pixel(Image image, int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /**
     * Proves the animation lasts exactly ms: at ms - 1 it must still run, and one more millisecond
     * must finish it. The two updates add up, so the sprite must be freshly started when this is
     * called.
     */
    private static void finishesAfter(SpriteObject sprite, int ms)
    {
        sprite.logicUpdate(ms - 1);
        assertFalse(sprite.isFinishedAnimation());
        sprite.logicUpdate(1);
        assertTrue(sprite.isFinishedAnimation());
    }

    @Test
    public void spritePlayedOnceFinishesAfterItsFrameTimeAndALoopNever()
    {
        // The splash logo, listed at 2500 ms: the splash screen ends when it finishes.
        SpriteObject logo = new SpriteObject(DavinciUtilities.loadAnimation(458754), false);
        finishesAfter(logo, 2500);

        // Restarted as a loop, the same sprite must not report finished even after 100000 ms.
        logo.setAnimation(0, -1, true);
        logo.logicUpdate(100000);
        assertFalse(logo.isFinishedAnimation());

        // Unlisted: 1000 ms.
        finishesAfter(new SpriteObject(DavinciUtilities.loadAnimation(1), false), 1000);
    }

    @Test
    public void setAnimationPicksAndRestarts()
    {
        // As IngameBg's splashes: one sprite, several animations, each played once on demand.
        SpriteObject sprite = new SpriteObject(DavinciUtilities.loadAnimations(new int[] { 458789, 458754 }), true);
        // Before any setAnimation the sprite shows its first animation, 16 wide; picking index 1
        // switches the size to that animation's 160 by 80.
        assertEquals(16, sprite.getWidth());
        sprite.setAnimation(1, 1, true);
        assertEquals(160, sprite.getWidth());
        assertEquals(80, sprite.getFrameHeight());
        // Partway through at 2000 ms, picking the same animation again restarts it, so it then
        // needs its full 2500 ms to finish.
        sprite.logicUpdate(2000);
        sprite.setAnimation(1, 1, true);
        finishesAfter(sprite, 2500);
        // Switching to animation 0 brings its own height, 16, and its own length, 800 ms.
        sprite.setAnimation(0, 2, false);
        assertEquals(16, sprite.getHeight());
        finishesAfter(sprite, 800);
    }

    @Test
    public void placeholdersFollowArtTableAndFallBack()
    {
        // Intro picture: its whole frame is collision box 0, the text area, around the drawn centre.
        SpriteObject intro = new SpriteObject(DavinciUtilities.loadAnimation(458810), true);
        // The box runs 216 by 200 from (-108, -100), so it is centred on the drawing point: -108 +
        // 216 / 2 = 0 and -100 + 200 / 2 = 0.
        CollisionBox box = intro.getCollisionBox(0);
        assertArrayEquals(new int[] { -108, -100, 216, 200 }, new int[] { box.getX(), box.getY(), box.getWidth(), box.getHeight() });
        // A second animation gives box 3 the same centred shape at 24 by 24, from -12 to +12 on
        // each axis.
        box = new SpriteObject(DavinciUtilities.loadAnimation(7), true).getCollisionBox(3);
        assertArrayEquals(new int[] { -12, -12, 24, 24 }, new int[] { box.getX(), box.getY(), box.getWidth(), box.getHeight() });
        // The improvements' star base (80 wide) has five slots: a filled star goes on the centre of each.
        SpriteObject base = new SpriteObject(DavinciUtilities.loadAnimation(458829), true);
        for (int i = 0; i < 5; i++)
        {
            // Slot centres step 16 px from -32, giving -32, -16, 0, 16 and 32, so the five slots
            // are centred on the base's drawing point.
            assertEquals(-32 + 16 * i, base.getCollisionBox(i).getX());
            assertEquals(0, base.getCollisionBox(i).getY());
        }

        // The title logo: Toolkit.getImage falls back on the same table.
        Image logo = Toolkit.getImage(65538);
        // Pixel (199, 89) is the last one inside the 200 by 90 image, and it must hold the table's
        // colour rather than a background.
        assertEquals(200, logo.getWidth());
        assertEquals(90, logo.getHeight());
        assertEquals(0xf2b53a, pixel(logo, 199, 89));
        // A second id gives an image of at least 24 by 24 whose pixel (23, 23) is white.
        assertEquals(0xffffff, pixel(Toolkit.getImage(3), 23, 23));

        // Drawn centred through the rendering platform: 160 x 80 around (120, 160).
        Image screen = canvas(0);
        new SpriteObject(DavinciUtilities.loadAnimation(458754), false).draw(screen.getGraphics(), 120, 160);
        // A 160 by 80 frame centred on (120, 160) covers x 40 to 199 and y 120 to 199. Two corners
        // inside it take the frame's colour, while x 39 and x 200 keep the black background.
        assertEquals(0x0a3a6a, pixel(screen, 40, 120));
        assertEquals(0x0a3a6a, pixel(screen, 199, 199));
        assertEquals(0, pixel(screen, 39, 120));
        assertEquals(0, pixel(screen, 200, 199));
    }

    @Test
    public void imageFontMeasuresAndDrawsItsOutline() throws Exception
    {
        // With -1 as the last argument the font is exactly the system font's size. With 0 it grows
        // by 2 in width and height, one pixel on each side for the outline.
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        ImageFont plain = new ImageFont(null, null, font, 0xffffff, -1);
        ImageFont outlined = new ImageFont(null, null, font, 0xffff00, 0);
        assertEquals(font.stringWidth("Cast"), plain.stringWidth("Cast"));
        assertEquals(font.getHeight(), plain.getHeight());
        assertEquals(font.stringWidth("Cast") + 2, outlined.stringWidth("Cast"));
        assertEquals(font.getHeight() + 2, outlined.getHeight());

        Image screen = canvas(0x0000ff);
        outlined.drawString(screen.getGraphics(), "Cast", 10, 10, Graphics.TOP | Graphics.LEFT);
        // Scans every pixel: anything not the blue background must lie inside the measured box at
        // (10, 10), and both the yellow fill and the black outline must appear.
        int yellow = 0, black = 0;
        for (int y = 0; y < 320; y++)
        {
            for (int x = 0; x < 240; x++)
            {
                int p = pixel(screen, x, y);
                if (p != 0x0000ff)
                {
                    assertTrue(x >= 10 && y >= 10 && x < 10 + outlined.stringWidth("Cast") && y < 10 + outlined.getHeight());
                }
                yellow += p == 0xffff00 ? 1 : 0;
                black += p == 0 ? 1 : 0;
            }
        }
        assertTrue(yellow > 0 && black > 0);
    }

    @Test
    public void debugDrawsOnlyAfterSetCatch()
    {
        // Before setCatch, doDraw leaves the green image untouched; after it records a caught
        // exception, the top-left pixel changes.
        Image screen = canvas(0x00ff00);
        Debug.doDraw(screen.getGraphics());
        assertEquals(0x00ff00, pixel(screen, 0, 0));
        Debug.setCatch(new String[] { "logicExcept", "java.lang.NullPointerException" });
        Debug.doDraw(screen.getGraphics());
        assertNotEquals(0x00ff00, pixel(screen, 0, 0));
    }

    @Test
    public void trigonometryTablesMatchMath()
    {
        // initialize runs before the tables are read. Here d counts 256 steps to a full turn, so d
        // = 64 is a right angle, sine and cosine are scaled by 1024, and d + 128, half a turn on,
        // negates the sine.
        DavinciUtilities.initialize();
        for (int d = 0; d < 64; d++)
        {
            double a = d * Math.PI / 128;
            assertEquals(Math.sin(a) * 1024, Trigonometry.sin(d), 0.5);
            assertEquals(Math.cos(a) * 1024, Trigonometry.cos(d), 0.5);
            assertEquals(-Trigonometry.sin(d), Trigonometry.sin(d + 128));
            if (d > 0)
            {
                // The angle of a vector comes back from the tangent table.
                assertEquals(d, Trigonometry.trigon_atan((int) Math.round(Math.sin(a) * 1000), (int) Math.round(Math.cos(a) * 1000)), 1);
            }
        }
    }

    @Test
    public void sineTakesAFullTurnOf0x10000AndDisplaceCurvesReachTheirDistance()
    {
        // In this sine a full turn is 0x10000 and the peak is 0x8000: a quarter turn, 0x4000,
        // gives 0x8000, three quarters gives -0x8000, and MathUtils.cos(0) gives the same peak.
        DavinciUtilities.initialize();
        assertEquals(0, DavinciUtilities.sin(0));
        assertEquals(0x8000, DavinciUtilities.sin(0x4000));
        assertEquals(0, DavinciUtilities.sin(0x8000));
        assertEquals(-0x8000, DavinciUtilities.sin(0xC000));
        assertEquals(0x8000, MathUtils.cos(0));
        int[] modes = { Displace.MODE_ACELERATE, Displace.MODE_DECELERATE, Displace.MODE_ACELERATE_DECELERATE };
        for (int i = 0; i < modes.length; i++)
        {
            // Displace.logicUpdate takes no instance, yet it moves the displace just built. Each
            // one starts at 0 and, after its full 600 ms, sits at its 90 distance whatever its
            // curve.
            Displace displace = new Displace(90, 600, true, modes[i]);
            assertEquals(0, displace.getOffset());
            Displace.logicUpdate(600);
            assertEquals(90, displace.getOffset());
        }
        // A ping-pong curve reaches the full 90 at half of its 600 ms and is back at 0 at the end.
        Displace pingPong = new Displace(90, 600, true, Displace.MODE_ACELERATE_PINGPONG);
        Displace.logicUpdate(300);
        assertEquals(90, pingPong.getOffset());
        Displace.logicUpdate(300);
        assertEquals(0, pingPong.getOffset());
    }
}
