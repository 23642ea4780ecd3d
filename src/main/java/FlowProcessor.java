// Compile-only skeleton: its own issue replaces it with the real class.
import javax.microedition.lcdui.Graphics;

public class FlowProcessor
{
    public FlowProcessor(int resourceId, FlowHandler handler) { }
    public static int loadResourceID(byte[] data, int pos)
    {
        return ((data[pos] & 0xff) << 24) | ((data[pos + 1] & 0xff) << 16) | ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff);
    }
    public void logicUpdate(int deltaTime) { }
    public void doDraw(Graphics g) { }
    public void doPostDraw(Graphics g) { }
    public void keyEventOccurred(int keyCode, int type) { }
    public void pointerEventOccurred(int action, int x, int y) { }
    public void controllerEventOccurred(int playerIndex, int eventType, int controllerID, int controllerSkirmishID, int value) { }
    public int getLoadingPercentage() { return -1; }
    public void pause() { }
    public void licenseManagerActivated() { }
    public void screenSizeChanged() { }
    public void languageChanged() { }
}
