import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PointerAndDimmingTest
{
    /** MenuImprovements' popup dims what was drawn before: the ARGB fill blends, inside its rectangle only. */
    @Test
    public void alphaFillRectBlendsOverWhatWasDrawn()
    {
        Host.start();
        Image image = Image.createImage(20, 20);
        Graphics g = image.getGraphics();
        g.setColor(0xffffff);
        g.fillRect(0, 0, 20, 20);
        Util.alphaFillRect(g, 0x88000000, 5, 5, 10, 10);
        int[] px = new int[2];
        image.getRGB(px, 0, 1, 7, 7, 1, 1);
        image.getRGB(px, 1, 1, 2, 2, 1, 1);
        int inside = px[0] & 0xff;
        // 0x88 of black over white leaves about 0x77 of white
        assertEquals(0x77, inside, 3);
        assertEquals(0xffffff, px[1] & 0xffffff);
    }
}
