/**
 * On-screen keypad visibility toggle and its bounds as x, y, width and height.
 */
public interface IVirtualKeypad {

	void setVisible(boolean visible);

	boolean isVisible();

	int getX();

	int getY();

	int getWidth();

	int getHeight();
}
