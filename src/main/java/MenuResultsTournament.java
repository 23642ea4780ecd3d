/*
 * Shows the end-of-tournament result screen. init builds the header, the player's place and three
 * body lines once from Game's tournament state. load and freeResources bracket the flag sprite's
 * lifetime, and doDraw lays everything out inside a dialog box each frame. Key and pointer
 * handlers only record a pending soft key in mPressedSK; logicUpdate consumes it on its next call
 * and returns -2 to leave or -1 to stay. load must run before doDraw, because drawing uses the
 * flag's size.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The tournament's result: the player's final place, a comment on it, the wins and the total
 * weight, the same lines as Game's plain results menu (state 65539). CONTINUE leaves.
 */
public class MenuResultsTournament {
    /**
     * Built by init and read by doDraw; freeResources drops all three.
     */
    private static String smHeaderStr;
    private static String smPlaceStr;
    private static String[] smBodyStr;

    private static SpriteObject smFlagSpr;

    /**
     * Soft key waiting for logicUpdate, -1 when none. Input handlers write it so that input is
     * acted on in the update step; a later press before the update overwrites an earlier one.
     */
    private static int mPressedSK = -1;

    /**
     * Holds every sprite made by loadSpriteObject so that freeSpriteObjects can release them
     * together; null until the first load.
     */
    private static Vector smSpriteObjectCache;

    public static int getLoadingCount() {
        return 1;
    }

    /**
     * The player's flag; slot 0 is always the chosen country.
     */
    public static void load(int i) {
        smFlagSpr = loadSpriteObject(Game.COUNTRY_FLAG_IDS[Game.smCountrySelected], true);
    }

    public static void freeResources() {
        freeSpriteObjects();
        smFlagSpr = null;
        smHeaderStr = null;
        smPlaceStr = null;
        smBodyStr = null;
    }

    /**
     * Game has called statsTournamentEnds. The comment is text 5, 143, 144 or 145 for the first,
     * second, third or last quarter of the places.
     */
    public static void init() {
        // Place is zero-based, so 0 is first; doDraw uses the same value to turn the box green.
        int place = Game.tournamentGetPlayerRanking();
        smHeaderStr = Toolkit.getText(Game.TOURNAMENT_TITLE_IDS[Game.smTournamentToPlay]);
        // Text 142 gets the ordinal text 146 + place as its {0}; for second place (place 1) that
        // is text 147.
        smPlaceStr = Toolkit.replaceParameters(Toolkit.getText(142), new String[]{Toolkit.getText(146 + place)});
        int[] comments = {5, 143, 144, 145};
        // Body lines read index 0 of smPlayerWins and smPlayerWeights, the player's slot; the
        // weight goes through Game.toKg and is followed by the unit text 10.
        smBodyStr = new String[]{
            Toolkit.getText(comments[Util.regla3(place, Game.ROUND_PLAYERS[Game.smTournamentToPlay], 4)]),
            Toolkit.getText(128) + " " + Game.smPlayerWins[0],
            Toolkit.getText(127) + " " + Game.toKg(Game.smPlayerWeights[0]) + " " + Toolkit.getText(10)
        };
        // Clearing first leaves CONTINUE as the only soft key, and resetting mPressedSK drops any
        // press left over from the previous screen.
        Toolkit.removeAllSoftKeys();
        Toolkit.setSoftKey(SoftkeyIDs.SK_ID_CONTINUE, 0);
        mPressedSK = -1;
    }

    public static int logicUpdate(int delta) {
        // Reads and clears the pending key before acting, so one press yields one result; keys
        // other than CONTINUE are dropped.
        if (mPressedSK != -1) {
            int pressedSK = mPressedSK;
            mPressedSK = -1;
            if (pressedSK == SoftkeyIDs.SK_ID_CONTINUE) {
                return -2;
            }
        }
        return -1;
    }

    public static void keyEventOccurred(int key, int keyEvent) {
        // Event 3 carries a soft key id as key; event 0 with fire or 5 counts as CONTINUE.
        if (keyEvent == 3) {
            mPressedSK = key;
        }
        if (keyEvent == 0 && Toolkit.getToolkitGameAction(key) == Canvas.KEY_NUM5) {
            mPressedSK = SoftkeyIDs.SK_ID_CONTINUE;
        }
    }

    /**
     * Any press goes on, as CONTINUE does.
     */
    public static void pointerEventOccurred(int action, int x, int y) {
        if (action == 0) {
            mPressedSK = SoftkeyIDs.SK_ID_CONTINUE;
        }
    }

    public static void doDraw(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        Game.drawCommonBackground(g);
        TextField.draw(g, smHeaderStr, GameEngine.smFontTitle, Toolkit.getScreenWidth() >> 1, 0, Graphics.TOP | Graphics.HCENTER);
        int border = Game.smPopupBorder;
        // Margins scale with a 240-pixel reference width: on a 240-wide screen left is 20 and
        // width 200, on a 480-wide screen 40 and 400.
        int left = (Toolkit.getScreenWidth() * 20) / 240;
        int top = GameEngine.smFontTitle.getHeight();
        int width = Toolkit.getScreenWidth() - (left << 1);
        // The box reaches from under the title down to the top of the soft key bar.
        int height = Toolkit.getScreenHeight() - Toolkit.getSoftKeyAreaHeight() - top;
        // The box is green for a first place.
        Util.drawDialogBox(g, Game.tournamentGetPlayerRanking() == 0 ? Game.smPopupGreenSpr : Game.smPopupBlueSpr, left, top, width, height);
        // Text is inset by the popup border on both sides, so a 200-wide box with border 10 leaves
        // 180 for wrapping.
        left += border;
        width -= border << 1;
        int y = top + border;
        smFlagSpr.draw(g, Toolkit.getScreenWidth() >> 1, y + (smFlagSpr.getHeight() >> 1));
        y += smFlagSpr.getHeight() + border;
        String[] lines = MenuObject.splitString(smPlaceStr, GameEngine.smFontTitle, width);
        TextField.draw(g, lines, GameEngine.smFontTitle, left, y, width, 0, Graphics.TOP | Graphics.HCENTER);
        // Each block advances by its wrapped line count plus one, leaving a blank line: two lines
        // of a 20-pixel font move y down 60.
        y += (lines.length + 1) * GameEngine.smFontTitle.getHeight();
        for (int i = 0; i < smBodyStr.length; i++) {
            lines = MenuObject.splitString(smBodyStr[i], GameEngine.smFontOutline, width);
            TextField.draw(g, lines, GameEngine.smFontOutline, left, y, width, 0, Graphics.TOP | Graphics.HCENTER);
            y += (lines.length + 1) * GameEngine.smFontOutline.getHeight();
        }
    }

    /**
     * The cache flag is handed on to SpriteObject; registering the sprite in smSpriteObjectCache
     * is what lets freeResources release it.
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
     * Frees each cached sprite and drops the vector, so a later load starts a fresh cache and a
     * repeated call does nothing.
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
