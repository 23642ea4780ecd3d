import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MenuResultsRound {
    private static String smHeaderStr;
    private static String smRoundStr;
    private static String smKgStr;
    private static String[][] smDataStr;

    private static SpriteObject[] smItemSpr;
    private static SpriteObject[] smArrowSpr;
    private static SpriteObject[] smFlagSpr;

    private static int smBoxIni;
    private static int smBoxView;
    private static int smBoxTotal;

    private static int[] mPointerBoxX = new int[2];
    private static int[] mPointerBoxY = new int[2];

    private static int mPressedSK = -1;

    public static int getLoadingCount() {
        return 0;
    }

    public static void load(int i) {
    }

    public static void freeResources() {
    }

    public static void keyEventOccurred(int key, int keyEvent) {
    }

    public static void pointerEventOccurred(int pointerEvent, int x, int y) {
    }

    public static void init() {
    }

    public static int logicUpdate(int delta) {
        return -1;
    }

    public static void doDraw(Graphics g) {
    }

    /**
     * Draws one row. Columns run left to right: avatar, flag, name, value and lock, each given as
     * a width.
     */
    private static void drawBox(Graphics g, int pos, int player, int x, int y, int w, int h, boolean selected, int avatar, int flag, int value, int lock) {
        // Player 0 gets the green box; every other player gets blue.
        Util.drawDialogBox(g, player == 0 ? Game.smPopupGreenSpr : Game.smPopupBlueSpr, x, y, w, h);
        // This leaves half a border of padding on each side.
        x += Game.smPopupBoder >> 1;
        w -= Game.smPopupBoder;
        TextField.draw(g, smDataStr[0][pos], GameEngine.smFontOutline, x + avatar, y, 0, h, 10 | 0);
        // The flag is chosen by the player's id and centred in the flag column.
        smFlagSpr[Game.smPlayerIDs[player]].draw(g, (x + avatar) + (flag >> 1), y + (h >> 1));
        // The name gets whatever width remains. For example, w 200 with columns 30, 20, 40 and 10
        // leaves 100.
        TextField.drawScrolling(g, smDataStr[1][pos], GameEngine.smFontOutline, (x + avatar) + flag, y, w - (avatar + flag + value + lock), h, false);
        // The value is centred in its column, just left of the lock column.
        TextField.draw(g, smDataStr[2][pos], GameEngine.smFontTitle, x + w - lock - (value >> 1), y, 0, h, 3 | 0);
        TextField.draw(g, smDataStr[3][pos], GameEngine.smFontOutline, x + w, y, 0, h, 10 | 0);
    }

    private static boolean checkColision(int px, int py, SpriteObject spriteObject, int spriteX, int spriteY) {
        return Util.colision(px, py, 1, 1, spriteX - (spriteObject.getWidth() >> 1), spriteY - (spriteObject.getHeight() >> 1), spriteObject.getWidth(), spriteObject.getHeight());
    }

    private static Vector smSpriteObjectCache;

    /**
     * Each sprite is cached so freeSpriteObjects can free them all together.
     */
    protected static SpriteObject loadSpriteObject(int[] imageId, boolean z) {
        SpriteObject spriteObject = new SpriteObject(DavinciUtilities.loadAnimations(imageId), z);
        if (smSpriteObjectCache == null) {
            smSpriteObjectCache = new Vector();
        }
        smSpriteObjectCache.addElement(spriteObject);
        return spriteObject;
    }

    protected static SpriteObject loadSpriteObject(int animIdxFile, boolean z) {
        return loadSpriteObject(new int[]{animIdxFile}, z);
    }

    public static void freeSpriteObjects() {
        if (smSpriteObjectCache != null) {
            for (int i = 0; i < smSpriteObjectCache.size(); i++) {
                ((SpriteObject) smSpriteObjectCache.elementAt(i)).freeResources();
            }
            smSpriteObjectCache = null;
        }
    }
}
