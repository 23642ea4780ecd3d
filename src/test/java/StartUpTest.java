import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartUpTest
{
    /** The real DCHook under Headless runs its set-up frames: soft key table read, full screen. */
    @Test
    public void setUpRunsAndTheLoopGoesOn()
    {
        assertNotNull(Host.start());
        assertEquals(240, Toolkit.getScreenWidth());
        assertEquals(320, Toolkit.getScreenHeight());
        // DCHook.initializeSoftkeys parsed /10092550: BACK shows on the right, UPGRADE on the left
        assertEquals(0, Toolkit.getSoftKeyType(5));
        assertEquals(1, Toolkit.getSoftKeyType(40));
        Host.frames(5);
        assertEquals(240 * 320, Host.draw().length);
    }
}
