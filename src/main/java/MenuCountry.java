// Compile-only skeleton: its own issue replaces it with the real class.
import javax.microedition.lcdui.Graphics;

public class MenuCountry
{
    public static int getLoadingCount() { return 0; }
    public static void load(int step) { }
    public static void freeResources() { }
    public static void init(boolean reset) { }
    public static int logicUpdate(int deltaTime) { return -1; }
    public static void doDraw(Graphics g) { }
    public static void keyEventOccurred(int keyCode, int type) { }
    public static void pointerEventOccurred(int action, int x, int y) { }
}
