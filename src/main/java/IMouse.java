/**
 * Pointer position over the canvas, plus getters and setters for cursor visibility and its
 * MouseCursor shape.
 */
public interface IMouse {

    public boolean isMouseOverCanvas();

    public int getMouseX();

    public int getMouseY();

    public void showCursor(boolean show);

    public boolean isCursorShown();

    public void setMouseCursor(MouseCursor cursor);

    MouseCursor getMouseCursor();

}
