// Compile-only skeleton: its own issue replaces it with the real class.
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DChocImage
{
    public Image getImage() { return null; }
    public Graphics getGraphics() { return null; }
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
    public boolean isRegioned() { return false; }
    public int getRegionX() { return 0; }
    public int getRegionY() { return 0; }
    public int getRegionWidth() { return 0; }
    public int getRegionHeight() { return 0; }
}
