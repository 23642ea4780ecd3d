/*
 * Shows the matches of the round about to be played. load fetches a flag sprite for every country,
 * indexed by country id. init resolves each slot of Game.smPlayerRound to a country name and sets
 * PLAY and MENU. doDraw lays the pairs out in stacked boxes and records the first box's position
 * for pointer input. Input handlers only store a pending soft key, which logicUpdate consumes,
 * returning -2 for PLAY, -3 for MENU and -1 otherwise.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The round about to be played: "round n/total" (or the final's title) and one box per match of
 * Game.smPlayerRound, flags and countries face to face. The player's match comes first (every
 * pairing row starts with slot 0) and is drawn green. PLAY starts it, MENU leaves.
 */
public class MenuRound {
    private static String smHeaderStr;
    private static String smRoundStr;
    private static String smVersusStr;
    private static String[] smNameStr;

    /**
     * Indexed by country id, not by slot, so any pairing finds its flag.
     */
    private static SpriteObject[] smFlagSpr;

    private static int mPressedSK = -1;
    /**
     * Top and height of the first match box, written by doDraw; both start at 0, so no tap counts
     * before the first draw.
     */
    private static int mPointerBoxY;
    private static int mPointerBoxHeight;

    private static Vector smSpriteObjectCache;

    public static int getLoadingCount() {
        return 1;
    }

    public static void load(int i) {
        // One flag is loaded per country because the round's opponents are only known once init
        // has run.
        smFlagSpr = new SpriteObject[Game.COUNTRY_FLAG_IDS.length];
        for (int j = 0; j < smFlagSpr.length; j++) {
            smFlagSpr[j] = loadSpriteObject(Game.COUNTRY_FLAG_IDS[j], true);
        }
    }

    public static void freeResources() {
        freeSpriteObjects();
        smFlagSpr = null;
        smHeaderStr = null;
        smRoundStr = null;
        smVersusStr = null;
        smNameStr = null;
    }

    /**
     * Game has run tournamentInitRound, so smPlayerRound holds this round's pairs.
     */
    public static void init() {
        smHeaderStr = Toolkit.getText(Game.TOURNAMENT_TITLE_IDS[Game.smTournamentToPlay]);
        smRoundStr = getRoundText();
        smVersusStr = Toolkit.getText(120);
        smNameStr = new String[Game.smPlayerRound.length];
        for (int i = 0; i < smNameStr.length; i++) {
            // Slots of smPlayerRound index smPlayerIDs, whose values are country ids; slots 2i and
            // 2i+1 form match i.
            smNameStr[i] = Toolkit.getText(Game.COUNTRIES_IDS[Game.smPlayerIDs[Game.smPlayerRound[i]]]);
        }
        Toolkit.removeAllSoftKeys();
        // With both sides cleared, each key takes the side given by its soft key type.
        Toolkit.setSoftKey(SoftkeyIDs.SK_ID_PLAY, 0);
        Toolkit.setSoftKey(SoftkeyIDs.SK_ID_MENU, 0);
        mPressedSK = -1;
    }

    /**
     * Text 119 for the last round, else text 118 with "n/total" (e.g. "2/9").
     */
    static String getRoundText() {
        int total = Game.ROUND_TOTAL[Game.smTournamentToPlay];
        // smRoundToPlay is zero-based: with 4 rounds, index 3 is the last and gets text 119, while
        // index 1 reads "2/4".
        if (Game.smRoundToPlay + 1 == total) {
            return Toolkit.getText(119);
        }
        return Toolkit.replaceParameters(Toolkit.getText(118), new String[]{(Game.smRoundToPlay + 1) + "/" + total});
    }

    public static int logicUpdate(int delta) {
        if (mPressedSK != -1) {
            int pressedSK = mPressedSK;
            mPressedSK = -1;
            // The pending key is cleared before the check, so it fires once per press.
            if (pressedSK == SoftkeyIDs.SK_ID_PLAY) {
                return -2;
            } else if (pressedSK == SoftkeyIDs.SK_ID_MENU) {
                return -3;
            }
        }
        return -1;
    }

    public static void keyEventOccurred(int key, int keyEvent) {
        // Event 3 passes a soft key id; fire or 5 on event 0 plays.
        if (keyEvent == 3) {
            mPressedSK = key;
        }
        if (keyEvent == 0 && Toolkit.getToolkitGameAction(key) == Canvas.KEY_NUM5) {
            mPressedSK = SoftkeyIDs.SK_ID_PLAY;
        }
    }

    /**
     * A press on the player's match plays it.
     */
    public static void pointerEventOccurred(int action, int x, int y) {
        // Only the vertical band of the first box counts; x is not checked, so a tap anywhere
        // across that row plays.
        if (action == 0 && y >= mPointerBoxY && y < mPointerBoxY + mPointerBoxHeight) {
            mPressedSK = SoftkeyIDs.SK_ID_PLAY;
        }
    }

    public static void doDraw(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        Game.drawCommonBackground(g);
        ImageFont font = GameEngine.smFontOutline;
        TextField.draw(g, smHeaderStr, GameEngine.smFontTitle, Toolkit.getScreenWidth() >> 1, 0, Graphics.TOP | Graphics.HCENTER);
        int top = GameEngine.smFontTitle.getHeight();
        TextField.draw(g, smRoundStr, font, Toolkit.getScreenWidth() >> 1, top, Graphics.TOP | Graphics.HCENTER);
        top += font.getHeight();
        // Side margin of 10 per 240 pixels: 10 on a 240-wide screen, leaving a width of 220.
        int left = (Toolkit.getScreenWidth() * 10) / 240;
        int width = Toolkit.getScreenWidth() - (left << 1);
        int matches = smNameStr.length >> 1;
        // Boxes follow each other half a border apart, and shrink to share the space when their
        // preferred height does not fit them all.
        int gap = Game.smPopupBorder >> 1;
        // Example: a flag 30 high, font 20, border 10 and gap 5 give a preferred step of 45. With
        // 200 pixels left under the round line and 8 matches the share is 25, so step is 25 and
        // each box is 20 high.
        int step = Math.min(Math.max(smFlagSpr[0].getHeight(), font.getHeight()) + Game.smPopupBorder + gap, (Toolkit.getScreenHeight() - Toolkit.getSoftKeyAreaHeight() - top) / matches);
        int boxHeight = step - gap;
        int flagWidth = smFlagSpr[0].getWidth() + Game.smPopupBorder;
        int versusWidth = font.stringWidth(smVersusStr) + (Game.smPopupBorder << 1);
        // Two flag columns and the versus column are taken out and the rest is split between the
        // two names: width 220, flagWidth 40 and versusWidth 30 leave 55 per name.
        int nameWidth = (width - (flagWidth << 1) - versusWidth) >> 1;
        for (int i = 0; i < matches; i++) {
            int y = top + gap + i * step;
            Util.drawDialogBox(g, i == 0 ? Game.smPopupGreenSpr : Game.smPopupBlueSpr, left, y, width, boxHeight);
            // Flags are centred in their columns at both ends of the box; names scroll when they
            // are wider than their column.
            smFlagSpr[Game.smPlayerIDs[Game.smPlayerRound[i << 1]]].draw(g, left + (flagWidth >> 1), y + (boxHeight >> 1));
            smFlagSpr[Game.smPlayerIDs[Game.smPlayerRound[(i << 1) + 1]]].draw(g, left + width - (flagWidth >> 1), y + (boxHeight >> 1));
            TextField.drawScrolling(g, smNameStr[i << 1], font, left + flagWidth, y, nameWidth, boxHeight, true);
            TextField.draw(g, smVersusStr, font, left + flagWidth + nameWidth, y, versusWidth, boxHeight, Graphics.HCENTER | Graphics.VCENTER);
            TextField.drawScrolling(g, smNameStr[(i << 1) + 1], font, left + flagWidth + nameWidth + versusWidth, y, nameWidth, boxHeight, true);
            // Match 0 holds the player, so its box is the tap target.
            if (i == 0) {
                mPointerBoxY = y;
                mPointerBoxHeight = boxHeight;
            }
        }
    }

    /**
     * Registering each flag in smSpriteObjectCache lets freeResources release all of them in one
     * pass.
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
     * Frees each cached sprite and drops the vector, so a repeated call does nothing and a later
     * load starts afresh.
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
