import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * The shared test helper: starts the real DCHook once per JVM under MicroEmulator's Headless
 * launcher and drives it through its canvas.
 */
public final class Host
{
    private static DCHook smHook;

    private Host()
    {
    }

    /**
     * Starts DCHook (once per JVM) and waits until set-up is done and the flow has had its first
     * logicUpdate.
     */
    public static synchronized DCHook start()
    {
        if (smHook != null)
        {
            return smHook;
        }
        // a test may name a JAD with app properties (DC-n) in the system property host.jad
        String jad = System.getProperty("host.jad");
        String[] args = { "--rms", "memory", "--resizableDevice", "240", "320", "--appclassloader", "system", "DCHook",
                "--propertiesjad", jad };
        org.microemu.app.Headless.main(java.util.Arrays.copyOf(args, jad == null ? 8 : 10));
        long end = System.currentTimeMillis() + 30000;
        while (DChocMIDlet.getInstance() == null)
        {
            sleepUntil(end);
        }
        smHook = (DCHook)DChocMIDlet.getInstance();
        try
        {
            // DCHook makes the flow current in the frame after set-up and updates it in that frame
            Field flow = DCHook.class.getDeclaredField("mCurrentFlowProcessor");
            flow.setAccessible(true);
            while (true)
            {
                synchronized (DChocMIDlet.LOCK)
                {
                    if (flow.get(smHook) != null)
                    {
                        break;
                    }
                }
                sleepUntil(end);
            }
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
        return smHook;
    }

    private static void sleepUntil(long end)
    {
        if (System.currentTimeMillis() > end)
        {
            throw new AssertionError("the MIDlet did not get there in time");
        }
        try
        {
            Thread.sleep(5);
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }

    private static DChocMIDlet.GameCanvas canvas()
    {
        return (DChocMIDlet.GameCanvas)Display.getDisplay(start()).getCurrent();
    }

    /** Presses and releases a key through the canvas, then waits a few frames. */
    public static void key(int keyCode)
    {
        DChocMIDlet.GameCanvas canvas = canvas();
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        frames(3);
    }

    /** Taps the canvas at x, y, then waits a few frames. */
    public static void tap(int x, int y)
    {
        DChocMIDlet.GameCanvas canvas = canvas();
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        frames(3);
    }

    /** Waits n frames of the MIDlet loop. */
    public static void frames(int n)
    {
        DCHook hook = start();
        int target = hook.mFrameCount + n;
        long end = System.currentTimeMillis() + 10000 + n * 100L;
        while (hook.mFrameCount < target)
        {
            sleepUntil(end);
        }
    }

    /** Waits until Game.mCurrentState == state (at most timeoutMs); true when reached. */
    public static boolean waitState(int state, long timeoutMs)
    {
        long end = System.currentTimeMillis() + timeoutMs;
        while (Game.mCurrentState != state)
        {
            if (System.currentTimeMillis() > end)
            {
                return false;
            }
            frames(1);
        }
        return true;
    }

    /** Draws one frame as the canvas does into a 240x320 image and returns its ARGB pixels. */
    public static int[] draw()
    {
        Image image = Image.createImage(240, 320);
        canvas().paint(image.getGraphics());
        int[] pixels = new int[240 * 320];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        return pixels;
    }

    /**
     * From the start: answers the sounds question (YES), skips the splash and the title, and waits
     * for the main menu (state 0).
     */
    public static void mainMenu()
    {
        start();
        if (!waitState(6, 30000))
        {
            throw new AssertionError("no sounds question");
        }
        key(-6);
        waitState(27, 30000);
        key(-5);
        waitState(28, 10000);
        key(-5);
        if (!waitState(0, 30000))
        {
            throw new AssertionError("no main menu");
        }
    }
}
