import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Tournaments played through DCHook from the main menu, each match ended by the test with the
 * result a finished match stores; and the round ranking screen's rows and scrolling.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TournamentTest {

    @BeforeClass
    public static void start() {
        Host.start();
        Host.mainMenu();
    }

    static Object field(Class c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static MenuObject menu() throws Exception {
        Object flow = field(DCHook.class, DChocMIDlet.getInstance(), "mGameFlowProcessor");
        for (Field f : FlowProcessor.class.getDeclaredFields()) {
            if (f.getType() == FlowHandler.class) {
                f.setAccessible(true);
                return (MenuObject) field(Game.class, f.get(flow), "mCurrentMenu");
            }
        }
        throw new AssertionError("no handler");
    }

    /** Moves the current menu's selection down to the item and chooses it. */
    static void choose(int item) throws Exception {
        for (int i = 0; i < 20 && menu().getSelectedItem() != item; i++) {
            Host.key(-2);
        }
        assertEquals(item, menu().getSelectedItem());
        Host.key(-5);
    }

    static void waitState(int state) {
        assertTrue("state " + state + ", in " + Game.mCurrentState, Host.waitState(state, 20000));
    }

    /** Waits for state to, pressing key whenever the screen shown is state via. */
    static void pass(int via, int key, int to) {
        for (int i = 0; i < 300 && Game.mCurrentState != to; i++) {
            if (Game.mCurrentState == via) {
                Host.key(key);
            } else {
                Host.frames(1);
            }
        }
        waitState(to);
    }

    /** From the main menu to the new tournament's country screen. */
    static void newTournament() throws Exception {
        waitState(0);
        choose(2);
        pass(45, -7, 19); // the intro cut scene, the first time: SKIP
        choose(1);
        waitState(46);
    }

    /**
     * Ends the match in play as a finished one stores it: both weights added, a win to the
     * heavier.
     */
    static void endMatch(boolean won) {
        waitState(35);
        synchronized (DChocMIDlet.LOCK) {
            int enemy = Game.smCountryEnemyPos;
            Game.smPlayerWeights[0] += won ? 9000 : 3000;
            Game.smPlayerWeights[enemy] += 6000;
            Game.smPlayerWins[won ? 0 : enemy]++;
            GameEngine.smRoundCompletedSuccessful = won;
            GameEngine.smGameState = 5;
        }
        for (int i = 0; i < 20 && Game.mCurrentState == 35; i++) {
            Host.key(-5);
        }
    }

    /** Country 0, the amateur tournament, every round played to the given result. */
    static void playAmateur(boolean won) throws Exception {
        Host.key(-5);
        waitState(47);
        Host.key(-5);
        for (int round = 0; round < 3; round++) {
            waitState(65543);
            assertEquals(round, Game.smRoundToPlay);
            assertEquals(0, Game.smPlayerRound[0]);
            Host.key(-6); // PLAY
            endMatch(won);
            waitState(65544);
            checkRanking(Host.draw());
            Host.key(-6); // CONTINUE
            for (int i = 0; i < 10 && Game.mCurrentState == 48; i++) {
                Host.key(-6); // the improvements screen after a won round: UPGRADE, CONTINUE
            }
        }
        waitState(49);
        assertEquals(won ? 0 : 3, Game.tournamentGetPlayerRanking());
        Host.key(-6); // CONTINUE
        pass(50, -5, 0); // the win cut scene
    }

    static int call(String name) throws Exception {
        Method m = MenuResultsRound.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return (Integer) m.invoke(null);
    }

    /**
     * The ranking screen holds the slots in Game.smPlayerRanking order and draws only the
     * player's row green (the green box's centre colour).
     */
    static void checkRanking(int[] pixels) throws Exception {
        String[][] data = (String[][]) field(MenuResultsRound.class, null, "smDataStr");
        int top = call("getListTop");
        int h = call("getRowHeight");
        for (int i = 0; i < Game.smPlayerRanking.length; i++) {
            int slot = Game.smPlayerRanking[i];
            assertEquals(Toolkit.getText(Game.COUNTRIES_IDS[Game.smPlayerIDs[slot]]), data[1][i]);
            assertEquals(Game.toKg(Game.smPlayerWeights[slot]), data[2][i]);
            assertEquals(String.valueOf(Game.smPlayerWins[slot]), data[3][i]);
            boolean green = false;
            for (int x = 0; pixels != null && x < 240; x++) {
                green |= (pixels[(top + i * h + (h >> 1)) * 240 + x] & 0xffffff) == 0x2f8f3a;
            }
            assertEquals(pixels != null && slot == 0, green);
        }
    }

    @Test
    public void a_lockedRefusedAndLostTournamentUnlocksNothing() throws Exception {
        newTournament();
        Host.key(-5);
        waitState(47);
        Host.key(-2);
        Host.key(-5); // the professional tournament, locked
        waitState(20);
        Host.key(-6);
        waitState(47);
        assertEquals(0, Game.smTournamentToPlay);
        Host.key(-7);
        waitState(46);
        playAmateur(false);
        assertEquals(0, Game.smTournamentUnlocked);
        assertFalse(Game.smTournamentGained[0]);
    }

    @Test
    public void b_wonTournamentUnlocksTheNext() throws Exception {
        newTournament();
        playAmateur(true);
        assertEquals(1, Game.smTournamentUnlocked);
        assertTrue(Game.smTournamentGained[0]);
    }

    @Test
    public void c_rankingScrollsWithinItsEnds() throws Exception {
        waitState(0);
        synchronized (DChocMIDlet.LOCK) {
            Game.smTournamentToPlay = 2;
            Game.tournamentStart();
            for (int i = 1; i < 16; i++) {
                Game.smPlayerWins[i] = 1;
            }
            Game.tournamentUpdateRanking();
            MenuResultsRound.load(0);
            MenuResultsRound.load(1);
            MenuResultsRound.init();
            checkRanking(null);
            int view = (Integer) field(MenuResultsRound.class, null, "smBoxView");
            assertTrue(view < 16);
            // the player, last, is in view; then up and down to both ends
            assertEquals(16 - view, field(MenuResultsRound.class, null, "smBoxIni"));
            for (int i = 0; i < 20; i++) {
                MenuResultsRound.keyEventOccurred(-1, 0);
            }
            assertEquals(0, field(MenuResultsRound.class, null, "smBoxIni"));
            for (int i = 0; i < 20; i++) {
                MenuResultsRound.keyEventOccurred(-2, 0);
            }
            assertEquals(16 - view, field(MenuResultsRound.class, null, "smBoxIni"));
            MenuResultsRound.freeResources();
            Game.smTournamentToPlay = 1;
        }
    }
}
