/*
 * Runs a screen where the player picks one of three categories and adds one star to it, showing
 * each category's current stars. init copies the three GameEngine values into smValues.
 * keyEventOccurred and pointerEventOccurred only move the selection or queue a soft key id.
 * logicUpdate acts on that queued key once per frame: the upgrade key locks editing and starts a
 * star animation, and the following continue adds the star, writes the values back to GameEngine
 * and may raise a popup that needs one more continue. doDraw works out the layout on each frame
 * and records where the boxes are, so pointer hits use the layout last drawn.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Holds all state in static fields, so one instance of the screen exists at a time; the sprites
 * used by logicUpdate and doDraw must be loaded by load before those run.
 */
public class MenuImprovements {
    private static String smHeaderStr;
    private static String smThreeStarStr;
    private static String smNineStarStr;
    private static String smAllStarStr;

    private static SpriteObject smStarSpr;
    private static SpriteObject smBaseStarSpr;
    private static SpriteObject smSquareSpr;
    /**
     * One icon per category, indexed like smValues and smBodyText.
     */
    private static SpriteObject[] smImageSpr;
    /**
     * Four corner pieces drawn around the selected box.
     */
    private static SpriteObject[] smSelectorSpr;
    /**
     * Index 0 is drawn above the selected box and index 1 below it.
     */
    private static SpriteObject[] smArrowSpr;

    /**
     * Scratch box reused for each star slot while drawing.
     */
    private static CollisionBox smTempBox;
    private static Displace smStarDisplace;

    /**
     * Index of the chosen category, kept between 0 and 2 by every input path.
     */
    private static int smSelected;
    /**
     * Selection for which the soft keys were last built; logicUpdate compares it with smSelected.
     */
    private static int smLastSelected;
    /**
     * Star counts in the order line length, line strength, bait, copied from GameEngine in init
     * and written back on continue.
     */
    private static int[] smValues;

    /**
     * True until the upgrade key is pressed; while true the selection can move and selector and
     * arrows are drawn.
     */
    private static boolean smEditableState;
    private static boolean smShowStartEffect;
    private static boolean smShowInfoPopup;

    private static String[] smBodyText;

    /**
     * First category shown when fewer than three boxes fit on screen.
     */
    private static int smBoxIni;
    private static int smBoxView;

    /**
     * Soft key id waiting for logicUpdate, or -1 when none is queued.
     */
    private static int mPressedSK = -1;
    /**
     * Id of the key that fire and a tap on the selected box queue, or -1 when no action is
     * offered.
     */
    private static int mActionSK = -1;
    /**
     * Centre and size of each category's box as last drawn, indexed by category rather than by
     * screen row.
     */
    private static int[] mPointerBoxX = new int[3];
    private static int[] mPointerBoxY = new int[3];
    private static int[] mPointerBoxWidth = new int[3];
    private static int[] mPointerBoxHeight = new int[3];

    /**
     * Every sprite loaded through loadSpriteObject, so freeSpriteObjects can release them
     * together.
     */
    private static Vector smSpriteObjectCache;

    public static int getLoadingCount() {
        return 5;
    }

    /**
     * Only the values 1 to 4 load anything; each fills one group of sprites, and any other value
     * returns at once.
     */
    public static void load(int i) {
        switch (i) {
            case 1:
                smStarSpr = loadSpriteObject(458830, true);
                smBaseStarSpr = loadSpriteObject(458829, true);
                smSquareSpr = loadSpriteObject(458825, true);
                return;
            case 2:
                smImageSpr = new SpriteObject[3];
                smImageSpr[0] = loadSpriteObject(458826, true);
                smImageSpr[1] = loadSpriteObject(458828, true);
                smImageSpr[2] = loadSpriteObject(458827, true);
                return;
            case 3:
                smSelectorSpr = new SpriteObject[4];
                smSelectorSpr[0] = loadSpriteObject(458869, true);
                smSelectorSpr[1] = loadSpriteObject(458868, true);
                smSelectorSpr[2] = loadSpriteObject(458867, true);
                smSelectorSpr[3] = loadSpriteObject(458870, true);
                return;
            case 4:
                smArrowSpr = new SpriteObject[2];
                smArrowSpr[0] = loadSpriteObject(458871, true);
                smArrowSpr[1] = loadSpriteObject(458872, true);
                return;
            default:
                return;
        }
    }

    /**
     * Releases the cached sprites first, then drops the references so they can be collected.
     */
    public static void freeResources() {
        freeSpriteObjects();
        smHeaderStr = null;
        smThreeStarStr = null;
        smNineStarStr = null;
        smAllStarStr = null;
        smStarSpr = null;
        smBaseStarSpr = null;
        smSquareSpr = null;
        smImageSpr = null;
        smSelectorSpr = null;
        smArrowSpr = null;
        smTempBox = null;
        smBodyText = null;
        smStarDisplace = null;
    }

    /**
     * With keyEvent 3 the key code itself is queued as the soft key id; with keyEvent 0 the key is
     * mapped to a game action.
     */
    public static void keyEventOccurred(int key, int keyEvent) {
        if (keyEvent == 3) {
            mPressedSK = key;
        }
        if (keyEvent == 0) {
            int gameAction = Toolkit.getToolkitGameAction(key);
            // KEY_NUM5 (fire) triggers whichever action soft key is set; when none is, mPressedSK
            // stays -1 and logicUpdate ignores it.
            if (gameAction == Canvas.KEY_NUM5) {
                mPressedSK = mActionSK;
            }
            if (smEditableState) {
                // Up and down move the selection one step and stop at 0 and 2; nothing wraps.
                switch (gameAction) {
                    case Canvas.KEY_NUM2:
                        if (smSelected > 0) {
                            smSelected--;
                            return;
                        }
                        return;
                    case Canvas.KEY_NUM8:
                        if (smSelected < 2) {
                            smSelected++;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Only an event of type 0 in editable state is handled, and the loop checks the categories in
     * order and stops at the first hit. A tap inside a box selects it, and a tap on the box
     * already selected queues the action key. For the selected box only, a tap on the area a
     * quarter arrow height outside its top or bottom edge moves the selection up or down. Both
     * arrow areas use the size of smArrowSpr[0].
     */
    public static void pointerEventOccurred(int pointerEvent, int x, int y) {
        if (pointerEvent == 0 && smEditableState) {
            for (int i = 0; i < 3; i++) {
                if (Util.colision(x, y, 1, 1, mPointerBoxX[i] - (mPointerBoxWidth[i] >> 1), mPointerBoxY[i] - (mPointerBoxHeight[i] >> 1), mPointerBoxWidth[i], mPointerBoxHeight[i])) {
                    if (smSelected == i && smEditableState) {
                        mPressedSK = mActionSK;
                        return;
                    }
                    smSelected = i;
                    return;
                } else if (smSelected == i && checkColision(x, y, smArrowSpr[0], mPointerBoxX[i], (mPointerBoxY[i] - (mPointerBoxHeight[i] >> 1)) - (smArrowSpr[0].getHeight() >> 2))) {
                    if (smSelected > 0) {
                        smSelected--;
                        return;
                    }
                    return;
                } else if (smSelected == i && checkColision(x, y, smArrowSpr[0], mPointerBoxX[i], mPointerBoxY[i] + (mPointerBoxHeight[i] >> 1) + (smArrowSpr[0].getHeight() >> 2))) {
                    if (smSelected < 2) {
                        smSelected++;
                        return;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Clears any queued press, because the keys it was made for may no longer exist. In editable
     * state the upgrade key is shown only while the selected category is below
     * Game.smStarsMaxValue; at the maximum mActionSK stays -1, so fire and taps on the selected
     * box queue nothing. Outside editable state only continue is offered.
     */
    private static void updateSoftkeys() {
        Toolkit.removeAllSoftKeys();
        mPressedSK = -1;
        mActionSK = -1;
        if (smEditableState) {
            if (smValues[smSelected] < Game.smStarsMaxValue) {
                mActionSK = SoftkeyIDs.SK_ID_UPGRADE;
                Toolkit.setSoftKey(mActionSK, 0);
                return;
            }
            return;
        }
        mActionSK = SoftkeyIDs.SK_ID_CONTINUE;
        Toolkit.setSoftKey(mActionSK, 0);
    }

    public static void init() {
        smHeaderStr = Toolkit.getText(129);
        // Entries 0 to 2 describe each category; entry 3 is the label drawn beside the star at the
        // top.
        smBodyText = new String[4];
        smBodyText[0] = Toolkit.getText(133);
        smBodyText[1] = Toolkit.getText(135);
        smBodyText[2] = Toolkit.getText(137);
        smBodyText[3] = Toolkit.getText(131);
        smValues = new int[]{GameEngine.smLineLengthCurrent, GameEngine.smLineStrengthCurrent, GameEngine.smBaitCurrent};
        smThreeStarStr = Toolkit.getText(139);
        smNineStarStr = Toolkit.getText(138);
        smAllStarStr = Toolkit.getText(140);
        smEditableState = true;
        smShowStartEffect = false;
        smShowInfoPopup = false;
        smBoxIni = 0;
        smSelected = 0;
        smLastSelected = 0;
        smStarDisplace = new Displace();
        // Builds the upgrade key for category 0 right away, because logicUpdate rebuilds the keys
        // only when the selection changes.
        updateSoftkeys();
    }

    /**
     * Takes the queued key and clears it before acting, so each press is handled once. Returns -2
     * when continue is pressed with no popup left to show, and -1 in every other frame.
     */
    public static int logicUpdate(int delta) {
        if (mPressedSK != -1) {
            int pressedSK = mPressedSK;
            mPressedSK = -1;
            switch (pressedSK) {
                case SoftkeyIDs.SK_ID_CONTINUE:
                    // A continue while the popup is up only dismisses it; no second star is added.
                    if (smShowInfoPopup) {
                        return -2;
                    }
                    smShowStartEffect = false;
                    // The cap still holds when continue arrives with the category already full.
                    if (smValues[smSelected] < Game.smStarsMaxValue) {
                        smValues[smSelected] = smValues[smSelected] + 1;
                        Game.smImprovementTotalStars++;
                        // The popup appears at 3 total stars in tournament 0, at 12 in tournament
                        // 1, and at 15 in any tournament. doDraw chooses its text from the same
                        // totals.
                        if ((Game.smTournamentToPlay == 0 && Game.smImprovementTotalStars == 3) || ((Game.smTournamentToPlay == 1 && Game.smImprovementTotalStars == 12) || Game.smImprovementTotalStars == 15)) {
                            smShowInfoPopup = true;
                        }
                    }
                    // Written back even when no star was added, so GameEngine always matches
                    // smValues after a continue.
                    GameEngine.smLineLengthCurrent = smValues[0];
                    GameEngine.smLineStrengthCurrent = smValues[1];
                    GameEngine.smBaitCurrent = smValues[2];
                    if (!smShowInfoPopup) {
                        return -2;
                    }
                    // With the popup raised the screen stays and returns -1 until the next
                    // continue.
                    break;
                case SoftkeyIDs.SK_ID_UPGRADE:
                    smEditableState = false;
                    smShowStartEffect = true;
                    // Starts the offset that doDraw uses when it draws the pending star.
                    // updateSoftkeys now offers continue, because editing is off.
                    smStarDisplace.create(20480, 500, false, Displace.MODE_NORMAL);
                    updateSoftkeys();
                    break;
            }
        }
        // A selection change is handled here rather than in the input handlers, so the soft keys
        // are rebuilt once for each change.
        if (smLastSelected != smSelected) {
            smLastSelected = smSelected;
            updateSoftkeys();
            TextField.resetTimer();
        }
        smSelectorSpr[0].logicUpdate(delta);
        smSelectorSpr[1].logicUpdate(delta);
        smSelectorSpr[2].logicUpdate(delta);
        smSelectorSpr[3].logicUpdate(delta);
        smArrowSpr[0].logicUpdate(delta);
        smArrowSpr[1].logicUpdate(delta);
        return -1;
    }

    public static void doDraw(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        Game.drawCommonBackground(g);
        TextField.draw(g, smHeaderStr, GameEngine.smFontTitle, Toolkit.getScreenWidth() >> 1, 0, Graphics.TOP | Graphics.HCENTER);
        int dialogBorder = Game.smPopupBorder;
        // The side margin scales with screen width: 20 px at 240 px wide, 40 px at 480.
        int dialogLeft = (Toolkit.getScreenWidth() * 20) / 240;
        int dialogTop = GameEngine.smFontTitle.getHeight();
        int dialogWidth = Toolkit.getScreenWidth() - (dialogLeft << 1);
        int dialogHeight = ((Toolkit.getScreenHeight() - Toolkit.getSoftKeyAreaHeight()) - GameEngine.smFontTitle.getHeight());
        Util.drawDialogBox(g, Game.smPopupBlueSpr, dialogLeft, dialogTop, dialogWidth, dialogHeight);
        int contentLeft = dialogLeft + dialogBorder;
        int contentTop = dialogTop + dialogBorder;
        int contentWidth = dialogWidth - (dialogBorder << 1);
        int contentHeight = dialogHeight - (dialogBorder << 1);
        String[] bodyLines = MenuObject.splitString(smBodyText[smSelected], GameEngine.smFontOutline, contentWidth);
        // The body text for the selected category takes the bottom two text lines of the dialog.
        TextField.draw(g, bodyLines, GameEngine.smFontOutline, contentLeft, ((contentTop + contentHeight) - (GameEngine.smFontOutline.getHeight() << 1)), contentWidth, GameEngine.smFontOutline.getHeight() << 1, Graphics.HCENTER | Graphics.VCENTER);
        int numberWidth = 8 + GameEngine.smFontOutline.stringWidth(smBodyText[3]);
        int textBlockWidth = smStarSpr.getWidth() + 8;
        if (smEditableState) {
            TextField.draw(g, smBodyText[3], GameEngine.smFontOutline, (Toolkit.getScreenWidth() >> 1) - (textBlockWidth >> 1), contentTop, 0, smStarSpr.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
            smStarSpr.draw(g, (Toolkit.getScreenWidth() >> 1) + (numberWidth >> 1), contentTop + (smStarSpr.getHeight() >> 1));
        }
        int boxTop = contentTop + smStarSpr.getHeight();
        // Height left for the boxes once the star row at the top and the two body lines are taken
        // away.
        int availableHeight = (contentHeight - (GameEngine.smFontOutline.getHeight() << 1)) - smStarSpr.getHeight();
        // At most three boxes, and at least one even when none fully fits; with 250 px available
        // and 100 px boxes, two are shown.
        int boxCount = Math.min(3, availableHeight / smSquareSpr.getHeight());
        if (boxCount <= 0) {
            boxCount = 1;
        }
        int[] boxOffsets = Util.calculateDistributionBoxes(boxCount, availableHeight);
        int boxToStarGap = (contentWidth - smSquareSpr.getWidth()) - smBaseStarSpr.getWidth();
        // The width not used by a box and the star bar is split into three equal gaps: left of the
        // box, between them, and right of the bar.
        int boxMargin = boxToStarGap / 3;
        int boxCenterX = contentLeft + (smSquareSpr.getWidth() >> 1) + boxMargin;
        int starX = (contentLeft + contentWidth) - smBaseStarSpr.getWidth() - boxMargin;
        // Scroll the visible box window so the selected entry stays in view
        if (smBoxIni > smSelected) {
            smBoxIni = smSelected;
        }
        if (smBoxIni < smSelected - boxCount + 1) {
            smBoxIni = smSelected - boxCount + 1;
        }
        // Places every box above the screen first, so a box left undrawn in this frame cannot be
        // tapped.
        for (int i = 0; i < mPointerBoxY.length; i++) {
            mPointerBoxY[i] = -200;
        }
        int i2 = 0;
        while (i2 < boxCount) {
            smSquareSpr.draw(g, boxCenterX, boxTop + boxOffsets[i2]);
            smImageSpr[smBoxIni + i2].draw(g, boxCenterX, boxTop + boxOffsets[i2]);
            smBaseStarSpr.draw(g, starX, boxTop + boxOffsets[i2]);
            // Each earned star is drawn at the j-th collision box of the base star sprite, which
            // marks the star slots.
            for (int j = 0; j < smValues[smBoxIni + i2]; j++) {
                smTempBox = smBaseStarSpr.getCollisionBox(j);
                smStarSpr.draw(g, starX + smTempBox.getX(), (boxTop + boxOffsets[i2]) + smTempBox.getY());
            }
            if (smShowStartEffect) {
                System.out.println("smShowStartEffect : " + smShowStartEffect);
                // The pending star goes into slot smValues[smSelected], the first empty slot of
                // the selected row, and is drawn with values taken from the displacement offset.
                smTempBox = smBaseStarSpr.getCollisionBox(smValues[smSelected]);
                smStarSpr.draw(g, starX + smTempBox.getX(), (boxTop + boxOffsets[smSelected - smBoxIni]) + smTempBox.getY(), -8355712, smStarDisplace.getOffset(), 1024 + (smStarDisplace.getOffset() >> 2));
            }
            // Stored by category index, matching how pointerEventOccurred reads them.
            mPointerBoxX[smBoxIni + i2] = boxCenterX;
            mPointerBoxY[smBoxIni + i2] = boxTop + boxOffsets[i2];
            mPointerBoxWidth[smBoxIni + i2] = smSquareSpr.getWidth();
            mPointerBoxHeight[smBoxIni + i2] = smSquareSpr.getHeight();
            i2++;
        }
        if (smEditableState) {
            smSelectorSpr[0].draw(g, boxCenterX - (smSquareSpr.getWidth() >> 1), (boxTop + boxOffsets[smSelected - smBoxIni]) - (smSquareSpr.getHeight() >> 1));
            smSelectorSpr[1].draw(g, boxCenterX + (smSquareSpr.getWidth() >> 1), (boxTop + boxOffsets[smSelected - smBoxIni]) - (smSquareSpr.getHeight() >> 1));
            smSelectorSpr[2].draw(g, boxCenterX - (smSquareSpr.getWidth() >> 1), (boxTop + boxOffsets[smSelected - smBoxIni]) + (smSquareSpr.getHeight() >> 1));
            smSelectorSpr[3].draw(g, boxCenterX + (smSquareSpr.getWidth() >> 1), (boxTop + boxOffsets[smSelected - smBoxIni]) + (smSquareSpr.getHeight() >> 1));
            // The up arrow is hidden on the first category and the down arrow on the last,
            // matching where selection can move.
            if (smSelected > 0) {
                smArrowSpr[0].draw(g, boxCenterX, (boxTop + boxOffsets[smSelected - smBoxIni]) - (smSquareSpr.getHeight() >> 1));
            }
            if (smSelected < 2) {
                smArrowSpr[1].draw(g, boxCenterX, boxTop + boxOffsets[smSelected - smBoxIni] + (smSquareSpr.getHeight() >> 1));
            }
        }
        // Dims the whole screen, then draws the popup text in a green box sized to its lines and
        // centred on the box area.
        if (smShowInfoPopup) {
            Util.alphaFillRect(g, -2013265920, 0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
            String fullCompletionStr = smAllStarStr;
            // A total of 3 or 12 stars picks its own text; any other total uses the text for all
            // stars.
            if (Game.smImprovementTotalStars == 3) {
                fullCompletionStr = smThreeStarStr;
            } else if (Game.smImprovementTotalStars == 12) {
                fullCompletionStr = smNineStarStr;
            }
            String[] fullCompletionLines = MenuObject.splitString(fullCompletionStr, GameEngine.smFontOutline, contentWidth - (dialogBorder << 1));
            int dialog2Width = contentWidth;
            int dialog2Height = (fullCompletionLines.length * GameEngine.smFontOutline.getHeight()) + (dialogBorder << 1);
            int dialog2Top = boxTop + ((availableHeight - dialog2Height) >> 1);
            Util.drawDialogBox(g, Game.smPopupGreenSpr, contentLeft, dialog2Top, dialog2Width, dialog2Height);
            TextField.draw(g, fullCompletionLines, GameEngine.smFontOutline, contentLeft, dialog2Top, dialog2Width, dialog2Height, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Tests the 1 by 1 point (px, py) against the sprite's rectangle centred on (spriteX,
     * spriteY).
     */
    private static boolean checkColision(int px, int py, SpriteObject spriteObject, int spriteX, int spriteY) {
        return Util.colision(px, py, 1, 1, spriteX - (spriteObject.getWidth() >> 1), spriteY - (spriteObject.getHeight() >> 1), spriteObject.getWidth(), spriteObject.getHeight());
    }

    /**
     * Records each new sprite in the cache, creating the cache on first use.
     */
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
