/*
 * Exercises MenuObject's layout, input and drawing on the running MIDlet's display: row selection
 * and wrapping, switches and sliders, pointer hits, scrolling text screens, message-box styles,
 * preferred sizes, word wrapping and gradients. Setup starts the host once and installs two Arrow
 * sprites as the menus' scroll arrows. Menus draw through a Recorder font, so tests can check both
 * which strings a draw produced and how often each arrow was drawn. draw clears those records and
 * draws under DChocMIDlet.LOCK, so no MIDlet frame can add to them between the clearing and the
 * drawing.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuObjectTest
{
    /**
     * Keys are keypad characters, as keyEventOccurred takes them; its second argument is 0 for a
     * press and 1 for a release.
     */
    static final int UP = '2', DOWN = '8', LEFT = '4', RIGHT = '6', FIRE = '5';
    /**
     * Filled by Recorder and cleared by draw; it is static so the font can reach it.
     */
    static Vector<String> smDrawn = new Vector<String>();
    static ImageFont smFont;
    /**
     * Installed as MenuObject's scroll arrows; their mDraws counts tell which arrows a draw
     * showed.
     */
    static Arrow smUp, smDown;

    /** Records the strings it draws. */
    static class Recorder extends ImageFont
    {
        /**
         * The last argument of -1 gives the plain font with no outline, so its sizes match the
         * system font's.
         */
        Recorder(Font font) throws Exception { super(null, null, font, 0xffffff, -1); }
        public void drawString(Graphics g, String s, int x, int y, int anchor)
        {
            smDrawn.addElement(s);
            super.drawString(g, s, x, y, anchor);
        }
    }

    /** An 8 px magenta square that counts its draws (the MIDlet loop draws under LOCK too). */
    static class Arrow extends SpriteObject
    {
        int mDraws;
        Arrow() { super((Animation)null, true); }
        /**
         * A fixed height of 8 gives the menu a known arrow size to lay out with.
         */
        public int getHeight() { return 8; }
        /**
         * Draws an 8 by 8 magenta square centred on (x, y), so rowOf can find it by the colour
         * 0xff00ff.
         */
        public void draw(Graphics g, int x, int y) { mDraws++; g.setColor(0xff00ff); g.fillRect(x - 4, y - 4, 8, 8); }
    }

    @BeforeClass
    public static void setUp() throws Exception
    {
        Host.start();
        smFont = new Recorder(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        MenuObject.setScrollArrowsDvc(smUp = new Arrow(), smDown = new Arrow());
    }

    /**
     * Clears the string log and arrow counts, draws the menu into a fresh 240 by 320 image under
     * the lock and returns its pixels, so the records describe this draw alone.
     */
    static int[] draw(MenuObject m)
    {
        Image image = Image.createImage(240, 320);
        synchronized (DChocMIDlet.LOCK)
        {
            smDrawn.removeAllElements();
            smUp.mDraws = smDown.mDraws = 0;
            m.doDraw(image.getGraphics());
        }
        return pixels(image);
    }

    /**
     * Returns ARGB values row by row, at index y * width + x.
     */
    static int[] pixels(Image image)
    {
        int[] p = new int[image.getWidth() * image.getHeight()];
        image.getRGB(p, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return p;
    }

    /** First screen row from 10 down whose pixel at x has the colour, else -1. */
    static int rowOf(int[] p, int x, int color)
    {
        // Scans down one column, starting at y = 10 so the first rows are skipped.
        for (int y = 10; y < 320; y++) if ((p[y * 240 + x] & 0xffffff) == color) return y;
        return -1;
    }

    /**
     * Gives the Recorder font to all three font slots, so any text the menu draws is logged.
     */
    static MenuObject menu(int style, int rows)
    {
        MenuObject m = new MenuObject();
        m.setScreen(1, rows, 3);
        m.setStyle(style);
        m.setImageFonts(smFont, smFont, smFont);
        return m;
    }

    /** The help menu built as the flow builds it, through a Game's callbacks, with more rows than fit. */
    @Test
    public void gameBuiltMenuDraws() throws Exception
    {
        MenuObject m = new MenuObject();
        Image image = Image.createImage(240, 320);
        synchronized (DChocMIDlet.LOCK)
        {
            // The Game is built under the lock, and its menu callbacks fill the menu with 30 rows
            // and the title Help, as the flow would.
            Game game = new Game(Host.start(), smFont, smFont, smFont);
            game.menuSetScreen(1, m, 1, 30, 3);
            game.menuSetStyle(1, m, 0);
            game.menuSetTitleBar(1, m, "Help", null, 1);
            for (int i = 0; i < 30; i++) game.menuSetItem(1, m, i, 1, "Row " + i, null, null, -1);
            game.menuSetSize(1, m);
            smUp.mDraws = smDown.mDraws = 0;
            game.drawMenu(1, image.getGraphics(), m);
        }
        int[] p = pixels(image);
        int title = -1;
        // Looks in the top 40 rows for a yellowish pixel (red and green full, blue under 0x80) as
        // the title text; title is a pixel index, so title / 240 is its row.
        for (int i = 0; i < 240 * 40 && title < 0; i++) if ((p[i] & 0xffff00) == 0xffff00 && (p[i] & 0xff) < 0x80) title = i;
        assertTrue("yellow title text near the top", title >= 0);
        // Column 3 lies left of the text, where the selection band's colour 0x2995e6 shows; its
        // first hit must be below the title's row.
        int band = rowOf(p, 3, 0x2995e6);
        assertTrue("highlighted first row below the title", band > title / 240);
        // With the first row selected, only the down arrow is drawn, and its magenta lies below
        // the band.
        assertEquals("down arrow only", 0, smUp.mDraws);
        assertEquals(1, smDown.mDraws);
        assertTrue(rowOf(p, 120, 0xff00ff) > band);
        // Twenty-nine DOWN presses from row 0 reach the last row, 29, without wrapping.
        for (int i = 0; i < 29; i++) m.keyEventOccurred(DOWN, 0);
        m.setImageFonts(null, smFont, smFont);
        assertEquals(29, m.getSelectedItem());
        p = draw(m);
        // Selecting the last row scrolls the view: the band sits lower than before, Row 29 is
        // drawn and Row 0 is not, and only the up arrow shows.
        assertTrue("the last row scrolled into view", rowOf(p, 3, 0x2995e6) > band);
        assertTrue(smDrawn.contains("Row 29") && !smDrawn.contains("Row 0"));
        assertEquals("up arrow only", 1, smUp.mDraws);
        assertEquals(0, smDown.mDraws);
    }

    @Test
    public void listRules() throws Exception
    {
        MenuObject m = menu(0, 6);
        m.setItem(0, 1, "zero", null, 7);
        m.setItem(2, 1, "two", null, -1);
        m.setSelectionItemState(2, 1);
        m.setItem(3, 0, "three", null, -1);
        m.setSwitchItem(4, "Sound", null, new String[] { "on", "off" }, null, 25);
        m.setSliderItem(5, "Volume", null, 0, 2, 0);
        m.setBounds(0, 0, 240, 300);
        assertEquals(0, m.getSelectedItem());
        // DOWN from row 0 skips rows 1 and 2 and lands on 3; UP from 0 wraps to the last row, 5,
        // the slider.
        m.keyEventOccurred(DOWN, 0);
        assertEquals("hidden 1 and unselectable 2 skipped", 3, m.getSelectedItem());
        m.keyEventOccurred(UP, 0);
        assertEquals(0, m.getSelectedItem());
        m.keyEventOccurred(UP, 0);
        assertEquals("wraps", 5, m.getSelectedItem());
        // logicUpdate returns a row index once that row is chosen or its value changes, and -1
        // otherwise.
        assertEquals(-1, m.logicUpdate(10));
        m.keyEventOccurred(FIRE, 1);
        assertEquals("a release does not choose", -1, m.logicUpdate(10));
        // The slider runs from 0 to 2 and starts at 0. LEFT at 0 neither moves it nor reports;
        // three RIGHTs stop at 2 and report row 5 once; another RIGHT at 2 reports nothing.
        m.keyEventOccurred(LEFT, 0);
        assertEquals("slider at min", -1, m.logicUpdate(10));
        for (int i = 0; i < 3; i++) m.keyEventOccurred(RIGHT, 0);
        assertEquals(2, m.getItemIntValue(5));
        assertEquals(5, m.logicUpdate(10));
        m.keyEventOccurred(RIGHT, 0);
        assertEquals("slider at max", -1, m.logicUpdate(10));
        // UP reaches the switch on row 4. LEFT from on (0) wraps to off (1), and FIRE steps it on,
        // wrapping back to 0; each change reports row 4.
        m.keyEventOccurred(UP, 0);
        m.keyEventOccurred(LEFT, 0);
        assertEquals("switch wraps", 1, m.getItemIntValue(4));
        assertEquals(4, m.logicUpdate(10));
        m.keyEventOccurred(FIRE, 0);
        assertEquals(0, m.getItemIntValue(4));
        assertEquals(4, m.logicUpdate(10));
        // FIRE on row 3 chooses it, and only the first logicUpdate after that reports the choice.
        m.keyEventOccurred(UP, 0);
        m.keyEventOccurred(FIRE, 0);
        assertEquals(3, m.logicUpdate(10));
        assertEquals("reported once", -1, m.logicUpdate(10));
        // The last setItem argument is the row's command, read back here for row 0.
        assertEquals(7, m.getItemCommand(0));

        // A switch row is drawn as label: value, and a new mItemSourceTexts entry renames row 4 at
        // the next draw.
        m.mItemSourceTexts[4] = "Music";
        draw(m);
        assertTrue(smDrawn.contains("Music: on") && smDrawn.contains("zero") && smDrawn.contains("two"));

        // where each row is: a press selects the row under it
        int[] at = new int[6];
        // Scans from the bottom up, putting the selection back on row 4 before each press and
        // releasing at y = -1 so no row is chosen. Each row's entry ends as its topmost pixel, and
        // rows that never take a press stay 0.
        for (int y = 319; y >= 0; y--)
        {
            m.setSelectedItem(4);
            m.pointerEventOccurred(0, 120, y);
            at[m.getSelectedItem()] = y;
            m.pointerEventOccurred(1, 120, -1);
        }
        assertEquals(0, at[1]);
        assertEquals("unselectable rows take no press", 0, at[2]);
        assertTrue(at[0] < at[3] && at[3] < at[5]);
        // Every one of those presses was released at y = -1, so none of them chose a row.
        assertEquals(-1, m.logicUpdate(10));
        // A press and its release must fall on the same row: pressing row 3 and releasing on row 0
        // chooses nothing.
        m.pointerEventOccurred(0, 120, at[3]);
        m.pointerEventOccurred(1, 120, at[0]);
        assertEquals("released on another row", -1, m.logicUpdate(10));
        m.pointerEventOccurred(0, 120, at[3]);
        m.pointerEventOccurred(1, 120, at[3]);
        assertEquals(3, m.logicUpdate(10));
    }

    @Test
    public void textScreenAndBoxes() throws Exception
    {
        MenuObject m = menu(1, 3);
        assertTrue(m.isTextScreen());
        for (int i = 0; i < 3; i++) m.setItem(i, 1, "p" + i + " one two three four five six seven eight nine ten", null, 0);
        // The width fits exactly p0 one two plus 8 px, and the height two font lines plus 25 px.
        // The draw then shows the first line wrapping after two, only two lines fitting, and only
        // the down arrow.
        m.setBounds(0, 0, smFont.stringWidth("p0 one two") + 8, 8 + 16 + 2 * smFont.getHeight() + 1);
        draw(m);
        assertEquals("p0 one two", smDrawn.firstElement());
        assertEquals(2, smDrawn.size());
        assertEquals(0, smUp.mDraws);
        assertEquals(1, smDown.mDraws);
        // DOWN scrolls the text here rather than moving a selection. Forty presses are more than
        // the text needs, and scrolling stops with the line ending in ten in view.
        for (int i = 0; i < 40; i++) m.keyEventOccurred(DOWN, 0);
        draw(m);
        assertTrue("scrolled to the end", smDrawn.lastElement().endsWith("ten"));
        assertEquals(1, smUp.mDraws);
        assertEquals(0, smDown.mDraws);
        Object last = smDrawn.firstElement();
        m.keyEventOccurred(DOWN, 0);
        draw(m);
        assertEquals("stops at the end", last, smDrawn.firstElement());
        assertTrue(smDrawn.lastElement().endsWith("ten"));
        for (int i = 0; i < 40; i++) m.keyEventOccurred(UP, 0);
        draw(m);
        assertEquals("back at the top", "p0 one two", smDrawn.firstElement());
        // FIRE on a text screen chooses nothing.
        m.keyEventOccurred(FIRE, 0);
        assertEquals(-1, m.logicUpdate(10));

        // Covers styles 2, 4 and 5, since the step is 2 from 2 and then 1. In each, neither FIRE
        // nor a tap on the single row makes logicUpdate report a choice.
        for (int style = 2; style <= 5; style += style == 2 ? 2 : 1)
        {
            m = menu(style, 1);
            m.setItem(0, 1, "Sure?", null, 3);
            m.setBounds(0, 0, 240, 40);
            m.keyEventOccurred(FIRE, 0);
            m.pointerEventOccurred(0, 120, 20);
            m.pointerEventOccurred(1, 120, 20);
            assertEquals("no row chosen in style " + style, -1, m.logicUpdate(10));
        }
    }

    @Test
    public void dialogBoxOfOneTileIsDrawn()
    {
        // A box no wider or taller than a tile has one column and one row: its corner piece shows.
        SpriteObject[] pieces = new SpriteObject[9];
        // All nine pieces are the same sprite, so whichever piece fills the single cell, its
        // colour shows at (18, 18), inside the box drawn from (16, 16).
        java.util.Arrays.fill(pieces, new SpriteObject(DavinciUtilities.loadAnimation(458863), false));
        Image screen = Image.createImage(40, 40);
        Util.drawDialogBox(screen.getGraphics(), pieces, 16, 16, 8, 8);
        assertEquals(0x0b3266, pixels(screen)[18 * 40 + 18] & 0xffffff);
    }

    @Test
    public void sizesAndStatics() throws Exception
    {
        MenuObject m = menu(4, 2);
        m.setTitleBar("Title", null, 1);
        m.setItem(0, 1, "one two three four five six seven eight nine ten", null, -1);
        // The preferred width grows past the longest text but stays under a large limit; when the
        // limit is smaller, as with 80, the limit itself is returned.
        int width = m.getPreferredWidth(1000);
        assertTrue(width > smFont.stringWidth("one two three four five six seven eight nine ten") && width < 1000);
        assertEquals(80, m.getPreferredWidth(80));
        // At width 80 the ten words wrap to many lines, so the height is more than four lines and
        // more than at the wider preferred width; a limit of 30 caps it at 30.
        int height = m.getPreferredHeight(80, 1000);
        assertTrue(height > 4 * smFont.getHeight());
        assertTrue(height > m.getPreferredHeight(width, 1000));
        assertEquals(30, m.getPreferredHeight(80, 30));

        // splitString wraps at spaces to the width of aa bb and also breaks at a newline. A word
        // wider than the limit goes on a line of its own rather than being split.
        int w = smFont.stringWidth("aa bb");
        assertArrayEquals(new String[] { "aa bb", "cc" }, MenuObject.splitString("aa bb cc", smFont, w));
        assertArrayEquals(new String[] { "aa", "bb cc" }, MenuObject.splitString("aa\nbb cc", smFont, w));
        assertArrayEquals(new String[] { "a", "verylongword", "b" }, MenuObject.splitString("a verylongword b", smFont, w));

        Image image = Image.createImage(2, 10);
        // A 10-high gradient from 0x102030 to 0xf0e0d0 in 3 px bands: rows 0 to 2 keep the start
        // colour, row 3 is the first to change, and the last row, 9, has the end colour.
        MenuObject.drawGradientRect(image.getGraphics(), 0, 0, 2, 10, 0x102030, 0xf0e0d0, 3);
        int[] p = pixels(image);
        assertEquals(0x102030, p[0] & 0xffffff);
        assertEquals("3 px bands", 0x102030, p[2 * 2] & 0xffffff);
        assertTrue((p[3 * 2] & 0xffffff) != 0x102030);
        assertEquals(0xf0e0d0, p[9 * 2] & 0xffffff);
    }
}
