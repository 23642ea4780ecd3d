/**
 * Implements IMouse with no mouse: coordinates are 0, the cursor is null, hidden and never over
 * the canvas, setters do nothing, and the factory returns null.
 */
public class EmptyMouse implements IMouse {

  public static IMouse getMouse() {
    return null;
  }

  public int getMouseX() {
    return 0 ;
  }

  public int getMouseY() {
    return 0 ;
  }

  public MouseCursor getMouseCursor() {
    return null ;
  }

  public boolean isCursorShown() {
    return false ;
  }

  public boolean isMouseOverCanvas() {
    return false ;
  }

  public void showCursor(boolean flag) {
  }

  public void setMouseCursor(MouseCursor mouseCursor) {
  }

}
