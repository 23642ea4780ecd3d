/*
 * Lets the player pick a country from a scrolling list before a tournament starts. Sprites are
 * loaded in two steps through load(0) and load(1), and init must follow, because layout reads the
 * first flag and both arrows. Key and pointer handlers only move the selection or record a pending
 * softkey, and logicUpdate consumes that softkey: it returns -2 once the choice is stored, -3 for
 * back, and -1 otherwise. All sprites pass through one cache so that freeResources can release
 * them together.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Country choice before a new tournament: one row per country (flag and name), in the order of
 * Game.COUNTRIES_IDS, scrolled so the selected row stays in view. The choice goes to
 * Game.smCountrySelected.
 */
public class MenuCountry {
    private static String smHeaderStr;
    private static String[] smNameStr;

    private static SpriteObject[] smFlagSpr;
    private static SpriteObject[] smArrowSpr;

    /**
     * Index into Game.COUNTRIES_IDS; smFlagSpr uses the same index, so there must be at least as
     * many flags as names.
     */
    private static int smSelected;
    /**
     * First country shown (smBoxIni) and number of rows shown (smBoxView); layout keeps smSelected
     * inside that window.
     */
    private static int smBoxIni;
    private static int smBoxView;
    private static int smRowHeight;
    private static int smListTop;

    /**
     * Softkey waiting for the next logicUpdate; -1 when there is none.
     */
    private static int mPressedSK = -1;

    /**
     * Every sprite made through loadSpriteObject, so that freeSpriteObjects can release them.
     */
    private static Vector smSpriteObjectCache;

    /**
     * Number of load steps: 0 loads the flags and 1 loads the arrows.
     */
    public static int getLoadingCount() {
        return 2;
    }

    public static void load(int i) {
        if (i == 0) {
            smFlagSpr = new SpriteObject[Game.COUNTRY_FLAG_IDS.length];
            for (int j = 0; j < smFlagSpr.length; j++) {
                smFlagSpr[j] = loadSpriteObject(Game.COUNTRY_FLAG_IDS[j], true);
            }
        } else if (i == 1) {
            smArrowSpr = new SpriteObject[2];
            // Arrow 0 is drawn at the top of the list and arrow 1 at its bottom.
            smArrowSpr[0] = loadSpriteObject(458871, true);
            smArrowSpr[1] = loadSpriteObject(458872, true);
        }
    }

    public static void freeResources() {
        freeSpriteObjects();
        smFlagSpr = null;
        smArrowSpr = null;
        smHeaderStr = null;
        smNameStr = null;
    }

    /**
     * reset puts the cursor back on the stored country and the list at its top.
     */
    public static void init(boolean reset) {
        smHeaderStr = Toolkit.getText(280);
        smNameStr = new String[Game.COUNTRIES_IDS.length];
        for (int i = 0; i < smNameStr.length; i++) {
            smNameStr[i] = Toolkit.getText(Game.COUNTRIES_IDS[i]);
        }
        if (reset) {
            smSelected = Game.smCountrySelected;
            smBoxIni = 0;
        }
        layout();
        Toolkit.removeAllSoftKeys();
        Toolkit.setSoftKey(SoftkeyIDs.SK_ID_SELECT, 0);
        Toolkit.setSoftKey(SoftkeyIDs.SK_ID_BACK, 0);
        mPressedSK = -1;
    }

    /**
     * Rows are as tall as the taller of a flag and a line plus the box border; the list keeps half
     * an arrow above and below it.
     */
    private static void layout() {
        smRowHeight = Math.max(smFlagSpr[0].getHeight(), GameEngine.smFontOutline.getHeight()) + Game.smPopupBorder;
        smListTop = GameEngine.smFontTitle.getHeight() + (smArrowSpr[0].getHeight() >> 1);
        int listHeight = Toolkit.getScreenHeight() - Toolkit.getSoftKeyAreaHeight() - smListTop - (smArrowSpr[1].getHeight() >> 1);
        // Example: 200 px left and 30 px rows give 6 rows, or fewer if there are fewer countries;
        // the result is never below 1.
        smBoxView = Math.max(1, Math.min(smNameStr.length, listHeight / smRowHeight));
        // Pulls the window back until the selection shows. Example: selection 8, 6 rows, smBoxIni
        // 0 gives smBoxIni 3, so rows 3 to 8 are shown.
        if (smBoxIni > smSelected) {
            smBoxIni = smSelected;
        }
        if (smBoxIni < smSelected - smBoxView + 1) {
            smBoxIni = smSelected - smBoxView + 1;
        }
    }

    public static int logicUpdate(int delta) {
        if (mPressedSK != -1) {
            // The softkey is cleared before it is acted on, so each press is handled once.
            int pressedSK = mPressedSK;
            mPressedSK = -1;
            if (pressedSK == SoftkeyIDs.SK_ID_SELECT) {
                Game.smCountrySelected = smSelected;
                return -2;
            } else if (pressedSK == SoftkeyIDs.SK_ID_BACK) {
                return -3;
            }
        }
        return -1;
    }

    public static void keyEventOccurred(int key, int keyEvent) {
        // Events of type 3 carry a softkey id in key; type 0 carries a key to map to an action.
        if (keyEvent == 3) {
            mPressedSK = key;
        }
        if (keyEvent == 0) {
            // The mapped action is compared with the codes for number keys 2, 8 and 5: up, down,
            // and select through the same path as the softkey.
            switch (Toolkit.getToolkitGameAction(key)) {
                case Canvas.KEY_NUM2:
                    if (smSelected > 0) {
                        smSelected--;
                    }
                    break;
                case Canvas.KEY_NUM8:
                    if (smSelected < smNameStr.length - 1) {
                        smSelected++;
                    }
                    break;
                case Canvas.KEY_NUM5:
                    mPressedSK = SoftkeyIDs.SK_ID_SELECT;
                    break;
            }
            // Runs after every press so the window follows the new selection.
            layout();
        }
    }

    /**
     * A press on the selected row chooses it, on another row selects it; a press above or below
     * the list moves the selection by one.
     */
    public static void pointerEventOccurred(int action, int x, int y) {
        if (action != 0) {
            return;
        }
        // Row within the visible window. Example: smListTop 40, 30 px rows, y 105 gives row 2,
        // which is country smBoxIni + 2.
        int row = y < smListTop ? -1 : (y - smListTop) / smRowHeight;
        if (row < 0) {
            if (smSelected > 0) {
                smSelected--;
            }
        } else if (row >= smBoxView) {
            if (smSelected < smNameStr.length - 1) {
                smSelected++;
            }
        } else if (smBoxIni + row == smSelected) {
            mPressedSK = SoftkeyIDs.SK_ID_SELECT;
        } else {
            smSelected = smBoxIni + row;
        }
        layout();
    }

    public static void doDraw(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        Game.drawCommonBackground(g);
        TextField.draw(g, smHeaderStr, GameEngine.smFontTitle, Toolkit.getScreenWidth() >> 1, 0, Graphics.TOP | Graphics.HCENTER);
        // Side margin scales with the width at 20 px per 240: a 240 px screen gives 20 and a 320
        // px screen gives 26.
        int left = (Toolkit.getScreenWidth() * 20) / 240;
        int width = Toolkit.getScreenWidth() - (left << 1);
        // Width of the flag column, measured from the first flag.
        int flagWidth = smFlagSpr[0].getWidth() + Game.smPopupBorder;
        for (int i = 0; i < smBoxView; i++) {
            int country = smBoxIni + i;
            int y = smListTop + i * smRowHeight;
            Util.drawDialogBox(g, country == smSelected ? Game.smPopupGreenSpr : Game.smPopupBlueSpr, left, y, width, smRowHeight);
            // The flag is drawn at the centre of its column, halfway down the row.
            smFlagSpr[country].draw(g, left + (flagWidth >> 1), y + (smRowHeight >> 1));
            TextField.drawScrolling(g, smNameStr[country], GameEngine.smFontOutline, left + flagWidth, y, width - flagWidth - (Game.smPopupBorder >> 1), smRowHeight, false);
        }
        // Each arrow shows only when countries are hidden on its side.
        if (smBoxIni > 0) {
            smArrowSpr[0].draw(g, Toolkit.getScreenWidth() >> 1, smListTop);
        }
        if (smBoxIni + smBoxView < smNameStr.length) {
            smArrowSpr[1].draw(g, Toolkit.getScreenWidth() >> 1, smListTop + smBoxView * smRowHeight);
        }
    }

    /**
     * The cache flag goes to SpriteObject; every sprite is also recorded here for
     * freeSpriteObjects.
     */
    protected static SpriteObject loadSpriteObject(int animIdxFile, boolean cache) {
        SpriteObject spriteObject = new SpriteObject(DavinciUtilities.loadAnimations(new int[]{animIdxFile}), cache);
        if (smSpriteObjectCache == null) {
            smSpriteObjectCache = new Vector();
        }
        smSpriteObjectCache.addElement(spriteObject);
        return spriteObject;
    }

    /**
     * Frees every recorded sprite and drops the list; the next load starts a new one.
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
