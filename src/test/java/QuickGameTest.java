/*
 * Drives one quick game from the main menu through the real game loop using key presses and frame
 * steps, checking the timer and the screen states along the way. The waits poll
 * GameEngine.smGameState one frame at a time. The time-up helper sets the timer under the shared
 * lock, so the loop cannot update it in the middle of the write. The single test depends on its
 * order, because each step starts from the state the previous step left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

/**
 * The quick game through the real DCHook: the match, pause and continue, time up, RETRY and
 * CONTINUE.
 */
public class QuickGameTest
{
    /**
     * Steps at most 200 frames and then asserts, so a state that is never reached fails here
     * rather than at a later, less telling check.
     */
    private static void waitGameState(int state)
    {
        for (int i = 0; i < 200 && GameEngine.smGameState != state; i++)
        {
            Host.frames(1);
        }
        assertEquals(state, GameEngine.smGameState);
    }

    private static void timeUp()
    {
        synchronized (DChocMIDlet.LOCK)
        {
            // With one millisecond left, the next logic frame runs the timer out, and the engine
            // is expected to move to game state 7.
            GameEngine.smTimeLeft = 1;
        }
        waitGameState(7);
    }

    @Test
    public void quickGameWithPauseRetryAndContinue()
    {
        Host.mainMenu();
        Host.key(-2);
        Host.key(-2);
        Host.key(-5);
        assertTrue(Host.waitState(21, 5000));
        Host.key(-6);
        assertTrue(Host.waitState(43, 10000));
        assertEquals(0, GameEngine.smGameState);
        int water = Host.draw()[240 * 250 + 120];
        // The pixel at (120, 250) must be clearly blue: its blue channel must exceed its red
        // channel by more than 60.
        assertTrue((water & 0xff) > ((water >> 16) & 0xff) + 60);

        Host.key(-5);
        waitGameState(1);
        Host.frames(5);
        assertTrue(GameEngine.smTimeLeft < 60000);

        Host.key(-7);
        assertTrue(Host.waitState(9, 5000));
        int left = GameEngine.smTimeLeft;
        Host.frames(10);
        // While paused, ten frames must take no time off the clock.
        assertEquals(left, GameEngine.smTimeLeft);
        Host.key(-6);
        assertTrue(Host.waitState(43, 10000));
        assertEquals(1, GameEngine.smGameState);
        Host.frames(5);
        assertTrue(GameEngine.smTimeLeft < left);

        // an interrupt before the fight opens the pause menu too
        DChocMIDlet.GameCanvas canvas = (DChocMIDlet.GameCanvas)Display.getDisplay(Host.start()).getCurrent();
        canvas.hideNotify();
        canvas.showNotify();
        assertTrue(Host.waitState(9, 5000));
        Host.key(-6);
        assertTrue(Host.waitState(43, 10000));
        // so does the host's own interrupt (a minimised window): pauseApp, then startApp resumes
        Host.start().pauseApp();
        Host.start().startApp();
        assertTrue(Host.waitState(9, 5000));
        Host.key(-6);
        assertTrue(Host.waitState(43, 10000));

        Host.key(-5);
        waitGameState(3);
        timeUp();
        assertEquals(0, Game.smQuickGameHiScoreCurrent);

        Host.key(-6);
        // RETRY has to refill the timer, so this waits until it is back at its full 60000 before
        // checking the states.
        for (int i = 0; i < 200 && GameEngine.smTimeLeft != 60000; i++)
        {
            Host.frames(1);
        }
        assertEquals(43, Game.mCurrentState);
        assertEquals(0, GameEngine.smGameState);
        Host.key(-5);
        waitGameState(1);
        timeUp();
        Host.key(-5);
        assertTrue(Host.waitState(0, 5000));
    }
}
