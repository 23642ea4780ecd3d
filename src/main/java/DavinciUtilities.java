import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The art is missing: every animation and image is a blank placeholder, one frame of a plain fill
 * whose size, frame time, colour and collision box count come from /art.txt (24 x 24, 1000 ms,
 * white and one box when the id is not listed). Nothing is ever queued for later loading.
 */
public class DavinciUtilities
{
    // id -> { width, height, frameMs, rgb, boxes }
    private static Hashtable smArt;

    private static final int[] DEFAULT_ART = { 24, 24, 1000, 0xffffff, 1 };

    public static void initialize()
    {
        loadArt();
        Trigonometry.init();
    }

    /**
     * Lines are "id width height frameMs [rgb [boxes]]", fields split by spaces, rgb in hex; '#'
     * starts a comment line.
     */
    private static void loadArt()
    {
        if (smArt != null)
        {
            return;
        }
        smArt = new Hashtable();
        try
        {
            InputStream in = DavinciUtilities.class.getResourceAsStream("/art.txt");
            StringBuffer line = new StringBuffer();
            int c;
            do
            {
                c = in.read();
                if (c == '\n' || c == -1)
                {
                    addArt(line.toString().trim());
                    line.setLength(0);
                }
                else
                {
                    line.append((char) c);
                }
            } while (c != -1);
            in.close();
        }
        catch (IOException e)
        {
        }
    }

    private static void addArt(String line)
    {
        if (line.length() == 0 || line.charAt(0) == '#')
        {
            return;
        }
        int[] art = { DEFAULT_ART[0], DEFAULT_ART[1], DEFAULT_ART[2], DEFAULT_ART[3], DEFAULT_ART[4] };
        int id = 0;
        int field = -1;
        int pos = 0;
        while (pos < line.length())
        {
            int end = line.indexOf(' ', pos);
            if (end < 0)
            {
                end = line.length();
            }
            if (end > pos)
            {
                String value = line.substring(pos, end);
                if (field < 0)
                {
                    id = Integer.parseInt(value);
                }
                else
                {
                    art[field] = Integer.parseInt(value, field == 3 ? 16 : 10);
                }
                field++;
            }
            pos = end + 1;
        }
        smArt.put(new Integer(id), art);
    }

    private static int[] getArt(int id)
    {
        loadArt();
        int[] art = (int[]) smArt.get(new Integer(id));
        return art == null ? DEFAULT_ART : art;
    }

    private static Image createPlaceholder(int[] art)
    {
        Image image = Image.createImage(art[0], art[1]);
        Graphics g = image.getGraphics();
        g.setColor(art[3]);
        g.fillRect(0, 0, art[0], art[1]);
        return image;
    }

    public static Animation loadAnimation(int id)
    {
        return loadAnimation(id, false);
    }

    public static Animation loadAnimation(int id, boolean optimized)
    {
        int[] art = getArt(id);
        return new Animation(new DChocImage(createPlaceholder(art)), art[2], art[4]);
    }

    public static Animation[] loadAnimations(int[] ids)
    {
        Animation[] animations = new Animation[ids.length];
        for (int i = 0; i < ids.length; i++)
        {
            animations[i] = loadAnimation(ids[i]);
        }
        return animations;
    }

    /**
     * The placeholder image of an id; Toolkit.getImage falls back on it too.
     */
    public static Image getImage(int id)
    {
        return createPlaceholder(getArt(id));
    }

    public static int getAdditionalLoadingCount()
    {
        return 0;
    }

    public static void loadNext()
    {
    }

    /**
     * A full turn is 0x10000 and 1.0 is 0x8000 (Displace's curves rely on both).
     */
    public static int sin(int angle)
    {
        return Trigonometry.sinAccurate(angle << 2) << 5;
    }
}
