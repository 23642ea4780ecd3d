// Compile-only skeleton: its own issue replaces it with the real class.
import javax.microedition.lcdui.Graphics;

public class GetMoreGamesMultiLink
{
    public static void initMenus() { }
    public static int logicUpdate(int deltaTime) { return 0; }
    public static void doDraw(Graphics g) { }
    public static void keyEventOccurred(int keyCode, int type) { }
    public static void pointerEventOccurred(int action, int x, int y) { }
}
