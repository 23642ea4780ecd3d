import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The font images are missing art (callers pass null), so text is drawn with the given MIDP Font
 * in the first colour. When the second colour is not -1 the text is first drawn in it at the eight
 * one-pixel offsets, an outline that adds 2 to the height and to every width.
 */
public class ImageFont
{
    private Font mFont;
    private int mColor;
    private int mOutlineColor;

    public ImageFont(Image image, DataInputStream data, Font font, int color, int outlineColor) throws IOException
    {
        mFont = font;
        mColor = color;
        mOutlineColor = outlineColor;
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor)
    {
        g.setFont(mFont);
        if (mOutlineColor != -1)
        {
            // Keeps the outlined text inside its reported box.
            if ((anchor & Graphics.RIGHT) != 0) x--; else if ((anchor & Graphics.HCENTER) == 0) x++;
            if ((anchor & Graphics.BOTTOM) != 0) y--; else if ((anchor & Graphics.BASELINE) == 0) y++;
            g.setColor(mOutlineColor);
            for (int i = 0; i < 9; i++)
            {
                if (i != 4)
                {
                    g.drawString(s, x + i % 3 - 1, y + i / 3 - 1, anchor);
                }
            }
        }
        g.setColor(mColor);
        g.drawString(s, x, y, anchor);
    }

    public int getHeight()
    {
        return mFont.getHeight() + (mOutlineColor != -1 ? 2 : 0);
    }

    public int stringWidth(String s)
    {
        return mFont.stringWidth(s) + (mOutlineColor != -1 ? 2 : 0);
    }
}
