/*
 * Shows the standings after a round, one row per ranked slot with place, flag, country name,
 * weight and wins, and scrolls when not every row fits. load must run first, because init reads
 * arrow heights and getRowHeight reads the first flag. init builds every row's strings, works out
 * how many rows fit and scrolls so the player's ranking row is shown. Keys and taps scroll the
 * list or queue a soft key, and logicUpdate returns -2 for continue, -3 for menu and -1 otherwise.
 * doDraw records where the arrows are so pointer hits can find them.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MenuResultsRound {
    private static String smHeaderStr;
    private static String smRoundStr;
    private static String smKgStr;
    /**
     * Indexed as [column][row]; the columns are place, country name, weight and wins.
     */
    private static String[][] smDataStr;

    private static SpriteObject[] smItemSpr;
    private static SpriteObject[] smArrowSpr;
    private static SpriteObject[] smFlagSpr;

    /**
     * First row shown, how many rows fit, and how many rows exist.
     */
    private static int smBoxIni;
    private static int smBoxView;
    private static int smBoxTotal;

    /**
     * Centres of the up arrow (index 0) and down arrow (index 1) as last drawn.
     */
    private static int[] mPointerBoxX = new int[2];
    private static int[] mPointerBoxY = new int[2];

    private static int mPressedSK = -1;

    public static int getLoadingCount() {
        return 2;
    }

    /**
     * Index 0 loads one flag per entry of Game.COUNTRY_FLAG_IDS; any other index loads the two
     * arrows.
     */
    public static void load(int i) {
        if (i == 0) {
            smFlagSpr = new SpriteObject[Game.COUNTRY_FLAG_IDS.length];
            for (int j = 0; j < smFlagSpr.length; j++) {
                smFlagSpr[j] = loadSpriteObject(Game.COUNTRY_FLAG_IDS[j], true);
            }
        } else {
            smArrowSpr = new SpriteObject[2];
            smArrowSpr[0] = loadSpriteObject(458871, true);
            smArrowSpr[1] = loadSpriteObject(458872, true);
        }
    }

    public static void freeResources() {
        freeSpriteObjects();
        smItemSpr = null;
        smArrowSpr = null;
        smFlagSpr = null;
        smDataStr = null;
        smHeaderStr = null;
        smRoundStr = null;
        smKgStr = null;
    }

    /**
     * With keyEvent 3 the key code itself is queued as the soft key id; fire queues continue.
     */
    public static void keyEventOccurred(int key, int keyEvent) {
        if (keyEvent == 3) {
            mPressedSK = key;
        }
        if (keyEvent == 0) {
            switch (Toolkit.getToolkitGameAction(key)) {
                case Canvas.KEY_NUM2:
                    scroll(-1);
                    break;
                case Canvas.KEY_NUM8:
                    scroll(1);
                    break;
                case Canvas.KEY_NUM5:
                    mPressedSK = SoftkeyIDs.SK_ID_CONTINUE;
                    break;
            }
        }
    }

    /**
     * Moves the first shown row, stopping at the first and at the last full page.
     */
    private static void scroll(int rows) {
        // With 8 rows and 5 shown, smBoxIni stays between 0 and 3; a value of rows past either end
        // is clipped.
        smBoxIni = Math.max(0, Math.min(smBoxIni + rows, smBoxTotal - smBoxView));
    }

    /**
     * A press on an arrow scrolls; doDraw parks the arrow not shown far above the screen.
     */
    public static void pointerEventOccurred(int pointerEvent, int x, int y) {
        if (pointerEvent == 0) {
            if (checkColision(x, y, smArrowSpr[0], mPointerBoxX[0], mPointerBoxY[0])) {
                scroll(-1);
            } else if (checkColision(x, y, smArrowSpr[1], mPointerBoxX[1], mPointerBoxY[1])) {
                scroll(1);
            }
        }
    }

    /**
     * One row per slot in ranking order: place, country name, total weight in kg and wins.
     */
    public static void init() {
        smHeaderStr = Toolkit.getText(141);
        smRoundStr = MenuRound.getRoundText();
        smKgStr = Toolkit.getText(10);
        smBoxTotal = Game.smPlayerRanking.length;
        smDataStr = new String[4][smBoxTotal];
        for (int i = 0; i < smBoxTotal; i++) {
            int player = Game.smPlayerRanking[i];
            smDataStr[0][i] = (i + 1) + ".";
            smDataStr[1][i] = Toolkit.getText(Game.COUNTRIES_IDS[Game.smPlayerIDs[player]]);
            smDataStr[2][i] = Game.toKg(Game.smPlayerWeights[player]);
            smDataStr[3][i] = String.valueOf(Game.smPlayerWins[player]);
        }
        // Rows that fit between the list top and the soft key area, leaving half an arrow below,
        // at least one and never more than exist.
        smBoxView = Math.min(smBoxTotal, Math.max(1, (Toolkit.getScreenHeight() - Toolkit.getSoftKeyAreaHeight() - getListTop() - (smArrowSpr[1].getHeight() >> 1)) / getRowHeight()));
        // The list starts at the top, or low enough to show the player's row.
        smBoxIni = 0;
        // With 8 rows, 5 shown and a ranking value of 6, scroll(2) sets smBoxIni to 2, showing
        // rows 2 to 6.
        scroll(Game.tournamentGetPlayerRanking() - smBoxView + 1);
        Toolkit.removeAllSoftKeys();
        Toolkit.setSoftKey(SoftkeyIDs.SK_ID_CONTINUE, 0);
        Toolkit.setSoftKey(SoftkeyIDs.SK_ID_MENU, 0);
        mPressedSK = -1;
    }

    /**
     * The taller of a flag and a title line, plus one popup border.
     */
    private static int getRowHeight() {
        return Math.max(smFlagSpr[0].getHeight(), GameEngine.smFontTitle.getHeight()) + Game.smPopupBorder;
    }

    /**
     * Below the title, the round line and the column line, leaving half an arrow.
     */
    private static int getListTop() {
        return GameEngine.smFontTitle.getHeight() + (GameEngine.smFontOutline.getHeight() << 1) + (smArrowSpr[0].getHeight() >> 1);
    }

    /**
     * Takes the queued key and clears it first, so each press is handled once.
     */
    public static int logicUpdate(int delta) {
        if (mPressedSK != -1) {
            int pressedSK = mPressedSK;
            mPressedSK = -1;
            if (pressedSK == SoftkeyIDs.SK_ID_CONTINUE) {
                return -2;
            } else if (pressedSK == SoftkeyIDs.SK_ID_MENU) {
                return -3;
            }
        }
        return -1;
    }

    public static void doDraw(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        Game.drawCommonBackground(g);
        ImageFont font = GameEngine.smFontOutline;
        TextField.draw(g, smHeaderStr, GameEngine.smFontTitle, Toolkit.getScreenWidth() >> 1, 0, Graphics.TOP | Graphics.HCENTER);
        TextField.draw(g, smRoundStr, font, Toolkit.getScreenWidth() >> 1, GameEngine.smFontTitle.getHeight(), Graphics.TOP | Graphics.HCENTER);
        // The side margin scales with screen width: 10 px at 240 px wide.
        int x = (Toolkit.getScreenWidth() * 10) / 240;
        int w = Toolkit.getScreenWidth() - (x << 1);
        int h = getRowHeight();
        int top = getListTop();
        // Column widths: the widest place, a flag, the widest weight and the wins.
        int placeWidth = font.stringWidth(smBoxTotal + ".");
        int flagWidth = smFlagSpr[0].getWidth() + Game.smPopupBorder;
        int weightWidth = GameEngine.smFontTitle.stringWidth("000.00");
        int winsWidth = font.stringWidth(Toolkit.getText(163));
        int columnY = GameEngine.smFontTitle.getHeight() + font.getHeight();
        // The unit label sits above the centre of the weight column, and the wins label is
        // right-aligned above the wins column.
        TextField.draw(g, smKgStr, font, x + w - (Game.smPopupBorder >> 1) - winsWidth - (weightWidth >> 1), columnY, Graphics.TOP | Graphics.HCENTER);
        TextField.draw(g, Toolkit.getText(163), font, x + w - (Game.smPopupBorder >> 1), columnY, Graphics.TOP | Graphics.RIGHT);
        for (int i = 0; i < smBoxView; i++) {
            int pos = smBoxIni + i;
            drawBox(g, pos, Game.smPlayerRanking[pos], x, top + i * h, w, h, false, placeWidth, flagWidth, weightWidth, winsWidth);
        }
        // Both arrows are placed far above the screen first; one is moved into place only when
        // rows lie beyond that edge.
        mPointerBoxX[0] = mPointerBoxX[1] = Toolkit.getScreenWidth() >> 1;
        mPointerBoxY[0] = mPointerBoxY[1] = -1000;
        if (smBoxIni > 0) {
            mPointerBoxY[0] = top;
            smArrowSpr[0].draw(g, mPointerBoxX[0], top);
        }
        if (smBoxIni + smBoxView < smBoxTotal) {
            mPointerBoxY[1] = top + smBoxView * h;
            smArrowSpr[1].draw(g, mPointerBoxX[1], mPointerBoxY[1]);
        }
    }

    /**
     * Draws one row. Columns run left to right: place, flag, name, weight and wins, each given as
     * a width.
     */
    private static void drawBox(Graphics g, int pos, int player, int x, int y, int w, int h, boolean selected, int placeWidth, int flagWidth, int weightWidth, int winsWidth) {
        // The row for player 0 uses the green box and every other row the blue one. Half a border
        // is then cut from each side for the text.
        Util.drawDialogBox(g, player == 0 ? Game.smPopupGreenSpr : Game.smPopupBlueSpr, x, y, w, h);
        x += Game.smPopupBorder >> 1;
        w -= Game.smPopupBorder;
        TextField.draw(g, smDataStr[0][pos], GameEngine.smFontOutline, x + placeWidth, y, 0, h, Graphics.VCENTER | Graphics.RIGHT);
        smFlagSpr[Game.smPlayerIDs[player]].draw(g, (x + placeWidth) + (flagWidth >> 1), y + (h >> 1));
        // The name gets whatever width the other four columns leave, and scrolls when it does not
        // fit.
        TextField.drawScrolling(g, smDataStr[1][pos], GameEngine.smFontOutline, (x + placeWidth) + flagWidth, y, w - (placeWidth + flagWidth + weightWidth + winsWidth), h, false);
        // The weight is centred in its column, just left of the wins column.
        TextField.draw(g, smDataStr[2][pos], GameEngine.smFontTitle, x + w - winsWidth - (weightWidth >> 1), y, 0, h, Graphics.HCENTER | Graphics.VCENTER);
        TextField.draw(g, smDataStr[3][pos], GameEngine.smFontOutline, x + w, y, 0, h, Graphics.VCENTER | Graphics.RIGHT);
    }

    /**
     * Tests the 1 by 1 point (px, py) against the sprite's rectangle centred on (spriteX,
     * spriteY).
     */
    private static boolean checkColision(int px, int py, SpriteObject spriteObject, int spriteX, int spriteY) {
        return Util.colision(px, py, 1, 1, spriteX - (spriteObject.getWidth() >> 1), spriteY - (spriteObject.getHeight() >> 1), spriteObject.getWidth(), spriteObject.getHeight());
    }

    /**
     * Every sprite loaded through loadSpriteObject, so freeSpriteObjects can release them
     * together.
     */
    private static Vector smSpriteObjectCache;

    protected static SpriteObject loadSpriteObject(int[] imageId, boolean cache) {
        SpriteObject spriteObject = new SpriteObject(DavinciUtilities.loadAnimations(imageId), cache);
        if (smSpriteObjectCache == null) {
            smSpriteObjectCache = new Vector();
        }
        smSpriteObjectCache.addElement(spriteObject);
        return spriteObject;
    }

    protected static SpriteObject loadSpriteObject(int animIdxFile, boolean cache) {
        return loadSpriteObject(new int[]{animIdxFile}, cache);
    }

    /**
     * Frees each cached sprite and drops the list, so the next load starts a new one.
     */
    public static void freeSpriteObjects() {
        if (smSpriteObjectCache != null) {
            for (int i = 0; i < smSpriteObjectCache.size(); i++) {
                ((SpriteObject) smSpriteObjectCache.elementAt(i)).freeResources();
            }
            smSpriteObjectCache = null;
        }
    }
}
