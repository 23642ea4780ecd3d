/*
 * Gives callers an Image's size and drawing context through one object; the region accessors
 * report origin zero and the full width and height, so region-based drawing covers the whole
 * picture.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Wraps one Image. It is never regioned: the region is the whole image.
 */
public class DChocImage
{
    private Image mImage;

    public DChocImage(Image image)
    {
        mImage = image;
    }

    public Image getImage() { return mImage; }
    /**
     * Image.getGraphics works only on a mutable image; an immutable one throws
     * IllegalStateException.
     */
    public Graphics getGraphics() { return mImage.getGraphics(); }
    public int getWidth() { return mImage.getWidth(); }
    public int getHeight() { return mImage.getHeight(); }
    public boolean isRegioned() { return false; }
    public int getRegionX() { return 0; }
    public int getRegionY() { return 0; }
    public int getRegionWidth() { return mImage.getWidth(); }
    public int getRegionHeight() { return mImage.getHeight(); }
}
