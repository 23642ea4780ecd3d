import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Crash overlay: DCHook hands the lines of a caught exception to setCatch, and doDraw shows them
 * over the screen from then on. Nothing records method names.
 */
public class Debug
{
    public static final boolean CATCH = true;
    public static String[] smLastMethodStrs = { "-" };
    public static int smLastMethodInfo = 0;
    public static int smLastMethodPos = 0;

    private static String[] smCatchLines;

    public static void setCatch(String[] lines)
    {
        smCatchLines = lines;
    }

    public static void doDraw(Graphics g)
    {
        if (smCatchLines == null)
        {
            return;
        }
        Font font = Font.getDefaultFont();
        g.setFont(font);
        g.setColor(0x800000);
        g.fillRect(0, 0, g.getClipWidth(), font.getHeight() * smCatchLines.length);
        g.setColor(0xffffff);
        for (int i = 0; i < smCatchLines.length; i++)
        {
            g.drawString(smCatchLines[i], 0, font.getHeight() * i, Graphics.TOP | Graphics.LEFT);
        }
    }
}
