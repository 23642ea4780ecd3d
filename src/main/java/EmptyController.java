/*
 * Implements IController with no behaviour: every method is empty or returns a fixed 0, false or
 * null, so nothing is drawn, handled, enabled or supported.
 */
import javax.microedition.lcdui.Graphics;

public class EmptyController implements IController {

  public void initMenus() {
  }

  public int logicUpdate(int delta) {
    return 0;
  }

  public void doDraw(Graphics g) {
  }

  public void keyEventOccurred(int keyCode, int flagOkBack) {
  }

  public String getControllerMenuItemLabel() {
    return null;
  }

  public String getControllerAboutText() {
    return null;
  }

  public boolean setState(int newState) {
    return false;
  }

  public boolean isControllerEnabled() {
    return false;
  }

  public boolean isControllerSupported() {
    return false;
  }

  public void pointerEventOccurred(int type, int pointerX, int pointerY) {
  }

  /**
   * Returns null instead of an instance, so callers get no controller object and must check for
   * null.
   */
  public static IController getUsedController() {
    return null;
  }
}
