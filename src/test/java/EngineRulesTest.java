/*
 * Tests the match rules by driving one engine directly: each test sets the static game state a
 * rule depends on, calls logicUpdate, roundEnd or keyEventOccurred, and asserts the state, totals
 * or counters that result. The setup builds a fresh match before each test, and the hooked and
 * timeToBite helpers put it into a chosen phase. Because the rules live in static fields, every
 * test depends on the setup resetting them first.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * The match's rules, on an engine of its own beside the running MIDlet (which waits at its first
 * menu and never touches the engine).
 */
public class EngineRulesTest
{
    private GameEngine mEngine;

    /**
     * The loading calls run in the order a match needs them. loadLevel(0) frees the old sprites
     * and allocates the array, so the type steps must start at zero and each one must run before
     * init.
     */
    @Before
    public void newMatch()
    {
        Host.start();
        Game.smCountryEnemyID = 0;
        GameEngine.smPlayMode = 0;
        Game.smTournamentToPlay = 0;
        GameEngine.smBaitCurrent = 0;
        GameEngine.smLineStrengthCurrent = 0;
        mEngine = new GameEngine(null, GameEngine.smFontTitle, null, GameEngine.smFontOutline);
        mEngine.load(0);
        mEngine.load(1);
        mEngine.playGame();
        for (int i = 0; i < GameEngine.mGameWorld.getFishesLoadingCount(); i++)
        {
            GameEngine.mGameWorld.loadLevel(i);
        }
        mEngine.init();
    }

    /**
     * Fakes the fight phase, state 4. Fish 0 is on a 1000 g hook with the lure at world (150,
     * 200), and the caller's line strength and tension are applied.
     */
    private void hooked(int strength, int tension)
    {
        GameEngine.smGameState = 4;
        GameEngine.smLineStrengthCurrent = strength;
        mEngine.mBiteFish = 0;
        mEngine.mFishWeight = 1000;
        mEngine.mTension = tension;
        mEngine.mLureX = FP.toFP(150);
        mEngine.mLureY = FP.toFP(200);
    }

    @Test
    public void roundEndStoresWinLossAndDraw()
    {
        Game.smPlayerWeights = new int[4];
        Game.smPlayerWins = new int[4];
        Game.smCountryEnemyPos = 2;
        // The counters are static and outlive earlier tests, so the test compares deltas.
        int wins = Statistics.smStatsTotalWin, losses = Statistics.smStatsTotalLoose, draws = Statistics.smStatsTotalDraw;
        MenuFishGallery.setFishCollected(0);
        mEngine.mTotal = 3000;

        // The player's 3000 g beats 2000 g. Slot 0 holds the player's weight and slot
        // smCountryEnemyPos (2) holds the rival's.
        mEngine.roundEnd(2000);
        assertEquals(5, GameEngine.smGameState);
        assertTrue(GameEngine.smRoundCompletedSuccessful);
        assertArrayEquals(new int[] { 3000, 0, 2000, 0 }, Game.smPlayerWeights);
        assertArrayEquals(new int[] { 1, 0, 0, 0 }, Game.smPlayerWins);
        assertEquals(wins + 1, Statistics.smStatsTotalWin);
        assertTrue(MenuFishGallery.smUnlockedTable[7]);
        assertEquals(262145, mEngine.updateMusic());

        // The weights add up across rounds: 3000 + 3000 and 2000 + 4000, so 6000 against 6000.
        // Only the rival's win is counted.
        mEngine.roundEnd(4000);
        assertFalse(GameEngine.smRoundCompletedSuccessful);
        assertArrayEquals(new int[] { 6000, 0, 6000, 0 }, Game.smPlayerWeights);
        assertArrayEquals(new int[] { 1, 0, 1, 0 }, Game.smPlayerWins);
        assertEquals(losses + 1, Statistics.smStatsTotalLoose);
        assertEquals(262146, mEngine.updateMusic());

        // 3000 against 3000 is a draw. Both totals reach 9000, and neither wins array changes.
        mEngine.roundEnd(3000);
        assertFalse(GameEngine.smRoundCompletedSuccessful);
        assertArrayEquals(new int[] { 9000, 0, 9000, 0 }, Game.smPlayerWeights);
        assertArrayEquals(new int[] { 1, 0, 1, 0 }, Game.smPlayerWins);
        assertEquals(draws + 1, Statistics.smStatsTotalDraw);

        mEngine.keyEventOccurred(-5, 0);
        assertEquals(2, mEngine.logicUpdate(20));

        // the quick game keeps the best catch; RETRY plays again
        GameEngine.smPlayMode = 1;
        // mTotal is still 3000, below the stored 5000, so only the current score changes. The
        // later 6000 raises the total.
        Game.smQuickGameHiScoreTotal = 5000;
        mEngine.roundEnd(0);
        assertEquals(7, GameEngine.smGameState);
        assertEquals(3000, Game.smQuickGameHiScoreCurrent);
        assertEquals(5000, Game.smQuickGameHiScoreTotal);
        mEngine.mTotal = 6000;
        mEngine.roundEnd(0);
        assertEquals(6000, Game.smQuickGameHiScoreTotal);
        mEngine.keyEventOccurred(23, 3);
        assertEquals(15, mEngine.logicUpdate(20));
    }

    @Test
    public void lineBreaksAboveTheTensionItsStrengthAllows()
    {
        mEngine.keyEventOccurred(-5, 0);
        // With tension 590, strength 1 keeps the fish on. Strength 0 breaks the line: play returns
        // to state 1 and no fish stays hooked.
        hooked(1, 590);
        mEngine.logicUpdate(10);
        assertEquals(4, GameEngine.smGameState);

        hooked(0, 590);
        mEngine.logicUpdate(10);
        assertEquals(1, GameEngine.smGameState);
        assertEquals(-1, mEngine.mBiteFish);
    }

    private int timeToBite(int bait)
    {
        World world = GameEngine.mGameWorld;
        GameEngine.smBaitCurrent = bait;
        GameEngine.smGameState = 3;
        GameEngine.smTimeLeft = 60000;
        mEngine.mBiteFish = -1;
        mEngine.mLureX = world.mFishX[0];
        mEngine.mLureY = world.mFishY[0];
        // A fresh array clears every ignore timer, so a fish released earlier can still bite.
        world.mFishIgnore = new int[world.mFishCount];
        int time = 0;
        // This ticks in 20 ms steps until a strike opens. After 10 s it gives up and returns
        // 10000.
        while (mEngine.mStrikeTimer <= 0 && time < 10000)
        {
            mEngine.logicUpdate(20);
            time += 20;
        }
        mEngine.mStrikeTimer = 0;
        return time;
    }

    @Test
    public void baitMakesBitesComeSooner()
    {
        int plain = timeToBite(0);
        // Five bait stars must bring the bite at least 2 s sooner than no bait.
        assertTrue(timeToBite(5) < plain - 2000);
    }

    @Test
    public void clockRunsOnlyInPlayAndEndsTheMatch()
    {
        GameEngine.smPlayMode = 1;
        GameEngine.smTimeLeft = 1000;
        GameEngine.smGameState = 1;
        // In state 1 the clock drops 1000 - 300 = 700. States 0 and 7 leave it untouched.
        mEngine.logicUpdate(300);
        assertEquals(700, GameEngine.smTimeLeft);

        GameEngine.smGameState = 0;
        mEngine.logicUpdate(300);
        GameEngine.smGameState = 7;
        mEngine.logicUpdate(300);
        assertEquals(700, GameEngine.smTimeLeft);

        GameEngine.smGameState = 3;
        // Exactly the 700 ms left runs the clock to 0 and moves the match to state 7.
        mEngine.logicUpdate(700);
        assertEquals(7, GameEngine.smGameState);
        assertEquals(0, GameEngine.smTimeLeft);
    }

    @Test
    public void interruptPausesTheFightButNotTheResults()
    {
        hooked(0, 0);
        GameEngine.smInterruptOccurred = true;
        // An interrupt during the fight is consumed, and the tick returns 1.
        assertEquals(1, mEngine.logicUpdate(20));
        assertFalse(GameEngine.smInterruptOccurred);

        GameEngine.smGameState = 5;
        GameEngine.smInterruptOccurred = true;
        GameEngine.smInterruptInResults = true;
        // During the results, both interrupt flags are cleared, the tick returns 0 and state 5
        // remains.
        assertEquals(0, mEngine.logicUpdate(20));
        assertFalse(GameEngine.smInterruptOccurred || GameEngine.smInterruptInResults);
        assertEquals(5, GameEngine.smGameState);
    }

    private boolean legendaryJoins(int mode, int bait)
    {
        GameEngine.smPlayMode = mode;
        GameEngine.smBaitCurrent = bait;
        // Tournament 2 draws types below 28, so type 27 is in range. chooseTypes adds it first
        // whenever allowed, so the result has no randomness.
        Game.smTournamentToPlay = 2;
        GameEngine.mGameWorld.chooseTypes();
        for (int i = 0; i < GameEngine.mGameWorld.mTypes.length; i++)
        {
            if (GameEngine.mGameWorld.mTypes[i] == 27)
            {
                return true;
            }
        }
        return false;
    }

    @Test
    public void legendaryFishNeedsFullBait()
    {
        assertFalse(legendaryJoins(0, 4));
        assertTrue(legendaryJoins(0, 5));
        // In the quick game the range stops below 27, so even full bait cannot bring it.
        assertFalse(legendaryJoins(1, 5));
    }

    @Test
    public void bubblesDriftAndRiseAtTheirOwnSpeeds() throws Exception
    {
        Bubbles bubbles = new Bubbles(0, 3, 7);
        bubbles.addBubble(50, 100);
        bubbles.logicUpdate(50);
        // The bubble arrays are static, so they are read with no instance. After 50 ms, x is still
        // 50 and y has risen from 100 to 97.
        assertEquals(50, ((int[]) TournamentTest.field(Bubbles.class, null, "mBubbleX"))[0]);
        assertEquals(97, ((int[]) TournamentTest.field(Bubbles.class, null, "mBubbleY"))[0]);
    }

    @Test
    public void snowAndRainOnAShortCanvasRun()
    {
        // Rival 5 brings snow: the match sets it up, ticks and draws it.
        Game.smCountryEnemyID = 5;
        // Row 5 of Tuner.smRivalsBg has weather 2, snow, so this match sets it up. The rain is
        // then built by hand on a 100 by 100 image.
        mEngine.playGame();
        mEngine.init();
        mEngine.logicUpdate(33);
        Weather rain = new Weather();
        rain.effects_init(Weather.EFFECTS_RAIN, 0, 100, 0, 100, 90, 90);
        rain.effects_tick();
        rain.effects_draw(Image.createImage(100, 100).getGraphics(), 0, 0);
    }
}
