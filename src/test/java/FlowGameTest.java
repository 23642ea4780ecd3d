import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The tournament menu and the quick game's info screen, from the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FlowGameTest
{
    @BeforeClass
    public static void mainMenu()
    {
        Host.mainMenu();
    }

    @Test
    public void a_tournamentMenu() throws Exception
    {
        // the intro plays the first time; SKIP leads to the tournament menu
        FlowStartTest.choose(1, 45);
        FlowStartTest.press(-7, 19);
        // no round played: "Continue" is hidden and "New tournament" comes first
        FlowStartTest.choose(0, 46);
        FlowStartTest.press(-7, 19);
        FlowStartTest.choose(1, 26);
        MenuObject menu = (MenuObject)FlowStartTest.field(FlowStartTest.flow(), "mMenu");
        assertEquals(Statistics.statsPrintResults()[0], menu.mItemSourceTexts[0]);
        FlowStartTest.press(-7, 19);
        FlowStartTest.press(-7, 0);
        // after a round, the intro is not shown again and "Continue" goes on to the next round
        synchronized (DChocMIDlet.LOCK)
        {
            Game.tournamentStart();
            Game.smRoundToPlay = 1;
        }
        FlowStartTest.choose(1, 19);
        FlowStartTest.choose(0, 65543);
        assertEquals(1, Game.smRoundToPlay);
        FlowStartTest.press(-7, 0);
    }

    @Test
    public void b_quickGame() throws Exception
    {
        FlowStartTest.choose(2, 21);
        FlowStartTest.press(-7, 0);
        FlowStartTest.choose(2, 21);
        FlowStartTest.press(-6, 43);
        assertEquals(1, GameEngine.smPlayMode);
    }
}
