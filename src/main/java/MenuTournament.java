/*
 * Lists every tournament as a box and lets the player move a cursor over them with the up and down
 * keys or with taps. init loads the texts and starts the cursor at Game.smTournamentToPlay. doDraw
 * lays out the boxes and stores their vertical bounds in mPointerBoxY, which pointerEventOccurred
 * hit-tests. Input only sets smSelected or a pending soft key. logicUpdate consumes that key: on
 * SELECT it writes smSelected to Game.smTournamentSelected and returns -2, on BACK it returns -3,
 * and otherwise it returns -1.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Tournament choice: one box per tournament. Those above Game.smTournamentUnlocked are drawn grey
 * and marked locked, won ones are marked won. Any of them can be chosen; branch 61 refuses a
 * locked one.
 */
public class MenuTournament {
    private static String smHeaderStr;
    private static String smLockedStr;
    private static String smWonStr;
    private static String[] smNameStr;

    /**
     * Index 0 is the arrow above the selected box, index 1 the arrow below it.
     */
    private static SpriteObject[] smArrowSpr;

    /**
     * Cursor, kept between 0 and TOURNAMENT_TOTAL - 1 by the key handler.
     */
    private static int smSelected;

    private static int mPressedSK = -1;
    /**
     * Entry i ends up as the top of box i and the last entry as the bottom of the last box. Each
     * box's hit band therefore runs from its top to the next box's top and includes the gap after
     * it.
     */
    private static int[] mPointerBoxY = new int[Game.TOURNAMENT_TOTAL + 1];

    private static Vector smSpriteObjectCache;

    public static int getLoadingCount() {
        return 1;
    }

    public static void load(int i) {
        smArrowSpr = new SpriteObject[2];
        smArrowSpr[0] = loadSpriteObject(458871, true);
        smArrowSpr[1] = loadSpriteObject(458872, true);
    }

    public static void freeResources() {
        freeSpriteObjects();
        smArrowSpr = null;
        smHeaderStr = null;
        smLockedStr = null;
        smWonStr = null;
        smNameStr = null;
    }

    /**
     * The cursor starts on the tournament to play: the last one played, or the one just unlocked.
     */
    public static void init() {
        smHeaderStr = Toolkit.getText(281);
        smLockedStr = Toolkit.getText(282);
        smWonStr = Toolkit.getText(283);
        smNameStr = new String[Game.TOURNAMENT_TOTAL];
        for (int i = 0; i < smNameStr.length; i++) {
            smNameStr[i] = Toolkit.getText(Game.TOURNAMENT_NAMES_IDS[i]);
        }
        smSelected = Game.smTournamentToPlay;
        Toolkit.removeAllSoftKeys();
        Toolkit.setSoftKey(SoftkeyIDs.SK_ID_SELECT, 0);
        Toolkit.setSoftKey(SoftkeyIDs.SK_ID_BACK, 0);
        mPressedSK = -1;
    }

    public static int logicUpdate(int delta) {
        if (mPressedSK != -1) {
            int pressedSK = mPressedSK;
            mPressedSK = -1;
            // The choice is written to Game only on SELECT; BACK leaves smTournamentSelected as it
            // was.
            if (pressedSK == SoftkeyIDs.SK_ID_SELECT) {
                Game.smTournamentSelected = smSelected;
                return -2;
            } else if (pressedSK == SoftkeyIDs.SK_ID_BACK) {
                return -3;
            }
        }
        return -1;
    }

    public static void keyEventOccurred(int key, int keyEvent) {
        // Event 3 passes a soft key id. On event 0, up and down move the cursor without wrapping,
        // and fire or 5 selects.
        if (keyEvent == 3) {
            mPressedSK = key;
        }
        if (keyEvent == 0) {
            switch (Toolkit.getToolkitGameAction(key)) {
                case Canvas.KEY_NUM2:
                    if (smSelected > 0) {
                        smSelected--;
                    }
                    break;
                case Canvas.KEY_NUM8:
                    if (smSelected < Game.TOURNAMENT_TOTAL - 1) {
                        smSelected++;
                    }
                    break;
                case Canvas.KEY_NUM5:
                    mPressedSK = SoftkeyIDs.SK_ID_SELECT;
                    break;
            }
        }
    }

    /**
     * A press on the selected box chooses it, on another box selects it. The boxes' tops and the
     * bottom of the last one are kept by doDraw.
     */
    public static void pointerEventOccurred(int action, int x, int y) {
        if (action == 0) {
            for (int i = 0; i < Game.TOURNAMENT_TOTAL; i++) {
                // A tap on the highlighted box selects it, while a tap on any other box only moves
                // the cursor, so choosing a new box takes two taps.
                if (y >= mPointerBoxY[i] && y < mPointerBoxY[i + 1]) {
                    if (i == smSelected) {
                        mPressedSK = SoftkeyIDs.SK_ID_SELECT;
                    }
                    smSelected = i;
                }
            }
        }
    }

    public static void doDraw(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        Game.drawCommonBackground(g);
        TextField.draw(g, smHeaderStr, GameEngine.smFontTitle, Toolkit.getScreenWidth() >> 1, 0, Graphics.TOP | Graphics.HCENTER);
        // A margin of 20 per 240 pixels on each side.
        int left = (Toolkit.getScreenWidth() * 20) / 240;
        int width = Toolkit.getScreenWidth() - (left << 1);
        int top = GameEngine.smFontTitle.getHeight();
        int space = Toolkit.getScreenHeight() - Toolkit.getSoftKeyAreaHeight() - top;
        // Each box holds the name and a status line, and takes at most a third of the space.
        int lineHeight = GameEngine.smFontOutline.getHeight();
        // Example: a 16-pixel line and an 8-pixel border want 48. With 250 pixels of space and 5
        // tournaments the share is 50, so boxes are 48 high.
        int boxHeight = Math.min((lineHeight << 1) + (Game.smPopupBorder << 1), space / Game.TOURNAMENT_TOTAL);
        // Centres come as offsets within space, so top is added and half the box height taken off
        // to get each box's top.
        int[] centres = Util.calculateDistributionBoxes(Game.TOURNAMENT_TOTAL, space);
        for (int i = 0; i < Game.TOURNAMENT_TOTAL; i++) {
            int y = top + centres[i] - (boxHeight >> 1);
            boolean locked = i > Game.smTournamentUnlocked;
            // The selected box is green even when locked; otherwise locked boxes are grey and the
            // rest blue.
            Util.drawDialogBox(g, i == smSelected ? Game.smPopupGreenSpr : (locked ? Game.smPopupGraySpr : Game.smPopupBlueSpr), left, y, width, boxHeight);
            // The name sits in the line just above the box centre and the status line just below
            // it.
            TextField.draw(g, smNameStr[i], GameEngine.smFontTitle, left, y + (boxHeight >> 1) - lineHeight, width, lineHeight, Graphics.HCENTER | Graphics.VCENTER);
            if (locked || Game.smTournamentGained[i]) {
                TextField.draw(g, locked ? smLockedStr : smWonStr, GameEngine.smFontOutline, left, y + (boxHeight >> 1), width, lineHeight, Graphics.HCENTER | Graphics.VCENTER);
            }
            mPointerBoxY[i] = y;
            // The next pass overwrites this bottom with the following box's top, so only the last
            // box's bottom survives.
            mPointerBoxY[i + 1] = y + boxHeight;
        }
        // The up arrow sits at the selected box's top and is drawn only when there is a box above.
        if (smSelected > 0) {
            smArrowSpr[0].draw(g, Toolkit.getScreenWidth() >> 1, mPointerBoxY[smSelected]);
        }
        if (smSelected < Game.TOURNAMENT_TOTAL - 1) {
            // The bottom is recomputed here rather than read from mPointerBoxY, whose next entry
            // holds the following box's top.
            smArrowSpr[1].draw(g, Toolkit.getScreenWidth() >> 1, top + centres[smSelected] + (boxHeight >> 1));
        }
    }

    protected static SpriteObject loadSpriteObject(int animIdxFile, boolean cache) {
        SpriteObject spriteObject = new SpriteObject(DavinciUtilities.loadAnimations(new int[]{animIdxFile}), cache);
        if (smSpriteObjectCache == null) {
            smSpriteObjectCache = new Vector();
        }
        smSpriteObjectCache.addElement(spriteObject);
        return spriteObject;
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
