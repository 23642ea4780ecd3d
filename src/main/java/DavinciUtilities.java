// Compile-only skeleton: its own issue replaces it with the real class.
import javax.microedition.lcdui.Image;

public class DavinciUtilities
{
    public static void initialize() { }
    public static Animation loadAnimation(int id) { return null; }
    public static Animation loadAnimation(int id, boolean optimized) { return null; }
    public static Animation[] loadAnimations(int[] ids) { return null; }
    public static Image getImage(int id) { return null; }
    public static int getAdditionalLoadingCount() { return 0; }
    public static void loadNext() { }
    public static int sin(int angle) { return 0; }
}
