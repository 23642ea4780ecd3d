import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The fish of one match: which types swim in it, where each fish is and how it swims. Positions
 * are FP world units; the engine moves the fish that bites or is hooked itself.
 */
public class World
{
    public static Random mRandom = new Random();

    /** The heaviest type, gallery slot 27: it comes only with full bait. */
    static final int LEGENDARY = 27;

    /**
     * The lightest a fish of each type weighs, in grams; a caught one weighs up to 40% more, and
     * 10% more for each bait star.
     */
    private static final int[] WEIGHT =
    {
        250, 350, 450, 600, 750, 900, 1100, 1300, 1600, 1900,
        2300, 2800, 3300, 3900, 4600, 5400, 6300, 7300, 8500, 10000,
        11500, 13500, 15500, 18000, 21000, 25000, 30000, 65500,
    };

    /** Each tournament draws its types below this; the quick game from all but the legendary. */
    private static final int[] TYPES_RANGE = { 10, 19, 28 };
    private static final int TYPES_PER_MATCH = 6;
    private static final int FISH_MAX = 10;

    /** Fish swim between these world x and turn there. */
    private static final int MIN_X = 50;
    private static final int MAX_X = 440;

    /** A fish notices a lure this close (world units), and from further with each bait star. */
    private static final int NOTICE_X = 70;
    private static final int NOTICE_Y = 45;

    /** How long a fish that got away or broke the line leaves lures alone. */
    static final int IGNORE_TIME = 4000;

    int[] mTypes = new int[0];
    private SpriteObject[] mTypeSpr;

    int mFishCount;
    /** Per fish: index into mTypes, position (FP), direction (-1/1), time left ignoring lures. */
    int[] mFishKind, mFishX, mFishY, mFishDir, mFishIgnore;
    private int[] mFishDepth, mFishSpeed, mFishPhase;

    /**
     * The legendary fish only with full bait; the quick game never has it.
     */
    static boolean canAppear(int type)
    {
        int range = (GameEngine.smPlayMode == 1) ? LEGENDARY : TYPES_RANGE[Game.smTournamentToPlay];
        return type < range && (type != LEGENDARY || GameEngine.smBaitCurrent >= Game.smStarsMaxValue);
    }

    /**
     * Picks the types of a new match; the fish are placed at the last loading step. The legendary
     * fish joins whenever it may.
     */
    void chooseTypes()
    {
        mFishCount = 0;
        mTypes = new int[TYPES_PER_MATCH];
        int n = 0;

        if (canAppear(LEGENDARY))
        {
            mTypes[n++] = LEGENDARY;
        }

        while (n < TYPES_PER_MATCH)
        {
            int type = mRandom.nextInt(LEGENDARY);
            boolean taken = !canAppear(type);

            for (int i = 0; i < n && !taken; i++)
            {
                taken = (mTypes[i] == type);
            }

            if (!taken)
            {
                mTypes[n++] = type;
            }
        }
    }

    public int getFishesLoadingCount()
    {
        return mTypes.length;
    }

    /**
     * Loads type step's animations; the last step places the fish of a new match (a resumed match
     * keeps them).
     */
    public void loadLevel(int step)
    {
        if (step >= mTypes.length)
        {
            return;
        }

        if (step == 0)
        {
            freeResources();
            mTypeSpr = new SpriteObject[mTypes.length];
        }

        mTypeSpr[step] = new SpriteObject(DavinciUtilities.loadAnimations(FishLoading.initFishArray()[mTypes[step]]), true);
        mTypeSpr[step].setAnimation(0, -1, true);

        if (step == mTypes.length - 1 && mFishCount == 0)
        {
            mFishCount = FISH_MAX;
            mFishKind = new int[FISH_MAX];
            mFishX = new int[FISH_MAX];
            mFishY = new int[FISH_MAX];
            mFishDir = new int[FISH_MAX];
            mFishIgnore = new int[FISH_MAX];
            mFishDepth = new int[FISH_MAX];
            mFishSpeed = new int[FISH_MAX];
            mFishPhase = new int[FISH_MAX];

            for (int i = 0; i < FISH_MAX; i++)
            {
                placeFish(i, i % mTypes.length);
                mFishX[i] = FP.toFP(MIN_X + mRandom.nextInt(MAX_X - MIN_X));
            }
        }
    }

    /**
     * Puts fish i of the given kind at a side edge, at its type's depth: heavier types swim
     * deeper.
     */
    void placeFish(int i, int kind)
    {
        int type = mTypes[kind];

        mFishKind[i] = kind;
        mFishDir[i] = mRandom.nextInt(2) * 2 - 1;
        mFishX[i] = FP.toFP(mFishDir[i] > 0 ? MIN_X : MAX_X);
        mFishDepth[i] = GameEngine.WATER_Y + 12 + type * 6 + mRandom.nextInt(20);
        mFishY[i] = FP.toFP(mFishDepth[i]);
        mFishSpeed[i] = 10 + mRandom.nextInt(15);
        mFishPhase[i] = mRandom.nextInt(256);
        mFishIgnore[i] = 0;
    }

    int getType(int i)
    {
        return mTypes[mFishKind[i]];
    }

    /**
     * The weight of fish i when it is hooked.
     */
    int fishWeight(int i)
    {
        return WEIGHT[getType(i)] * (100 + mRandom.nextInt(41) + 10 * GameEngine.smBaitCurrent) / 100;
    }

    /**
     * The first fish that notices a lure at x, y (world units), or -1.
     */
    int fishNear(int x, int y)
    {
        for (int i = 0; i < mFishCount; i++)
        {
            if (mFishIgnore[i] <= 0 && Math.abs(FP.toInt(mFishX[i]) - x) < NOTICE_X + 12 * GameEngine.smBaitCurrent
                && Math.abs(FP.toInt(mFishY[i]) - y) < NOTICE_Y + 8 * GameEngine.smBaitCurrent)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves fish i toward x, y (FP) at twice its speed; true once it is there.
     */
    boolean approach(int i, int x, int y, int deltaTime)
    {
        int step = FP.toFP(mFishSpeed[i] * 2) / 1000 * deltaTime;
        int dx = x - mFishX[i];
        int dy = y - mFishY[i];

        mFishDir[i] = (dx < 0) ? -1 : 1;
        mFishX[i] += Math.max(-step, Math.min(step, dx));
        mFishY[i] += Math.max(-step, Math.min(step, dy));

        return Math.abs(dx) <= step && Math.abs(dy) <= step;
    }

    /**
     * Fish i leaves the lure alone for a while and swims off.
     */
    void release(int i)
    {
        mFishIgnore[i] = IGNORE_TIME;
        mFishDir[i] = -mFishDir[i];
    }

    /**
     * Every fish but the one the engine moves swims along its depth, bobbing, and turns at the
     * edges.
     */
    void logicUpdate(int deltaTime, int skip)
    {
        for (int i = 0; i < mFishCount; i++)
        {
            if (mFishIgnore[i] > 0)
            {
                mFishIgnore[i] -= deltaTime;
            }
            if (i == skip)
            {
                continue;
            }

            mFishX[i] += mFishDir[i] * (FP.toFP(mFishSpeed[i]) / 1000 * deltaTime);

            if (mFishX[i] < FP.toFP(MIN_X))
            {
                mFishDir[i] = 1;
            }
            else if (mFishX[i] > FP.toFP(MAX_X))
            {
                mFishDir[i] = -1;
            }

            mFishPhase[i] = (mFishPhase[i] + 1) & 0xff;
            int depth = FP.toFP(mFishDepth[i]) + (Trigonometry.sin(mFishPhase[i]) << (FP.FIXED_ACCURACY - 8));
            mFishY[i] += (depth - mFishY[i]) >> 3;
        }
    }

    void doDraw(Graphics g, int cameraX, int cameraY)
    {
        for (int i = 0; i < mFishCount; i++)
        {
            mTypeSpr[mFishKind[i]].draw(g, Game.worldToPixel(FP.toInt(mFishX[i]) - cameraX), Game.worldToPixel(FP.toInt(mFishY[i]) - cameraY));
        }
    }

    void freeResources()
    {
        if (mTypeSpr != null)
        {
            for (int i = 0; i < mTypeSpr.length; i++)
            {
                if (mTypeSpr[i] != null)
                {
                    mTypeSpr[i].freeResources();
                }
            }
            mTypeSpr = null;
        }
    }
}
