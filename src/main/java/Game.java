/*
 * Acts as the game's flow handler. The framework hands every logic tick, draw call, key and
 * pointer event, menu build request, branch test and load step to the methods here, and each one
 * dispatches by state number to the game engine, the custom menu classes, the license manager or
 * GetMoreGamesMultiLink. The tournament model lives in static arrays: tournamentStart assigns
 * countries to player slots, tournamentInitRound takes a pairing row from ROUND_TABLE, and after
 * each played match the other matches are simulated and the ranking is sorted again. Progress and
 * settings go to two record stores, and the write and read methods for each must keep the same
 * field order. Music, the cheat code, the info popup and the loading screen are also driven from
 * here.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The STATE_*, EVENT_*, SK_ID_*, MENUITEM_* and STATEGROUP_* constants used unqualified below are
 * not declared in this class, so they come from the implemented interfaces.
 */
public class Game implements FlowHandler, MenuIDs, SoftkeyIDs
{
    //Tournament related
    public static int smTournamentUnlocked = 0;
    /**
     * Index of the tournament being played; it selects the entry in ROUND_PLAYERS, ROUND_TOTAL,
     * ROUND_TABLE and the title tables. The locked-tournament branch copies smTournamentSelected
     * into it only when that index is at most smTournamentUnlocked.
     */
    public static int smTournamentToPlay = 0;
    /**
     * Zero-based round inside the current tournament and second index into ROUND_TABLE.
     * STATE_BRANCH_CHECK_ROUND_FINISHED advances it and sets it back to 0 once it reaches
     * ROUND_TOTAL, and a value above 0 makes the play menu's continue item visible.
     */
    public static int smRoundToPlay = 0;

    /**
     * Country index (0–15, into COUNTRIES_IDS) the player picked; tournamentStart puts it into
     * slot 0 of smPlayerIDs.
     */
    public static int smCountrySelected = 0;
    /**
     * Country index of this round's opponent, read from smPlayerIDs at smCountryEnemyPos whenever
     * a tournament or round is set up.
     */
    public static int smCountryEnemyID = 0;
    /**
     * Player slot of this round's opponent, taken from element 1 of the round's pairing row.
     */
    public static int smCountryEnemyPos = 0;

    /**
     * Only smQuickGameHiScoreTotal goes into the saved record, so the current value starts at 0 on
     * each launch and after resetGame.
     */
    public static int smQuickGameHiScoreCurrent = 0;
    public static int smQuickGameHiScoreTotal = 0;

    /**
     * TOURNAMENT_TOTAL is declared further down, but as a compile-time constant it is already 3
     * here. Entry t becomes true the first time tournament t is won while it is the highest
     * unlocked one.
     */
    public static boolean[] smTournamentGained = new boolean[Game.TOURNAMENT_TOTAL];
    /**
     * Tournament highlighted in the tournament menu, written by eventOccurred and checked against
     * smTournamentUnlocked by STATE_BRANCH_CHECK_TOURNAMET_LOCKED.
     */
    public static int smTournamentSelected = 0;

    //Stars
    public static final int smStarsMaxValue = 5;

    /**
     * Set when the intro cut scene state is unloaded. It is saved with the game and makes the
     * intro and first-tournament branches return false afterwards.
     */
    private boolean mIntroCutSceneAlreadyShowed = false;
    /**
     * Set when the win-game cut scene or final cut scene state is unloaded; the outro branch only
     * returns true while it is still false.
     */
    private boolean mOutroCutSceneAlreadyShowed = false;
    public static boolean smTutorialAlreadyShowed = false;
    /**
     * True only just after a tournament is won for the first time.
     * STATE_BRANCH_CHECK_NEW_TOURNAMENT_UNLOCKED sets or clears it, and the game-finished and
     * outro branches read it.
     */
    private boolean mTournamentJustGained = false;

    private static CollisionBox tempBox;

    //common instances to avoid creation of artifacts
    private static StringBuffer mstringBufferKG;
    /**
     * Shared with mstringBufferKG and mstringBufferresult by toKg, which empties each buffer after
     * use so repeated calls allocate no new buffers.
     */
    private static StringBuffer mstringBufferg;
    private static StringBuffer mstringBufferresult;
    /**
     * Pixel width of the string "i" in the selection font, measured once in the constructor and
     * published for other classes.
     */
    public static int smSeparator;

    //tournament sizes
    public static final int TOURNAMENT_TOTAL = 3;
    /**
     * Number of player slots per tournament. Each count is even, so every slot is paired in every
     * round. The largest, 16, equals the number of entries in COUNTRIES_IDS, which lets
     * tournamentStart draw a distinct country for each slot.
     */
    public static final int[] ROUND_PLAYERS =
    {
        4,
        10,
        16,
    };

    /**
     * Rounds per tournament: 3, 9 and 15, one fewer than the slot count. ROUND_TABLE has exactly
     * this many rows per tournament, and slot 0 meets each other slot once across them.
     */
    public static final int[] ROUND_TOTAL =
    {
        ROUND_PLAYERS[0] - 1,
        ROUND_PLAYERS[1] - 1,
        ROUND_PLAYERS[2] - 1,
    };

    /**
     * Pairings indexed [tournament][round]. Each row holds ROUND_PLAYERS slot indices read as
     * consecutive pairs, and row r always starts with slot 0 against slot r+1, so the human player
     * meets slot r+1 in round r. For example, tournament 1 round 3 gives 0-4, 1-5, 2-6, 3-7 and
     * 8-9. tournamentUpdateTournamentMatches skips the first pair because the engine plays that
     * match.
     */
    public static final int[][][] ROUND_TABLE =
    {
        {
            {
                0, 1,
                2, 3
            },
            {
                0, 2,
                1, 3
            },
            {
                0, 3,
                1, 2
            },
        },
        {
            {
                0, 1,
                2, 3,
                4, 7,
                5, 8,
                6, 9

            },
            {
                0, 2,
                1, 3,
                4, 8,
                6, 7,
                5, 9
            },
            {
                0, 3,
                1, 4,
                2, 5,
                7, 9,
                6, 8
            },
            {
                0, 4,
                1, 5,
                2, 6,
                3, 7,
                8, 9
            },
            {
                0, 5,
                1, 6,
                2, 7,
                3, 8,
                4, 9
            },
            {
                0, 6,
                1, 7,
                2, 8,
                3, 9,
                4, 5
            },
            {
                0, 7,
                1, 8,
                2, 9,
                3, 4,
                5, 6
            },
            {
                0, 8,
                1, 9,
                2, 4,
                3, 6,
                5, 7
            },
            {
                0, 9,
                1, 2,
                3, 5,
                4, 6,
                7, 8
            }
        },
        {
            {
                0, 1,
                2, 14,
                3, 13,
                4, 12,
                5, 11,
                6, 10,
                7, 9,
                8, 15
            },
            {
                0, 2,
                1, 15,
                3, 14,
                4, 13,
                5, 12,
                7, 10,
                8, 9,
                6, 11
            },
            {
                0, 3,
                1, 2,
                4, 14,
                5, 13,
                6, 12,
                7, 11,
                8, 10,
                9, 15
            },
            {
                0, 4,
                1, 3,
                2, 15,
                5, 14,
                6, 13,
                7, 12,
                8, 11,
                9, 10
            },
            {
                0, 5,
                1, 4,
                2, 3,
                6, 14,
                7, 13,
                8, 12,
                9, 11,
                10, 15
            },
            {
                0, 6,
                1, 5,
                2, 4,
                3, 15,
                7, 14,
                8, 13,
                9, 12,
                10, 11
            },
            {
                0, 7,
                1, 6,
                2, 5,
                3, 4,
                8, 14,
                9, 13,
                10, 12,
                11, 15
            },
            {
                0, 8,
                1, 7,
                2, 6,
                3, 5,
                4, 15,
                9, 14,
                10, 13,
                11, 12
            },
            {
                0, 9,
                1, 8,
                2, 7,
                3, 6,
                4, 5,
                10, 14,
                11, 13,
                12, 15
            },
            {
                0, 10,
                1, 9,
                2, 8,
                3, 7,
                4, 6,
                5, 15,
                11, 14,
                12, 13
            },
            {
                0, 11,
                1, 10,
                2, 9,
                3, 8,
                4, 7,
                5, 6,
                12, 14,
                13, 15
            },
            {
                0, 12,
                1, 11,
                2, 10,
                3, 9,
                4, 8,
                5, 7,
                6, 15,
                13, 14
            },
            {
                0, 13,
                1, 12,
                2, 11,
                3, 10,
                4, 9,
                5, 8,
                6, 7,
                14, 15
            },
            {
                0, 14,
                1, 13,
                2, 12,
                3, 11,
                4, 10,
                5, 9,
                6, 8,
                7, 15
            },
            {
                0, 15,
                1, 14,
                2, 13,
                3, 12,
                4, 11,
                5, 10,
                6, 9,
                7, 8
            },
        }
    };

    //Ranking table
    public static int[] smPlayerIDs = new int[0];
    /**
     * Like smPlayerIDs above, these arrays hold zero entries until tournamentStart or
     * tournamentLoad, and then share one length, the slot count. Wins, weights and IDs are indexed
     * by slot, and slot 0 is the human player.
     */
    public static int[] smPlayerWins = new int[0];
    /**
     * Accumulated over all rounds: tournamentUpdateTournamentMatches adds each simulated catch,
     * and the sum breaks ties in wins during ranking.
     */
    public static int[] smPlayerWeights = new int[0]; //weight value in grams
    /**
     * Maps position to slot: entry i is the slot standing in place i. tournamentUpdateRanking
     * rebuilds it after each match.
     */
    public static int[] smPlayerRanking = new int[0];

    /**
     * Pairs of slots for the current round. tournamentInitRound makes it point at a ROUND_TABLE
     * row, and tournamentStart or tournamentLoad give it its own array.
     */
    public static int[] smPlayerRound = new int[0];

    /**
     * Text IDs for each tournament's title bar, indexed by tournament.
     */
    public static int[] TOURNAMENT_TITLE_IDS =
    {
        115,
        116,
        117,
    };
    /**
     * Text IDs for tournament names, used when announcing a newly unlocked tournament.
     */
    public static int[] TOURNAMENT_NAMES_IDS =
    {
        106,
        107,
        108,
    };

    /**
     * Text IDs of the 16 country names, indexed by the country index held in smPlayerIDs and
     * smCountrySelected.
     */
    public static final int[] COUNTRIES_IDS =
    {
        183,
        190,
        193,
        194,
        186,
        184,
        191,
        195,
        189,
        188,
        196,
        192,
        182,
        187,
        185,
        197,
    };
    /**
     * Flag resource IDs, indexed by the same country index as COUNTRIES_IDS.
     */
    public static int[] COUNTRY_FLAG_IDS =
    {
        458795,
        458802,
        458805,
        458806,
        458804,
        458801,
        458794,
        458808,
        458796,
        458797,
        458807,
        458798,
        458799,
        458809,
        458800,
        458803,
    };

    //menus
    public static SpriteObject[] smSelectorSpr;
    /**
     * The blue, gray and green arrays each hold nine sprites, loaded at splash load steps 4, 5 and
     * 6.
     */
    public static SpriteObject[] smPopupBlueSpr;
    public static SpriteObject[] smPopupGraySpr;
    public static SpriteObject[] smPopupGreenSpr;
    /**
     * Height of the first blue popup sprite, set at splash step 4. infoInit subtracts it from the
     * popup's maximum height.
     */
    public static int smPopupBorder = 0;
    public static SpriteObject smBackgroundSpr;
    public static SpriteObject[] smBackgroundDecorationSpr;

    //Stars
    public static int smImprovementTotalStars = 0;

    private static final boolean SHOW_STARTUP_SPLASH_SEQUENCE = true;

    private static final boolean DEBUG_QUERY_BRANCH_VALUES = false;

    /**
     * saveGame, loadGame and resetGame use the first store; saveSettings and loadSettings use the
     * second.
     */
    private static final String RECORD_STORE_NAME = "gamedata";
    private static final String RECORD_STORE_NAME_SETTINGS = "settings";

    private static final boolean USE_VOLUME_SLIDERS = true;
    private static final boolean SAVING_SETTINGS_REQUIRED = true;

    private ApplicationControl mApplicationControl;
    private GameEngine mGameEngine;
    private SpriteObject mDChocLogo;
    private String[] mTitleText;
    private Image mTitleLogo;
    private static Image mMenuBG;
    private static Image mBGLeftBorder;
    private static Image mBGRightBorder;
    private SpriteObject mTitleSplash;

    /**
     * Counts down by frameDelta while the title screen is shown; logicUpdate leaves the title
     * state once it drops below zero.
     */
    private int mLogoCounter = 5000;
    /**
     * Set by a back key or a press on the splash or title screen. The splash state clears it as it
     * leaves, and the title state leaves at once while it is set.
     */
    private boolean mSkipSplash;

    private MenuObject mCurrentMenu;
    public static int mCurrentState;

    /**
     * Set by pauseGame and handled on the next logicUpdate, so the pause is acted on inside the
     * regular update flow.
     */
    private boolean mPauseEventScheduled;
    /**
     * Last music ID passed through updateMusic, or -1. Setting it to -1 makes the next updateMusic
     * see a change and start the track again.
     */
    public static int mCurrentMusic = -1;

    /**
     * True after GetMoreGamesMultiLink reports action 1. While set, updateMusic and switchState
     * leave the music alone around STATE_GET_MORE_GAMES.
     */
    private boolean mGMGBrowserStarted;
    /**
     * Picks which of the two GMG main menu items is visible, and is stored in byte 3 of the
     * settings record.
     */
    private boolean mGMGVisited;
    /**
     * State that was active before the last switchState; updateMusic compares it with
     * STATE_GET_MORE_GAMES.
     */
    private int mPreviousState;

    /**
     * Index into Toolkit.getLanguageDescriptions(). It stays LANGUAGE_UNDEFINED until a language
     * is known, and while it does, the language query branch returns true.
     */
    private int mSelectedLanguage = LANGUAGE_UNDEFINED;
    private boolean mSkipSoundQuery;

    /**
     * Nine game action values. keyEventOccurred compares them with the last nine actions pressed
     * on the main menu.
     */
    private static final int[] CHEAT_CODE =
    {
        50,
        54,
        55,
        56,
        51,
        55,
        54,
        54,
        48
    };
    private boolean mCheatsEnabled;
    /**
     * Circular buffer of the last CHEAT_CODE.length main menu actions, created on the first key
     * press. mCheatCodeInputBufferIndex counts every press and is used modulo the buffer length.
     */
    private int[] mCheatCodeInputBuffer;
    private int mCheatCodeInputBufferIndex;
    private MenuObject mCheatBox;
    /**
     * Counts down by frameDelta in logicUpdate; the confirmation box is freed when it reaches zero
     * or below.
     */
    private int mCheatBoxTimer;
    private static final int CHEAT_BOX_DURATION = 2000;
    private boolean mEnableTellAFriend;
    private boolean mEnableChocolateClub;
    private boolean mEnableGetMoreGames;
    /**
     * True when the license manager reports mode 4. It is updated again from the license manager's
     * action in logicUpdate and changes the first items of the menus that processText and
     * menuSetItem handle.
     */
    private boolean mFreeTrialMode = false;

    //Davinci
    private IHighScore mHighScore;
    private ILicenseManager mLicenseManager;
    private IController mController;

    /**
     * While false, logicUpdate skips the MIDlet timer every frame. Only entering STATE_GAME or
     * STATE_QUICK_GAME sets it.
     */
    private boolean mDemoTimerEnabled;

    /**
     * Result of asking the license manager to enter state 2 at construction. It answers branch 53
     * and decides whether startup step 1 builds the license menus.
     */
    private boolean mLicenseManagerAppStarted;
    private boolean mHighScoreManagerAppStarted;
    private boolean mControllerAppStarted;

    /**
     * Set by licenseManagerActivated and consumed by the next logicUpdate, which then returns 0
     * and does nothing else that frame.
     */
    private boolean mLicenseManagerActivated;
    private boolean mControllerActivated;

    private ImageFont mSimpleFont;
    private ImageFont mTitleFont;
    private ImageFont mMenuBlinkFont;
    private ImageFont mSelectionFont;

    private static final int LANGUAGE_UNDEFINED = -1;

    public static boolean smMenuResourcesLoaded = false;
    public static boolean msIsMenuScreenLoaded = false;

    private static final int TRANSITION_FADE_DURATION = 0;
    /**
     * Graphics.setColor uses only the low 24 bits, so the top byte of this value does not change
     * the drawn color.
     */
    private static final int LOADING_SCREEN_BG_COLOR = 0x23f0f0ff;
    private static final int EXIT_GAME_COLOR = 0;

    /**
     * False until the splash state group is unloaded. Before then, drawLoadingScreen draws a plain
     * rectangle bar, because the loading bar sprites may not exist yet.
     */
    private boolean mLoadingBarGfxLoaded;
    public static SpriteObject[] smLoadingBar;

    //info popup
    private MenuObject mInfoMenu;
    private SpriteObject mInfoSpr;
    private String mInfoHeaderStr;
    private int mInfoPopupX;
    private int mInfoPopupY;
    private int mInfoPopupWidth;
    private int mInfoPopupHeight;

    /**
     * Builds the engine and shared buffers, queries the license state, then restores saved data.
     * The order matters: statistics are reset before loadGame so the stored values replace the
     * fresh ones, and settings are loaded last so the stored language and volume win over the
     * defaults.
     */
    public Game(ApplicationControl applicationControl, ImageFont titleFont, ImageFont infoFont, ImageFont selectionFont)
    {

        mApplicationControl = applicationControl;
        mGameEngine = new GameEngine(this, titleFont, infoFont, selectionFont);

        mSelectionFont = selectionFont;
        mTitleFont = titleFont;

        // Each buffer starts with capacity 5 and grows if toKg produces a longer string.
        mstringBufferKG = new StringBuffer(5);
        mstringBufferg = new StringBuffer(5);
        mstringBufferresult = new StringBuffer(5);

        mEnableTellAFriend = false;
        // The GMG menu items can only appear when toolkit property 5 is present.
        mEnableGetMoreGames = ( Toolkit.getToolkitProperty(5) != null );
        mEnableChocolateClub = false;

        mLicenseManager = Toolkit.getLicenseManager();

        // Mode 4 is the same test saveGame uses to skip saving, so trial sessions never write
        // progress.
        mFreeTrialMode = ( mLicenseManager.getLicenseMode() == 4 );

        mLicenseManagerAppStarted = mLicenseManager.setState( 2 );

        try
        {
            // If the font cannot be built, the IOException is swallowed and mSimpleFont stays
            // null, which processMenu then hands to the query menus as is.
            mSimpleFont = new ImageFont( null, null, Toolkit.getFont( Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL ), 0, -1 );
        }
        catch( IOException ioe )
        { }

        // selectionFont must be non-null here, since the measurement runs unguarded.
        smSeparator = selectionFont.stringWidth("i");

        Statistics.statsReset();

        //init our savable values
        loadGame();

        // force the music to be updated
        mCurrentMusic = -1;

        // Load game settings.
        loadSettings();
    }

    /**
     * Releases the cheat confirmation box, if one exists, so drawMenu stops drawing it.
     */
    private void freeCheatBox()
    {
        if( mCheatBox != null )
        {
            mCheatBox.releaseScreen();
            mCheatBox = null;
        }
    }

    /**
     * Centres a box three quarters of the screen wide and tall, also less the soft key area in
     * height. For a 240x320 screen with a 30-pixel soft key area: width 180, height 320-80-30 =
     * 210, posX 30, posY (320-210)>>1 = 55.
     */
    private void createCheatBox()
    {
        int width = ( Toolkit.getScreenWidth() - (Toolkit.getScreenWidth() >> 2) );
        int height = ( Toolkit.getScreenHeight() - (Toolkit.getScreenHeight() >> 2) - Toolkit.getSoftKeyAreaHeight() );
        int posX = ( Toolkit.getScreenWidth() - width ) >> 1;
        int posY = ( Toolkit.getScreenHeight() - height ) >> 1;

        mCheatBoxTimer = CHEAT_BOX_DURATION;
        mCheatBox = new MenuObject();
        // One column with one item, which holds the confirmation text set on the next line.
        mCheatBox.setScreen( 1, 1, 3 );
        mCheatBox.setItem( 0, 1, Toolkit.getText( 51 ), null, -1 );
        mCheatBox.setSoftkey( SK_ID_OK, 0 );

        mCheatBox.setStyle( 4 );

        mCheatBox.setBounds( posX, posY, width, height );
    }

    /**
     * Only sets flags. The pause is handled on the next logicUpdate, and clearing mCurrentMusic
     * makes the music restart when it resumes.
     */
    public void pauseGame()
    {
        mPauseEventScheduled = true;
        mCurrentMusic = -1;
    }

    /**
     * Rebuilds the menus of whichever external screen is active, because their layout depends on
     * the screen size, and then always lets the engine relayout.
     */
    public void screenSizeChanged()
    {
        switch(mCurrentState)
        {
            case STATE_TITLE:
            case STATE_HIGH_SCORE_MANAGER_FROM_MENU:
            case STATE_TELL_A_FRIEND:
            case STATE_HIGH_SCORE_MANAGER_APP_START:
                break;
            case STATE_GET_MORE_GAMES:
                GetMoreGamesMultiLink.initMenus();
                break;
            case 32:
            case 33:
            case 34:
            case 37:
            case 38:
                // States 32, 33, 34, 37 and 38 belong to the license manager throughout this
                // class: they are drawn, updated and fed input by it.
                mLicenseManager.initMenus();
                break;
        }

        mGameEngine.screenSizeChanged();
    }

    /**
     * Runs one frame for the given state and returns either a flow event or a number for the
     * caller. The default is -1, returned when no branch above produced a result. A pending
     * license activation or an early pause returns before any state code runs, and the menu-class
     * states return straight from their own logicUpdate, so the cheat box timer and selector
     * animation at the end run only for the remaining states.
     */
    public int logicUpdate(int state, int frameDelta)
    {
        if (!mDemoTimerEnabled)
        {
            DChocMIDlet.skipTimer();
        }

        // A pending license activation uses up the whole frame: the flag is cleared and 0 is
        // returned without updating any state.
        if( mLicenseManagerActivated )
        {
            mLicenseManagerActivated = false;
            return 0;
        }

        if( mPauseEventScheduled )
        {
            // Cleared first so the pause is handled only once, even though several return paths
            // follow.
            mPauseEventScheduled = false;

            // Pausing during the early game states of these two play states returns EVENT_PAUSE_GAME
            // at once and skips the music update and interrupt flags below.
            if((state == STATE_GAME || state == STATE_QUICK_GAME) && GameEngine.smGameState <= 3)
            {
                Statistics.smSkipMillisCount = true;
                return EVENT_PAUSE_GAME;
            }
            // Runs only if the early return above was not taken; mCurrentMusic was cleared by
            // pauseGame, so the state's music starts again.
            updateMusic( state );

            // By Java precedence this reads (smPlayMode == 0 && smGameState == 5) || smGameState
            // == 7. So state 7 sets the results flag in either play mode, and state 5 only in
            // tournament mode, where smPlayMode is 0.
            if(GameEngine.smPlayMode == 0 && GameEngine.smGameState == 5 || GameEngine.smGameState == 7)
            {
                GameEngine.smInterruptInResults = true;
            }

            GameEngine.smInterruptOccurred = true;
        }

        // The shared text field timer and the info popup advance every frame in every state,
        // before the state-specific code.
        TextField.logicUpdate(frameDelta);

        infoLogicUpdate( frameDelta );

        switch(state)
        {
            case STATE_SPLASH:

                // The splash animation runs until it finishes or is skipped. Then mSkipSplash is
                // cleared, so a skip press is not carried over into the title state, and -2 is
                // returned.
                if (!mSkipSplash && !mDChocLogo.isFinishedAnimation())
                {
                    mDChocLogo.logicUpdate(frameDelta);
                }
                else
                {
                    mSkipSplash = false;
                    return -2;
                }
                break;
            case STATE_TITLE:

                if (mSkipSplash)
                {
                    return -2;
                }

                // With the counter at 5000 and a frameDelta of 40, the title lasts 126 frames:
                // after 125 the counter is 0, which is not below zero, and the next frame takes it
                // to -40.
                mLogoCounter -= frameDelta;

                if (mLogoCounter < 0)
                {
                    return -2;
                }
                break;
            case STATE_HIGH_SCORE_MANAGER_FROM_MENU:
            case STATE_TELL_A_FRIEND:
            case STATE_GET_MORE_GAMES:
            case STATE_HIGH_SCORE_MANAGER_APP_START:
                {
                    // A non-zero result ends the screen with -3; only result 1 marks the browser
                    // as started, which later stops the music from being touched on the way back.
                    int gmgAction = GetMoreGamesMultiLink.logicUpdate(frameDelta);
                    if (gmgAction != 0)
                    {
                        mGMGBrowserStarted = (gmgAction == 1);
                        return -3;
                    }
                }
                break;
            case 32:
            case 33:
            case 34:
            case 37:
            case 38:
                {
                    // Any non-zero license action ends the screen. Action 4 switches trial mode on
                    // and any other clears it, and state 34 returns -3 where the others return -2.
                    int action = mLicenseManager.logicUpdate( frameDelta );
                    if (action != 0)
                    {
                        mFreeTrialMode = ( action == 4 );

                        if (state == 34)
                        {
                            return -3;
                        }
                        else
                        {
                            return -2;
                        }
                    }
                }
                break;
            case STATE_GAME:
                {
                    // Engine action 1 becomes a pause event. Action 2 ends the match, and in
                    // tournament mode the remaining matches of the round are simulated and the
                    // ranking re-sorted before EVENT_GAME_OVER, so the results screens see the
                    // whole round.
                    int action = mGameEngine.logicUpdate(frameDelta);

                    if(action == 1)
                    {
                        return EVENT_PAUSE_GAME;
                    }
                    if( action == 2)
                    {
                        if( GameEngine.smPlayMode == 0 )
                        {
                            // play out the other matches of the round
                            tournamentUpdateTournamentMatches();
                            tournamentUpdateRanking();
                        }
                        return EVENT_GAME_OVER;
                    }
                }
                break;
            case STATE_CONTROLLER_APP_START:
            case STATE_CONTROLLER_ACTIVATED:
            case STATE_CONTROLLER_FROM_MENU:
            case STATE_CUSTOM_MENU_COUNTRY:
                // The three controller states use the country menu's logic update, even though
                // doDraw clears them to black and key input goes to the engine.
                return MenuCountry.logicUpdate(frameDelta);
            case STATE_QUICK_GAME:
                {
                    // Quick play maps engine actions 1, 15 and 17 to its own pause, retry and
                    // continue events; any other action falls through to the shared code below.
                    int action = mGameEngine.logicUpdate(frameDelta);

                    if( action == 1)
                    {
                        return EVENT_QUICK_PAUSE_GAME;
                    }
                    if( action == 15)
                    {
                        return EVENT_QUICK_GAME_RETRY;
                    }
                    if( action == 17)
                    {
                        return EVENT_QUICK_GAME_CONTINUE;
                    }
                }
                break;
            case STATE_CUSTOM_MENU_FISH_GALLERY:
                return MenuFishGallery.logicUpdate(frameDelta);
            case STATE_CUSTOM_INTRO_CUT_SCENE:
                return IntroCutScene.logicUpdate(frameDelta);
            case STATE_CUSTOM_MENU_TOURNAMENT:
                return MenuTournament.logicUpdate(frameDelta);
            case STATE_CUSTOM_MENU_IMPROVEMENTS:
                return MenuImprovements.logicUpdate(frameDelta);
            case STATE_CUSTOM_MENU_RESULTS_TOURNAMENT:
                return MenuResultsTournament.logicUpdate(frameDelta);
            case STATE_CUSTOM_WIN_TOURNAMENT_CUT_SCENE:
            case STATE_CUSTOM_WIN_GAME_CUT_SCENE:
                return WinTournamentCutScene.logicUpdate(frameDelta);
            case STATE_CUSTOM_MENU_ROUND:
                return MenuRound.logicUpdate(frameDelta);
            case STATE_CUSTOM_MENU_RESULTS_ROUND:
                return MenuResultsRound.logicUpdate(frameDelta);
        }

        // Reached only by states that did not return above, so the cheat box times out while the
        // main menu or another framework menu is shown.
        if (mCheatBoxTimer > 0)
        {
            mCheatBoxTimer -= frameDelta;

            if (mCheatBoxTimer <= 0)
            {
                freeCheatBox();
            }
        }

        // The four selector sprites exist once splash step 7 has run; until then the null check
        // skips their animation.
        if( (smSelectorSpr != null) )
        {
            smSelectorSpr[0].logicUpdate( frameDelta );
            smSelectorSpr[1].logicUpdate( frameDelta );
            smSelectorSpr[2].logicUpdate( frameDelta );
            smSelectorSpr[3].logicUpdate( frameDelta );
        }

        return -1;
    }

    /**
     * Renders the title screen.
     * @param graphics used for drawing.
     */
    private void drawTitleScreen(Graphics graphics)
    {
        // Clears to a dark blue, draws the splash sprite at the top-left corner and the title logo
        // centred on the screen.
        graphics.setColor(0x071b33);
        graphics.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

        int[] distribution =
        {
            mTitleLogo.getHeight(),
            mTitleSplash.getHeight()
        };

        Util.calculateDistributionBoxes(distribution, Toolkit.getScreenHeight());

        //Draw bg splash
        mTitleSplash.draw(graphics, 0, 0);
        //draw title logo
        graphics.drawImage(mTitleLogo, (Toolkit.getScreenWidth() >> 1), Toolkit.getScreenHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Draws the given state. Framework menu states are not handled here; drawMenu covers them.
     */
    public void doDraw(int state, Graphics graphics)
    {
        switch(state)
        {
            case STATE_SPLASH:
                // clear screen
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
                mDChocLogo.draw(graphics, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1);
                break;
            case STATE_TITLE:
                drawTitleScreen(graphics);
                break;
            case STATE_HIGH_SCORE_MANAGER_FROM_MENU:
            case STATE_TELL_A_FRIEND:
            case STATE_GET_MORE_GAMES:
            case STATE_HIGH_SCORE_MANAGER_APP_START:
                // External screens and license screens draw over the same blue gradient as
                // drawCommonBackground once menu resources are loaded.
                MenuObject.drawGradientRect(graphics, 0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight(), 0x2995e6, 0x011741, 1);
                GetMoreGamesMultiLink.doDraw(graphics);
                break;
            case 32:
            case 33:
            case 34:
            case 37:
            case 38:
                MenuObject.drawGradientRect( graphics, 0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight(), 0x2995e6, 0x011741, 1 );
                mLicenseManager.doDraw( graphics );
                break;
            case STATE_GAME:
                mGameEngine.doDraw( graphics );
                break;
            case STATE_CONTROLLER_APP_START:
            case STATE_CONTROLLER_ACTIVATED:
            case STATE_CONTROLLER_FROM_MENU:
            case STATE_EXIT_SCREEN:
                // Controller states and the exit screen only show a black screen.
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
                break;
            case STATE_QUICK_GAME:
                mGameEngine.doDraw( graphics );
                break;
            case STATE_CUSTOM_MENU_FISH_GALLERY:
                MenuFishGallery.doDraw(graphics);
                break;
            case STATE_CUSTOM_INTRO_CUT_SCENE:
                IntroCutScene.doDraw(graphics);
                break;
            case STATE_CUSTOM_MENU_COUNTRY:
                MenuCountry.doDraw(graphics);
                break;
            case STATE_CUSTOM_MENU_TOURNAMENT:
                MenuTournament.doDraw(graphics);
                break;
            case STATE_CUSTOM_MENU_IMPROVEMENTS:
                MenuImprovements.doDraw(graphics);
                break;
            case STATE_CUSTOM_MENU_RESULTS_TOURNAMENT:
                MenuResultsTournament.doDraw(graphics);
                break;
            case STATE_CUSTOM_WIN_TOURNAMENT_CUT_SCENE:
            case STATE_CUSTOM_WIN_GAME_CUT_SCENE:
                WinTournamentCutScene.doDraw(graphics);
                break;
            case STATE_CUSTOM_MENU_ROUND:
                MenuRound.doDraw(graphics);
                break;
            case STATE_CUSTOM_MENU_RESULTS_ROUND:
                MenuResultsRound.doDraw(graphics);
                break;
        }
    }

    /**
     * Runs on every state change. It clears the text timer and any info popup, sets up the menu or
     * custom screen of the new state, saves settings after leaving the settings or pause menu,
     * updates the music, and records the new menu and state. Code in the switch must use the menu
     * parameter, since mCurrentMenu still refers to the old menu until the last lines.
     */
    public void switchState(int previousState, int newState, MenuObject menu)
    {
        TextField.resetTimer();

        infoRelease();

        switch( newState )
        {
            case STATE_MAIN_MENU:
                mDemoTimerEnabled = false;

                if( previousState == STATE_GET_MORE_GAMES )
                {
                    // Returning from the GMG screen puts the selection back on main menu item 8.
                    menu.setSelectedItem( 8 );
                }
                break;
            case STATE_SETTINGS:
                if( previousState == STATE_RESET_GAME_CONFIRMATION )
                {
                    // No break follows, so this case runs on into the pause menu case and also
                    // turns the demo timer off.
                    menu.setSelectedItem( 5 );
                }
            case STATE_PAUSE_MENU:
                mDemoTimerEnabled = false;
                break;
            case STATE_INFO_TOURNAMENT_LOCKED:
            {
                // Picks the locked message by selected tournament. Index 0 is not reached through
                // the lock branch while smTournamentUnlocked is non-negative, since 0 then always
                // passes the <= test.
                menu.setItem(0,1,Toolkit.getText(new int[]
                                                 {
                                                     -1,
                                                     111,
                                                     112
                                                 }[smTournamentSelected]), null, 0);

                setGoodMenuSize(menu);
                break;
            }
            case STATE_CUSTOM_MENU_FISH_GALLERY_INFO:
            {
                String name;
                String description;
                SpriteObject icon;

                // Unlocked fish show their own name, text and large image. Locked ones show
                // generic texts and a question mark sprite, and the legendary one gets text 260
                // with the weight toKg(65000) = "65.00" filled in.
                if( MenuFishGallery.smUnlockedTable[ MenuFishGallery.smSelected ] )
                {
                    name = Toolkit.getText( MenuFishGallery.NAMES[ MenuFishGallery.smSelected ] );
                    description = Toolkit.getText( MenuFishGallery.DESCRIPTIONS[ MenuFishGallery.smSelected ] );
                    icon = MenuFishGallery.smImageBigSpr[ MenuFishGallery.smSelected ];
                }
                else
                {
                    name = Toolkit.getText( 258 );
                    description = Toolkit.getText( 259 );

                    if( MenuFishGallery.smSelected == World.LEGENDARY )
                    {
                        description = Toolkit.replaceParameters( Toolkit.getText( 260 ), new String[]
                                                                 {
                                                                     toKg(65000)
                                                                 });
                    }

                    icon = MenuFishGallery.smQuestionSpr;
                }

                infoInit( menu, name, description, icon );

                break;
            }
            case STATE_MENU_ROUND:
            {
                // Points smPlayerRound at this round's pairing row and sets the opponent before
                // the rows are counted below.
                tournamentInitRound();

                // Rows are the title, a blank line and one line per match; 10 slots give 2 + 5 = 7
                // rows.
                menu.setScreen( 1, 2 + ( smPlayerRound.length >> 1 ), 3 );
                menu.setTitleBar( Toolkit.getText(TOURNAMENT_TITLE_IDS[smTournamentToPlay]), null, 1 );

                String screenTitle = null;

                // The last round uses its own title, text 119. Otherwise text 118 gets
                // "round/total", e.g. smRoundToPlay 2 in a 10-player tournament gives "3/9".
                if( ( smRoundToPlay + 1 ) == ROUND_TOTAL[smTournamentToPlay])
                {
                    screenTitle = Toolkit.getText(119);
                }
                else
                {
                    screenTitle = Toolkit.replaceParameters( Toolkit.getText(118), new String[]
                                                             {
                                                                 ( ( smRoundToPlay + 1 ) + "/" + ROUND_TOTAL[smTournamentToPlay] )
                                                             } );
                }

                int index = 0;
                menu.setItem( index++, 1, screenTitle, null, 0 );

                menu.setItem( index++, 1, " ", null, 0 );

                int matchCounter = 0;
                // Each pair of slots becomes "n. country1 <text 120> country2", with slots turned
                // into country indices through smPlayerIDs.
                for( int i = 0; i < smPlayerRound.length; i+=2)
                {
                    String matchNumber = ( ( ++matchCounter ) + ". " );
                    String player1 = Toolkit.getText(COUNTRIES_IDS[smPlayerIDs[smPlayerRound[i]]]);
                    String player2 =  Toolkit.getText(COUNTRIES_IDS[smPlayerIDs[smPlayerRound[i + 1]]]);
                    String match = matchNumber + player1 + " " + Toolkit.getText( 120 )+ " " + player2;

                    menu.setItem( index++, 1, match, null, 0 );
                }

                int margin = Toolkit.getScreenWidth() / 8;

                // With a 240-wide, 320-high screen and a 30-pixel soft key area, margin is 30 and
                // the box is 180 wide and 320-60+80-30 = 310 high.
                menu.setBounds( margin, margin, Toolkit.getScreenWidth() - ( margin << 1 ), ( Toolkit.getScreenHeight() - ( margin << 1 ) ) + 80 - Toolkit.getSoftKeyAreaHeight() );
                menu.setSoftkey( SK_ID_PLAY, 0 );
            }
            break;
            case STATE_MENU_RESULTS_ROUND:
            {
                // save as if the round was already done
                smRoundToPlay++;
                saveGame();
                // Restores the in-memory index right after saving, so the titles below still show
                // the round just played.
                smRoundToPlay--;

                // Allocates 4 x (slots + 2) rows. The loop below fills 2 + 4 x slots of them: a
                // title, a blank line, and four lines per ranked slot.
                menu.setScreen( 1, ( 2 + smPlayerRanking.length ) << 2, 3 );
                menu.setTitleBar( Toolkit.getText( 141 ), null, 1 );

                String screenTitle = null;

                if( ( smRoundToPlay + 1 ) == ROUND_TOTAL[smTournamentToPlay])
                {
                    screenTitle = Toolkit.getText(119);
                }
                else
                {
                    screenTitle = Toolkit.replaceParameters( Toolkit.getText(118), new String[]
                                                             {
                                                                 ( ( smRoundToPlay + 1 ) + "/" + ROUND_TOTAL[smTournamentToPlay] )
                                                             } );
                }


                int index = 0;
                menu.setItem( index++, 1, screenTitle, null, 0 );

                menu.setItem( index++, 1, " ", null, 0 );
                // Walks smPlayerRanking from first place down, printing for each slot its country,
                // wins and total weight in kilograms, followed by a separator line.
                for( int i = 0; i < smPlayerRanking.length; i++)
                {
                    String playerPos = ( i + 1 ) + " - ";
                    String player = Toolkit.getText(COUNTRIES_IDS[smPlayerIDs[smPlayerRanking[i]]]) + ",";
                    menu.setItem( index++, 1, playerPos + player, null, 0 );
                    String medals = " " + Toolkit.getText(163) + " " + smPlayerWins[smPlayerRanking[i]] + ",";
                    menu.setItem( index++, 1, medals, null, 0 );
                    String weight = " " + Toolkit.getText(164) + " " + Game.toKg(smPlayerWeights[smPlayerRanking[i]]) + " " + Toolkit.getText(10);
                    String separator = "----";
                    menu.setItem( index++, 1, weight, null, 0 );
                    menu.setItem( index++, 1, separator, null, 0 );
                }

                menu.setSoftkey( SK_ID_PLAY, 0 );

                // A margin of 1/32 of the screen width on each side, e.g. 7 pixels on a 240-pixel
                // screen.
                int margin = Toolkit.getScreenWidth() / 32;
                menu.setBounds( margin, margin, Toolkit.getScreenWidth() - ( margin << 1 ), Toolkit.getScreenHeight() - ( margin << 1 ) - Toolkit.getSoftKeyAreaHeight() );
                menu.setSoftkey( SK_ID_CONTINUE, 0 );
                menu.setSoftkey( SK_ID_MENU, 1 );
            }
            break;
            case STATE_MENU_STATISTICS:
            {
                String[] results = Statistics.statsPrintResults();
                menu.setScreen(1, results.length, 3);
                menu.setTitleBar(Toolkit.getText(104), null, 1);

                for(int i = 0; i < results.length;i++)
                {
                    menu.setItem(i, 1, results[i], null, 0);
                }

                int margin;

                // The margin comes from the smaller screen side, so landscape and portrait screens
                // get the same relative border.
                if (Toolkit.getScreenWidth() < Toolkit.getScreenHeight())
                {
                    margin = Toolkit.getScreenWidth() / 8;
                }
                else
                {
                    margin = Toolkit.getScreenHeight() / 8;
                }

                menu.setBounds(margin, margin - 20, Toolkit.getScreenWidth() - (margin << 1), Toolkit.getScreenHeight() - (margin << 1) + 40 - Toolkit.getSoftKeyAreaHeight());
                menu.setSoftkey(SK_ID_BACK, 1);
            }
            break;
            case STATE_GAME:
            case STATE_QUICK_GAME:
                // The only cases that turn the demo timer on; the engine is re-initialised on each
                // entry into a play state.
                mDemoTimerEnabled = true;
                mGameEngine.init();
            break;
            case STATE_EXIT_SCREEN:
            {
                // Only sets the exit flag on the MIDlet; the framework acts on it.
                DChocMIDlet.getInstance().m_exitApplication = true;
            }
            break;
            case STATE_CUSTOM_MENU_FISH_GALLERY:
                // Passes false when coming back from the fish info popup, and true on any other
                // entry.
                MenuFishGallery.init( previousState != STATE_CUSTOM_MENU_FISH_GALLERY_INFO );
            break;
            case STATE_CUSTOM_INTRO_CUT_SCENE:
                IntroCutScene.init();
            break;
            case STATE_CUSTOM_MENU_COUNTRY:
                MenuCountry.init( true );
            break;
            case STATE_CUSTOM_MENU_TOURNAMENT:
                MenuTournament.init();
            break;
            case STATE_CUSTOM_MENU_IMPROVEMENTS:
                MenuImprovements.init();
            break;
            case STATE_CUSTOM_MENU_RESULTS_TOURNAMENT:
                // Reports the final ranking to the statistics before the results menu starts; the
                // framework-menu version below does the same.
                Statistics.statsTournamentEnds(smTournamentToPlay, tournamentGetPlayerRanking());
                MenuResultsTournament.init();
            break;
            case STATE_CUSTOM_WIN_TOURNAMENT_CUT_SCENE:
            case STATE_CUSTOM_WIN_GAME_CUT_SCENE:
                WinTournamentCutScene.init();
            break;
            case STATE_MENU_IMPROVEMENTS:
            case STATE_MENU_IMPROVEMENTS_STATUS:
            {
                // The three improvement lines show current stars over smStarsMaxValue, e.g. "…:
                // 3/5".
                menu.mItemSourceTexts[0] = Toolkit.getText( 132 ) + ": " + GameEngine.smLineLengthCurrent + "/" + Game.smStarsMaxValue;
                menu.mItemSourceTexts[1] = Toolkit.getText( 134 ) + ": " + GameEngine.smLineStrengthCurrent + "/" + Game.smStarsMaxValue;
                menu.mItemSourceTexts[2] = Toolkit.getText( 136 ) + ": " + GameEngine.smBaitCurrent + "/" + Game.smStarsMaxValue;

                int margin = Toolkit.getScreenWidth() / 32;
                menu.setBounds( margin, margin, Toolkit.getScreenWidth() - ( margin << 1 ), Toolkit.getScreenHeight() - ( margin << 1 ) - Toolkit.getSoftKeyAreaHeight() );
            }
            break;
            case STATE_MENU_RESULTS_TOURNAMENT:
            {
                Statistics.statsTournamentEnds(smTournamentToPlay, tournamentGetPlayerRanking());

                menu.setScreen( 1, 6, 3 );
                menu.setTitleBar( Toolkit.getText( TOURNAMENT_TITLE_IDS[smTournamentToPlay] ) , null, 1 );

                //Ending ranking

                int[] ranks =
                {
                    146,
                    147,
                    148,
                    149,
                    150,
                    151,
                    152,
                    153,
                    154,
                    155,
                    156,
                    157,
                    158,
                    159,
                    160,
                    161
                };

                // ranks has 16 entries, one per possible place in the largest tournament, indexed
                // by the player's zero-based position.
                String rank = Toolkit.replaceParameters(Toolkit.getText(142),
                                                        new String[]
                                                        {
                                                            Toolkit.getText(ranks[tournamentGetPlayerRanking()])
                                                        });
                int[] places =
                {
                    5,
                    143,
                    144,
                    145
                };

                // Util.regla3 maps the player's position, the slot count and 4 to an index into
                // the four-entry places table.
                String place = Toolkit.getText(places[Util.regla3(tournamentGetPlayerRanking(), Game.ROUND_PLAYERS[Game.smTournamentToPlay], 4)]);

                // smPlayerWins and smPlayerWeights are indexed by slot, so index 0 is always the
                // human player, whatever their place.
                String medals = Toolkit.getText(128) + " " + smPlayerWins[0];

                int index = 0;
                menu.setItem(index++, 1, rank, null, 0);

                menu.setItem(index++, 1, " ", null, 0);
                menu.setItem(index++, 1, place, null, 0);
                menu.setItem(index++, 1, " ", null, 0);
                menu.setItem(index++, 1, medals, null, 0);
                String weight = Toolkit.getText(127) + " " + toKg(smPlayerWeights[0]) + " " + Toolkit.getText(10);
                menu.setItem(index++, 1, weight, null, 0);

                int margin = Toolkit.getScreenWidth() / 32;

                menu.setBounds(margin, margin, Toolkit.getScreenWidth() - (margin << 1), Toolkit.getScreenHeight() - (margin << 1) - Toolkit.getSoftKeyAreaHeight());

                menu.setSoftkey(SK_ID_CONTINUE, 0);
            }
            break;
            case STATE_MENU_NEW_TOURNAMENT_UNLOCKED:
            {
                //Multiline string for round join

                String[] params = new String[]
                {
                    Toolkit.getText(TOURNAMENT_NAMES_IDS[smTournamentUnlocked - 1]),
                    Toolkit.getText(TOURNAMENT_NAMES_IDS[smTournamentUnlocked])
                };

                // Needs smTournamentUnlocked of at least 1 for the previous name. That holds after
                // STATE_BRANCH_CHECK_NEW_TOURNAMENT_UNLOCKED returns true, since it has just
                // incremented the value.
                menu.setItem(0, 1, Toolkit.replaceParameters(Toolkit.getText(162), params), null, 0);

                setGoodMenuSize(menu);
            }
            break;
            case STATE_CUSTOM_MENU_ROUND:
                // Same round setup as the framework round menu: the pairing row and the opponent
                // are fixed before the custom screen initialises.
                tournamentInitRound();
                MenuRound.init();
            break;
            case STATE_CUSTOM_MENU_RESULTS_ROUND:
                // Saves with the next round's index, as the framework results menu does, then
                // restores the index for the custom screen.
                smRoundToPlay++;
                saveGame();
                smRoundToPlay--;
                MenuResultsRound.init();
            break;
        }

        // Volume changes made in the settings or pause menu are saved when those menus are left.
        if( previousState == STATE_SETTINGS || previousState == STATE_PAUSE_MENU)
        {
            saveSettings();
        }

        mPreviousState = previousState;

        // Skips the music update only when returning from the GMG screen after its browser was
        // started.
        if (!mGMGBrowserStarted || previousState != STATE_GET_MORE_GAMES)
        {
            updateMusic( newState );
        }

        // Recorded last so the cases above still see the old values.
        mCurrentMenu = menu;
        mCurrentState = newState;
    }

    /**
     * Builds the blinking menu font once; smMenuResourcesLoaded guards against running twice and
     * switches menu sizing and the common background to their loaded versions.
     */
    private void loadMenuResources(int progress)
    {
        if( smMenuResourcesLoaded )
        {
            return;
        }

        if( progress == 0 )
        {
            // If the bold red ImageFont cannot be built, the selection font set here remains the
            // blink font.
            mMenuBlinkFont = mSelectionFont;

            Font font = Toolkit.getFont( Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL );

            try
            {
                mMenuBlinkFont = new ImageFont( null, null, font, 0, 0xff0000 );
            }
            catch( IOException ioe )
            { }

            smMenuResourcesLoaded = true;
        }
    }

    private void freeMenuResources()
    {
    }

    public void controllerEventOccurred(int state, int gameAction, int keyCode, int keyType, int error)
    {
        mGameEngine.controllerEventOccurred( state, gameAction, keyCode, keyType, error );
    }

    /**
     * Lets the info popup see the key first, then checks main-menu cheat input and language-query
     * previews, then dispatches to the handler of the state. backAction is only used to skip the
     * splash and title.
     */
    public void keyEventOccurred(int state, int keyCode, int keyType)
    {
        infoKeyEventOccurred(keyCode, keyType);

        int action = Toolkit.getToolkitGameAction(keyCode);

        // "Back" is either KEY_NUM5 (fire) on keyType 0, or a soft key of type 0 on keyType 3.
        boolean backAction = ( (keyType == 0 && action == Canvas.KEY_NUM5 )
                               || (keyType == 3 && Toolkit.getSoftKeyType(keyCode) == 0 )) ;

        switch(state)
        {
            case STATE_MAIN_MENU:
                if( keyType == 0 )
                {
                    // Cheat input is collected only when toolkit property 16 is present.
                    if( Toolkit.getToolkitProperty(16) != null )
                    {
                        if( mCheatCodeInputBuffer == null )
                        {
                            mCheatCodeInputBuffer = new int[CHEAT_CODE.length];
                        }

                        // With nine codes, the ninth press has index 8 and writes slot 8, and the
                        // check reads slots (9+i)%9 = 0..8, the keys in the order they were
                        // entered. The tenth press writes slot 0 and reads from slot 1.
                        mCheatCodeInputBuffer[mCheatCodeInputBufferIndex % CHEAT_CODE.length] = action;

                        // the buffer is circular, compare starting from the oldest key
                        boolean mismatch = false;

                        for( int i = 0; i < CHEAT_CODE.length && !mismatch; i++ )
                        {
                            if( mCheatCodeInputBuffer[(mCheatCodeInputBufferIndex + 1 + i) % CHEAT_CODE.length] != CHEAT_CODE[i] )
                            {
                                mismatch = true;
                            }
                        }

                        if( !mismatch )
                        {
                            mCheatsEnabled = true;

                            enableCheats();

                            createCheatBox();
                        }

                        // Incremented after the check and on every press, including the one that
                        // matched.
                        mCheatCodeInputBufferIndex++;
                    }
                }
                break;
            case STATE_LANGUAGE_QUERY:
            {
                // Moving up or down the language list relabels the select soft key with the second
                // string of the highlighted language entry.
                if( keyType == 0 && ( action == Canvas.KEY_NUM2 || action == Canvas.KEY_NUM8) )
                {
                    int selectedItem = mCurrentMenu.getSelectedItem();
                    Toolkit.setSoftKeyLabel( SK_ID_SELECT, Toolkit.getLanguageDescriptions()[selectedItem][1] );
                }
            }
            break;
        }

        switch(state)
        {
            case STATE_SPLASH:
            case STATE_TITLE:
                if( backAction )
                {
                    mSkipSplash = true;
                }
                break;
            case STATE_HIGH_SCORE_MANAGER_FROM_MENU:
            case STATE_TELL_A_FRIEND:
            case STATE_GET_MORE_GAMES:
            case STATE_HIGH_SCORE_MANAGER_APP_START:
                GetMoreGamesMultiLink.keyEventOccurred(keyCode, keyType);
                break;
            case 32:
            case 33:
            case 34:
            case 37:
            case 38:
                mLicenseManager.keyEventOccurred( keyCode, keyType );
                break;
            case STATE_GAME:
            case STATE_CONTROLLER_APP_START:
            case STATE_CONTROLLER_ACTIVATED:
            case STATE_CONTROLLER_FROM_MENU:
            case STATE_QUICK_GAME:
                mGameEngine.keyEventOccurred( keyCode, keyType );
                break;
            case STATE_CUSTOM_MENU_FISH_GALLERY:
                MenuFishGallery.keyEventOccurred( keyCode, keyType );
                break;
            case STATE_CUSTOM_INTRO_CUT_SCENE:
                IntroCutScene.keyEventOccurred( keyCode, keyType );
                break;
            case STATE_CUSTOM_MENU_COUNTRY:
                MenuCountry.keyEventOccurred( keyCode, keyType );
                break;
            case STATE_CUSTOM_MENU_TOURNAMENT:
                MenuTournament.keyEventOccurred( keyCode, keyType );
                break;
            case STATE_CUSTOM_MENU_IMPROVEMENTS:
                MenuImprovements.keyEventOccurred( keyCode, keyType );
                break;
            case STATE_CUSTOM_MENU_RESULTS_TOURNAMENT:
                MenuResultsTournament.keyEventOccurred( keyCode, keyType );
                break;
            case STATE_CUSTOM_WIN_TOURNAMENT_CUT_SCENE:
            case STATE_CUSTOM_WIN_GAME_CUT_SCENE:
                WinTournamentCutScene.keyEventOccurred( keyCode, keyType );
                break;
            case STATE_CUSTOM_MENU_ROUND:
                MenuRound.keyEventOccurred(keyCode, keyType );
                break;
            case STATE_CUSTOM_MENU_RESULTS_ROUND:
                MenuResultsRound.keyEventOccurred(keyCode, keyType );
                break;
        }
    }

    /**
     * Same layout as keyEventOccurred: the info popup sees the press first, then the handler of
     * the active state. A press (action 0) on the splash or title skips it.
     */
    public void pointerEventOccurred( int state, int action, int x, int y )
    {
        infoPointerEventOccurred( action, x, y );

        switch(state)
        {
            case STATE_LANGUAGE_QUERY:
                if( action == 0 )
                {
                    int selectedItem = mCurrentMenu.getSelectedItem();
                    Toolkit.setSoftKeyLabel( SK_ID_SELECT, Toolkit.getLanguageDescriptions()[selectedItem][1] );
                }
                break;
            case STATE_SPLASH:
            case STATE_TITLE:
                if( action == 0 )
                {
                    mSkipSplash = true;
                }
                break;
            case STATE_HIGH_SCORE_MANAGER_FROM_MENU:
            case STATE_TELL_A_FRIEND:
            case STATE_GET_MORE_GAMES:
            case STATE_HIGH_SCORE_MANAGER_APP_START:
                GetMoreGamesMultiLink.pointerEventOccurred(action, x, y);
                break;
            case 32:
            case 33:
            case 34:
            case 37:
            case 38:
                mLicenseManager.pointerEventOccurred(action, x, y);
                break;
            case STATE_GAME:
            case STATE_QUICK_GAME:
                mGameEngine.pointerEventOccurred( action, x, y );
                break;
            case STATE_CUSTOM_MENU_FISH_GALLERY:
                MenuFishGallery.pointerEventOccurred( action, x, y );
                break;
            case STATE_CUSTOM_INTRO_CUT_SCENE:
                IntroCutScene.pointerEventOccurred( action, x, y );
                break;
            case STATE_CUSTOM_MENU_COUNTRY:
                MenuCountry.pointerEventOccurred(action, x, y );
                break;
            case STATE_CUSTOM_MENU_TOURNAMENT:
                MenuTournament.pointerEventOccurred( action, x, y );
                break;
            case STATE_CUSTOM_MENU_IMPROVEMENTS:
                MenuImprovements.pointerEventOccurred( action, x, y );
                break;
            case STATE_CUSTOM_MENU_RESULTS_TOURNAMENT:
                MenuResultsTournament.pointerEventOccurred( action, x, y );
                break;
            case STATE_CUSTOM_WIN_TOURNAMENT_CUT_SCENE:
            case STATE_CUSTOM_WIN_GAME_CUT_SCENE:
                WinTournamentCutScene.pointerEventOccurred(action, x, y);
                break;
            case STATE_CUSTOM_MENU_ROUND:
                MenuRound.pointerEventOccurred(action, x, y );
                break;
            case STATE_CUSTOM_MENU_RESULTS_ROUND:
                MenuResultsRound.pointerEventOccurred(action, x, y );
                break;
        }
    }

    /**
     * Answers the framework's branch tests. Several have side effects: the license branches change
     * the license manager's state, the locked-tournament branch sets smTournamentToPlay, the
     * round-finished branch advances the round, and the unlock branch updates unlock progress.
     * Unknown conditions return false.
     */
    public boolean evaluateBranchCondition(int condition)
    {
        switch (condition)
        {
            case STATE_BRANCH_LANGUAGE_QUERY:
                // Ask for a language only while none is known; loadSettings sets one when a
                // toolkit property or a single language decides it.
                return ( mSelectedLanguage == LANGUAGE_UNDEFINED && SAVING_SETTINGS_REQUIRED );
            case 53:
                return mLicenseManagerAppStarted;
            case STATE_BRANCH_SOUNDS_QUERY:
                return true;
            case STATE_BRANCH_HIGH_SCORE_MANAGER_APP_START:
                return false;
            case 56:
                // Branches 56 and 57 return the result of moving the license manager to states 3
                // and 5.
                return mLicenseManager.setState( 3 );
            case 57:
                return mLicenseManager.setState( 5 );
            case STATE_BRANCH_SOUNDS_MUTED:
                return false;
            case STATE_BRANCH_CONTROLLER_APP_START:
                return false;
            case STATE_BRANCH_STARTUP:
                return true;
            case STATE_BRANCH_CHECK_TOURNAMET_LOCKED:
                // An unlocked selection becomes the tournament to play and the branch reports
                // false, meaning not locked; a locked selection leaves smTournamentToPlay
                // unchanged.
                if( smTournamentSelected <= smTournamentUnlocked )
                {
                    smTournamentToPlay = smTournamentSelected;

                    return false;
                }

                return true;
            case STATE_BRANCH_IS_PLAY_MODE_QUICK:
                return ( GameEngine.smPlayMode == 1 );
            case STATE_BRANCH_CHECK_ROUND_FINISHED:
                // Advances to the next round and reports whether the tournament is over. For
                // tournament 0, ROUND_TOTAL is 3: from round index 2 the increment gives 3, which
                // resets the index to 0 and returns true.
                smRoundToPlay++;

                if( smRoundToPlay < ROUND_TOTAL[smTournamentToPlay])
                {
                    //next intermediate match
                    return false;
                }
                else
                {
                    //tournament finished
                    smRoundToPlay = 0;

                    return true;
                }
            case STATE_BRANCH_CHECK_PLAYER_WINS:
            {
                // True only if the engine marked the round successful and the improvement stars
                // are below the cap for this tournament: under 3 in any case, under 12 when
                // playing tournament 1 with at least 1 unlocked, and under 15 when playing
                // tournament 2 or higher with more than 1 unlocked. The three improvements cap at
                // 5 stars each, 15 in total.
                return GameEngine.smRoundCompletedSuccessful && (smImprovementTotalStars < 3
                                                                 || (smTournamentUnlocked >= 1 && smTournamentToPlay == 1 && smImprovementTotalStars < 12)
                                                                 || (smTournamentUnlocked > 1 && smTournamentToPlay > 1 && smImprovementTotalStars < 15));
            }
            case STATE_BRANCH_CHECK_GAME_FINISHED:
                // The game counts as finished only in the branch cycle where the last tournament
                // was won for the first time.
                return ( mTournamentJustGained && smTournamentGained[TOURNAMENT_TOTAL - 1] );
            case STATE_BRANCH_CHECK_NEW_GAME_QUERY:
                // A started tournament exists when the round index has moved past 0; the same test
                // shows the continue item in the play menu.
                return ( smRoundToPlay > 0 );
            case STATE_BRANCH_CHECK_NEW_TOURNAMENT_UNLOCKED:
            {
                mTournamentJustGained = false;

                boolean result = false;

                // Only winning the highest unlocked tournament, with the player in first place,
                // counts. mTournamentJustGained is true only when that tournament had not been won
                // before, and the next tournament is unlocked and selected unless this was the
                // last.
                if( ( smTournamentUnlocked == smTournamentToPlay ) && tournamentGetPlayerRanking() == 0 )
                {
                    mTournamentJustGained = !smTournamentGained[smTournamentUnlocked];

                    smTournamentGained[smTournamentUnlocked] = true;

                    if( smTournamentUnlocked < (TOURNAMENT_TOTAL - 1) )
                    {
                        smTournamentUnlocked++;
                        smTournamentToPlay = smTournamentUnlocked;

                        result = true;
                    }
                }

                return result;
            }
            case STATE_BRANCH_CHECK_SHOW_INTRO_CUT_SCENE:
                // Both this branch and the first-tournament branch answer from whether the intro
                // was shown.
                return !mIntroCutSceneAlreadyShowed;
            case STATE_BRANCH_CHECK_FISRT_TIME_PLAY_TOURNAMENT:
                return !mIntroCutSceneAlreadyShowed;
            case STATE_BRANCH_OUTRO_SHOWN:
                // The outro runs once, and only after a first-time tournament win.
                if( !mOutroCutSceneAlreadyShowed && mTournamentJustGained )
                {
                    return true;
                }

                return false;
        }

        return false;
    }

    public void drawMenu(int state, Graphics graphics, MenuObject menu)
    {
        // Text box styles 4 and 5 get a plain white background; other menus get the common
        // gradient. The info popup and, on the main menu, the cheat box are drawn over the menu.
        if ( isTextBox( menu ) )
        {
            graphics.setColor( 0xffffff );
            graphics.fillRect( 0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight() );
        }
        else
        {
            drawMenuBackground( graphics, state );
        }

        menu.doDraw( graphics );

        infoDoDraw( graphics );

        if(state == STATE_MAIN_MENU)
        {
            if(mCheatBox != null)
            {
                mCheatBox.doDraw(graphics);
            }
        }
    }

    private void drawMenuBackground(Graphics graphics, int state)
    {
        drawCommonBackground(graphics);
    }

    /**
     * Applies a menu command. The first switch handles the command ID, and the second reads the
     * current menu's selection for the country, tournament and improvement menus whatever command
     * was sent.
     */
    public void eventOccurred(int state, int commandID)
    {
        switch (commandID)
        {
            case EVENT_GMG_FIRST:
                mGMGVisited = true;
                break;
            case EVENT_PLAY_TOURNAMENT:
                GameEngine.smPlayMode = 0;
            break;
            case EVENT_PLAY_QUICK:
                GameEngine.smPlayMode = 1;
            break;
            case EVENT_CONTINUE_TOURNAMENT:
            {
                // Moves the round index back by one, the reverse of EVENT_ACTION_PAUSE_TOURNAMENT
                // below.
                smRoundToPlay--;
                break;
            }
            case EVENT_PLAY_GAME:
            case EVENT_PLAY_QUICK_GAME:
                mGameEngine.playGame();
            break;
            case EVENT_CONTINUE_GAME:
                mGameEngine.continueGame();
            break;
            case EVENT_PAUSE_MENU_SWITCH_SOUND:
            case EVENT_PAUSE_MENU_SOUND_SLIDER_SETTING:
            case EVENT_SWITCH_SOUND_SETTING:
            case EVENT_SOUND_SLIDER_SETTING:
            {
                // Command 26 reads the volume from item 1 and the other sound commands read item
                // 2. The chosen value is set, saved at once, and a short track is played once at
                // the new level.
                int musicVolumeOffset = ( commandID == 26 ? 1 : 2 );
                Toolkit.setMusicVolume( mCurrentMenu.getItemIntValue( musicVolumeOffset ) );
                saveSettings();
                Toolkit.playMusic( 131073, 1 );
            }
            break;
            case EVENT_PAUSE_MENU_SWITCH_CONTROLLER:
            case EVENT_PAUSE_MENU_SWITCH_VIBRA:
            case EVENT_SWITCH_VIBRA_SETTING:
            case EVENT_SWITCH_CONTROLLER_SETTING:
            case EVENT_RESET_GAME:
                resetGame();
            break;
            case EVENT_PLAY_ABORTED:
                Statistics.statsIngameAborts();
            break;
            case EVENT_CREATE_TOURNAMENT:
                tournamentStart();
            break;
            case EVENT_ACTION_PAUSE_TOURNAMENT:
            {
                smRoundToPlay++;
                break;
            }
            case EVENT_RESET_TOURNAMENT:
                tournamentResetTournament();

            break;
            case EVENT_SETTINGS_LANGUAGE_SELECTED:
            {
                mSelectedLanguage = mCurrentMenu.getSelectedItem();
                // The settings language list reloads texts and saves only when the choice differs
                // from the current language.
                if (mSelectedLanguage != Toolkit.getSelectedLanguageIndex())
                {
                    mApplicationControl.setLanguage(mSelectedLanguage);
                    saveSettings();
                }
                break;
            }
            case EVENT_ENABLE_SOUNDS_AND_GO_TO_SPLASH:
                setSoundsEnabled( true );
            break;
            case EVENT_DISABLE_SOUNDS_AND_GO_TO_SPLASH:
                setSoundsEnabled( false );
            break;
            case EVENT_LANGUAGE_SELECTED:
                // The startup language query always applies and saves its choice, even if it
                // matches the current language.
                mSelectedLanguage = mCurrentMenu.getSelectedItem();

                mApplicationControl.setLanguage( mSelectedLanguage );
                saveSettings();
            break;
        }

        switch (state)
        {
            case STATE_MENU_COUNTRY:
            {
                smCountrySelected = mCurrentMenu.getSelectedItem();
            }
            break;
            case STATE_MENU_TOURNAMENT:
            {
                smTournamentSelected = mCurrentMenu.getSelectedItem();
            }
            break;
            case STATE_MENU_IMPROVEMENTS:
            {
                int selected = mCurrentMenu.getSelectedItem();

                // Each improvement adds one star to itself and to the total until it reaches
                // smStarsMaxValue; selecting a maxed one changes nothing.
                switch (selected)
                {
                    case 0:
                    {
                        if (GameEngine.smLineLengthCurrent < smStarsMaxValue)
                        {

                            GameEngine.smLineLengthCurrent++;
                            smImprovementTotalStars++;
                        }
                    }
                    break;
                    case 1:
                    {
                        if (GameEngine.smLineStrengthCurrent < smStarsMaxValue)
                        {

                            GameEngine.smLineStrengthCurrent++;
                            smImprovementTotalStars++;
                        }
                    }
                    break;
                    case 2:
                    {
                        if (GameEngine.smBaitCurrent < smStarsMaxValue)
                        {

                            GameEngine.smBaitCurrent++;
                            smImprovementTotalStars++;
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Menu item interface implementation.
     */
    public String processText(int state, int textID, int itemIndex)
    {
        // In state 2, item 0 shows text 48 while in trial mode; in state 0, item 0 shows the
        // license manager's own label.
        if(state == 2)
        {
            if (itemIndex == 0 && mFreeTrialMode)
            {
                textID = 48;
            }
        }
        else if (state == 0)
        {
            if (itemIndex == 0)
            {
                return mLicenseManager.getLicenseManagerMenuItemLabel();
            }
        }
        else if( textID != -2 )
        {
            // Two text IDs in the instruction and quick-start screens get the literal "65" filled
            // into their parameter before being returned.
            if( state == STATE_INSTRUCTIONS_GAME_MODES && textID == 93 )
            {
                return Toolkit.replaceParameters( Toolkit.getText( textID ), new String[] {"65"} );
            }
            else if( state == STATE_QUICK_STARTING_INFO && textID == 165 )
            {
                return Toolkit.replaceParameters( Toolkit.getText( textID ), new String[] {"65"} );
            }
        }

        // null if empty string
        String string = Toolkit.getText(textID);

        if( ( string != null ) && ( string.length() == 0 ) )
        {
            string = null;
        }

        return string;
    }

    /**
     * Mode 1 gives the sound and language query menus the plain system font. Mode 2 sets the
     * volume slider of the settings or pause menu to the current music volume.
     */
    public void processMenu(int state, MenuObject menu, int mode)
    {
        if (mode == 0)
        {
        }
        else if (mode == 1)
        {
            switch (state)
            {
                case STATE_SOUNDS_QUERY:
                    menu.setImageFonts( null, mSimpleFont, mSimpleFont );
                break;
                case STATE_LANGUAGE_QUERY:
                    menu.setImageFonts( null, mSimpleFont, mSimpleFont );
                break;
            }
        }
        else if( mode == 2 )
        {
            int volume = Toolkit.getMusicVolume();

            switch( state)
            {
                case STATE_SETTINGS:
                    menu.setItemIntValue( MENUITEM_SETTINGS_SOUNDS_SLIDER, volume );
                    break;
                case STATE_PAUSE_MENU:
                    menu.setItemIntValue( MENUITEM_PAUSE_MENU_SOUNDS_SLIDER, volume );
                    break;
            }
        }
    }

    public boolean isMenuNeeded(int state)
    {
        //The language menu should not be visible if there is only 1 language
        if( ( state == STATE_SETTINGS_LANGUAGE ) && ( Toolkit.getLanguageDescriptions().length == 1 ) )
        {
            return false;
        }

        return true;
    }

    public boolean isChildGroup(int parent, int child)
    {
        // groups 1 and 7 count as children of any other group
        if( child == STATEGROUP_INSTRUCTIONS || parent == STATEGROUP_INSTRUCTIONS )
        {
            return true;
        }

        // The pause screens group is likewise treated as related to any group, on either side.
        if( parent == STATEGROUP_PAUSE_SCREENS || child == STATEGROUP_PAUSE_SCREENS )
        {
            return true;
        }

        return false;
    }

    /**
     * Gives the number of load steps per state group, and loadStateGroup must spread the same
     * number of steps over the same parts. For the game and level groups the count is the sum of
     * the parts' own counts.
     */
    public int getStateGroupLoadingCount(int stateGroup)
    {
        switch (stateGroup)
        {
            case STATEGROUP_MAIN_MENUS:
                return 1;
            case STATEGROUP_GAME_SCREENS:
            {
                return MenuImprovements.getLoadingCount() +
                       MenuResultsRound.getLoadingCount() +
                       MenuResultsTournament.getLoadingCount() +
                       MenuRound.getLoadingCount() +
                       mGameEngine.getLoadingCount();
            }
            case STATEGROUP_STARTUP:
                // Startup has 6 steps, but loadStateGroup only acts on step 1.
                return 6;
            case STATEGROUP_SPLASH_SCREENS:
                // Splash loading has 20 steps; only steps 0 to 8 load anything, and the rest do
                // nothing.
                return 20;
            case STATEGROUP_LEVEL_SCREENS:
            {
                return IntroCutScene.getLoadingCount() +
                       MenuCountry.getLoadingCount() +
                       MenuTournament.getLoadingCount();
            }
            case STATEGROUP_FISH_GALLERY_SCREENS:
            {
                return MenuFishGallery.getLoadingCount();
            }
            case STATEGROUP_CUT_SCENE_SCREENS:
            {
                return WinTournamentCutScene.getLoadingCount();
            }
        }

        return 0;
    }

    /**
     * Loads step progress of a group. Groups made of several parts split the steps into
     * consecutive ranges in the order of getStateGroupLoadingCount and pass each part a step
     * counted from 0. Several groups also save the game on their first step.
     */
    public void loadStateGroup(int stateGroup, int progress)
    {
        switch (stateGroup)
        {
            case STATEGROUP_MAIN_MENUS:
                loadMenuResources( progress );

                // Entering the main menus saves progress once, on the first step.
                if( progress == 0)
                {
                    saveGame();
                }
            break;
            case STATEGROUP_GAME_SCREENS:
            {
                int impProgress = MenuImprovements.getLoadingCount();
                int roundResultProgress = MenuResultsRound.getLoadingCount();
                int tournamentResultProgress = MenuResultsTournament.getLoadingCount();
                int matchesProgress = MenuRound.getLoadingCount();

                // For example, with counts 2, 1, 1 and 1 for improvements, round results,
                // tournament results and round menu, step 3 is past 2 and 3 but below 4, so
                // MenuResultsTournament.load(0) runs, and steps from 5 on go to the engine.
                if(progress < impProgress)
                    MenuImprovements.load(progress);
                else if(progress < (impProgress + roundResultProgress ))
                {
                    progress -= impProgress;
                    MenuResultsRound.load(progress);
                }
                else if(progress < (impProgress + roundResultProgress + tournamentResultProgress ))
                {
                    progress -= (impProgress + roundResultProgress);
                    MenuResultsTournament.load(progress);
                }
                else if(progress < (impProgress + roundResultProgress + tournamentResultProgress + matchesProgress))
                {
                    progress -= (impProgress + roundResultProgress + tournamentResultProgress);
                    MenuRound.load(progress);
                }
                else
                {
                    progress -= (impProgress + roundResultProgress + tournamentResultProgress + matchesProgress );
                    mGameEngine.load(progress);
                }
            }
            break;
            case STATEGROUP_STARTUP:
                // Builds the license menus only if the license manager accepted state 2 at
                // construction.
                if( progress == 1 && mLicenseManagerAppStarted )
                {
                    mLicenseManager.initMenus();
                }
            break;
            case STATEGROUP_SPLASH_SCREENS:
            {
                if( progress == 0 )
                {
                    // The splash animation is built first, because logicUpdate and doDraw use it
                    // as soon as the splash state runs.
                    mDChocLogo = new SpriteObject( DavinciUtilities.loadAnimation(458754), false );
                }
                else if( progress == 1 )
                {
                    loadTitleScreen( false );
                }
                else if( progress == 2 )
                {
                    // Sets the flag when step 2 is reached; preloadSounds itself does nothing.
                    msIsMenuScreenLoaded = true;

                    preloadSounds();
                }
                else if (progress == 3)
                {
                }
                else if (progress == 4)
                {
                    int[] smPopupBlueSprResources =
                    {
                        458863,
                        458847,
                        458836,
                        458832,
                        458864,
                        458848,
                        458842,
                        458860,
                        458831
                    };
                    smPopupBlueSpr = new SpriteObject[smPopupBlueSprResources.length];
                    for (int i = 0; i < smPopupBlueSprResources.length; i++)
                    {
                        smPopupBlueSpr[i] = new SpriteObject(DavinciUtilities.loadAnimation(smPopupBlueSprResources[i]), false);
                    }
                    // The border is measured from the first blue sprite right after the set is
                    // built, and infoInit relies on it.
                    smPopupBorder = smPopupBlueSpr[0].getHeight();
                }
                else if (progress == 5)
                {
                    int[] smPopupGraySprResources =
                    {
                        458859,
                        458845,
                        458837,
                        458844,
                        458857,
                        458850,
                        458839,
                        458840,
                        458838
                    };
                    smPopupGraySpr = new SpriteObject[smPopupGraySprResources.length];
                    for (int i = 0; i < smPopupGraySprResources.length; i++)
                    {
                        smPopupGraySpr[i] = new SpriteObject(DavinciUtilities.loadAnimation(smPopupGraySprResources[i]), false);
                    }
                }
                else if (progress == 6)
                {
                    int[] smPopupGreenSprResources =
                    {
                        458866,
                        458843,
                        458853,
                        458861,
                        458856,
                        458834,
                        458835,
                        458841,
                        458855
                    };
                    smPopupGreenSpr = new SpriteObject[smPopupGreenSprResources.length];
                    for (int i = 0; i < smPopupGreenSprResources.length; i++)
                    {
                        smPopupGreenSpr[i] = new SpriteObject(DavinciUtilities.loadAnimation(smPopupGreenSprResources[i]), false);
                    }
                }
                else if (progress == 7)
                {
                    // Once this array exists, logicUpdate animates the four selector sprites every
                    // frame.
                    smSelectorSpr = new SpriteObject[4];

                    smSelectorSpr[0] = new SpriteObject(DavinciUtilities.loadAnimation(458869), true);
                    smSelectorSpr[1] = new SpriteObject(DavinciUtilities.loadAnimation(458868), true);
                    smSelectorSpr[2] = new SpriteObject(DavinciUtilities.loadAnimation(458867), true);
                    smSelectorSpr[3] = new SpriteObject(DavinciUtilities.loadAnimation(458870), true);
                }
                else if (progress == 8)
                {
                    // Loaded here, but drawLoadingScreen only uses them after the splash group is
                    // unloaded and mLoadingBarGfxLoaded is set.
                    smLoadingBar = new SpriteObject[2];

                    smLoadingBar[0] = new SpriteObject(DavinciUtilities.loadAnimation(524431), true);
                    smLoadingBar[1] = new SpriteObject(DavinciUtilities.loadAnimation(524430), true);
                }
            }
            break;
            case STATEGROUP_LEVEL_SCREENS:
            {
                int introProgress   = IntroCutScene.getLoadingCount();
                int countryProgress = MenuCountry.getLoadingCount();

                // With intro count 3 and country count 2, steps 0–2 load the intro, steps 3–4 the
                // country menu as its steps 0–1, and step 5 is the tournament menu's step 0, which
                // also saves the game.
                if ( progress < introProgress )
                {
                    IntroCutScene.load( progress );
                }
                else if( progress < (introProgress + countryProgress) )
                {
                    progress -= introProgress;
                    MenuCountry.load( progress );
                }
                else
                {
                    progress -= (introProgress + countryProgress);

                    MenuTournament.load(progress);

                    if (progress == 0)
                    {
                        saveGame();
                    }
                }
                break;
            }
            case STATEGROUP_FISH_GALLERY_SCREENS:
            {
                MenuFishGallery.load( progress );
            }
            break;
            case STATEGROUP_CUT_SCENE_SCREENS:
            {
                WinTournamentCutScene.load( progress );

                // The win cut scene group saves on its first step, so a new unlock or win is
                // stored before the scene plays.
                if( progress == 0)
                {
                    saveGame();
                }
            }
            break;
        }
    }

    /**
     * Frees a group's resources. The splash group frees mDChocLogo without a null check, so it
     * needs splash step 0 to have run; freeing it also switches the loading screen to the sprite
     * bar.
     */
    public void unloadStateGroup(int stateGroup, int progress)
    {
        switch (stateGroup)
        {
            case STATEGROUP_MAIN_MENUS:
                freeMenuResources();
            break;
            case STATEGROUP_GAME_SCREENS:
            {
                MenuImprovements.freeResources();
                MenuResultsRound.freeResources();
                MenuResultsTournament.freeResources();
                mGameEngine.freeResources();
                MenuRound.freeResources();
            }
            break;
            case STATEGROUP_SPLASH_SCREENS:
            {
                mDChocLogo.freeResources();
                mDChocLogo = null;
                mTitleLogo = null;
                if( mTitleSplash != null )
                {
                    mTitleSplash.freeResources();
                    mTitleSplash = null;
                }

                // the loading screen can use the loading bar sprites from now on
                mLoadingBarGfxLoaded = true;
            }
            break;
            case STATEGROUP_LEVEL_SCREENS:
            {
                IntroCutScene.freeResources();
                MenuCountry.freeResources();
                MenuTournament.freeResources();
            }
            break;
            case STATEGROUP_FISH_GALLERY_SCREENS:
            {
                MenuFishGallery.freeResources();
            }
            break;
            case STATEGROUP_CUT_SCENE_SCREENS:
            {
                WinTournamentCutScene.freeResources();
            }
            break;
        }
    }

    /**
     * The external screens and license state 34 report 100 steps. Play states report as many steps
     * as the game world's fish loading needs, and loadState hands each step to loadLevel.
     */
    public int getStateLoadingCount(int state)
    {
        switch (state)
        {
            case STATE_HIGH_SCORE_MANAGER_FROM_MENU:
            case STATE_TELL_A_FRIEND:
            case STATE_GET_MORE_GAMES:
            case 34:
            case STATE_CONTROLLER_FROM_MENU:
            {
                return 100;
            }
            // INGAME RESOURCES
            case STATE_GAME:
            case STATE_QUICK_GAME:
                {
                    return GameEngine.mGameWorld.getFishesLoadingCount();
                }
        }
        return 0;
    }

    /**
     * Returns 75 for every state.
     */
    public int getDavinciLoadingPercentage(int state)
    {
        return 75;
    }

    public void setLoading(int state, boolean loading)
    {
        if( loading )
        {
            // stop music on any loading
            Toolkit.stopMusic();
            // Clearing the remembered track makes the music start again after loading.
            mCurrentMusic = -1;
        }
        else
        {
            // reset timer after loading
            DChocMIDlet.getInstance().resetTimer();
        }
    }

    /**
     * Loads one step of a single state. License screens become ready at step 1, the GMG screens
     * build menus at step 1 and save settings at step 2, and play states load the level step by
     * step and save the game on step 0.
     */
    public void loadState(int state, int progress)
    {
        switch (state)
        {
            case STATE_HIGH_SCORE_MANAGER_FROM_MENU:
            case 34:
            {
                if (progress == 1)
                {
                    mLicenseManager.setState( 4 );
                    mLicenseManager.initMenus();
                }
            }
            break;
            case STATE_TELL_A_FRIEND:
            case STATE_GET_MORE_GAMES:
            {
                if (progress == 1)
                {
                    GetMoreGamesMultiLink.initMenus();
                }
                else if (progress == 2)
                {
                    saveSettings();
                }
            }
            break;
            case STATE_GAME:
            case STATE_CONTROLLER_FROM_MENU:
            case STATE_QUICK_GAME:
            {
                GameEngine.mGameWorld.loadLevel(progress);

                if( progress == 0 )
                {
                    saveGame();
                }
            }
            break;
        }
    }

    /**
     * Leaving a cut scene state marks it as shown, and saveGame stores the mark.
     */
    public void unloadState(int state, int progress)
    {
        switch (state)
        {
            case STATE_CUSTOM_INTRO_CUT_SCENE:
                mIntroCutSceneAlreadyShowed = true;
                break;
            case STATE_CUSTOM_WIN_GAME_CUT_SCENE:
            case STATE_MENU_FINAL_CUTSCENE:
                mOutroCutSceneAlreadyShowed = true;
                break;
        }
    }

    private void preloadSounds()
    {
    }

    /**
     * The title logo image is loaded only once, but a new splash sprite is built on every call;
     * unloading the splash group clears both.
     */
    private void loadTitleScreen(boolean loadOptimized)
    {
        if ( mTitleLogo == null )
        {
            mTitleLogo = Toolkit.getImage( 65538 );
        }

        mTitleSplash = new SpriteObject( DavinciUtilities.loadAnimation( 589973, loadOptimized ), false );
    }

    /**
     * Enables/disables the sounds.
     * @param soundsEnabled True if enable sounds, otherwise false.
     */
    private void setSoundsEnabled(boolean soundsEnabled)
    {
        // Enabling keeps a non-zero volume and raises 0 to 3; disabling sets it to 0.
        int musicVolume = Toolkit.getMusicVolume();

        if( soundsEnabled )
        {
            if ( musicVolume == 0 )
            {
                musicVolume = 3;
            }
        }
        else
        {
            musicVolume = 0;
        }

        Toolkit.setMusicVolume( musicVolume );
    }

    /**
     * Picks a track for the state: a menu track for the listed menu and cut scene states, the
     * engine's choice in play, and -1, which stops the music, for any other state such as
     * STATE_SETTINGS. A track is started only when it differs from mCurrentMusic, so re-entering a
     * state with the same music does not restart it.
     */
    private void updateMusic( int state )
    {
        // return early to avoid manipulating mCurrentMusic and causing the music to restart on exit
        if( mGMGBrowserStarted && (state == STATE_GET_MORE_GAMES || mPreviousState == STATE_GET_MORE_GAMES ) )
        {
            return;
        }

        int music = -1;

        switch( state )
        {
            case STATE_MAIN_MENU:
            case STATE_INSTRUCTIONS:
            case STATE_ABOUT:
            case STATE_INSTRUCTIONS_CONTROLS:
            case STATE_INSTRUCTIONS_GAME_MODES:
            case STATE_INSTRUCTIONS_HOW_TO_PLAY:
            case STATE_INSTRUCTIONS_AWARDS:
            case STATE_INSTRUCTIONS_USER_INTERFACE:
            case STATE_MENU_PLAY:
            case STATE_INFO_TOURNAMENT_LOCKED:
            case STATE_CUSTOM_MENU_FISH_GALLERY_INFO:
            case STATE_MENU_ROUND:
            case STATE_MENU_RESULTS_ROUND:
            case STATE_MENU_STATISTICS:
            case STATE_TITLE:
            case STATE_CUSTOM_MENU_FISH_GALLERY:
            case STATE_CUSTOM_INTRO_CUT_SCENE:
            case STATE_CUSTOM_MENU_COUNTRY:
            case STATE_CUSTOM_MENU_TOURNAMENT:
            case STATE_CUSTOM_MENU_IMPROVEMENTS:
            case STATE_CUSTOM_MENU_RESULTS_TOURNAMENT:
            case STATE_CUSTOM_WIN_TOURNAMENT_CUT_SCENE:
            case STATE_CUSTOM_WIN_GAME_CUT_SCENE:
            case STATE_MENU_COUNTRY:
            case STATE_MENU_TOURNAMENT:
            case STATE_MENU_IMPROVEMENTS:
            case STATE_MENU_RESULTS_TOURNAMENT:
            case STATE_MENU_IMPROVEMENTS_STATUS:
            case STATE_CUSTOM_MENU_ROUND:
            case STATE_CUSTOM_MENU_RESULTS_ROUND:
                music = 131072;
            break;
            case STATE_QUICK_STARTING_INFO:
            case STATE_GAME:
            case STATE_QUICK_GAME:
                // The engine picks the in-game track; -1 from it also stops the music.
                music = mGameEngine.updateMusic();
        }

        if( music == -1 )
        {
            Toolkit.stopMusic();
        }
        else
        {
            if( music != mCurrentMusic )
            {
                if( ( music != 262145 ) && ( music != 262146 ) )
                {
                    Toolkit.playMusic( music, -1 );
                }
                else
                {
                    // these tracks play only once
                    Toolkit.playMusic( music, 1 );
                }
            }
        }

        // Stored even when it is -1, so the next track is always seen as a change.
        mCurrentMusic = music;
    }

    /**
     * Writes a four-byte record: language index, music volume, an unused byte left at 0, and the
     * GMG visited flag. LANGUAGE_UNDEFINED is stored as byte -1 and comes back as -1 through the
     * byte-to-int widening in loadSettings.
     */
    private void saveSettings()
    {
        byte languageID = (byte)mSelectedLanguage;
        byte soundsVolume = (byte)Toolkit.getMusicVolume();

        byte gmgVisited = (byte)( mGMGVisited ? 1 : 0 );

        byte data[] = new byte[4];

        data[0] = languageID;
        data[1] = soundsVolume;

        data[3] = gmgVisited;

        Toolkit.writeRecord( RECORD_STORE_NAME_SETTINGS, data, 1 );
    }

    /**
     * Starts from the toolkit's selected language when property 7 is present, or 0 when only one
     * language exists. A stored record then overrides the language, the volume and the GMG flag.
     */
    private void loadSettings()
    {

        if( SAVING_SETTINGS_REQUIRED )
        {
            if( Toolkit.getToolkitProperty(7) != null )
            {
                mSelectedLanguage = Toolkit.getSelectedLanguageIndex();
            }
            else if( Toolkit.getLanguageDescriptions().length == 1 )
            {
                mSelectedLanguage = 0;
            }
        }

        byte data[] = Toolkit.readRecord( RECORD_STORE_NAME_SETTINGS );

        if( data != null )
        {
            // Each byte is read back by the same position saveSettings wrote it to.
            mSelectedLanguage = data[0];
            mApplicationControl.setLanguage( mSelectedLanguage );
            Toolkit.setMusicVolume( data[1] );

            mGMGVisited = ( data[3] == 1 );
        }
    }

    /**
     * Clears every saved progress value, the tournament state and the fish gallery, then writes a
     * null payload to the game record. Settings are not touched.
     */
    private void resetGame()
    {
        /*
         * Reset player saved data.
         */
        Statistics.statsReset();
        mIntroCutSceneAlreadyShowed = false;
        mOutroCutSceneAlreadyShowed = false;
        smTutorialAlreadyShowed = false;
        smQuickGameHiScoreCurrent = 0;
        smQuickGameHiScoreTotal = 0;
        // A new array, so every tournament counts as not won.
        smTournamentGained = new boolean[TOURNAMENT_TOTAL];
        GameEngine.smBaitCurrent = 0;
        GameEngine.smLineLengthCurrent = 0;
        GameEngine.smLineStrengthCurrent = 0;
        smImprovementTotalStars = 0;
        tournamentReset();

        MenuFishGallery.reset();

        Toolkit.writeRecord( RECORD_STORE_NAME, null, 1 );
    }

    /**
     * Writes the whole progress record. The order of writes must match loadGame exactly, since the
     * record has no field tags, and Statistics, tournamentSave and MenuFishGallery add their own
     * blocks in between. Nothing is written in trial mode or after the cheat code has been
     * entered.
     */
    public void saveGame()
    {
        // progress is not stored in trial mode or with cheats on
        if ( Toolkit.getLicenseManager().getLicenseMode() == 4 )
        {
            return;
        }

        if( mCheatsEnabled )
        {
            return;
        }

        // The stream is built in memory first and only stored with writeRecord once every field
        // has been written; an IOException skips the store.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

        try
        {
            dataOutputStream.writeBoolean( mIntroCutSceneAlreadyShowed );
            dataOutputStream.writeBoolean( mOutroCutSceneAlreadyShowed );
            dataOutputStream.writeBoolean( smTutorialAlreadyShowed );

            Statistics.statsSaveRMS(dataOutputStream);

            dataOutputStream.writeInt(smQuickGameHiScoreTotal);

            dataOutputStream.writeBoolean(smTournamentGained[0]);
            dataOutputStream.writeBoolean(smTournamentGained[1]);
            dataOutputStream.writeBoolean(smTournamentGained[2]);

            dataOutputStream.writeInt(GameEngine.smBaitCurrent);
            dataOutputStream.writeInt(GameEngine.smLineLengthCurrent);
            dataOutputStream.writeInt(GameEngine.smLineStrengthCurrent);
            dataOutputStream.writeInt(smImprovementTotalStars);

            tournamentSave(dataOutputStream);

            MenuFishGallery.save(dataOutputStream);

            dataOutputStream.close();

            Toolkit.writeRecord( RECORD_STORE_NAME, byteArrayOutputStream.toByteArray(), 0 );
        }
        catch(IOException ioex)
        {

        }
    }

    /**
     * Reads fields in the order saveGame wrote them. Any exception stops the read where it
     * happened: fields already read keep their loaded values, and the rest keep their current
     * values.
     */
    private void loadGame()
    {
        byte[] data = Toolkit.readRecord( RECORD_STORE_NAME );

        if( data != null )
        {
            try
            {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream( data );
                DataInputStream dataInputStream = new DataInputStream( byteArrayInputStream );

                mIntroCutSceneAlreadyShowed = dataInputStream.readBoolean();
                mOutroCutSceneAlreadyShowed = dataInputStream.readBoolean();
                smTutorialAlreadyShowed = dataInputStream.readBoolean();

                Statistics.statsLoadRMS(dataInputStream);

                smQuickGameHiScoreTotal = dataInputStream.readInt();

                smTournamentGained[0] = dataInputStream.readBoolean();
                smTournamentGained[1] = dataInputStream.readBoolean();
                smTournamentGained[2] = dataInputStream.readBoolean();

                GameEngine.smBaitCurrent = dataInputStream.readInt();
                GameEngine.smLineLengthCurrent = dataInputStream.readInt();
                GameEngine.smLineStrengthCurrent = dataInputStream.readInt();
                smImprovementTotalStars = dataInputStream.readInt();

                tournamentLoad(dataInputStream);

                MenuFishGallery.load(dataInputStream);
            }
            catch( Exception e )
            { }
        }
    }

    /**
     * Only sets a flag; logicUpdate handles it on its next run.
     */
    public void licenseManagerActivated()
    {
        mLicenseManagerActivated = true;
    }

    public void controllerActivated()
    {
    }

    private boolean isTextBox( MenuObject menu )
    {
        return ( ( menu.getStyle() == 4 ) || ( menu.getStyle() == 5 ) );
    }

    /**
     * Decides which framework menu items are built. On the main menu item 0 depends on the license
     * label, the two GMG items exclude each other through mGMGVisited, and several items are
     * always hidden. In settings and pause only the volume slider shows of the sound items. Items
     * not named here are visible.
     */
    private boolean isMenuItemVisible(int menuID, int itemID)
    {
        if( menuID == STATE_MAIN_MENU )
        {
            if (itemID == MENUITEM_MAIN_MENU_TAF)
            {
                return false;
            }

            if( itemID == MENUITEM_MAIN_MENU_GMG_FIRST )
            {
                // Only one of the first-visit and normal GMG items can be visible, and neither is
                // without property 5.
                return mEnableGetMoreGames && !mGMGVisited;
            }

            if( itemID == MENUITEM_MAIN_MENU_GMG_NORMAL )
            {
                return mEnableGetMoreGames && mGMGVisited;
            }

            if( itemID == MENUITEM_MAIN_MENU_HIGHSCORES )
            {
                return false;
            }

            if( itemID == 0 )
            {
                return mLicenseManager.getLicenseManagerMenuItemLabel() != null;
            }

            if( itemID == 13 )
            {
                return false;
            }

            if( itemID == MENUITEM_MAIN_MENU_CONTROLLER )
            {
                return false;
            }

            if( itemID == MENUITEM_MAIN_MENU_CHOCOLATE_CLUB )
            {
                return false;
            }

            return true;
        }
        else if (menuID == STATE_INSTRUCTIONS)
        {
            return true;
        }
        else if( menuID == STATE_SETTINGS )
        {
            if (itemID == MENUITEM_SETTINGS_SOUNDS_SWITCH)
            {
                return false;
            }
            if (itemID == MENUITEM_SETTINGS_SOUNDS_SLIDER)
            {
                return true;
            }
            if (itemID == MENUITEM_SETTINGS_VIBRA)
            {
                return false;
            }

            if( itemID == MENUITEM_SETTINGS_LANGUAGE )
            {
                return Toolkit.getLanguageDescriptions().length > 1;
            }

            if( itemID == MENUITEM_SETTINGS_CONTROLLER )
            {
                return false;
            }
        }
        else if(menuID == STATE_PAUSE_MENU)
        {
            if ( itemID == MENUITEM_PAUSE_MENU_SOUNDS_SWITCH )
            {
                return false;
            }
            if ( itemID == MENUITEM_PAUSE_MENU_SOUNDS_SLIDER )
            {
                return true;
            }
            if ( itemID == MENUITEM_PAUSE_MENU_VIBRA )
            {
                return false;
            }
            if ( itemID == MENUITEM_PAUSE_MENU_CONTROLLER )
            {
                return false;
            }
        }
        else if( ( menuID == STATE_MENU_PLAY ) && ( itemID == MENUITEM_MENU_PLAY_CONTINUE ) )
        {
            // The continue item shows only while a tournament is in progress.
            return smRoundToPlay > 0;
        }
        return true;
    }

    public void menuSetScreen( int menuID, MenuObject menu, int screenCols, int screenRows, int orientation )
    {
        if ( ( menuID == STATE_LANGUAGE_QUERY ) || ( menuID == STATE_SETTINGS_LANGUAGE ) )
        {
            String[][] languages = Toolkit.getLanguageDescriptions();
            // Language menus get one row per language, whatever row count the menu definition
            // asked for.
            menu.setScreen( screenCols, languages.length, orientation );

            // EVENT_LANGUAGE_SELECTED always applies and saves the chosen language;
            // EVENT_SETTINGS_LANGUAGE_SELECTED does so only when the choice differs from the current one.
            int command = ( menuID == STATE_LANGUAGE_QUERY ) ? EVENT_LANGUAGE_SELECTED : EVENT_SETTINGS_LANGUAGE_SELECTED;

            for( int i = 0; i < languages.length; i++ )
            {
                menu.setItem( i, 0, languages[i][0], null, command );
            }
        }
        else
        {
            menu.setScreen( screenCols, screenRows, orientation );
        }
    }

    public void menuSetTitleBarDvc( int menuID, MenuObject menu, String title, SpriteObject icon, int column )
    {
        // A title is passed on only when there is no icon; with an icon the menu gets a null
        // title.
        menu.setTitleBarDvc(icon == null ? title : null, icon, column);
    }

    public void menuSetTitleBar( int menuID, MenuObject menu, String title, Image icon, int column )
    {
        menu.setTitleBar( icon == null ? title : null, icon, column );
    }

    public void menuSetSoftkey(int menuId, MenuObject menu, int softkeyId, int priority)
    {
        menu.setSoftkey(softkeyId, priority);
    }

    /**
     * Builds an item only if isMenuItemVisible allows it. Maxed improvements are set to selection
     * state 1, and on menu 0 the first two items may blink and get the blink font depending on
     * trial mode.
     */
    public void menuSetItem( int menuID, MenuObject menu, int index, int column, String string, SpriteObject icon, Image[] icons, int command )
    {
        if ( isMenuItemVisible( menuID, index ) )
        {
            if (menuID == STATE_MENU_IMPROVEMENTS)
            {
                // maxed improvements cannot be selected any more
                switch(index)
                {
                    case 0:
                    {
                        if (GameEngine.smLineLengthCurrent >= smStarsMaxValue)
                            menu.setSelectionItemState( index, 1 );
                    }
                    break;
                    case 1:
                    {
                        if (GameEngine.smLineStrengthCurrent >= smStarsMaxValue)
                            menu.setSelectionItemState( index, 1 );
                    }
                    break;
                    case 2:
                    {
                        if (GameEngine.smBaitCurrent >= smStarsMaxValue)
                            menu.setSelectionItemState( index, 1 );
                    }
                    break;
                }
            }

            if( icon != null )
            {
                menu.setItemDvc( index, column, string, icon, command );
            }
            else
            {
                menu.setItem( index, column, string, icons, command );
            }

            if(menuID == 0)
            {
                boolean blink = false;

                if(index == 1)
                {
                    // Item 1 blinks when item 1 of menu 0 is hidden or not in trial mode; item 0
                    // blinks only in trial mode.
                    blink = ( !isMenuItemVisible( 0, 1 ) || !mFreeTrialMode );
                }
                else if(index == 0)
                {
                    blink = mFreeTrialMode;
                }

                if( blink )
                {
                    // Alternating blink durations in frame-timing units; mMenuBlinkFont is used
                    // for the blinking item.
                    menu.setItemBlink( index, new int[] { 300, 300, 300, 300, 1000, 300 } );
                    menu.setMenuItemFont( index, mMenuBlinkFont );
                }
            }
        }
    }

    /**
     * Hidden items are skipped. The icon variant is used when either the item or its options carry
     * an icon.
     */
    public void menuSetSwitchItem( int menuID, MenuObject menu, int index, String string, SpriteObject icon, Image[] icons, String[] options, SpriteObject optionIcon, Image[] optionIcons, int command )
    {
        if ( isMenuItemVisible( menuID, index ) )
        {
            if ( ( icon == null ) && ( optionIcon == null ) )
            {
                menu.setSwitchItem( index, string, icons, options, optionIcons, command );
            }
            else
            {
                menu.setSwitchItemDvc( index, string, icon, options, optionIcon, command );
            }
        }
    }

    public void menuSetSliderItem( int menuId, MenuObject menu, int index, String string, SpriteObject icon, Image[] icons, int minValue, int maxValue, int actualValue )
    {
        if ( isMenuItemVisible( menuId, index ) )
        {
            if ( icon != null )
            {
                menu.setSliderItemDvc( index, string, icon, minValue, maxValue, actualValue );
            }
            else
            {
                menu.setSliderItem( index, string, icons, minValue, maxValue, actualValue );
            }
        }
    }

    /**
     * Unlike the other item builders, input items are always built without checking visibility.
     */
    public void menuSetInputItem( int menuID, MenuObject menu, int index, int column, String text, String initValue, SpriteObject icon, Image[] icons, int size, int constraints)
    {
        if ( icon != null )
        {
            menu.setInputItemDvc( index, column, text, initValue, icon, size, constraints );
        }
        else
        {
            menu.setInputItem( index, column, text, initValue, icons, size, constraints );
        }

    }

    public void menuSetStyle( int menuID, MenuObject menu, int style )
    {
        menu.setStyle( style );
    }

    /**
     * Places a framework menu. Once menu resources are loaded, text screens are sized to their
     * content and centred, and other menus fill the screen above the soft keys. Before that only
     * text boxes are centred.
     */
    public void menuSetSize(int menuID, MenuObject menu)
    {
        int width = Toolkit.getScreenWidth();
        int height = Toolkit.getScreenHeight() - Toolkit.getSoftKeyAreaHeight();
        int posX = 0; // Left hand corner.
        int posY = 0; // Top corner.

        if (smMenuResourcesLoaded)
        {
            if ( ( menu.isTextScreen() ) )
            {
                // (12 * w) / w is 12 for any non-zero width, so both margins are 12 pixels. On a
                // 240x320 screen with a 30-pixel soft key area the limits are 216 wide and 320 -
                // (30 + 12) = 278 high.
                int textMarginX = (12 * Toolkit.getScreenWidth()) / Toolkit.getScreenWidth();
                int textMarginY = (12 * Toolkit.getScreenHeight()) / Toolkit.getScreenHeight();

                int menuWidth = Toolkit.getScreenWidth() - (textMarginX << 1);
                int menuHeight = Toolkit.getScreenHeight() - (Math.max(Toolkit.getSoftKeyAreaHeight(), textMarginY) + textMarginY);

                width = menu.getPreferredWidth(menuWidth);
                height = menu.getPreferredHeight(width, menuHeight);

                // Only the height is clamped; the width already respects menuWidth through
                // getPreferredWidth.
                if ((menuHeight) < height)
                {
                    height = menuHeight;
                }

                posX = (Toolkit.getScreenWidth() - width) >> 1;
                posY = (Toolkit.getScreenHeight() - (height)) >> 1;
            }
        }
        else if ( isTextBox( menu ) )
        {
            // Text boxes shown before menu resources load are centred inside the area above the
            // soft keys.
            int menuWidth = Toolkit.getScreenWidth();
            int menuHeight = Toolkit.getScreenHeight() - Toolkit.getSoftKeyAreaHeight();

            width = menu.getPreferredWidth( menuWidth );
            height = menu.getPreferredHeight( width, menuHeight );

            posX = ( ( menuWidth - width ) >> 1 );
            posY = ( ( menuHeight - height ) >> 1 );
        }

        menu.setBounds( posX, posY, width, height );
    }

    /**
     * Same sizing as loaded text screens in menuSetSize, but without clamping the preferred
     * height, so a tall text can overrun the margins.
     */
    private void setGoodMenuSize( MenuObject menu )
    {
        int textMarginX = (12 * Toolkit.getScreenWidth() ) / Toolkit.getScreenWidth();
        int textMarginY = (12 * Toolkit.getScreenHeight() ) / Toolkit.getScreenHeight();

        int menuWidthLocal = Toolkit.getScreenWidth() - ( textMarginX << 1);
        int menuHeightLocal = Toolkit.getScreenHeight() - ( Math.max( Toolkit.getSoftKeyAreaHeight(), textMarginY ) + textMarginY );

        int width = menu.getPreferredWidth(menuWidthLocal);
        int height = menu.getPreferredHeight( width, menuHeightLocal );

        int posX = ( Toolkit.getScreenWidth() - width ) >> 1;
        int posY = ( Toolkit.getScreenHeight() - ( height ) ) >> 1;

        menu.setBounds( posX, posY, width, height );
    }

    /**
     * Query, splash and title states are not recorded in history.
     */
    public boolean shouldStoreStateToHistory( int state )
    {
        return
            state != STATE_SOUNDS_QUERY &&
            state != STATE_LANGUAGE_QUERY &&
            state != STATE_SPLASH &&
            state != STATE_TITLE;
    }

    /**
     * Once the splash group has been unloaded, draws the sprite bar, with the filled sprite
     * revealed by a clip as wide as the percentage of the bar. Before that it draws a plain
     * rectangle: on a 240x320 screen at 50 percent the bar is 120x5 at (60,157) and the fill is
     * (116*50)/100 = 58 pixels wide.
     */
    public void drawLoadingScreen( Graphics graphics, int percentage )
    {
        if( mLoadingBarGfxLoaded )
        {
            //Draw background
            MenuObject.drawGradientRect(graphics, 0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight(), 0x023f6ed7, 0x001337, 1);

            smLoadingBar[0].draw( graphics, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1 );

            // The caller's clip is saved here and restored after the partial bar is drawn.
            int xPos = graphics.getClipX();
            int yPos = graphics.getClipY();

            int width = graphics.getClipWidth();
            int height = graphics.getClipHeight();

            int loadingBarWidth = ( smLoadingBar[1].getWidth() );

            // The clip starts at the bar's left edge and keeps the whole screen height, so only
            // the filled part of the second sprite is visible.
            graphics.setClip( ( Toolkit.getScreenWidth() - loadingBarWidth ) >> 1, 0, Util.regla3(percentage, 100, loadingBarWidth), Toolkit.getScreenHeight() );

            smLoadingBar[1].draw( graphics, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1 );

            graphics.setClip( xPos, yPos, width, height );
        }
        else
        {
            int displayWidth = Toolkit.getScreenWidth();
            int displayHeight = Toolkit.getScreenHeight();

            graphics.setColor( LOADING_SCREEN_BG_COLOR );
            graphics.fillRect(0, 0, displayWidth, displayHeight);

            int barWidth = ( displayWidth >> 1 );
            int barHeight = Math.max( ( displayHeight >> 6 ), 5 );
            int barX = ( displayWidth - barWidth ) >> 1;
            int barY = ( displayHeight - barHeight ) >> 1;

            int progressWidth = ( ( barWidth - 4 ) * percentage ) / 100;

            graphics.setColor( 0x000000 );
            graphics.drawRect( barX, barY, barWidth - 1, barHeight - 1 );

            graphics.setColor( 0xcc6600 );
            graphics.fillRect( barX + 2, barY + 2, progressWidth, barHeight - 4 );
        }
    }

    /**
     * Not used by fadeToColor, which has no body.
     */
    private int[] mFadeBuffer;
    private int mFadeBufferWidth;
    private int mFadeBufferHeight;

    /*!
        Fading is not used; all transitions have zero duration.

        @param colorRGB Color to which we fade.
        @param elapsed how long we have already faded.
        @param duration total duration.
        @param graphics used for drawing.
    */
    public void fadeToColor( int colorRGB, int elapsed, int duration, Graphics graphics )
    {

    }

    /**
     * Every state and loading-screen transition takes zero time.
     */
    public int getStateTransitionDuration(int flags, int oldState, int newState)
    {
        return TRANSITION_FADE_DURATION;
    }

    public int getLoadingScreenTransitionDuration(int flags, int oldState, int newState)
    {
        return TRANSITION_FADE_DURATION;
    }

    /**
     * Picks the fade color: white, or the loading color when flag 2 is set and there was an
     * earlier state, and black for the exit screen. Flag 1 runs the time backwards, but
     * fadeToColor draws nothing.
     */
    public void drawPostStateTransition(int flags, int oldState, int newState, int elapsed, Graphics graphics, MenuObject menu)
    {
        boolean fade = ( flags & 1 )!=0;

        boolean fromWhite = ( flags & 2 )!=0;

        int duration = getStateTransitionDuration(flags, oldState, newState);

        int color = 0xffffff;

        if( fromWhite )
        {
            if ( oldState == -1 )
            {
                color = 0xffffff;
            }
            else
            {
                color = LOADING_SCREEN_BG_COLOR;
            }
        }

        if( newState == STATE_EXIT_SCREEN )
        {
            color = EXIT_GAME_COLOR;
        }

        if( fade )
        {
            fadeToColor(color, duration - elapsed, duration, graphics);
        }
        else
        {
            fadeToColor(color, elapsed, duration, graphics);
        }
    }

    /**
     * Flag 1 passes duration - elapsed; otherwise the first transition (oldState -1) uses white
     * and later ones the loading color.
     */
    public void drawPostLoadingScreenTransition(int flags, int oldState, int newState, int elapsed, Graphics graphics)
    {
        boolean fade = ( flags & 1 )!=0;

        int duration = getLoadingScreenTransitionDuration(flags,oldState,newState);

        if( fade )
        {
            fadeToColor( LOADING_SCREEN_BG_COLOR, duration - elapsed, duration, graphics );
        }
        else
        {
            if( oldState == -1 )
            {
                fadeToColor( 0xffffff, elapsed, duration, graphics );
            }
            else
            {
                fadeToColor( LOADING_SCREEN_BG_COLOR, elapsed, duration, graphics );
            }
        }
    }

    public void updateStateTransition(int flags, int oldState, int newState, int elapsed, MenuObject menu)
    {
    }

    public void updateLoadingScreenTransition(int flags, int oldState, int newState, int elapsed)
    {
    }

    public void setStateTransition(int flags, boolean start)
    {
    }

    public void setLoadingScreenTransition(int flags, boolean start)
    {
    }

    public void infoInit( MenuObject menu, String headerText, String infoText, SpriteObject spr )
    {
        infoInit( menu, headerText, infoText, spr, null );
    }

    /**
     * Builds a popup menu over the current state. Its items are, in order and each only if given,
     * the question, the sprite and the text, so at most three rows. The header also titles the
     * underlying menu.
     */
    public void infoInit( MenuObject menu, String headerText, String infoText, SpriteObject spr, String infoQuestion )
    {
        mInfoSpr = spr;
        mInfoHeaderStr = headerText;

        if ( headerText != null )
        {
            menu.setTitleBar( headerText, null, 0 );
        }

        mInfoMenu = new MenuObject();
        mInfoMenu.setScreen(1, 3, 3 );
        mInfoMenu.setStyle( 2 );

        int item = 0;

        if( headerText != null )
        {
            mInfoMenu.setTitleBar( headerText, null, 3 );
        }

        // Item indexes are only used up by parts that are present, so the rows have no gaps.
        if( infoQuestion != null )
        {
            mInfoMenu.setItem( item++, 1, infoQuestion, null, 0 );
        }

        if ( mInfoSpr != null )
        {
            mInfoMenu.setItemDvc( item++, 1, null, mInfoSpr, 0 );
        }

        if( infoText != null )
        {
            mInfoMenu.setItem( item++, 1, infoText, null, 0 );
        }

        int actualWidth = Toolkit.getScreenWidth();

        // Width is capped at 216/240 of the screen and height at the screen less the soft key area
        // and smPopupBorder, and both have floors. On 240x320 with a 30-pixel soft key area and a
        // 10-pixel border: max 216x280, at least 180 wide and 160 high.
        int maxWidth = ( ( actualWidth * 216 ) / 240 );
        int maxHeight = Toolkit.getScreenHeight() - Toolkit.getSoftKeyAreaHeight() - smPopupBorder;
        int width = mInfoMenu.getPreferredWidth( maxWidth );
        int height = Math.min( mInfoMenu.getPreferredHeight( width, maxHeight ), maxHeight );

        // The floors are applied after the caps, so on a short screen the half-height floor can
        // exceed maxHeight.
        if ( width < ( Toolkit.getScreenWidth() - (Toolkit.getScreenWidth() >> 2) ) )
        {
           width = Toolkit.getScreenWidth() - (Toolkit.getScreenWidth() >> 2);
        }

        if ( height < ( (Toolkit.getScreenHeight()) - ( (Toolkit.getScreenHeight()) >> 1) ) )
        {
          height = (Toolkit.getScreenHeight() ) - ( (Toolkit.getScreenHeight() ) >> 1);
        }

        int posX = ( ( actualWidth - width ) >> 1 );
        // Centred in the space above the soft key area: a 160-high popup on that 240x320 screen
        // sits at posY (320-30-160)>>1 = 65.
        int posY = ( ( ( Toolkit.getScreenHeight() ) - Toolkit.getSoftKeyAreaHeight() - height ) >> 1 );

        mInfoMenu.setBounds( posX, posY, width, height );
    }

    /**
     * Called from every switchState, so a popup lasts only for the state that created it.
     */
    public void infoRelease()
    {
        mInfoMenu = null;
        mInfoSpr = null;
    }

    public void infoKeyEventOccurred( int keyCode, int keyType )
    {
        if( mInfoMenu != null )
        {
            mInfoMenu.keyEventOccurred( keyCode, keyType );
        }
    }

    public void infoPointerEventOccurred( int action, int x, int y )
    {
        if( mInfoMenu != null )
        {
            mInfoMenu.pointerEventOccurred( action, x, y );
        }
    }

    public void infoLogicUpdate( int frameDelta )
    {
        if( mInfoMenu != null )
        {
            mInfoMenu.logicUpdate( frameDelta );
        }
    }

    public void infoDoDraw( Graphics graphics )
    {
        if( mInfoMenu != null )
        {
            mInfoMenu.doDraw( graphics );
        }
    }

    /**
     * Sizes all slot arrays for the current tournament, fills them with identity values and
     * assigns countries to slots. Slot 0 gets the player's country and the others get random
     * distinct countries, then the opponent is set from pairing position 1.
     */
    public static void tournamentStart()
    {
        smRoundToPlay = 0;
        smPlayerIDs = new int[ROUND_PLAYERS[smTournamentToPlay]];
        smPlayerWins = new int[ROUND_PLAYERS[smTournamentToPlay]];
        smPlayerWeights = new int[ROUND_PLAYERS[smTournamentToPlay]];
        smPlayerRanking = new int[ROUND_PLAYERS[smTournamentToPlay]];
        smPlayerRound = new int[ROUND_PLAYERS[smTournamentToPlay]];

        // Slot k starts with country k, so either branch below leaves slot 0 holding
        // smCountrySelected: a swap when that index is among the first four, a direct write
        // otherwise. Slots 1 onwards are then redrawn.
        for(int i = 0; i < smPlayerIDs.length; i++)
        {
            smPlayerIDs[i] = i;
            smPlayerRanking[i] = i;
            smPlayerRound[i] = i;
        }

        //First is player
        if(smCountrySelected < 4)
        {
            int tempID = smPlayerIDs[smCountrySelected];
            smPlayerIDs[smCountrySelected] = smPlayerIDs[0];
            smPlayerIDs[0] = tempID;
        }
        else
        {
            smPlayerIDs[0] = smCountrySelected;
        }

        //pick distinct random countries for the opponents
        for(int i = 1; i < smPlayerIDs.length;i++)
        {
            // Redraws until it finds a country no earlier slot holds; i-- repeats the same slot.
            // This ends because there are at most 16 slots and 16 countries.
            int rnd = Util.rnd(16);//0-15

            boolean accept = true;

            for(int k = 0; k < i; k++)
            {
                if(smPlayerIDs[k] == rnd)
                {
                    accept = false;
                    break;
                }

            }

            if(accept)
            {
                smPlayerIDs[i] = rnd;
            }
            else
            {
                i--;
            }

        }

        // smPlayerRound is still the identity here, so the first opponent is slot 1.
        smCountryEnemyPos = smPlayerRound[1];
        smCountryEnemyID = smPlayerIDs[smCountryEnemyPos];
    }

    public static void tournamentDestroy()
    {

    }

    /**
     * Only rewinds the round. The slot arrays and scores stay as they are until tournamentStart
     * rebuilds them.
     */
    public static void tournamentResetTournament()
    {
        smRoundToPlay = 0;
    }

    /**
     * The round's pairing row is assigned by reference into the constant ROUND_TABLE, so
     * smPlayerRound must not be written while a round is active; a write would change the schedule
     * for every later tournament of that size.
     */
    public static void tournamentInitRound()
    {
        smPlayerRound = ROUND_TABLE[smTournamentToPlay][smRoundToPlay];

        // Every row of ROUND_TABLE starts with a pair containing slot 0, the human player, so
        // element 1 is always this round's opponent slot.
        smCountryEnemyPos = smPlayerRound[1];

        smCountryEnemyID = smPlayerIDs[smCountryEnemyPos];
    }

    /**
     * Simulates every pair of the current round except the first. Each slot gets a rival weight
     * added to its total; the heavier catch earns a win, and equal weights give no win to either.
     */
    public static void tournamentUpdateTournamentMatches()
    {
        for(int i = 2; i < smPlayerRound.length;i+=2)//Skip first pair
        {
            int p1 = smPlayerRound[i];
            int p2 = smPlayerRound[i + 1];

            int weight1 = Tuner.rivalWeight(smTournamentToPlay);
            int weight2 = Tuner.rivalWeight(smTournamentToPlay);

            smPlayerWeights[p1] = smPlayerWeights[p1] + weight1;
            smPlayerWeights[p2] = smPlayerWeights[p2] + weight2;

            if(weight1 > weight2)
            {
                smPlayerWins[p1]++;
            }
            else if(weight1 < weight2)
            {
                smPlayerWins[p2]++;
            }
        }
    }

    /**
     * Rebuilds smPlayerRanking from the identity, then bubble-sorts it by wins descending, then
     * sorts only neighbours with equal wins by weight descending. Swaps happen only on a strict
     * difference, so full ties keep the lower slot first and slot 0 wins them. Example: wins
     * 2,3,2,1 and weights 5000 for slot 0 and 7000 for slot 2 give [1,0,2,3], then [1,2,0,3].
     */
    public static void tournamentUpdateRanking()
    {
        boolean needFix = false;

        //Start from the player order

        for(int i = 0; i < smPlayerRanking.length; i++)
        {
            smPlayerRanking[i] = i;
        }

        do
        {
            needFix = false;

            for(int i = 0; i < smPlayerRanking.length - 1;i++)
            {
                int id0 = smPlayerRanking[i];
                int id1 = smPlayerRanking[i + 1];

                if(smPlayerWins[id0] < smPlayerWins[id1])
                {
                    int temp = smPlayerRanking[i];
                    smPlayerRanking[i] = smPlayerRanking[i + 1];
                    smPlayerRanking[i + 1] = temp;
                    needFix = true;
                }
            }
        }
        while(needFix);

        //We need also to check for weight

        do
        {
            needFix = false;

            for(int i = 0; i < smPlayerRanking.length - 1;i++)
            {
                int id0 = smPlayerRanking[i];
                int id1 = smPlayerRanking[i + 1];

                //Order by weight only for equal wins
                if(smPlayerWins[id0] == smPlayerWins[id1] && smPlayerWeights[id0] < smPlayerWeights[id1])
                {
                    int temp = smPlayerRanking[i];
                    smPlayerRanking[i] = smPlayerRanking[i + 1];
                    smPlayerRanking[i + 1] = temp;
                    needFix = true;
                }
            }
        }
        while(needFix);
    }

    /**
     * Resets the tournament indices and selections but not the slot arrays.
     */
    public static void tournamentReset()
    {
        smTournamentToPlay = 0;
        smTournamentUnlocked = 0;
        smRoundToPlay = 0;

        smCountrySelected = 0;
        smCountryEnemyID = 0;
        smCountryEnemyPos = 0;
    }

    /**
     * Returns the position of slot 0 in smPlayerRanking. With empty arrays, before any tournament,
     * the loop finds nothing and length - 1 gives -1.
     */
    public static int tournamentGetPlayerRanking()
    {
        for(int i = 0; i < smPlayerRanking.length;i++)
        {
            if(smPlayerRanking[i] == 0)
            {
                return i;
            }
        }

        return smPlayerRanking.length - 1;
    }

    /**
     * Writes six ints, then the slot count taken from smPlayerIDs, then each array's entries.
     * tournamentLoad reads every array with that one count, which works because tournamentStart
     * gives all five arrays the same length and each ROUND_TABLE row has ROUND_PLAYERS entries.
     */
    public static void tournamentSave(DataOutputStream dos) throws IOException
    {
        dos.writeInt(smTournamentToPlay);
        dos.writeInt(smTournamentUnlocked);
        dos.writeInt(smRoundToPlay);

        dos.writeInt(smCountrySelected);
        dos.writeInt(smCountryEnemyID);
        dos.writeInt(smCountryEnemyPos);

        dos.writeInt(smPlayerIDs.length);

        for(int i = 0; i < smPlayerIDs.length;i++)
        {
            dos.writeInt(smPlayerIDs[i]);
        }

        for(int i = 0; i < smPlayerWins.length;i++)
        {
            dos.writeInt(smPlayerWins[i]);
        }

        for(int i = 0; i < smPlayerWeights.length;i++)
        {
            dos.writeInt(smPlayerWeights[i]);
        }

        for(int i = 0; i < smPlayerRanking.length;i++)
        {
            dos.writeInt(smPlayerRanking[i]);
        }

        for(int i = 0; i < smPlayerRound.length;i++)
        {
            dos.writeInt(smPlayerRound[i]);
        }
    }

    /**
     * Reads the layout written by tournamentSave. The round pairing becomes a private copy, no
     * longer a reference into ROUND_TABLE, until tournamentInitRound runs again.
     */
    public static void tournamentLoad(DataInputStream dis) throws IOException
    {
        smTournamentToPlay = dis.readInt();
        smTournamentUnlocked = dis.readInt();
        smRoundToPlay = dis.readInt();

        smCountrySelected = dis.readInt();
        smCountryEnemyID = dis.readInt();
        smCountryEnemyPos = dis.readInt();

        // One count sizes all five arrays, matching the single count tournamentSave wrote.
        int playerTotal = dis.readInt();

        smPlayerIDs = new int[playerTotal];
        for(int i = 0; i < smPlayerIDs.length;i++)
        {
            smPlayerIDs[i] = dis.readInt();
        }

        smPlayerWins = new int[playerTotal];
        for(int i = 0; i < smPlayerWins.length;i++)
        {
            smPlayerWins[i] = dis.readInt();
        }

        smPlayerWeights = new int[playerTotal];
        for(int i = 0; i < smPlayerWeights.length;i++)
        {
            smPlayerWeights[i] = dis.readInt();
        }

        smPlayerRanking = new int[playerTotal];
        for(int i = 0; i < smPlayerRanking.length;i++)
        {
            smPlayerRanking[i] = dis.readInt();
        }

        smPlayerRound = new int[playerTotal];
        for(int i = 0; i < smPlayerRound.length;i++)
        {
            smPlayerRound[i] = dis.readInt();
        }
    }

    /**
     * Unlocks the highest tournament and enables engine and gallery cheats. Because
     * keyEventOccurred also sets mCheatsEnabled, saveGame stops storing progress for the rest of
     * the session.
     */
    private void enableCheats()
    {
        mGameEngine.enableCheats();
        MenuFishGallery.enableCheats();

        smTournamentUnlocked = TOURNAMENT_TOTAL - 1;
    }

    /**
     * Formats a weight stored in grams as kilograms with two decimals. Example: 12345
     * gives 12345/10/100 = 12 and (12345/10)%100 = 34, so "12.34"; 65000 gives "65.00". Each
     * shared buffer is emptied after use, so the next call starts from an empty buffer. The static
     * fields kg, g and resulttokg are overwritten on every call.
     */
    public static String toKg(int value)
    {
        mstringBufferKG = mstringBufferKG.append("").append(value/10/100);
        kg = mstringBufferKG.toString();
        mstringBufferKG.delete(0, mstringBufferKG.length());

        mstringBufferg = mstringBufferg.append("").append((value/10)%100);

        // always two decimals
        if(mstringBufferg.length() == 1)
        {
            mstringBufferg = mstringBufferg.insert(0, '0');
        }

        g = mstringBufferg.toString();
        mstringBufferg.delete(0, mstringBufferg.length());

        mstringBufferresult = mstringBufferresult.append(kg).append(".").append(g);
        resulttokg = mstringBufferresult.toString();

        mstringBufferresult.delete(0, mstringBufferresult.length());

        return resulttokg;
    }
    static String kg;
    static String g;
    static String resulttokg;

    /**
     * Draws the blue gradient once menu resources are loaded and plain white before that; the
     * slide flag does not change the result.
     */
    public static void drawCommonBackground(Graphics graphics)
    {
        drawCommonBackground(graphics, false);
    }

    public static void drawCommonBackground(Graphics graphics, boolean slide)
    {
        if( smMenuResourcesLoaded )
        {
            MenuObject.drawGradientRect(graphics, 0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight(),
                                        0x2995e6,
                                        0x011741,
                                        1);
        }
        else
        {
            graphics.setColor( 0xffffff );
            graphics.fillRect( 0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight() );
        }
    }

    /**
     * Scales by 3/2 with integer division, e.g. 10 becomes 15. pixelToWorld divides by 3/2, so 15
     * returns to 10, but 11 goes to 16 and back to 10.
     */
    public static int worldToPixel(int value)
    {
        return ( ( value * 150 ) / 100 );
    }

    public static int pixelToWorld(int  value)
    {
        return ( ( value * 100 ) / 150 );
    }

}
