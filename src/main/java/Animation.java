/**
 * A blank placeholder animation (the art is missing): one frame, shown for mFrameTime ms, and one
 * collision box covering the whole frame, centred like the drawn sprite, or the given number of
 * boxes, one per equal slot left to right across the frame.
 */
public class Animation
{
    DChocImage mFrame;
    int mFrameTime;
    CollisionBox[] mCollisionBoxes;

    Animation(DChocImage frame, int frameTime, int boxes)
    {
        int width = frame.getWidth();
        int height = frame.getHeight();

        mFrame = frame;
        mFrameTime = frameTime;
        mCollisionBoxes = new CollisionBox[boxes];
        if (boxes == 1)
        {
            mCollisionBoxes[0] = new CollisionBox(-(width >> 1), -(height >> 1), width, height);
        }
        else
        {
            // The screens draw a sprite centred on a slot box's corner (MenuImprovements' filled
            // stars), so each box has its corner on the centre of its slot.
            for (int i = 0; i < boxes; i++)
            {
                mCollisionBoxes[i] = new CollisionBox(-(width >> 1) + (2 * i + 1) * width / (2 * boxes), 0, width / boxes, height);
            }
        }
    }
}
