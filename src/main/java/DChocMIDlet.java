import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet base: one full-screen canvas and a loop of about 30 frames a second. The loop's
 * logic, the paint and the key and pointer events all run on one lock, one at a time.
 */
public abstract class DChocMIDlet extends MIDlet implements Runnable
{
    private static final int FRAME_TIME = 33;
    // a longer stall still counts as this much, so the game does not jump
    private static final int MAX_DELTA_TIME = 100;

    static final Object LOCK = new Object();

    private static DChocMIDlet smInstance;
    private static boolean smTimerSkipped;

    public boolean m_exitApplication;

    private GameCanvas mCanvas;
    private Thread mThread;
    private volatile boolean mRunning;
    private long mLastFrameTime;
    // frames whose logic ran
    volatile int mFrameCount;
    // demo play time: grows by each frame's delta unless skipTimer was called in that frame
    private int mDemoPlayTime;
    // a pointer press that hit the soft key bar; its drags and release go nowhere
    private boolean mPointerOnSoftKey;

    public static DChocMIDlet getInstance()
    {
        return smInstance;
    }

    public static void skipTimer()
    {
        smTimerSkipped = true;
    }

    public void resetTimer()
    {
        mLastFrameTime = System.currentTimeMillis();
    }

    public abstract void logicUpdate(int deltaTime);
    public abstract void doDraw(Graphics g);
    public abstract void doPostDraw(Graphics g);
    public abstract void keyEventOccurred(int keyCode, int type);
    public abstract void pointerEventOccurred(int action, int x, int y);
    public abstract void appEventOccurred(int type);

    protected void startApp()
    {
        if (mCanvas == null)
        {
            smInstance = this;
            mCanvas = new GameCanvas();
            Toolkit.init(this, mCanvas);
            Display.getDisplay(this).setCurrent(mCanvas);
            mRunning = true;
            resetTimer();
            mThread = new Thread(this);
            mThread.start();
        }
        else
        {
            // resume after pauseApp (setting the canvas again while it is shown hides it)
            if (Display.getDisplay(this).getCurrent() != mCanvas)
            {
                Display.getDisplay(this).setCurrent(mCanvas);
            }
            HeapReaderAndApplicationPauser.reset();
            resetTimer();
        }
    }

    protected void pauseApp()
    {
        synchronized (LOCK)
        {
            appEventOccurred(1);
            HeapReaderAndApplicationPauser.pauseIt();
        }
    }

    protected void destroyApp(boolean unconditional)
    {
        mRunning = false;
        Toolkit.stopMusic();
    }

    public void run()
    {
        while (mRunning)
        {
            long frameStart = System.currentTimeMillis();
            synchronized (LOCK)
            {
                int delta = (int)(frameStart - mLastFrameTime);
                if (delta > MAX_DELTA_TIME) delta = MAX_DELTA_TIME;
                if (delta < 0) delta = 0;
                mLastFrameTime = frameStart;

                HeapReaderAndApplicationPauser.updateFPS(delta);
                HeapReaderAndApplicationPauser.logicUpdate();
                if (!HeapReaderAndApplicationPauser.isPaused())
                {
                    smTimerSkipped = false;
                    logicUpdate(delta);
                    if (!smTimerSkipped)
                    {
                        mDemoPlayTime += delta;
                    }
                    mFrameCount++;
                }
            }
            if (m_exitApplication)
            {
                destroyApp(true);
                notifyDestroyed();
                return;
            }
            // the paint takes the lock itself, so the loop waits for it outside
            mCanvas.repaint();
            mCanvas.serviceRepaints();

            long wait = FRAME_TIME - (System.currentTimeMillis() - frameStart);
            try
            {
                Thread.sleep(wait > 1 ? wait : 1);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    /**
     * One frame's picture: the game, the soft key bar, the game's post draw, then the heap and fps
     * display when one is on.
     */
    private void paintFrame(Graphics g)
    {
        synchronized (LOCK)
        {
            doDraw(g);
            g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
            Toolkit.drawSoftKeys(g);
            doPostDraw(g);
            if (HeapReaderAndApplicationPauser.heapCheckEnabled || HeapReaderAndApplicationPauser.fpsCheckEnabled)
            {
                HeapReaderAndApplicationPauser.doDraw(g);
            }
        }
    }

    private void keyEvent(int keyCode, int type)
    {
        synchronized (LOCK)
        {
            HeapReaderAndApplicationPauser.heapCheckActivation(keyCode, type);
            HeapReaderAndApplicationPauser.checkApplicationResumeCode(keyCode, type);
            if (keyCode == -6 || keyCode == -7)
            {
                // the soft key shown on that side, if any, on the press only
                int id = (keyCode == -6) ? Toolkit.smLeftSoftKey : Toolkit.smRightSoftKey;
                if (type == 0 && id != -1)
                {
                    keyEventOccurred(id, 3);
                }
                return;
            }
            keyEventOccurred(keyCode, type);
        }
    }

    private void pointerEvent(int action, int x, int y)
    {
        synchronized (LOCK)
        {
            if (action == 0)
            {
                int id = Toolkit.getSoftKeyAt(x, y);
                mPointerOnSoftKey = (id != -1);
                if (mPointerOnSoftKey)
                {
                    keyEventOccurred(id, 3);
                    return;
                }
            }
            if (!mPointerOnSoftKey)
            {
                pointerEventOccurred(action, x, y);
            }
        }
    }

    class GameCanvas extends Canvas
    {
        GameCanvas()
        {
            setFullScreenMode(true);
        }

        protected void paint(Graphics g)
        {
            paintFrame(g);
        }

        protected void keyPressed(int keyCode)
        {
            keyEvent(keyCode, 0);
        }

        protected void keyReleased(int keyCode)
        {
            keyEvent(keyCode, 1);
        }

        protected void keyRepeated(int keyCode)
        {
            keyEvent(keyCode, 2);
        }

        protected void pointerPressed(int x, int y)
        {
            pointerEvent(0, x, y);
        }

        protected void pointerReleased(int x, int y)
        {
            pointerEvent(1, x, y);
        }

        protected void pointerDragged(int x, int y)
        {
            pointerEvent(2, x, y);
        }

        protected void showNotify()
        {
            HeapReaderAndApplicationPauser.reset();
        }

        protected void hideNotify()
        {
            synchronized (LOCK)
            {
                appEventOccurred(1);
                HeapReaderAndApplicationPauser.pauseIt();
            }
        }

        protected void sizeChanged(int w, int h)
        {
            synchronized (LOCK)
            {
                appEventOccurred(4);
            }
        }
    }
}
