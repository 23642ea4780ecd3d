import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The quick game's info screen, from the main menu.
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
    public void b_quickGame() throws Exception
    {
        FlowStartTest.choose(2, 21);
        FlowStartTest.press(-7, 0);
        FlowStartTest.choose(2, 21);
        FlowStartTest.press(-6, 43);
        assertEquals(1, GameEngine.smPlayMode);
    }
}
