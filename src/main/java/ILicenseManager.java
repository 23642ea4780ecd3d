import javax.microedition.lcdui.Graphics;

/**
 * Licence service as Game sees it: the licence mode, the licence screen and its menu row.
 */
public interface ILicenseManager
{
    int getLicenseMode();

    boolean setState(int state);

    void initMenus();

    int logicUpdate(int deltaTime);

    void doDraw(Graphics g);

    void keyEventOccurred(int keyCode, int type);

    void pointerEventOccurred(int action, int x, int y);

    String getLicenseManagerMenuItemLabel();
}
