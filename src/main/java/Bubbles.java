/*
 * Simulates and draws a pool of up to twenty rising bubbles as circle outlines. Positions, ages
 * and speeds are static, so every instance shares one pool: the constructor allocates it through
 * init, addBubble fills a free slot, logicUpdate moves live bubbles, and doDraw renders them and
 * frees slots whose bubble is off-screen or older than 2000 ms.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Bubbles {

    private static final boolean USE_GRAPHICS = false;

    /**
     * Marks a free slot; only the X array is tested for it.
     */
    private static int BUBBLE_NULL = -10000;
    private static int BUBBLE_NUM_MAX = 20;

    private static int[] mBubbleX, mBubbleY;
    private static int[] mBubbleTime;
    private static int[] mBubbleMinY;

    private static int mSpeedX, mSpeedY;

    private static SpriteObject smBubbleAnim;
    private Random rand;

    public Bubbles(int horizontal, int vertical, int viewport) {
        init();
        mSpeedX = horizontal;
        // The vertical speed is forced negative, so bubbles move up; the speeds are static, so the
        // latest constructor's values apply to all instances.
        mSpeedY = -Math.abs(vertical);
    }

    public static void loadResources() {
    }

    public static void freeAll() {
        mBubbleX = null;
        mBubbleY = null;
        System.gc();
    }

    public void init() {
        if (mBubbleX == null) {
            mBubbleX = new int[BUBBLE_NUM_MAX];
            mBubbleY = new int[BUBBLE_NUM_MAX];
            mBubbleMinY = new int[BUBBLE_NUM_MAX];
            mBubbleTime = new int[BUBBLE_NUM_MAX];
        }
        if (rand == null) {
            rand = new Random(System.currentTimeMillis());
        }
        reset();
    }

    public void reset() {
        int i;
        for (i = 0; i < BUBBLE_NUM_MAX; i++) {
            mBubbleX[i] = BUBBLE_NULL;
            mBubbleY[i] = BUBBLE_NULL;
            mBubbleTime[i] = 0;
        }
    }

    public void addBubble(int px, int py) {
        int i;
        // Takes the first free slot; when all twenty are in use the new bubble is dropped.
        for (i = 0; i < BUBBLE_NUM_MAX; i++) {
            if (mBubbleX[i] == BUBBLE_NULL) {
                mBubbleX[i] = px;
                mBubbleY[i] = py;
                mBubbleTime[i] = 0;
                mBubbleMinY[i] = py - 15;
                return;
            }
        }
    }

    private int mTimeElapsed = 0;
    private static final int MIN_DELTA_TIME = 50;

    public void logicUpdate(int dT) {
        mTimeElapsed += dT;
        // Frames shorter than 50 ms are banked here; the bubbles then move one step and age by the
        // whole banked time.
        if (mTimeElapsed < MIN_DELTA_TIME) {
            return;
        }
        for (int i = 0; i < BUBBLE_NUM_MAX; i++) {
            if (mBubbleX[i] != BUBBLE_NULL) {
                // nextInt(3) gives 0 to 2, so the sideways drift is -1, 0 or +1 times mSpeedX.
                mBubbleX[i] += (1 - rand.nextInt(3)) * mSpeedX;
                mBubbleY[i] += mSpeedY;
                mBubbleTime[i] += mTimeElapsed;
            }
        }
        mTimeElapsed = 0;
    }

    public void doDraw(Graphics g, int mx, int my) {
        for (int i = 0; i < BUBBLE_NUM_MAX; i++) {
            if (mBubbleX[i] != BUBBLE_NULL) {
                int xPos = mBubbleX[i] + mx;
                int yPos = mBubbleY[i] + my;

                // Slots are freed only while drawing, so bubbles that are never drawn never
                // expire.
                if ((xPos < -Toolkit.getScreenWidth()) || (xPos > Toolkit.getScreenWidth() * 2)) {
                    mBubbleX[i] = BUBBLE_NULL;
                    continue;
                }
                if (mBubbleTime[i] > 2000) {
                    mBubbleX[i] = BUBBLE_NULL;
                    continue;
                }

                // Fade the bubble colour and shrink it over its lifetime
                int red = 0x90 + (0x40 - 0x90) * mBubbleTime[i] / 2000;
                int green = 0xc0 + (0x70 - 0xc0) * mBubbleTime[i] / 2000;
                int blue = 0xf0 + ((240 - 240) * mBubbleTime[i] / 2000);
                int color = (red << 16) + (green << 8) + blue;
                g.setColor(color);
                int size = 9 - 9 * mBubbleTime[i] / 2000;
                g.drawArc(xPos - size / 2, yPos - size / 2, size, size, 0, 360);
            }
        }
    }
}
