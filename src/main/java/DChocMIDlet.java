// Compile-only skeleton: its own issue replaces it with the real class.
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public abstract class DChocMIDlet extends MIDlet
{
    public boolean m_exitApplication;

    public static DChocMIDlet getInstance() { return null; }
    public static void skipTimer() { }
    public void resetTimer() { }

    public abstract void logicUpdate(int deltaTime);
    public abstract void doDraw(Graphics g);
    public abstract void doPostDraw(Graphics g);
    public abstract void keyEventOccurred(int keyCode, int type);
    public abstract void pointerEventOccurred(int action, int x, int y);
    public abstract void appEventOccurred(int type);

    protected void startApp() { }
    protected void pauseApp() { }
    protected void destroyApp(boolean unconditional) { }
}
