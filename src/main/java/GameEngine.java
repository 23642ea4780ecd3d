/*
 * Runs one fishing match as a state machine in smGameState: 0 start panel, 1 aiming, 2 lure in
 * flight, 3 waiting for a bite, 4 fighting a hooked fish, 6 showing a catch, and 5 or 7 the
 * tournament or quick-game results. Input handlers only set flags (mFirePressed, mFireHeld,
 * mPressedSK). logicUpdate runs update once and then clears the one-shot flags, and doDraw reads
 * the same fields to paint the scene, HUD and panels. Both load steps must have run before init,
 * since init and update use the background, bubbles and weather they create. When time runs out
 * the result is written into Game's shared statics.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The fishing match: a start message, then for 60 s of play the player aims, casts, waits for a
 * bite, strikes and reels fish in against the line's tension; then the results. Positions are
 * world units (Game.worldToPixel turns them into pixels); the lure's are FP.
 */
public class GameEngine
{
    public static ImageFont smFontTitle;
    public static ImageFont smFontOutline;
    public static int smPlayMode;
    public static int smGameState;
    public static boolean smInterruptOccurred;
    public static boolean smInterruptInResults;
    public static boolean smRoundCompletedSuccessful;
    /**
     * Star counts for the chosen line length, line strength and bait; they scale cast reach, sink
     * depth, allowed tension and bite delay.
     */
    public static int smLineLengthCurrent;
    public static int smLineStrengthCurrent;
    public static int smBaitCurrent;
    public static World mGameWorld;

    /** Time left in the match (ms); it runs in states 1 to 4 only. */
    static int smTimeLeft;

    /**
     * World y of the water surface; the rod tip above it and the lure's sinking and landing are
     * measured against it.
     */
    static final int WATER_Y = 100;
    private static final int TIP_X = 30;
    private static final int TIP_Y = 62;
    /**
     * Camera position used outside flight, waiting and fight, and the view the weather layout is
     * computed for.
     */
    private static final int CAMERA_REST_X = -10;
    private static final int CAMERA_REST_Y = 5;
    private static final int SUN_X = 110;

    /**
     * Durations in milliseconds.
     */
    private static final int MATCH_TIME = 60000;
    private static final int AIM_PERIOD = 1600;
    private static final int STRIKE_TIME = 1000;
    private static final int CAUGHT_TIME = 3000;
    private static final int MESSAGE_TIME = 2000;

    /** Speeds in world units a second. */
    private static final int SINK_SPEED = 30;
    private static final int REEL_SPEED = 45;
    private static final int MIN_CAST = 30;

    /** Tension is in thousandths; a line with no strength stars breaks above TENSION_BASE. */
    private static final int TENSION_BASE = 500;
    private static final int TENSION_STEP = 100;
    private static final int TENSION_DROP = 450;
    private static final int FISH_PULL = 150;

    /** Time from a fish noticing the lure to its bite, less for each bait star. */
    private static final int BITE_DELAY = 4000;
    private static final int BITE_STEP = 600;

    private IngameBg mIngameBg;
    private Bubbles mBubbles;
    private Weather mWeather;
    private Camera mCamera = new Camera();
    private Displace mPanelSlide = new Displace();

    /**
     * True until init has reset a match; playGame sets it again and continueGame clears it, so a
     * resumed game keeps its state.
     */
    private boolean mNewMatch = true;
    private boolean mCheats;

    /**
     * mFireHeld stays true from press to release; mFirePressed and mPressedSK last for a single
     * update and are then cleared by logicUpdate, with -1 meaning no soft key.
     */
    private boolean mFireHeld;
    private boolean mFirePressed;
    private int mPressedSK = -1;

    /**
     * Lure position in FP world units, starting at the rod tip.
     */
    int mLureX, mLureY;
    /**
     * FP depth at which the lure stops sinking, set when it lands.
     */
    private int mLureDepthMax;
    private int mCastDistance;
    private int mPower;
    /**
     * Milliseconds since the current state began; reset on the state changes that need it.
     */
    private int mStateTimer;
    private int mBubbleTimer;

    /**
     * Index of the fish after the lure in the World, or -1 for none; mStrikeTimer above zero means
     * the fish has bitten and the strike window is open.
     */
    int mBiteFish = -1;
    int mBiteTimer;
    int mStrikeTimer;
    /**
     * Line tension in thousandths, compared with allowedTension.
     */
    int mTension;
    int mFishWeight;

    /**
     * Grams caught this match, summed over landed fish.
     */
    int mTotal;
    private int mRivalWeight;
    private int mCatchType;
    private int mCatchWeight;

    /**
     * Text id of the floating message and its remaining time; the message draws while the timer is
     * positive.
     */
    private int mMessage = -1;
    private int mMessageTimer;

    public GameEngine(Game game, ImageFont titleFont, ImageFont infoFont, ImageFont selectionFont)
    {
        smFontTitle = titleFont;
        smFontOutline = selectionFont;
        mGameWorld = new World();
        // The camera's maximum y is set back to its default each time an engine is made.
        Camera.smCameraMaxY = Camera.CAMERA_MAX_Y;
    }

    /**
     * The next init starts a new match; the World picks its fish now so their loading count is
     * known.
     */
    public void playGame()
    {
        mNewMatch = true;
        mGameWorld.chooseTypes();
    }

    public void continueGame()
    {
        mNewMatch = false;
    }

    /**
     * Runs each time the screen is entered: a fresh match resets time, catch, background, bubbles,
     * weather and camera and shows the start panel, while a continued one keeps all of that.
     */
    public void init()
    {
        // Input and interrupt flags are cleared in both cases so keys from before do not carry
        // into play.
        smInterruptOccurred = false;
        smInterruptInResults = false;
        mFireHeld = false;
        mFirePressed = false;
        mPressedSK = -1;

        if (mNewMatch)
        {
            mNewMatch = false;
            smTimeLeft = MATCH_TIME;
            mTotal = 0;
            mIngameBg.init(0, WATER_Y);
            mBubbles.reset();
            setWeather();
            toAim();
            smGameState = 0;
            mCamera.cameraSetXY(CAMERA_REST_X, CAMERA_REST_Y);
            showPanel();
        }

        Toolkit.setSoftKey(SoftkeyIDs.SK_ID_PAUSE, 0);
    }

    public int getLoadingCount()
    {
        // Must match the steps load handles: step 0 and any other step.
        return 2;
    }

    public void load(int step)
    {
        if (step == 0)
        {
            mIngameBg = new IngameBg();
            mIngameBg.load();
        }
        else
        {
            Bubbles.loadResources();
            mBubbles = new Bubbles(1, 2, 1);
            mWeather = new Weather();
        }
    }

    public void freeResources()
    {
        IngameBg.freeResources();
        Bubbles.freeAll();
        if (mWeather != null)
        {
            mWeather.effects_destroy();
        }
        mGameWorld.freeResources();
    }

    public void enableCheats()
    {
        mCheats = true;
    }

    public void screenSizeChanged()
    {
        // Re-lays out the weather only once load has created it, because setWeather uses it
        // directly.
        if (mWeather != null)
        {
            setWeather();
        }
    }

    /**
     * Rain or snow over the sky when the rival's background says so.
     */
    private void setWeather()
    {
        int width = Toolkit.getScreenWidth();
        int height = Toolkit.getScreenHeight();
        // Pixel row of the water seen from the rest camera; the rain ends around it and the snow
        // fills the sky above it.
        int waterLine = Game.worldToPixel(WATER_Y - CAMERA_REST_Y);

        // Any previous effect is cleared first, so a background value other than 1 or 2 leaves no
        // weather.
        mWeather.effects_destroy();
        switch (Tuner.smRivalsBg[Game.smCountryEnemyID][5])
        {
            case 1:
                mWeather.effects_init(Weather.EFFECTS_RAIN, 0, width, 0, height, waterLine - 4, waterLine);
                break;
            case 2:
                mWeather.effects_init(Weather.EFFECTS_SNOW, 0, width, 0, waterLine, waterLine, waterLine);
                mWeather.effects_initLayer(0, 0, 0, width, waterLine, 0xc0c8d8, 6);
                mWeather.effects_initLayer(1, 0, 0, width, waterLine, 0xffffff, 4);
                break;
        }
    }

    public int updateMusic()
    {
        if (smGameState == 5)
        {
            return smRoundCompletedSuccessful ? 262145 : 262146;
        }
        if (smGameState == 7)
        {
            // In the quick game the first code plays only when this match's catch is positive and
            // equals the best total, which roundEnd makes true whenever the best was beaten or
            // matched.
            return (Game.smQuickGameHiScoreCurrent > 0 && Game.smQuickGameHiScoreCurrent == Game.smQuickGameHiScoreTotal) ? 262145 : 262146;
        }
        return 131074;
    }

    public void keyEventOccurred(int keyCode, int type)
    {
        // Type 3 carries a soft key; for the fire action, type 0 counts as press and 1 as release.
        if (type == 3)
        {
            mPressedSK = keyCode;
        }
        else if (Toolkit.getToolkitGameAction(keyCode) == Canvas.KEY_NUM5)
        {
            if (type == 0)
            {
                mFirePressed = true;
                mFireHeld = true;
            }
            else if (type == 1)
            {
                mFireHeld = false;
            }
        }
    }

    /**
     * A press acts as FIRE pressed and a release as FIRE released.
     */
    public void pointerEventOccurred(int action, int x, int y)
    {
        if (action == 0)
        {
            mFirePressed = true;
            mFireHeld = true;
        }
        else if (action == 1)
        {
            mFireHeld = false;
        }
    }

    /**
     * No controller is supported: its events are key events.
     */
    public void controllerEventOccurred(int state, int gameAction, int keyCode, int keyType, int error)
    {
        keyEventOccurred(keyCode, keyType);
    }

    public int logicUpdate(int deltaTime)
    {
        // The one-shot flags are cleared only after update has read them, so a press acts on
        // exactly one logic frame while mFireHeld keeps holding.
        int result = update(deltaTime);
        mFirePressed = false;
        mPressedSK = -1;
        return result;
    }

    private int update(int deltaTime)
    {
        // In the result states interrupts do not pause and no in-play statistics are counted.
        boolean results = (smGameState == 5 || smGameState == 7);

        if (smInterruptOccurred)
        {
            smInterruptOccurred = false;
            smInterruptInResults = false;
            // An interrupt during play pauses the game; during results it is just cleared.
            if (!results)
            {
                return pause();
            }
        }
        if (mPressedSK == SoftkeyIDs.SK_ID_PAUSE)
        {
            return pause();
        }

        if (!results)
        {
            Statistics.statsIngameLogicUpdate();
        }

        mIngameBg.logicUpdate(deltaTime);
        mBubbles.logicUpdate(deltaTime);
        if (mWeather.effects_onBool)
        {
            mWeather.effects_tick();
        }
        mGameWorld.logicUpdate(deltaTime, mBiteFish);
        if (mMessageTimer > 0)
        {
            mMessageTimer -= deltaTime;
        }
        mStateTimer += deltaTime;

        // The clock runs only while aiming, casting, waiting or fighting, so the panels use up no
        // time. On expiry the round ends at once with the rival's weight for the tournament, and
        // the camera is not moved that frame.
        if (smGameState >= 1 && smGameState <= 4)
        {
            smTimeLeft -= deltaTime;
            if (smTimeLeft <= 0)
            {
                smTimeLeft = 0;
                roundEnd(Tuner.rivalWeight(Game.smTournamentToPlay));
                return 0;
            }
        }

        switch (smGameState)
        {
            case 0:
                // FIRE starts play; in tournament mode the tutorial hint is marked as seen.
                if (mFirePressed)
                {
                    smGameState = 1;
                    if (smPlayMode == 0)
                    {
                        Game.smTutorialAlreadyShowed = true;
                    }
                    Statistics.statsIngameStarts();
                }
                break;
            case 1:
                // Power swings with the sine of the time within each AIM_PERIOD window; the bar
                // draws it out of 1000.
                mPower = Trigonometry.sin((mStateTimer % AIM_PERIOD) * 128 / AIM_PERIOD) * 1000 >> 10;
                if (mFirePressed)
                {
                    smGameState = 2;
                    mStateTimer = 0;
                    // Power maps linearly from MIN_CAST to castReach: with line length 2 the reach
                    // is 200, so power 500 gives 30 + 500 * 170 / 1000 = 115 units.
                    mCastDistance = MIN_CAST + mPower * (castReach() - MIN_CAST) / 1000;
                }
                break;
            case 2:
                updateFlight();
                break;
            case 3:
                updateWaiting(deltaTime);
                break;
            case 4:
                updateFight(deltaTime);
                break;
            case 5:
                if (mFirePressed || mPressedSK == SoftkeyIDs.SK_ID_CONTINUE)
                {
                    // The state goes back to 0 so the next match starts at its start panel; the
                    // returned code goes to the caller.
                    smGameState = 0;
                    return 2;
                }
                break;
            case 6:
                // The catch panel closes on FIRE or after CAUGHT_TIME, and play returns to aiming.
                if (mFirePressed || mStateTimer > CAUGHT_TIME)
                {
                    toAim();
                }
                break;
            case 7:
                // Retry is checked before continue, so it wins when both apply.
                if (mPressedSK == SoftkeyIDs.SK_ID_RETRY)
                {
                    smGameState = 0;
                    return 15;
                }
                if (mFirePressed || mPressedSK == SoftkeyIDs.SK_ID_CONTINUE)
                {
                    smGameState = 0;
                    return 17;
                }
                break;
        }

        updateCamera();
        return 0;
    }

    private int pause()
    {
        // Clearing the held fire keeps reeling from resuming on its own after the pause.
        mFireHeld = false;
        Statistics.smSkipMillisCount = true;
        return 1;
    }

    /**
     * Line length: how far the lure can be cast and how deep it sinks.
     */
    private int castReach()
    {
        // Line length 0 casts at most 140 units and sinks 70 deep; each star adds 30 and 28.
        return 140 + 30 * smLineLengthCurrent;
    }

    private int depthReach()
    {
        return 70 + 28 * smLineLengthCurrent;
    }

    /**
     * The most tension the line strength allows.
     */
    private int allowedTension()
    {
        // Strength 2 allows 500 + 200 = 700 thousandths.
        return TENSION_BASE + TENSION_STEP * smLineStrengthCurrent;
    }

    /**
     * True when the tension is above what the line strength allows.
     */
    boolean lineBreaks(int tension)
    {
        // With cheats on, the line never breaks.
        return !mCheats && tension > allowedTension();
    }

    /**
     * Bait makes a fish that noticed the lure bite sooner.
     */
    int biteDelay()
    {
        // Bait 3 gives 4000 - 1800 = 2200 ms. A result at or below zero acts like zero, since the
        // timer is only tested for <= 0; with cheats a fish bites as soon as approach allows.
        return mCheats ? 0 : BITE_DELAY - BITE_STEP * smBaitCurrent;
    }

    /**
     * Back to aiming: the lure is at the rod tip and no fish is on it.
     */
    private void toAim()
    {
        // A fish still on or after the lure is handed back to the World before the lure returns to
        // the tip.
        if (mBiteFish >= 0)
        {
            mGameWorld.release(mBiteFish);
            mBiteFish = -1;
        }
        smGameState = 1;
        mStateTimer = 0;
        mStrikeTimer = 0;
        mTension = 0;
        mLureX = FP.toFP(TIP_X);
        mLureY = FP.toFP(TIP_Y);
    }

    private void showMessage(int textId)
    {
        mMessage = textId;
        mMessageTimer = MESSAGE_TIME;
    }

    /**
     * The lure flies in an arc from the rod tip and lands on the water mCastDistance away.
     */
    private void updateFlight()
    {
        // Longer casts fly longer: 115 units take 500 + 345 = 845 ms. Horizontal travel is linear
        // in time, and height goes straight from the tip to the water, less an arc that rises and
        // falls with the sine and is higher for longer casts.
        int flightTime = 500 + mCastDistance * 3;
        int t = Math.min(mStateTimer, flightTime);
        int arc = (20 + mCastDistance / 3) * Trigonometry.sin(t * 128 / flightTime) >> 10;

        mLureX = FP.toFP(TIP_X + mCastDistance * t / flightTime);
        mLureY = FP.toFP(TIP_Y + (WATER_Y - TIP_Y) * t / flightTime - arc);

        // Because t is clamped, the landing step runs on the first frame at or past flightTime;
        // the lure may then sink to depthReach below the surface.
        if (t == flightTime)
        {
            smGameState = 3;
            mStateTimer = 0;
            mLureDepthMax = FP.toFP(WATER_Y + depthReach());
            mIngameBg.splashCreate(IngameBg.SPLASH_FIRST_FREE_POS, TIP_X + mCastDistance, WATER_Y, IngameBg.SPLASH_TYPE_SMALL);
        }
    }

    /**
     * The lure sinks until a fish bites; holding FIRE reels it in (surfaced, the player casts
     * again). A fish that notices it swims after it and bites after the bite delay; FIRE within
     * STRIKE_TIME hooks it.
     */
    private void updateWaiting(int deltaTime)
    {
        // While a strike window is open the lure neither sinks nor reels, so the bite spot holds.
        if (mLureY < mLureDepthMax && mStrikeTimer <= 0)
        {
            mLureY = Math.min(mLureDepthMax, mLureY + FP.toFP(SINK_SPEED) / 1000 * deltaTime);
        }
        if (mFireHeld && mStrikeTimer <= 0)
        {
            moveLure(REEL_SPEED, deltaTime);
            // Reeled back to the surface, the cast ends and the player aims again.
            if (mLureY <= FP.toFP(WATER_Y))
            {
                toAim();
                return;
            }
        }
        addBubble(deltaTime, 400);

        if (mBiteFish < 0)
        {
            // Searched each frame until a fish is found; the bite timer is reset with the search,
            // so the delay counts from when a fish noticed the lure.
            mBiteFish = mGameWorld.fishNear(FP.toInt(mLureX), FP.toInt(mLureY));
            mBiteTimer = biteDelay();
        }
        else if (mStrikeTimer > 0)
        {
            if (mFirePressed)
            {
                smGameState = 4;
                mStateTimer = 0;
                mFishWeight = mGameWorld.fishWeight(mBiteFish);
                mStrikeTimer = 0;
            }
            else
            {
                // The fish is pinned to the lure while the window runs; if no FIRE comes within
                // STRIKE_TIME it swims free and a message shows.
                mGameWorld.mFishX[mBiteFish] = mLureX;
                mGameWorld.mFishY[mBiteFish] = mLureY;
                mStrikeTimer -= deltaTime;
                if (mStrikeTimer <= 0)
                {
                    mGameWorld.release(mBiteFish);
                    mBiteFish = -1;
                    showMessage(87);
                }
            }
        }
        else
        {
            mBiteTimer -= deltaTime;
            // The strike window opens only once approach returns true and the delay has run out;
            // the delay keeps counting while the fish swims.
            if (mGameWorld.approach(mBiteFish, mLureX, mLureY, deltaTime) && mBiteTimer <= 0)
            {
                mStrikeTimer = STRIKE_TIME;
            }
        }
    }

    /**
     * Holding FIRE reels the fish in and raises the tension as hard as the fish pulls; letting go
     * lets the tension fall while the fish takes line out, and once the line is all out the fish
     * pulls against the reel. The fish is landed at the surface.
     */
    private void updateFight(int deltaTime)
    {
        // Heavier fish pull harder: 3000 g gives 150 + 50 = 200, then a sine of the fight time
        // varies it.
        int pull = FISH_PULL + mFishWeight / 60;
        pull += (pull * Trigonometry.sin(mStateTimer >> 3)) >> 11;

        if (mFireHeld)
        {
            moveLure(REEL_SPEED, deltaTime);
            // Reeling against a pull of 200 for 50 ms adds 200 * 50 / 1000 = 10 thousandths.
            mTension += pull * deltaTime / 1000;
        }
        else
        {
            // Slack drops tension by 450 a second, never below zero; meanwhile the fish drags the
            // lure away from the tip, no deeper than 20 units past the sink depth.
            mTension = Math.max(0, mTension - TENSION_DROP * deltaTime / 1000);
            if (lineOut() < castReach() + depthReach())
            {
                moveLure(-(10 + pull / 25), deltaTime);
                mLureY = Math.min(mLureY, FP.toFP(WATER_Y + depthReach() + 20));
            }
            else
            {
                // With all the line out, the fish's pull still raises tension at half the reeling
                // rate.
                mTension += pull * deltaTime / 2000;
            }
        }
        // The hooked fish is drawn where the lure is.
        mGameWorld.mFishX[mBiteFish] = mLureX;
        mGameWorld.mFishY[mBiteFish] = mLureY;
        addBubble(deltaTime, 250);

        // A break is checked before landing, so a fish reaching the surface on the breaking frame
        // is lost.
        if (lineBreaks(mTension))
        {
            showMessage(86);
            toAim();
        }
        else if (mLureY <= FP.toFP(WATER_Y))
        {
            int type = mGameWorld.getType(mBiteFish);

            mCatchType = type;
            mCatchWeight = mFishWeight;
            mTotal += mFishWeight;
            Statistics.statsIngameCatchesFish(mFishWeight);
            MenuFishGallery.setFishCollected(type);
            mIngameBg.splashCreate(IngameBg.SPLASH_FIRST_FREE_POS, FP.toInt(mLureX), WATER_Y, IngameBg.SPLASH_TYPE_BIG);
            // The landed fish's slot is refilled with a random type, so the World keeps the same
            // number of fish.
            mGameWorld.placeFish(mBiteFish, World.mRandom.nextInt(mGameWorld.mTypes.length));
            mBiteFish = -1;
            smGameState = 6;
            mStateTimer = 0;
            showPanel();
        }
    }

    /**
     * How much line is out: the distance from the rod tip to the lure.
     */
    private int lineOut()
    {
        int dx = FP.toInt(mLureX) - TIP_X;
        int dy = FP.toInt(mLureY) - TIP_Y;
        // Straight-line distance in whole world units from the integer parts of the coordinates;
        // the FP.sqrt result is shifted back by FIXED_SQRT_SHIFT.
        return FP.sqrt(dx * dx + dy * dy) >> FP.FIXED_SQRT_SHIFT;
    }

    /**
     * Moves the lure along the line, toward the rod tip for a positive speed.
     */
    private void moveLure(int speed, int deltaTime)
    {
        // The angle points from the lure toward the tip; its cos and sin split the step into x and
        // y, and a negative speed moves the lure away from the tip.
        int angle = Trigonometry.trigon_atan(TIP_Y - FP.toInt(mLureY), TIP_X - FP.toInt(mLureX));
        int step = FP.toFP(speed) / 1000 * deltaTime;

        mLureX += (step >> 10) * Trigonometry.cos(angle);
        mLureY += (step >> 10) * Trigonometry.sin(angle);
    }

    private void addBubble(int deltaTime, int interval)
    {
        mBubbleTimer += deltaTime;
        // The timer keeps counting above water, so once the interval has passed a bubble comes on
        // the first frame the lure is under.
        if (mBubbleTimer > interval && mLureY > FP.toFP(WATER_Y))
        {
            mBubbleTimer = 0;
            mBubbles.addBubble(Game.worldToPixel(FP.toInt(mLureX)), Game.worldToPixel(FP.toInt(mLureY)));
        }
    }

    private void updateCamera()
    {
        int x = CAMERA_REST_X;
        int y = CAMERA_REST_Y;

        // While the lure is out, the camera follows it 80 units to its left within the camera's x
        // range and never above the rest height.
        if (smGameState >= 2 && smGameState <= 4)
        {
            x = Math.max(Camera.CAMERA_MIN_X, Math.min(Camera.CAMERA_MAX_X, FP.toInt(mLureX) - 80));
            y = Math.max(CAMERA_REST_Y, FP.toInt(mLureY) - 110);
        }
        mCamera.cameraSetDestXY(x, y);
        mCamera.cameraGoDestXY(0);
    }

    /**
     * Time's up: in a tournament the player's catch meets the rival's and both are stored with
     * the winner's win; in the quick game the best catch is kept. Then the results show.
     */
    void roundEnd(int rivalWeight)
    {
        // Time can run out mid-fight; the fish is released and the lure put back at the tip for
        // the results.
        if (mBiteFish >= 0)
        {
            mGameWorld.release(mBiteFish);
            mBiteFish = -1;
        }
        mFireHeld = false;
        mLureX = FP.toFP(TIP_X);
        mLureY = FP.toFP(TIP_Y);
        Toolkit.removeAllSoftKeys();

        if (smPlayMode == 0)
        {
            int result = Statistics.PLAYER_DRAWS;

            mRivalWeight = rivalWeight;
            Game.smPlayerWeights[0] += mTotal;
            // The rival's total goes to the enemy's slot; a draw adds to neither win count.
            Game.smPlayerWeights[Game.smCountryEnemyPos] += rivalWeight;
            if (mTotal > rivalWeight)
            {
                Game.smPlayerWins[0]++;
                result = Statistics.PLAYER_WINS;
            }
            else if (mTotal < rivalWeight)
            {
                Game.smPlayerWins[Game.smCountryEnemyPos]++;
                result = Statistics.PLAYER_LOOSES;
            }
            Statistics.statsIngameEnds(result);
            smRoundCompletedSuccessful = (result == Statistics.PLAYER_WINS);
            smGameState = 5;
            Toolkit.setSoftKey(SoftkeyIDs.SK_ID_CONTINUE, 0);
        }
        else
        {
            Game.smQuickGameHiScoreCurrent = mTotal;
            // The best total only rises, while the current one always holds this match.
            if (mTotal > Game.smQuickGameHiScoreTotal)
            {
                Game.smQuickGameHiScoreTotal = mTotal;
            }
            smGameState = 7;
            Toolkit.setSoftKey(SoftkeyIDs.SK_ID_RETRY, 1);
            Toolkit.setSoftKey(SoftkeyIDs.SK_ID_CONTINUE, 0);
        }

        MenuFishGallery.updateFishCollected();
        showPanel();

        // Music is chosen after the state and the scores are set, since updateMusic reads them.
        Game.mCurrentMusic = updateMusic();
        Toolkit.playMusic(Game.mCurrentMusic, 1);
    }

    /**
     * Panels slide down from above.
     */
    private void showPanel()
    {
        mPanelSlide.create(Toolkit.getScreenHeight() >> 1, 300, false, Displace.MODE_DECELERATE);
    }

    private static String weightText(int grams)
    {
        return Game.toKg(grams) + " " + Toolkit.getText(10);
    }

    private static String param(int textId, String value)
    {
        return Toolkit.replaceParameters(Toolkit.getText(textId), new String[] { value });
    }

    public void doDraw(Graphics g)
    {
        int width = Toolkit.getScreenWidth();
        // Play area height without the soft key bar; bars and panels are placed within it.
        int height = Toolkit.getScreenHeight() - Toolkit.getSoftKeyAreaHeight();
        int cameraX = mCamera.mCameraX;
        int cameraY = mCamera.mCameraY;

        g.setClip(0, 0, width, Toolkit.getScreenHeight());
        mIngameBg.doDraw(g, SUN_X, WATER_Y, cameraX, cameraY, IngameBg.BG_LAYERS_BACK);
        mGameWorld.doDraw(g, cameraX, cameraY);

        int tipX = Game.worldToPixel(TIP_X - cameraX);
        int tipY = Game.worldToPixel(TIP_Y - cameraY);
        int lureX = Game.worldToPixel(FP.toInt(mLureX) - cameraX);
        int lureY = Game.worldToPixel(FP.toInt(mLureY) - cameraY);

        // The line and tension bar turn red once tension is within 150 of breaking, and never with
        // cheats.
        boolean nearBreak = smGameState == 4 && lineBreaks(mTension + 150);
        g.setColor(nearBreak ? 0xff4040 : 0xe0e0e0);
        g.drawLine(tipX, tipY, lureX, lureY);
        g.setColor(0xd02020);
        g.fillArc(lureX - 3, lureY - 3, 6, 6, 0, 360);

        mBubbles.doDraw(g, -Game.worldToPixel(cameraX), -Game.worldToPixel(cameraY));
        mIngameBg.doDraw(g, SUN_X, WATER_Y, cameraX, cameraY, IngameBg.BG_LAYERS_FRONT);

        g.setColor(0x6b3a1a);
        g.drawLine(tipX - 30, tipY + 45, tipX, tipY);
        g.drawLine(tipX - 29, tipY + 45, tipX + 1, tipY);

        // the weather was laid out over the sky seen from the rest position
        if (mWeather.effects_onBool && cameraY < WATER_Y)
        {
            // The weather is shifted by the camera's vertical offset from rest so it stays over
            // the sky as the camera moves; the clip is reset after drawing it.
            int shift = -Game.worldToPixel(cameraY - CAMERA_REST_Y);
            g.translate(0, shift);
            mWeather.effects_draw(g, 0, 0);
            g.translate(0, -shift);
            g.setClip(0, 0, width, Toolkit.getScreenHeight());
        }

        // HUD: time left and the match's catch
        int seconds = (smTimeLeft + 999) / 1000;
        // Seconds round up, so 9500 ms left shows 0:10 and only an empty clock shows 0:00; seconds
        // below 10 get a leading zero.
        smFontOutline.drawString(g, param(83, (seconds / 60) + ":" + (seconds % 60 < 10 ? "0" : "") + (seconds % 60)), 4, 2, Graphics.TOP | Graphics.LEFT);
        smFontOutline.drawString(g, param(84, weightText(mTotal)), width - 4, 2, Graphics.TOP | Graphics.RIGHT);

        int barY = height - 14;
        int barWidth = width >> 1;

        if (smGameState == 1)
        {
            drawBar(g, 88, mPower, 1000, 0x40d040, barY, barWidth);
        }
        else if (smGameState == 4)
        {
            drawBar(g, 89, mTension, 1000, nearBreak ? 0xff4040 : 0xf0c020, barY, barWidth);
            g.setColor(0xff0000);
            // Marks the breaking tension, capped at the bar's end: strength 2 puts it at 70% of
            // the bar.
            g.fillRect(8 + barWidth * Math.min(allowedTension(), 1000) / 1000, barY - 2, 2, 12);
        }
        // The strike prompt shows over the lure while the window is open.
        if (mStrikeTimer > 0)
        {
            smFontTitle.drawString(g, Toolkit.getText(85), lureX, lureY - 12, Graphics.BOTTOM | Graphics.HCENTER);
        }
        if (mMessageTimer > 0)
        {
            smFontTitle.drawString(g, Toolkit.getText(mMessage), width >> 1, height >> 2, Graphics.TOP | Graphics.HCENTER);
        }

        switch (smGameState)
        {
            case 0:
            {
                String text;
                if (smPlayMode == 1)
                {
                    text = Toolkit.getText(80) + "\n" + param(94, weightText(Game.smQuickGameHiScoreTotal));
                }
                else
                {
                    int total = Game.ROUND_TOTAL[Game.smTournamentToPlay];
                    // The last round gets its own heading, others the round number and count, so
                    // round index 1 of 3 shows 2/3; the tutorial text is added until a match has
                    // been started in tournament mode.
                    text = ((Game.smRoundToPlay + 1) == total ? Toolkit.getText(119) : param(118, (Game.smRoundToPlay + 1) + "/" + total))
                           + "\n" + Toolkit.getText(Game.COUNTRIES_IDS[Game.smPlayerIDs[0]]) + " " + Toolkit.getText(120) + " " + Toolkit.getText(Game.COUNTRIES_IDS[Game.smCountryEnemyID]);
                    if (!Game.smTutorialAlreadyShowed)
                    {
                        text += "\n\n" + Toolkit.getText(82);
                    }
                }
                drawPanel(g, text + "\n\n" + Toolkit.getText(81));
                break;
            }
            case 5:
                drawPanel(g, Toolkit.getText(96) + "\n\n"
                          + Toolkit.getText(Game.COUNTRIES_IDS[Game.smPlayerIDs[0]]) + ": " + weightText(mTotal) + "\n"
                          + Toolkit.getText(Game.COUNTRIES_IDS[Game.smCountryEnemyID]) + ": " + weightText(mRivalWeight) + "\n\n"
                          + Toolkit.getText(mTotal > mRivalWeight ? 90 : (mTotal < mRivalWeight ? 91 : 92)) + "\n\n" + Toolkit.getText(97));
                break;
            case 6:
                drawPanel(g, Toolkit.getText(MenuFishGallery.NAMES[MenuFishGallery.FISH_CONVERSION[mCatchType]]) + "\n" + weightText(mCatchWeight));
                break;
            case 7:
                drawPanel(g, Toolkit.getText(96) + "\n\n" + param(84, weightText(Game.smQuickGameHiScoreCurrent)) + "\n"
                          + param(94, weightText(Game.smQuickGameHiScoreTotal))
                          + (updateMusic() == 262145 ? "\n" + Toolkit.getText(95) : "") + "\n\n" + Toolkit.getText(97));
                break;
        }
    }

    private void drawBar(Graphics g, int labelId, int value, int max, int color, int y, int barWidth)
    {
        smFontOutline.drawString(g, Toolkit.getText(labelId), 8, y - 2, Graphics.BOTTOM | Graphics.LEFT);
        g.setColor(0x000000);
        g.fillRect(8, y, barWidth, 8);
        g.setColor(color);
        // The fill is clamped to max, so tension above 1000 shows a full bar; max must not be
        // zero.
        g.fillRect(9, y + 1, (barWidth - 2) * Math.min(value, max) / max, 6);
    }

    /**
     * A box of centred lines in the middle of the screen.
     */
    private void drawPanel(Graphics g, String text)
    {
        int width = Toolkit.getScreenWidth() - 24;
        String[] lines = MenuObject.splitString(text, smFontOutline, width - 16);
        int height = lines.length * smFontOutline.getHeight() + 16;
        // Centred in the play area, then lifted by the slide's current offset.
        int y = ((Toolkit.getScreenHeight() - Toolkit.getSoftKeyAreaHeight() - height) >> 1) - mPanelSlide.getOffset();

        Util.drawDialogBox(g, Game.smPopupBlueSpr, 12, y, width, height);
        TextField.draw(g, lines, smFontOutline, 12, y + 8, width, height - 16, Graphics.TOP | Graphics.HCENTER);
    }
}
