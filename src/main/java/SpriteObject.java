// Compile-only skeleton: its own issue replaces it with the real class.
import javax.microedition.lcdui.Graphics;

public class SpriteObject
{
    public SpriteObject(Animation[] animations, boolean cache) { }
    public SpriteObject(Animation animation, boolean cache) { }
    public void draw(Graphics g, int x, int y) { }
    public void draw(Graphics g, int x, int y, int color, int rotation, int scale) { }
    public void logicUpdate(int deltaTime) { }
    public void setAnimation(int index, int loops, boolean restart) { }
    public boolean isFinishedAnimation() { return true; }
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
    public int getFrameHeight() { return 0; }
    public CollisionBox getCollisionBox(int index) { return new CollisionBox(); }
    public void freeResources() { }
}
