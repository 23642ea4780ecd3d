import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * From the start with the sounds question answered No, then the main menu's rows and exit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FlowStartTest
{
    static Object field(Object object, String name) throws Exception
    {
        return TournamentTest.field(object.getClass(), object, name);
    }

    static FlowProcessor flow() throws Exception
    {
        return (FlowProcessor)field(Host.start(), "mGameFlowProcessor");
    }

    /** Presses a key and waits for the state it leads to. */
    static void press(int key, int state)
    {
        Host.key(key);
        assertTrue("state " + state, Host.waitState(state, 30000));
    }

    /** Moves down a list n rows, chooses the row and waits for the state it leads to. */
    static void choose(int downs, int state)
    {
        for (int i = 0; i < downs; i++)
        {
            Host.key(-2);
        }
        press(-5, state);
    }

    @Test
    public void a_startWithoutSounds() throws Exception
    {
        assertTrue(Host.waitState(6, 30000));
        Host.key(-7);
        assertEquals(0, Toolkit.getMusicVolume());
        // the splash group loads behind a loading screen
        int most = -1;
        while (Game.mCurrentState != 27)
        {
            most = Math.max(most, flow().getLoadingPercentage());
            Host.frames(1);
        }
        assertTrue(most > 0 && most < 100);
        press(-5, 28);
        press(-5, 0);
    }

    @Test
    public void b_mainMenuRows() throws Exception
    {
        // the licence row opens the licence stand-in's screen, which any key dismisses
        choose(0, 34);
        press(-5, 0);
        int[][] rows = { { 2, 21 }, { 3, 44 }, { 4, 3 }, { 5, 1 }, { 6, 2 } };
        for (int i = 0; i < rows.length; i++)
        {
            choose(rows[i][0], rows[i][1]);
            press(-7, 0);
        }
    }

    @Test
    public void c_exit() throws Exception
    {
        press(-7, 5);
        press(-7, 0);
        press(-7, 5);
        // YES: the exit screen ends the MIDlet, so no frame follows to wait for
        DChocMIDlet.GameCanvas canvas = (DChocMIDlet.GameCanvas)Display.getDisplay(Host.start()).getCurrent();
        canvas.keyPressed(-6);
        for (int i = 0; i < 100 && Game.mCurrentState != 42; i++)
        {
            Thread.sleep(50);
        }
        assertEquals(42, Game.mCurrentState);
        assertTrue(Host.start().m_exitApplication);
    }
}
