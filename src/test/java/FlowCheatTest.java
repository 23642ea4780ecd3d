import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileWriter;

import org.junit.Test;

/**
 * The cheat code on the main menu, with the debug keys property DC-16 given in a JAD.
 */
public class FlowCheatTest
{
    @Test
    public void cheatCodeUnlocksTheGallery() throws Exception
    {
        FileWriter jad = new FileWriter("target/cheat.jad");
        jad.write("DC-16: 1\n");
        jad.close();
        System.setProperty("host.jad", "target/cheat.jad");
        Host.mainMenu();
        Object game = FlowStartTest.field(FlowStartTest.flow(), "mHandler");
        String code = "267837660";
        for (int i = 0; i < code.length(); i++)
        {
            Host.key(code.charAt(i));
        }
        assertNotNull(FlowStartTest.field(game, "mCheatBox"));
        assertTrue(MenuFishGallery.smUnlockedTable[27]);
        // the box closes after two seconds of frames
        long end = System.currentTimeMillis() + 10000;
        while (FlowStartTest.field(game, "mCheatBox") != null && System.currentTimeMillis() < end)
        {
            Host.frames(1);
        }
        assertNull(FlowStartTest.field(game, "mCheatBox"));
    }
}
