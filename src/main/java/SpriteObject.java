import javax.microedition.lcdui.Graphics;

/**
 * Plays one of its animations and draws it centred on the given point through the rendering
 * platform. A new sprite plays animation 0 once.
 */
public class SpriteObject
{
    private Animation[] mAnimations;
    private int mCurrent;
    // Times the current animation plays; -1 loops forever.
    private int mLoops;
    private int mTime;

    public SpriteObject(Animation[] animations, boolean cache)
    {
        mAnimations = animations;
        mLoops = 1;
    }

    public SpriteObject(Animation animation, boolean cache)
    {
        this(new Animation[] { animation }, cache);
    }

    public void draw(Graphics g, int x, int y)
    {
        IRenderingPlatform platform = SimpleRenderingPlatform.getRenderingPlatform();
        platform.setGraphicsContext(g);
        platform.drawImage(mAnimations[mCurrent].mFrame, x, y, 0, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Colour, rotation and scale go to the rendering platform, which applies what it supports.
     */
    public void draw(Graphics g, int x, int y, int color, int rotation, int scale)
    {
        IRenderingPlatform platform = SimpleRenderingPlatform.getRenderingPlatform();
        platform.setColorModification(color);
        platform.setRotation(rotation);
        platform.setScale(scale, scale);
        draw(g, x, y);
        platform.disableAllEffects();
    }

    public void logicUpdate(int deltaTime)
    {
        mTime += deltaTime;
    }

    public void setAnimation(int index, int loops, boolean restart)
    {
        if (restart || index != mCurrent)
        {
            mTime = 0;
        }
        mCurrent = index;
        mLoops = loops;
    }

    public boolean isFinishedAnimation()
    {
        return mLoops >= 0 && mTime >= mLoops * mAnimations[mCurrent].mFrameTime;
    }

    public int getWidth() { return mAnimations[mCurrent].mFrame.getWidth(); }
    public int getHeight() { return mAnimations[mCurrent].mFrame.getHeight(); }
    public int getFrameHeight() { return mAnimations[mCurrent].mFrame.getHeight(); }

    /**
     * A placeholder with one box, the whole frame, returns it whatever the index.
     */
    public CollisionBox getCollisionBox(int index)
    {
        CollisionBox[] boxes = mAnimations[mCurrent].mCollisionBoxes;
        return boxes[index < boxes.length ? index : 0];
    }

    public void freeResources()
    {
        mAnimations = null;
    }
}
