/*
 * Checks Toolkit's soft keys, game-action mapping, texts, record store and music volume, and also
 * how DChocMIDlet's canvas turns key and pointer input into events. One Headless emulator runs a
 * Recorder MIDlet that only logs each key event as "code/type" and each pointer event as "p"
 * followed by the action. events() reads and clears that log, so each assertion sees only what
 * happened since the previous read. The tests call the canvas's input methods directly.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Toolkit's rules and DChocMIDlet's event mapping, under the real host with a MIDlet that only
 * records the events it gets.
 */
public class ToolkitTest
{
    public static class Recorder extends DChocMIDlet
    {
        /**
         * A Vector keeps the events in arrival order, and the string comparisons below depend on
         * that order.
         */
        final Vector mEvents = new Vector();

        public void logicUpdate(int deltaTime) { }
        public void doDraw(Graphics g) { }
        public void doPostDraw(Graphics g) { }
        public void keyEventOccurred(int keyCode, int type) { mEvents.addElement(keyCode + "/" + type); }
        public void pointerEventOccurred(int action, int x, int y) { mEvents.addElement("p" + action); }
        public void appEventOccurred(int type) { }
    }

    private static Recorder smMIDlet;
    private static DChocMIDlet.GameCanvas smCanvas;

    @BeforeClass
    public static void start() throws Exception
    {
        // Uses an in-memory record store and a 240 by 320 screen, and names the MIDlet by the
        // binary name of this nested class.
        org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--resizableDevice", "240", "320",
                "--appclassloader", "system", "ToolkitTest$Recorder" });
        // The emulator starts the MIDlet on its own thread, so this polls every 10 ms, for up to
        // about 10 seconds, until both the instance and its current GameCanvas exist.
        for (int i = 0; i < 1000 && (smMIDlet == null || smCanvas == null); i++)
        {
            Thread.sleep(10);
            smMIDlet = (Recorder)DChocMIDlet.getInstance();
            smCanvas = smMIDlet == null ? null : (DChocMIDlet.GameCanvas)Display.getDisplay(smMIDlet).getCurrent();
        }
        // As the asserts below show, ids 0, 1 and 2 (last argument 1) are reported on the -6 side,
        // and id 5 (last argument 0) is reported on the -7 side.
        Toolkit.createSoftKey(0, 300, null, 1);
        Toolkit.createSoftKey(1, 301, null, 1);
        Toolkit.createSoftKey(2, 302, null, 1);
        Toolkit.createSoftKey(5, 305, null, 0);
    }

    private static String events()
    {
        String s = smMIDlet.mEvents.toString();
        smMIDlet.mEvents.removeAllElements();
        return s;
    }

    @Test
    public void softKeySidesPriorityAndReportedIds()
    {
        // With no soft key set, neither soft key code reaches the MIDlet at all.
        Toolkit.removeAllSoftKeys();
        smCanvas.keyPressed(-6);
        smCanvas.keyPressed(-7);
        assertEquals("[]", events());

        Toolkit.setSoftKey(5, 1);
        // Ids 5 and 0 are set with 1 and id 1 with 0. So -6 reports 0 and -7 reports 5, each as
        // type 3, and the key release adds nothing.
        Toolkit.setSoftKey(0, 1);
        Toolkit.setSoftKey(1, 0);
        smCanvas.keyPressed(-6);
        smCanvas.keyReleased(-6);
        smCanvas.keyPressed(-7);
        assertEquals("lower priority stays out", "[0/3, 5/3]", events());

        Toolkit.setSoftKey(2, 1);
        smCanvas.keyPressed(-6);
        // A tap at (230, 318) falls in the bar's right end and reports soft key 5, just as -7
        // does, and its release adds nothing. A tap above the bar comes through as pointer action
        // 0, and -1 arrives as a plain key of type 0.
        smCanvas.pointerPressed(230, 318);
        smCanvas.pointerReleased(230, 318);
        smCanvas.pointerPressed(120, 100);
        smCanvas.keyPressed(-1);
        assertEquals("equal priority replaces", "[2/3, 5/3, p0, -1/0]", events());

        // the bar: black, with the label in white
        Image image = Image.createImage(240, 320);
        smCanvas.paint(image.getGraphics());
        int[] bar = new int[240 * Toolkit.getSoftKeyAreaHeight()];
        image.getRGB(bar, 0, 240, 0, 320 - Toolkit.getSoftKeyAreaHeight(), 240, Toolkit.getSoftKeyAreaHeight());
        // bar[120] is the pixel at x 120 on the bar's top row, and it must be opaque black.
        assertEquals(0xff000000, bar[120]);
        boolean label = false;
        for (int i = 0; i < bar.length; i++)
        {
            label |= bar[i] == 0xffffffff;
        }
        assertTrue(label);
    }

    @Test
    public void gameActionsAreKeypadCharacters()
    {
        int[] keys = { -1, -2, -3, -4, -5, '0', '9', '*', '#', -6, 'a' };
        // The directions -1 to -5 become the keypad characters '2', '8', '4', '6' and '5'. Digits,
        // '*' and '#' map to themselves, and any other key gives 0.
        int[] actions = { '2', '8', '4', '6', '5', '0', '9', '*', '#', 0, 0 };
        for (int i = 0; i < keys.length; i++)
        {
            assertEquals("key " + keys[i], actions[i], Toolkit.getToolkitGameAction(keys[i]));
        }
    }

    @Test
    public void textsLanguagesAndParameters()
    {
        assertEquals("English", Toolkit.getLanguageDescriptions()[0][0]);
        assertEquals("Select", Toolkit.getText(1));
        assertNull(Toolkit.getText(99999));
        assertTrue(Toolkit.getText(162).indexOf('\n') > 0);
        // Each {n} placeholder is replaced everywhere it appears, not just at its first
        // occurrence.
        assertEquals("A won B, A", Toolkit.replaceParameters("{0} won {1}, {0}", new String[] { "A", "B" }));
    }

    @Test
    public void recordsWrittenReplacedAndDeleted()
    {
        assertNull(Toolkit.readRecord("test"));
        Toolkit.writeRecord("test", new byte[] { 1, 2 }, 0);
        // A second write under the same name replaces the stored bytes, and a null write deletes
        // the record.
        Toolkit.writeRecord("test", new byte[] { 3 }, 0);
        assertArrayEquals(new byte[] { 3 }, Toolkit.readRecord("test"));
        Toolkit.writeRecord("test", null, 0);
        assertNull(Toolkit.readRecord("test"));
    }

    @Test
    public void musicVolumeStaysWithinZeroToFive()
    {
        assertEquals(3, Toolkit.getMusicVolume());
        // While music plays, the volume is clamped: 9 becomes 5 and -2 becomes 0.
        Toolkit.playMusic(131072, -1);
        Toolkit.setMusicVolume(9);
        assertEquals(5, Toolkit.getMusicVolume());
        Toolkit.setMusicVolume(-2);
        assertEquals(0, Toolkit.getMusicVolume());
        Toolkit.stopMusic();
    }
}
