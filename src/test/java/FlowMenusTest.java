import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The main menu's settings, help, about and fish gallery, each from and back to the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FlowMenusTest
{
    @BeforeClass
    public static void mainMenu()
    {
        Host.mainMenu();
    }

    private static MenuObject menu() throws Exception
    {
        return (MenuObject)FlowStartTest.field(FlowStartTest.flow(), "mMenu");
    }

    @Test
    public void a_volumeKeptInSettings() throws Exception
    {
        FlowStartTest.choose(4, 3);
        Host.key(-4);
        assertEquals(4, Toolkit.getMusicVolume());
        assertEquals(4, Toolkit.readRecord("settings")[1]);
        FlowStartTest.press(-7, 0);
        // a restart reads the volume back from the settings record
        Toolkit.setMusicVolume(1);
        synchronized (DChocMIDlet.LOCK)
        {
            ImageFont font = new ImageFont(null, null, Font.getDefaultFont(), 0, -1);
            new Game(Host.start(), font, font, font);
        }
        assertEquals(4, Toolkit.getMusicVolume());
    }

    @Test
    public void b_resetGame() throws Exception
    {
        Game.smTournamentUnlocked = 1;
        MenuFishGallery.smUnlockedTable[5] = true;
        // the slider is the first row shown, the language row is hidden: one row down is "Reset"
        FlowStartTest.choose(4, 3);
        FlowStartTest.choose(1, 15);
        FlowStartTest.press(-6, 3);
        assertEquals(0, Game.smTournamentUnlocked);
        assertFalse(MenuFishGallery.smUnlockedTable[5]);
        // back on "Reset": FIRE asks again
        FlowStartTest.choose(0, 15);
        FlowStartTest.press(-7, 3);
        FlowStartTest.press(-7, 0);
    }

    @Test
    public void c_helpAndAbout() throws Exception
    {
        FlowStartTest.choose(5, 1);
        int[] pages = { 16, 4, 14, 17, 18 };
        for (int i = 0; i < pages.length; i++)
        {
            FlowStartTest.choose(i, pages[i]);
            assertTrue(menu().isTextScreen());
            assertTrue(menu().mItemSourceTexts[0].length() > 40);
            FlowStartTest.press(-7, 1);
        }
        assertTrue(menu().mItemSourceTexts[1] != null);
        FlowStartTest.press(-7, 0);
        // the licence stand-in is unpaid: the about screen's first row is the trial text
        FlowStartTest.choose(6, 2);
        assertEquals(Toolkit.getText(48), menu().mItemSourceTexts[0]);
        FlowStartTest.press(-7, 0);
    }

    @Test
    public void d_fishGallery() throws Exception
    {
        // slot 1 holds the fish of type 10, as a catch records it
        MenuFishGallery.setFishCollected(10);
        MenuFishGallery.updateFishCollected();
        FlowStartTest.choose(3, 44);
        FlowStartTest.press(-5, 22);
        Object game = FlowStartTest.field(FlowStartTest.flow(), "mHandler");
        assertEquals(Toolkit.getText(258), FlowStartTest.field(game, "mInfoHeaderStr"));
        FlowStartTest.press(-7, 44);
        Host.key(-4);
        FlowStartTest.press(-5, 22);
        assertEquals(Toolkit.getText(MenuFishGallery.NAMES[1]), FlowStartTest.field(game, "mInfoHeaderStr"));
        // BACK returns to the same cell
        FlowStartTest.press(-7, 44);
        Host.frames(2);
        assertEquals(1, MenuFishGallery.smSelected);
        FlowStartTest.press(-7, 0);
    }
}
