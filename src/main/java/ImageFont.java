// Compile-only skeleton: its own issue replaces it with the real class.
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageFont
{
    public ImageFont(Image image, DataInputStream data, Font font, int color, int outlineColor) throws IOException
    {
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor)
    {
    }

    public int getHeight()
    {
        return 0;
    }

    public int stringWidth(String s)
    {
        return 0;
    }
}
