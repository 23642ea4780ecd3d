/*
 * Plays one won tournament round under a paid licence and leaves by MENU, so the progress is
 * written. It then wipes the in-memory tournament and makes DCHook run its set-up again, so the
 * state can only come back from the record store. The asserts compare the restored round, country
 * and player arrays with copies taken beforehand. Continue must then open round 1 against the
 * opponent that ROUND_TABLE gives.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * With a paid licence the tournament is saved when MENU leaves the ranking screen, and after a
 * restart of DCHook's set-up (a new Game reading the record store) Continue resumes at the next
 * round.
 */
public class TournamentSaveTest {

    /** A test-only licence manager in paid mode. */
    static class Paid implements ILicenseManager {
        /**
         * Mode 0 is the paid mode, and it is installed at the start of the test so that DCHook
         * saves the tournament.
         */
        public int getLicenseMode() { return 0; }
        public boolean setState(int state) { return false; }
        public void initMenus() { }
        public int logicUpdate(int delta) { return 0; }
        public void doDraw(javax.microedition.lcdui.Graphics g) { }
        public void keyEventOccurred(int key, int type) { }
        public void pointerEventOccurred(int action, int x, int y) { }
        public String getLicenseManagerMenuItemLabel() { return null; }
    }

    /**
     * Writes a private DCHook field by reflection, because the set-up flags cannot be reached any
     * other way.
     */
    static void set(Object o, String name, Object value) throws Exception {
        Field f = DCHook.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    @Test
    public void tournamentContinuesAfterRestart() throws Exception {
        Toolkit.smLicenseManager = new Paid();
        Host.start();
        Host.mainMenu();
        TournamentTest.newTournament();
        Host.key(-2);
        Host.key(-5); // country 1
        TournamentTest.waitState(47);
        Host.key(-5);
        TournamentTest.waitState(65543);
        Host.key(-6);
        TournamentTest.endMatch(true);
        TournamentTest.waitState(65544);
        // Copies are taken because these arrays are replaced below, before the restore.
        int[] ids = Game.smPlayerIDs.clone();
        int[] weights = Game.smPlayerWeights.clone();
        Host.key(-7); // MENU
        TournamentTest.waitState(0);
        synchronized (DChocMIDlet.LOCK) {
            Game.tournamentReset();
            // A reset tournament and empty arrays mean the asserts below can pass only if set-up
            // restores the saved values.
            Game.smPlayerIDs = Game.smPlayerWeights = new int[0];
            set(DChocMIDlet.getInstance(), "mInitialized", Boolean.FALSE);
            set(DChocMIDlet.getInstance(), "mLoading", Boolean.FALSE);
        }
        // With both flags cleared, the loop runs set-up again during these frames and reads the
        // saved tournament from the record store.
        Host.frames(20);
        Host.mainMenu();
        assertEquals(1, Game.smRoundToPlay);
        assertEquals(1, Game.smCountrySelected);
        assertArrayEquals(ids, Game.smPlayerIDs);
        assertArrayEquals(weights, Game.smPlayerWeights);
        TournamentTest.choose(2);
        TournamentTest.waitState(19);
        TournamentTest.choose(0); // Continue
        TournamentTest.waitState(65543);
        assertEquals(1, Game.smRoundToPlay);
        assertEquals(Game.ROUND_TABLE[0][1][1], Game.smCountryEnemyPos);
    }
}
