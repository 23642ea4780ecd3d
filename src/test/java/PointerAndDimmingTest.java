import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    /** Game's pointer path reaches the gallery: a tap selects the fish under it, a second tap opens its info. */
    @Test
    public void galleryTapSelectsTheCellUnderItThenOpensIt() throws Exception
    {
        Host.mainMenu();
        FlowStartTest.choose(3, 44);
        // the gallery lays out its cells and the selected cell's arrows when drawn; the loop's
        // paint may lag behind its frames here, so draw before each tap
        Host.draw();
        // below right of the centre: the selected cell's left and up arrows take taps up to 6 px past it
        int x = ((int[])TournamentTest.field(MenuFishGallery.class, null, "mPointerBoxX"))[2] + 10;
        int y = ((int[])TournamentTest.field(MenuFishGallery.class, null, "mPointerBoxY"))[2] + 10;
        Host.tap(x, y);
        assertEquals(44, Game.mCurrentState);
        Host.draw();
        Host.tap(x, y);
        assertTrue(Host.waitState(22, 5000));
        assertEquals(2, MenuFishGallery.smSelected);
    }
}
