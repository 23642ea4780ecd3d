// Stand-in for the cross-promotion ("get more games") service, which is outside this project.
// Its screen says no other games are available; any key or tap leaves it. It never opens a browser.
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GetMoreGamesMultiLink
{
    private static boolean smDismissed;

    public static void initMenus()
    {
        smDismissed = false;
    }

    /**
     * 2 (back) once a key or tap dismissed the screen, 0 before.
     */
    public static int logicUpdate(int deltaTime)
    {
        return smDismissed ? 2 : 0;
    }

    public static void doDraw(Graphics g)
    {
        drawMessage(g, "More games", "No other games are available here.");
    }

    public static void keyEventOccurred(int keyCode, int type)
    {
        if (type == 0 || type == 3)
        {
            smDismissed = true;
        }
    }

    public static void pointerEventOccurred(int action, int x, int y)
    {
        if (action == 0)
        {
            smDismissed = true;
        }
    }

    /**
     * A stand-in's screen: a title and a message broken into lines that fit the screen, and the
     * hint that any key goes on.
     */
    static void drawMessage(Graphics g, String title, String message)
    {
        int w = Toolkit.getScreenWidth();
        int h = Toolkit.getScreenHeight();
        g.setClip(0, 0, w, h);
        g.setColor(0x000000);
        g.fillRect(0, 0, w, h);
        g.setColor(0xffffff);
        Font font = Toolkit.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(font);
        int y = font.getHeight();
        g.drawString(title, w >> 1, y, Graphics.HCENTER | Graphics.TOP);
        y += font.getHeight() << 1;
        font = Toolkit.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        String rest = message + " Press any key.";
        while (rest.length() > 0)
        {
            int end = rest.length();
            while (font.stringWidth(rest.substring(0, end)) > w - 16 && rest.lastIndexOf(' ', end - 1) > 0)
            {
                end = rest.lastIndexOf(' ', end - 1);
            }
            g.drawString(rest.substring(0, end), w >> 1, y, Graphics.HCENTER | Graphics.TOP);
            y += font.getHeight();
            rest = rest.substring(end).trim();
        }
    }
}
