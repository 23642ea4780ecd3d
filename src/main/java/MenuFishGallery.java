/*
 * Runs a fish gallery screen: a grid of 4 columns by 7 rows, 28 slots, where unlocked fish show
 * their image and locked ones a question mark. load(int) is called once per step, from 0 to
 * getLoadingCount() - 1; each step loads one fish's small and large sprite, and steps 1 and 2 also
 * load the shared frame, selector and arrow sprites. Key and pointer handlers move the cursor or
 * queue a soft key in mPressedSK, which logicUpdate consumes to return -2 (select) or -3 (back).
 * doDraw scrolls rows and records each slot's screen position, and pointerEventOccurred hit-tests
 * against the positions from the last draw. Unlocks are staged by setFishCollected, merged by
 * updateFishCollected and saved as 28 booleans.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MenuFishGallery {

	private static final int COLUM_MAX = 4;

	private static final int FILE_MAX = 7;

	/**
	 * Slot index p = row * COLUM_MAX + column. TOTAL is also the number of loading steps.
	 */
	private static final int TOTAL = COLUM_MAX * FILE_MAX;

	/**
	 * smFilePos is the first visible row, the scroll offset.
	 */
	private static int smPosX, smPosY, smFilePos;

	private static int smPopupX, smPopupY, smPopupWidth, smPopupHeight;

	private static String smHeaderStr;

	/* *
	 * 0- Square
	 * 1- Square Blue
	 * 2- Question Image
	 *
	 * 0- Selector TL
	 * 1- Selector TR
	 * 2- Selector BL
	 * 3- Selector BR
	 *
	 * 0- Arrow Left
	 * 1- Arrow Right
	 * 2- Arrow Up
	 * 3- Arrow Down
	 */
	private static SpriteObject smSquareSpr, smSquareBlueSpr, smSelectorSpr[], smArrowSpr[];
	public static SpriteObject smQuestionSpr, smImageSpr[], smImageBigSpr[];

	private static final int LEFT = 0, RIGHT = 1, UP = 2, DOWN = 3;

	/**
	 * -1 means no soft key is pending.
	 */
	private static int mPressedSK = -1;

	public static int getLoadingCount() {
		return TOTAL;
	}

	/**
	 * Step 0 must run first because it allocates the arrays that every step fills. The selector
	 * sprites come from step 1 and the arrows from step 2, so steps 0 to 2 must finish before
	 * logicUpdate, doDraw or pointer input.
	 */
	public static void load(int per) {

		if (per == 0) {
			smImageSpr = new SpriteObject[TOTAL];
			smImageBigSpr = new SpriteObject[TOTAL];
		} else if (per == 1) {

			smSquareSpr = loadSpriteObject(589941, true);
			smSquareBlueSpr = loadSpriteObject(589942, true);
			smQuestionSpr = loadSpriteObject(458817, true);
			smSelectorSpr = new SpriteObject[4];
			smSelectorSpr[0] = loadSpriteObject(458869, true);
			smSelectorSpr[1] = loadSpriteObject(458868, true);
			smSelectorSpr[2] = loadSpriteObject(458867, true);
			smSelectorSpr[3] = loadSpriteObject(458870, true);

		} else if (per == 2) {
			smArrowSpr = new SpriteObject[4];
			smArrowSpr[LEFT] = loadSpriteObject(458791, true);
			smArrowSpr[RIGHT] = loadSpriteObject(458792, true);
			smArrowSpr[UP] = loadSpriteObject(458871, true);
			smArrowSpr[DOWN] = loadSpriteObject(458872, true);

		}

		// per must be below TOTAL or these array writes overflow.
		smImageSpr[per] = loadSpriteObject(SPRITE_IDS[per], true);
		smImageBigSpr[per] = loadSpriteObject(SPRITE_BIG_IDS[per], true);

	}

	/**
	 * The sprites are freed through the cache, then the references are dropped. load must rerun
	 * from step 0 before the screen is drawn again.
	 */
	public static void freeResources() {
		freeSpriteObjects();
		smSquareSpr = null;
		smSquareBlueSpr = null;
		smQuestionSpr = null;
		smSelectorSpr = null;
		smArrowSpr = null;
		smImageSpr = null;
		smImageBigSpr = null;
	}

	public static void keyEventOccurred(int keyCode, int keyType) {
		// keyType 3 stores the raw keyCode as the pending soft key. keyType 0 moves the cursor,
		// clamped to columns 0..3 and rows 0..6.
		if (keyType == 3) {
			mPressedSK = keyCode;
		}
		if (keyType == 0) {
			switch (Toolkit.getToolkitGameAction(keyCode)) {
			case Canvas.KEY_NUM2:
				if (smPosY > 0) {
					smPosY--;
				}
				break;
			case Canvas.KEY_NUM8:
				if (smPosY < FILE_MAX - 1) {
					smPosY++;
				}
				break;
			case Canvas.KEY_NUM4:
				if (smPosX > 0) {
					smPosX--;
				}
				break;
			case Canvas.KEY_NUM6:
				if (smPosX < COLUM_MAX - 1) {
					smPosX++;
				}
				break;
			case Canvas.KEY_NUM5:
				mPressedSK = SoftkeyIDs.SK_ID_SELECT;
				break;
			}
		}
	}

	/**
	 * The order of tests matters: the four arrows first, then the selected box itself, then any
	 * slot. Arrow areas are tested even when doDraw hid that arrow; the bound checks then leave
	 * the cursor unchanged.
	 */
	public static void pointerEventOccurred(int type, int x, int y) {
		if (type == 0) {
			int boxW = smSquareSpr.getWidth();
			int boxH = smSquareSpr.getHeight();

			// The arrow centre sits half a box plus half an arrow left of the selected centre. For
			// example, a 40-wide box with a 16-wide arrow gives mBoxSelectedX - 28.
			if (checkColision(x, y, smArrowSpr[LEFT], mBoxSelectedX - (boxW >> 1) - (smArrowSpr[LEFT].getWidth() >> 1), mBoxSelectedY)) {
				if (smPosX > 0) {
					smPosX--;
				}
			} else if (checkColision(x, y, smArrowSpr[RIGHT], mBoxSelectedX + (boxW >> 1) + (smArrowSpr[RIGHT].getWidth() >> 1), mBoxSelectedY)) {
				if (smPosX < COLUM_MAX - 1) {
					smPosX++;
				}
			} else if (checkColision(x, y, smArrowSpr[UP], mBoxSelectedX, mBoxSelectedY - (boxH >> 1) - (smArrowSpr[UP].getHeight() >> 1))) {
				if (smPosY > 0) {
					smPosY--;
				}
			} else if (checkColision(x, y, smArrowSpr[DOWN], mBoxSelectedX, mBoxSelectedY + (boxH >> 1) + (smArrowSpr[DOWN].getHeight() >> 1))) {
				if (smPosY < FILE_MAX - 1) {
					smPosY++;
				}
			} else if (Util.colision(x, y, 1, 1, mBoxSelectedX - (boxW >> 1), mBoxSelectedY - (boxH >> 1), boxW, boxH)) {
				mPressedSK = SoftkeyIDs.SK_ID_SELECT;

			} else {
				// If several slot areas overlap the tap, the last matching slot wins. For example,
				// i = 9 gives column 1, row 2.
				for (int i = 0; i < TOTAL; i++) {
					if (checkColision(x, y, smImageSpr[i], mPointerBoxX[i], mPointerBoxY[i])) {
						smPosX = i % COLUM_MAX;
						smPosY = i / COLUM_MAX;
					}
				}
			}

			// The selection centre is cleared until the next doDraw. A second tap before the
			// redraw tests around (0, 0).
			mBoxSelectedX = mBoxSelectedY = 0;
		}
	}

	/**
	 * The popup spans from below the title font to above the soft-key area, at full width because
	 * the margin is 0. Passing false keeps the cursor and the scroll position.
	 */
	public static void init(boolean resetSelection) {

		final int popupMargin = 0;
		smPopupY = GameEngine.smFontTitle.getHeight();
		smPopupHeight = Toolkit.getScreenHeight() - Toolkit.getSoftKeyAreaHeight() - smPopupY;
		smPopupX = popupMargin;
		smPopupWidth = Toolkit.getScreenWidth() - (smPopupX << 1);
		smHeaderStr = Toolkit.getText(100);

		if (resetSelection) {
			smPosX = smPosY = smFilePos = 0;
		}

		Toolkit.removeAllSoftKeys();
		Toolkit.setSoftKey(SoftkeyIDs.SK_ID_SELECT, 0);
		Toolkit.setSoftKey(SoftkeyIDs.SK_ID_BACK, 0);

		mPressedSK = -1;
	}

	public static int logicUpdate(int tick) {

		// Select stores the chosen slot and returns -2, back returns -3, and any other pending key
		// is just dropped.
		if (mPressedSK != -1) {
			int ret = mPressedSK;
			mPressedSK = -1;
			if (ret == SoftkeyIDs.SK_ID_SELECT) {
				// For example, row 2, column 3 gives slot 11.
				smSelected = smPosY * COLUM_MAX + smPosX;
				return -2;
			} else if (ret == SoftkeyIDs.SK_ID_BACK) {
				return -3;
			}
		}

		// LEFT..DOWN equal 0..3, so these update all four selector corners.
		smSelectorSpr[LEFT].logicUpdate(tick);
		smSelectorSpr[RIGHT].logicUpdate(tick);
		smSelectorSpr[UP].logicUpdate(tick);
		smSelectorSpr[DOWN].logicUpdate(tick);

		smArrowSpr[LEFT].logicUpdate(tick);
		smArrowSpr[RIGHT].logicUpdate(tick);
		smArrowSpr[UP].logicUpdate(tick);
		smArrowSpr[DOWN].logicUpdate(tick);
		return -1;

	}

	private static int mBoxSelectedX, mBoxSelectedY;
	private static int[] mPointerBoxX = new int[TOTAL];//x dos peixes, quando pressionado, irá para a seleção
	private static int[] mPointerBoxY = new int[TOTAL];//y dos peixes, quando pressionado irá para a seleção.

	/**
	 * Maps the id passed to setFishCollected to a gallery slot. For example, id 0 becomes slot 7,
	 * which is row 1, column 3.
	 */
	static final int[] FISH_CONVERSION = {
		7,
		21,
		8,
		17,
		24,
		9,
		2,
		0,
		26,
		3,
		1,
		14,
		23,
		13,
		4,
		19,
		15,
		16,
		10,
		18,
		6,
		5,
		25,
		22,
		20,
		11,
		12,
		27
	};

	public static int smSelected;

	/**
	 * smUnlockedTable drives drawing, counting and saving. The buffer holds unlocks not yet
	 * merged.
	 */
	public static boolean[] smUnlockedTable = new boolean[TOTAL];
	public static boolean[] smUnlockedTableBuffer = new boolean[TOTAL];

	/**
	 * One text id per slot, running 202..229 in order; DESCRIPTIONS runs 230..257 the same way.
	 */
	public static final int[] NAMES = {
		202,
		203,
		204,
		205,
		206,
		207,
		208,
		209,
		210,
		211,
		212,
		213,
		214,
		215,
		216,
		217,
		218,
		219,
		220,
		221,
		222,
		223,
		224,
		225,
		226,
		227,
		228,
		229
	};

	public static final int[] DESCRIPTIONS = {
		230,
		231,
		232,
		233,
		234,
		235,
		236,
		237,
		238,
		239,
		240,
		241,
		242,
		243,
		244,
		245,
		246,
		247,
		248,
		249,
		250,
		251,
		252,
		253,
		254,
		255,
		256,
		257
	};

	/**
	 * Small sprite ids per slot, each loaded at the load step equal to its slot. SPRITE_BIG_IDS
	 * follows the same rule.
	 */
	public static final int[] SPRITE_IDS = {
		589888,
		589877,
		589901,
		589884,
		589885,
		589892,
		589895,
		589889,
		589894,
		589897,
		589886,
		589937,
		589934,
		589900,
		589890,
		589881,
		589891,
		589899,
		589880,
		589887,
		589935,
		589898,
		589936,
		589883,
		589879,
		589893,
		589882,
		589896
	};

	public static final int[] SPRITE_BIG_IDS = {
		589969,
		589952,
		589957,
		589972,
		589971,
		589947,
		589945,
		589953,
		589955,
		589956,
		589968,
		589965,
		589963,
		589949,
		589962,
		589964,
		589946,
		589958,
		589959,
		589960,
		589967,
		589951,
		589950,
		589961,
		589970,
		589948,
		589954,
		589966
	};

	/**
	 * Holds every sprite made by loadSpriteObject, so they can be freed together.
	 */
	private static Vector<SpriteObject> smSpriteObjectCache;

	public static void doDraw(Graphics g) {
		smSelected = smPosY * COLUM_MAX + smPosX;

		g.setColor(0x000000);
		g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
		Game.drawCommonBackground(g);

		TextField.draw(g, smHeaderStr, GameEngine.smFontTitle, Toolkit.getScreenWidth() >> 1, 0, Graphics.TOP | Graphics.HCENTER);

		final int xPopup = smPopupX;
		final int yPopup = smPopupY;
		final int wPopup = smPopupWidth;
		final int hPopup = smPopupHeight;

		final int boxWidth = smSquareSpr.getWidth();
		final int boxHeight = smSquareSpr.getHeight();
		// h, the spacing between the first two columns, is reused as the row height. m is the
		// number of whole rows that fit, and yStart centres them. For example, hPopup 250 and h 60
		// give m = 4 and a leftover of 10, so yStart = yPopup + 5.
		final int itemsWidth[] = Util.calculateDistributionBoxes(COLUM_MAX, wPopup);
		final int h = itemsWidth[1] - itemsWidth[0];
		final int m = hPopup / h;
		final int yStart = yPopup + (hPopup - (m * h) >> 1);
		final int hBox = h >> 1;

		// Keeps smPosY inside the visible rows smFilePos..smFilePos+m-1. For example, with m = 4,
		// smFilePos 0 and smPosY 5, the offset becomes 2, so rows 2..5 show.
		if (smFilePos > smPosY) {
			smFilePos = smPosY;
		} else if (smFilePos <= smPosY - m) {
			smFilePos = smPosY - m + 1;
		}

		// Rows that are not drawn keep y = -1000, so taps do not reach them.
		for (int i = 0; i < TOTAL; i++) {
			mPointerBoxY[i] = -1000;//move the entire box off the screen.
		}

		// outerBoxes counts the rows drawn so far and gives each row's screen position.
		for (int outerBoxes = 0, j = 0; j < FILE_MAX; j++) {
			if ((j < smFilePos) || (j >= smFilePos + m)) {
				continue;
			} else {
				for (int i = 0, p = j * COLUM_MAX; i < COLUM_MAX; i++, p++) {
					smSquareSpr.draw(g, xPopup + itemsWidth[i], yStart + hBox + (outerBoxes * h));//square BG image
					mPointerBoxX[p] = xPopup + itemsWidth[i];//box units
					mPointerBoxY[p] = yStart + hBox + (outerBoxes * h);
					// An unlocked slot layers a blue square and the fish over the base square; a
					// locked slot shows the question mark.
					if (smUnlockedTable[p]) {
						smSquareBlueSpr.draw(g, xPopup + itemsWidth[i], yStart + hBox + (outerBoxes * h));//unlocked square
						smImageSpr[p].draw(g, xPopup + itemsWidth[i], yStart + hBox + (outerBoxes * h));
					} else {
						smQuestionSpr.draw(g, xPopup + itemsWidth[i], yStart + hBox + (outerBoxes * h));
					}

				}

				outerBoxes++;
			}
		}

		// This centre places the selector and arrows, and pointerEventOccurred reads it too.
		mBoxSelectedX = xPopup + itemsWidth[smPosX];
		mBoxSelectedY = yStart + hBox + ((smPosY - smFilePos) * h);
		smSelectorSpr[0].draw(g, mBoxSelectedX - (boxWidth >> 1), mBoxSelectedY - (boxHeight >> 1));
		smSelectorSpr[1].draw(g, mBoxSelectedX + (boxWidth >> 1), mBoxSelectedY - (boxHeight >> 1));
		smSelectorSpr[2].draw(g, mBoxSelectedX - (boxWidth >> 1), mBoxSelectedY + (boxHeight >> 1));
		smSelectorSpr[3].draw(g, mBoxSelectedX + (boxWidth >> 1), mBoxSelectedY + (boxHeight >> 1));

		//arrows
		if (smPosX > 0) {
			smArrowSpr[LEFT].draw(g, mBoxSelectedX - (boxWidth >> 1), mBoxSelectedY);
		}

		if (smPosX < COLUM_MAX - 1) {
			smArrowSpr[RIGHT].draw(g, mBoxSelectedX + (boxWidth >> 1), mBoxSelectedY);
		}

		if (smPosY > 0) {
			smArrowSpr[UP].draw(g, mBoxSelectedX, mBoxSelectedY - (boxHeight >> 1));
		}

		if (smPosY < FILE_MAX - 1) {

			smArrowSpr[DOWN].draw(g, mBoxSelectedX, mBoxSelectedY + (boxHeight >> 1));
		}

	}

	/**
	 * Writes the table directly, bypassing the buffer.
	 */
	public static void enableCheats() {
		for (int idx = 0; idx < smUnlockedTable.length; idx++) {
			smUnlockedTable[idx] = true;
		}
	}

	public static int getFishCollected() {
		int n = 0;
		for (int idx = 0; idx < smUnlockedTable.length; idx++) {
			if (smUnlockedTable[idx]) {
				n++;
			}
		}
		return n;
	}

	/**
	 * id must be 0..27. The unlock shows in the gallery only after updateFishCollected.
	 */
	public static void setFishCollected(int id) {
		smUnlockedTableBuffer[FISH_CONVERSION[id]] = true;
	}

	public static void updateFishCollected() {
		for (int i = 0; i < TOTAL; i++) {
			// OR-merging means a merge never locks a slot again.
			smUnlockedTable[i] |= smUnlockedTableBuffer[i];
		}
	}

	/**
	 * The area starts 10 px left of and above the sprite's top-left corner and is 40 px larger, so
	 * it reaches 30 px past the right and bottom edges. For example, a 20x20 sprite centred at
	 * (100, 100) tests x from 80 to 140.
	 */
	private static boolean checkColision(int x, int y, SpriteObject spr, int xBox, int yBox) {
		xBox = xBox - (spr.getWidth() >> 1) - 10;
		yBox = yBox - (spr.getHeight() >> 1) - 10;
		return (Util.colision(x, y, 1, 1, xBox, yBox, spr.getWidth() + 40, spr.getHeight() + 40));
	}

	public static void reset() {
		// Both tables are replaced with new all-false arrays.
		smUnlockedTable = new boolean[TOTAL];
		smUnlockedTableBuffer = new boolean[TOTAL];
	}

	/**
	 * Writes 28 booleans in slot order, and load(DataInputStream) reads them in the same order.
	 * The buffer is not written.
	 */
	public static void save(DataOutputStream dos) throws IOException {
		for (int i = 0; i < TOTAL; i++) {
			dos.writeBoolean(smUnlockedTable[i]);
		}
	}

	public static void load(DataInputStream dis) throws IOException {
		for (int i = 0; i < TOTAL; i++) {
			smUnlockedTable[i] = dis.readBoolean();
		}
	}

	protected static SpriteObject loadSpriteObject(final int ids[], final boolean ref) {
		final SpriteObject spr = new SpriteObject(DavinciUtilities.loadAnimations(ids), ref);

		if (smSpriteObjectCache == null) {
			smSpriteObjectCache = new Vector<SpriteObject>();
		}
		smSpriteObjectCache.addElement(spr);

		return spr;
	}

	protected static SpriteObject loadSpriteObject(final int id, final boolean ref) {
		return loadSpriteObject(new int[]{id}, ref);
	}

	/**
	 * Dropping the cache means the next loadSpriteObject starts a new one.
	 */
	public static void freeSpriteObjects() {
		if (smSpriteObjectCache != null) {
			for (int idx = 0; idx < smSpriteObjectCache.size(); idx++) {
				smSpriteObjectCache.elementAt(idx).freeResources();
			}
			smSpriteObjectCache = null;
		}
	}
}
