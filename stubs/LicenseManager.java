// Stand-in for the licence and billing service, which is outside this project. It always answers
// unpaid (licence mode 4, free trial); its screen says the full version cannot be bought here.
import javax.microedition.lcdui.Graphics;

public class LicenseManager implements ILicenseManager
{
    private boolean mDismissed;

    public int getLicenseMode()
    {
        return 4;
    }

    /**
     * No licence screen is ever asked for (at app start, game start or game end).
     */
    public boolean setState(int state)
    {
        return false;
    }

    public void initMenus()
    {
        mDismissed = false;
    }

    /**
     * 4 (still trial) once a key or tap dismissed the screen, 0 before.
     */
    public int logicUpdate(int deltaTime)
    {
        return mDismissed ? 4 : 0;
    }

    public void doDraw(Graphics g)
    {
        GetMoreGamesMultiLink.drawMessage(g, "Full version", "The full version cannot be bought here. This is the free trial.");
    }

    public void keyEventOccurred(int keyCode, int type)
    {
        if (type == 0 || type == 3)
        {
            mDismissed = true;
        }
    }

    public void pointerEventOccurred(int action, int x, int y)
    {
        if (action == 0)
        {
            mDismissed = true;
        }
    }

    public String getLicenseManagerMenuItemLabel()
    {
        return "Buy full version";
    }
}
