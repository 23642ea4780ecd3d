/*
 * Wraps the MIDP services the game uses behind static methods that rest on the MIDlet and Canvas
 * passed to init. Texts come from lang<n>.txt resources, parsed into a table on first use. The
 * language index is settled once, from a setter or from the DC-7 application property. Soft keys
 * are described per id by createSoftKey, shown on a side by setSoftKey, and drawn or hit-tested
 * using the bar height that getSoftKeyAreaHeight gives. Records, MIDI music with its volume, and
 * the licence manager each keep their own static state.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * The platform services the game reads: screen, resources, texts and languages, properties,
 * fonts, images, soft keys and their bar, records, music and the licence manager.
 */
public class Toolkit
{
    /**
     * Set by init; every screen, key and property query goes through these two fields.
     */
    private static MIDlet smMIDlet;
    private static Canvas smCanvas;

    // soft key types by id, from the soft key table DCHook parses
    private static final int SOFT_KEY_COUNT = 256;
    /**
     * Per-id tables filled by createSoftKey and indexed by soft key id, so ids run from 0 to 255.
     */
    private static int[] smSoftKeyLabelIds = new int[SOFT_KEY_COUNT];
    private static Image[] smSoftKeyImages = new Image[SOFT_KEY_COUNT];
    private static int[] smSoftKeyModes = new int[SOFT_KEY_COUNT];
    /**
     * Labels set at run time by setSoftKeyLabel take precedence over the label text id;
     * removeAllSoftKeys clears them.
     */
    private static String[] smSoftKeyLabels = new String[SOFT_KEY_COUNT];
    // the ids shown on each side (-1: none) and their priorities
    static int smLeftSoftKey = -1;
    static int smRightSoftKey = -1;
    /**
     * Compared only while the side shows a key, so values left over after removeAllSoftKeys do not
     * matter.
     */
    private static int smLeftPriority;
    private static int smRightPriority;
    /**
     * Added to the font height to give the bar's height, and used as the labels' inset from the
     * screen edge.
     */
    private static final int SOFT_KEY_PADDING = 4;

    /**
     * Maps an Integer id to its text in the selected language; null until the first getText or
     * setSelectedLanguage.
     */
    private static Hashtable smTexts;
    /**
     * -1 until getSelectedLanguageIndex settles it.
     */
    private static int smSelectedLanguage = -1;
    /**
     * For each language, texts 0 and 1 of its file; cached after the first scan.
     */
    private static String[][] smLanguages;

    private static Player smPlayer;
    /**
     * Level 0 to 5, 3 unless set; it is also applied to each new player.
     */
    private static int smMusicVolume = 3;

    // the licence manager stand-in; tests may replace it
    static ILicenseManager smLicenseManager;

    /**
     * Must run before any screen, key or property call, since those calls read these two fields.
     */
    static void init(MIDlet midlet, Canvas canvas)
    {
        smMIDlet = midlet;
        smCanvas = canvas;
    }

    public static int getScreenWidth()
    {
        return smCanvas.getWidth();
    }

    public static int getScreenHeight()
    {
        return smCanvas.getHeight();
    }

    public static byte[] getResourceBytes(int id)
    {
        // Resources are named by their bare numeric id at the jar root; a missing one gives null.
        InputStream in = Toolkit.class.getResourceAsStream("/" + id);
        if (in == null)
        {
            return null;
        }
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Copies in 1 KB chunks; any read error returns null rather than a partial array.
            while ((n = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static Image getImage(int id)
    {
        try
        {
            // Any failure, a missing file or bad data alike, falls back to the placeholder image.
            return Image.createImage("/" + id);
        }
        catch (Exception e)
        {
            return createPlaceholderImage(id);
        }
    }

    /**
     * The one place that makes the blank image for missing art: /art.txt gives its size and fill.
     */
    static Image createPlaceholderImage(int id)
    {
        return DavinciUtilities.getImage(id);
    }

    // ---- texts and languages

    private static Hashtable loadTexts(int language)
    {
        // Each language has its own lang<n>.txt; this returns null only when that file is absent.
        InputStream in = Toolkit.class.getResourceAsStream("/lang" + language + ".txt");
        if (in == null)
        {
            return null;
        }
        Hashtable texts = new Hashtable();
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            // Bytes are decoded as UTF-8 only after the whole file is read, so multibyte
            // characters are never split.
            while ((b = in.read()) != -1)
            {
                out.write(b);
            }
            in.close();
            String all = new String(out.toByteArray(), "UTF-8");
            int start = 0;
            while (start < all.length())
            {
                int end = all.indexOf('\n', start);
                if (end == -1) end = all.length();
                String line = all.substring(start, end);
                start = end + 1;
                if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
                // Lines have the form id=value. Lines starting with # and lines with no '=' or an
                // empty key part are skipped, and a trailing CR is dropped so CRLF files work.
                int eq = line.indexOf('=');
                if (line.startsWith("#") || eq <= 0)
                {
                    continue;
                }
                StringBuffer text = new StringBuffer();
                String value = line.substring(eq + 1);
                for (int i = 0; i < value.length(); i++)
                {
                    char c = value.charAt(i);
                    // Only the two-character sequence backslash-n becomes a newline, so "5=A\nB"
                    // stores A, a line break and B; any other backslash is kept as is.
                    if (c == '\\' && i + 1 < value.length() && value.charAt(i + 1) == 'n')
                    {
                        text.append('\n');
                        i++;
                    }
                    else
                    {
                        text.append(c);
                    }
                }
                // A later line with the same id replaces the earlier text. A key that does not
                // parse as a number throws, which ends parsing but keeps the texts already read.
                texts.put(new Integer(Integer.parseInt(line.substring(0, eq).trim())), text.toString());
            }
        }
        catch (Exception e)
        {
        }
        return texts;
    }

    public static String getText(int id)
    {
        if (smTexts == null)
        {
            // The first call loads the current language, so texts need no explicit setup; an
            // unknown id returns null.
            setSelectedLanguage(getSelectedLanguageIndex());
        }
        return (String)smTexts.get(new Integer(id));
    }

    public static String replaceParameters(String text, String[] params)
    {
        for (int i = 0; i < params.length; i++)
        {
            // Placeholders are numbered from 0 and every occurrence is replaced: "Round {0}" with
            // {"2/4"} gives "Round 2/4".
            String key = "{" + i + "}";
            int pos;
            while ((pos = text.indexOf(key)) != -1)
            {
                text = text.substring(0, pos) + params[i] + text.substring(pos + key.length());
            }
        }
        return text;
    }

    public static String[][] getLanguageDescriptions()
    {
        if (smLanguages == null)
        {
            int count = 0;
            // Languages are numbered from 0 and counted up to the first missing file, so a gap
            // hides the files after it.
            while (Toolkit.class.getResourceAsStream("/lang" + count + ".txt") != null)
            {
                count++;
            }
            smLanguages = new String[count][];
            for (int i = 0; i < count; i++)
            {
                Hashtable texts = loadTexts(i);
                smLanguages[i] = new String[] { (String)texts.get(new Integer(0)), (String)texts.get(new Integer(1)) };
            }
        }
        return smLanguages;
    }

    /**
     * The language set by setSelectedLanguage, else the one property DC-7 presets, else 0.
     */
    public static int getSelectedLanguageIndex()
    {
        // Settled once. An absent, non-numeric or out-of-range DC-7 value leaves 0, because the
        // exception or the range check skips the assignment.
        if (smSelectedLanguage == -1)
        {
            smSelectedLanguage = 0;
            String preset = getToolkitProperty(7);
            try
            {
                int index = Integer.parseInt(preset.trim());
                if (index >= 0 && index < getLanguageDescriptions().length)
                {
                    smSelectedLanguage = index;
                }
            }
            catch (Exception e)
            {
            }
        }
        return smSelectedLanguage;
    }

    public static void setSelectedLanguage(int index)
    {
        // A missing file keeps the previous language and texts. If no texts were loaded yet, an
        // empty table stops getText from retrying, and every text then reads null.
        Hashtable texts = loadTexts(index);
        if (texts != null)
        {
            smSelectedLanguage = index;
            smTexts = texts;
        }
        else if (smTexts == null)
        {
            smTexts = new Hashtable();
        }
    }

    // ---- properties, fonts, game actions

    public static String getToolkitProperty(int n)
    {
        // Reads the application property DC-<n>; null before init.
        return (smMIDlet == null) ? null : smMIDlet.getAppProperty("DC-" + n);
    }

    public static Font getFont(int face, int style, int size)
    {
        return Font.getFont(face, style, size);
    }

    /**
     * The keypad character of the key: digits, '*' and '#' as themselves, arrows and fire as '2',
     * '8', '4', '6' and '5'; 0 for other keys.
     */
    public static int getToolkitGameAction(int keyCode)
    {
        if ((keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) || keyCode == Canvas.KEY_STAR || keyCode == Canvas.KEY_POUND)
        {
            return keyCode;
        }
        int action = 0;
        try
        {
            // Only negative codes are passed to getGameAction; codes the canvas rejects map to 0.
            if (keyCode < 0)
            {
                action = smCanvas.getGameAction(keyCode);
            }
        }
        catch (Exception e)
        {
        }
        switch (action)
        {
            case Canvas.UP: return Canvas.KEY_NUM2;
            case Canvas.DOWN: return Canvas.KEY_NUM8;
            case Canvas.LEFT: return Canvas.KEY_NUM4;
            case Canvas.RIGHT: return Canvas.KEY_NUM6;
            case Canvas.FIRE: return Canvas.KEY_NUM5;
        }
        return 0;
    }

    // ---- soft keys

    public static void createSoftKey(int id, int labelTextId, Image image, int mode)
    {
        // Describes the key without showing it; setSoftKey places it on a side.
        smSoftKeyLabelIds[id] = labelTextId;
        smSoftKeyImages[id] = image;
        smSoftKeyModes[id] = mode;
    }

    /**
     * Mode 0 (back, exit, no, cancel, ...) is shown on the right, other modes on the left.
     */
    public static int getSoftKeyType(int id)
    {
        return smSoftKeyModes[id];
    }

    /**
     * Shows the soft key on its side. A side that shows one already keeps the higher priority; an
     * equal priority replaces it.
     */
    public static void setSoftKey(int id, int priority)
    {
        // Example: with the right side showing a key of priority 2, another mode-0 key at priority
        // 1 is ignored, and one at priority 2 takes the side.
        if (smSoftKeyModes[id] == 0)
        {
            if (smRightSoftKey == -1 || priority >= smRightPriority)
            {
                smRightSoftKey = id;
                smRightPriority = priority;
            }
        }
        else
        {
            if (smLeftSoftKey == -1 || priority >= smLeftPriority)
            {
                smLeftSoftKey = id;
                smLeftPriority = priority;
            }
        }
    }

    public static void removeAllSoftKeys()
    {
        // Types and images from createSoftKey stay; only what is shown and the run-time labels are
        // cleared.
        smLeftSoftKey = -1;
        smRightSoftKey = -1;
        for (int i = 0; i < SOFT_KEY_COUNT; i++)
        {
            smSoftKeyLabels[i] = null;
        }
    }

    public static void setSoftKeyLabel(int id, String label)
    {
        smSoftKeyLabels[id] = label;
    }

    private static Font getSoftKeyFont()
    {
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    public static int getSoftKeyAreaHeight()
    {
        // The bar height follows the small bold system font plus the padding; screens subtract it
        // to keep their content above the bar.
        return getSoftKeyFont().getHeight() + SOFT_KEY_PADDING;
    }

    private static String getSoftKeyLabel(int id)
    {
        // A missing run-time label falls back to the text for the key's label id; when both are
        // null, drawSoftKeys uses the image.
        return (smSoftKeyLabels[id] != null) ? smSoftKeyLabels[id] : getText(smSoftKeyLabelIds[id]);
    }

    /**
     * The soft key whose side of the bar holds x, y; -1 when none is shown there.
     */
    static int getSoftKeyAt(int x, int y)
    {
        // Above the bar nothing is hit. On the bar, the left half belongs to the left key and the
        // right half to the right key, even where no label is drawn.
        if (y < getScreenHeight() - getSoftKeyAreaHeight())
        {
            return -1;
        }
        return (x < (getScreenWidth() >> 1)) ? smLeftSoftKey : smRightSoftKey;
    }

    /**
     * The bar at the bottom: the left key's label or image on the left, the right key's on the
     * right. Nothing when no soft key is shown.
     */
    static void drawSoftKeys(Graphics g)
    {
        if (smLeftSoftKey == -1 && smRightSoftKey == -1)
        {
            return;
        }
        int w = getScreenWidth();
        int h = getSoftKeyAreaHeight();
        int y = getScreenHeight() - h;
        // Black bar with white text; a label is drawn top-aligned 2 pixels into the bar, and an
        // image is centred vertically.
        g.setColor(0x000000);
        g.fillRect(0, y, w, h);
        g.setColor(0xffffff);
        g.setFont(getSoftKeyFont());
        for (int side = 0; side < 2; side++)
        {
            int id = (side == 0) ? smLeftSoftKey : smRightSoftKey;
            if (id == -1)
            {
                continue;
            }
            int x = (side == 0) ? SOFT_KEY_PADDING : w - SOFT_KEY_PADDING;
            int anchor = (side == 0) ? Graphics.LEFT : Graphics.RIGHT;
            String label = getSoftKeyLabel(id);
            if (label != null)
            {
                g.drawString(label, x, y + (SOFT_KEY_PADDING >> 1), anchor | Graphics.TOP);
            }
            else if (smSoftKeyImages[id] != null)
            {
                g.drawImage(smSoftKeyImages[id], x, y + (h >> 1), anchor | Graphics.VCENTER);
            }
        }
    }

    // ---- records

    public static byte[] readRecord(String store)
    {
        RecordStore rs = null;
        try
        {
            rs = RecordStore.openRecordStore(store, false);
            RecordEnumeration records = rs.enumerateRecords(null, null, false);
            // Only the first record the enumeration returns is read. A missing or empty store
            // gives null, and the store is closed in every case.
            return records.hasNextElement() ? records.nextRecord() : null;
        }
        catch (Exception e)
        {
            return null;
        }
        finally
        {
            close(rs);
        }
    }

    /**
     * Replaces the store's single record with data; null data deletes the store.
     */
    public static void writeRecord(String store, byte[] data, int mode)
    {
        RecordStore rs = null;
        try
        {
            // Deletion happens before opening, so rs stays null and the finally block has nothing
            // to close.
            if (data == null)
            {
                RecordStore.deleteRecordStore(store);
                return;
            }
            rs = RecordStore.openRecordStore(store, true);
            RecordEnumeration records = rs.enumerateRecords(null, null, false);
            // An existing record is overwritten in place, so the store keeps one record.
            if (records.hasNextElement())
            {
                rs.setRecord(records.nextRecordId(), data, 0, data.length);
            }
            else
            {
                rs.addRecord(data, 0, data.length);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            close(rs);
        }
    }

    private static void close(RecordStore rs)
    {
        try
        {
            // Close errors are ignored so they never mask the result of the read or write.
            if (rs != null) rs.closeRecordStore();
        }
        catch (Exception e)
        {
        }
    }

    // ---- music

    /**
     * Stops the current track and plays /id as MIDI, loops -1 for ever. A player that fails is
     * dropped quietly.
     */
    public static void playMusic(int id, int loops)
    {
        stopMusic();
        try
        {
            InputStream in = Toolkit.class.getResourceAsStream("/" + id);
            if (in == null)
            {
                return;
            }
            smPlayer = Manager.createPlayer(in, "audio/midi");
            smPlayer.realize();
            // 0 leaves the player's own loop count in place; -1 loops for ever.
            if (loops != 0)
            {
                smPlayer.setLoopCount(loops);
            }
            // Volume is set before start so the track never plays at the old level.
            applyVolume();
            smPlayer.start();
        }
        catch (Throwable t)
        {
            stopMusic();
        }
    }

    public static void stopMusic()
    {
        Player player = smPlayer;
        // The field is cleared before closing, so a close that throws still leaves no player
        // behind.
        smPlayer = null;
        try
        {
            if (player != null) player.close();
        }
        catch (Throwable t)
        {
        }
    }

    /**
     * level 0 (off) to 5; values outside are clamped.
     */
    public static void setMusicVolume(int level)
    {
        // Example: 7 becomes 5 and -1 becomes 0.
        smMusicVolume = Math.max(0, Math.min(5, level));
        applyVolume();
    }

    public static int getMusicVolume()
    {
        return smMusicVolume;
    }

    private static void applyVolume()
    {
        try
        {
            VolumeControl volume = (VolumeControl)smPlayer.getControl("VolumeControl");
            // Levels 0 to 5 map to 0 to 100 on VolumeControl, so 3 gives 60. Without a player the
            // call fails silently, and the level takes effect with the next track.
            volume.setLevel(smMusicVolume * 20);
        }
        catch (Throwable t)
        {
        }
    }

    public static ILicenseManager getLicenseManager()
    {
        // Created on first use; a manager assigned to smLicenseManager beforehand is kept.
        if (smLicenseManager == null)
        {
            smLicenseManager = new LicenseManager();
        }
        return smLicenseManager;
    }
}
