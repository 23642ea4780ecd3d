/**
 * A blank placeholder animation (the art is missing): one frame, shown for mFrameTime ms, and one
 * collision box covering the whole frame, centred like the drawn sprite.
 */
public class Animation
{
    DChocImage mFrame;
    int mFrameTime;
    CollisionBox mCollisionBox;

    Animation(DChocImage frame, int frameTime)
    {
        mFrame = frame;
        mFrameTime = frameTime;
        mCollisionBox = new CollisionBox(-(frame.getWidth() >> 1), -(frame.getHeight() >> 1), frame.getWidth(), frame.getHeight());
    }
}
