// Compile-only skeleton: its own issue replaces it with the real class.
import javax.microedition.lcdui.Graphics;

public class Debug
{
    public static final boolean CATCH = true;
    public static String[] smLastMethodStrs = { "-" };
    public static int smLastMethodInfo = 0;
    public static int smLastMethodPos = 0;

    public static void setCatch(String[] lines) { }
    public static void doDraw(Graphics g) { }
}
