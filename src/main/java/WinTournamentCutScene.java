/*
 * Plays a one-page cut scene after a tournament win. load must run before init, because init
 * measures the first collision box of the background sprite that load creates. init splits a
 * localized message into lines that fit that box. logicUpdate then reveals the text one character
 * at a time and returns -2 once the player continues or skips, otherwise -1. doDraw paints the
 * background, the partly revealed text and the medal. Sprites made through loadSpriteObject go
 * into a shared static cache that freeSpriteObjects releases.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows the tournament win message together with the medal.
 */
public class WinTournamentCutScene 
{
	private static SpriteObject[] smImageSpr;
	private static String[][] smTextStr;
	private static int[] smTextSize;
	private static ImageFont smFont;
	
	private static int smCurrentPage;
	private static final int TOTAL_PAGES = 1;
	
	private static int smTimePerTick;
	private static final int TIME_PER_TICK = 110;
	
	private static int smPageTime;
	private static final int TIME_PER_PAGE = 2000;
	
	private static CollisionBox tempBox;
	
	private static int smCurrentPhoto;
	
	private static SpriteObject smMedalSpr;
	
	private static boolean smCharDrawingFinished;
	
	/**
	 * Medal animations, indexed by smCurrentPhoto (0 to 2).
	 */
	private static int[] PHOTO_IDS = {458814, 458815, 458816};
	
	public static int getLoadingCount()
	{
		return 1;
	}

	public static void load(int progress)
	{
		switch(progress)
		{
			case 0:
				// Picks the medal of the tournament just won. For example, smTournamentUnlocked 2
				// gives index 1, and winning the last tournament forces index 2.
				smCurrentPhoto = Game.smTournamentUnlocked - 1;
				if(Game.smTournamentGained[Game.TOURNAMENT_TOTAL-1])
					smCurrentPhoto = 2;
				
				smImageSpr = new SpriteObject[1];
				
				// Its collision box 0 marks where the message is laid out and drawn.
				smImageSpr[0] = loadSpriteObject(458813, true);
				smMedalSpr = loadSpriteObject(PHOTO_IDS[smCurrentPhoto], false);
				break;
		}
	}
	
	public static void freeResources()
	{
		freeSpriteObjects();
		smImageSpr = null;
		smMedalSpr = null;
		smTextStr = null;
		smFont = null;
	}
	
	private static int mPressedSK = -1;
    public static void keyEventOccurred(int keyCode, int type)
    {
    	// Type 3 stores the key as a soft key, and KEY_NUM5 (fire) on type 0 acts as SK_ID_CONTINUE.
    	if(type == 3)
    		mPressedSK = keyCode;
    	if(type == 0)
    		if(Toolkit.getToolkitGameAction(keyCode) == Canvas.KEY_NUM5)
    			mPressedSK = SoftkeyIDs.SK_ID_CONTINUE;
    }
    
    public static void pointerEventOccurred(int type, int x, int y)
    {
    }
    
    public static void init()
    {
    	Toolkit.removeAllSoftKeys();
    	Toolkit.setSoftKey(SoftkeyIDs.SK_ID_CONTINUE, 1);
        
        mPressedSK = -1;
        
    	smCurrentPage = 0;
    	smPageTime = 0;
    	
    	smFont = GameEngine.smFontOutline;
    	
    	final int textBoxWidth = smImageSpr[0].getCollisionBox(0).getWidth(); 
    	
    	String str = null;
		// The message template takes the name of the won tournament and the name of the newly
		// unlocked one.
		String tournament1 = Toolkit.getText(Game.TOURNAMENT_NAMES_IDS[Game.smTournamentUnlocked-1]);
		String tournament2 = Toolkit.getText(Game.TOURNAMENT_NAMES_IDS[Game.smTournamentUnlocked]);
		String[] params = {tournament1, tournament2};
		str = Toolkit.replaceParameters(Toolkit.getText(162), params);
		if(smCurrentPhoto == 2)
		{
			// After the final tournament a fixed text replaces the parameterized message.
			str = Toolkit.getText(265);
		}
		
		smTextStr = new String[][] {MenuObject.splitString(str, smFont, textBoxWidth)};
		// Counts of revealed characters per line, all zero at start.
		smTextSize = new int[smTextStr[smCurrentPage].length];
		
		smCharDrawingFinished = false;
		
    }
    
	public static int logicUpdate(int elapsedTime)
	{
		//Input...
		if(mPressedSK != -1)
		{
			int pressedSK = mPressedSK;
			mPressedSK = -1;
			
			if(pressedSK == SoftkeyIDs.SK_ID_SKIP)
			{
				return -2;
			}
			else if(pressedSK == SoftkeyIDs.SK_ID_CONTINUE)
			{
				// Since TOTAL_PAGES is 1, continuing on page 0 always ends the scene.
				if(smCurrentPage >= TOTAL_PAGES-1)
				{
					return -2;
				}
				else
				{
					smPageTime = 0;
					smCurrentPage++;
					smTextSize = new int[smTextStr[smCurrentPage].length];
				}
			}
		}
		
		// At 110 ms per character, a 33-character line takes about 3.6 seconds to appear.
		smTimePerTick -= elapsedTime;
		if(smTimePerTick <= 0)
		{
			smTimePerTick = TIME_PER_TICK;
			//Reveal one more character of the first unfinished line
			for (int i = 0; i < smTextSize.length; i++)
			{
				if(smTextSize[i] < smTextStr[smCurrentPage][i].length())
				{
					smTextSize[i] += 1;
					break;
				}
			}
		}
		smMedalSpr.logicUpdate(elapsedTime);
		return -1;
	}
	
	public static void doDraw(Graphics g)
    {
		//Background...
		g.setColor(0xAA00);
		g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
		Game.drawCommonBackground(g, false);
    	
		int screenTop = 0;
		int screenLeft = 0;
		int screenWidth = Toolkit.getScreenWidth();
		int screenHeight = Toolkit.getScreenHeight() - Toolkit.getSoftKeyAreaHeight();
		int screenX = screenLeft + (screenWidth>>1);
    	
		// A sprite taller than the area above the soft keys is bottom-aligned. For example, an
		// area of 280 and a sprite of 320 give screenTop -40 and screenHeight 320.
		if(smImageSpr[smCurrentPage].getHeight() > screenHeight)
		{
			screenTop = screenHeight - smImageSpr[smCurrentPage].getHeight();
			screenHeight = smImageSpr[smCurrentPage].getHeight();
		}
		
    	//Win tournament text!
		int imgTopY = screenTop + (screenHeight>>1) + 40;
		smImageSpr[smCurrentPage].draw(g, screenX, imgTopY);
    	
    	//Win message  		
		tempBox = smImageSpr[smCurrentPage].getCollisionBox(0);
		
		int txtY = screenTop + (screenHeight>>1) + tempBox.getY();
		int cropH = tempBox.getHeight();		
        // maxY is the box bottom rounded down to whole lines. For example, cropH 70 with font
        // height 16 keeps 4 lines, so maxY is txtY + 64.
        int maxY = txtY + (cropH / smFont.getHeight()) * smFont.getHeight();
        int minY = txtY;
        
        int limit = 0;
        for (int i = 0; i < smTextSize.length; i++)
        {
        	if(smTextSize[i] != 0)
        		limit++;
        }
        // If the revealed lines overflow the box, the text moves up by whole lines so the newest
        // lines stay visible. For example, 6 revealed lines give offset 96 - 64 = 32, txtY moves
        // up 32 and the loop skips the first two lines.
        int offset = (txtY + limit * smFont.getHeight()) - maxY;
        if(offset > 0)
        	txtY -= (offset / smFont.getHeight()) * smFont.getHeight(); 
        for(int i = 0; i < smTextStr[smCurrentPage].length; i++)
        {
        	//Skip lines scrolled above the text box
        	if(txtY < minY)
        	{
        		txtY += smFont.getHeight();
            	continue;
        	}
        	
        	int size = smTextSize[i];
        	
        	// Lines are revealed in order, so the first empty line means no later line has text.
        	if(size == 0)
        		break;
        	
        	String str = smTextStr[smCurrentPage][i];
        	// Centering uses the full line width, so the text doesn't shift sideways while it is
        	// being typed out.
        	int strX = screenX - (smFont.stringWidth(str)>>1);
        	
			if(size < str.length())
			{
				str = str.substring(0, size);
				
				// Disable drawing more lines...
				i = smTextStr[smCurrentPage].length;
			}
			// The same 40-pixel downward shift as the background image keeps the text inside its
			// box.
			smFont.drawString(g, str, strX, txtY + 40, Graphics.TOP | Graphics.LEFT);

            txtY += smFont.getHeight();
        }
        
        // The medal is drawn last, so it sits over the text, and without the 40-pixel shift.
        smMedalSpr.draw(g, screenX, screenTop + (screenHeight>>1));
    }

	 /**
     * Loads and creates a Sprite Object with the given parameters.
     * 
     * @param animationIds Values of the animation on this can be loaded,
     * @param isLooped indicates if the Sprite Object's animation is looped.
     * @return new SpriteObject instance.
     */
    protected static SpriteObject loadSpriteObject(final int[] animationIds, final boolean isLooped) 
    {
    	//Create the Sprite and load it!
    	SpriteObject result = 
    		new SpriteObject
    		(
    			DavinciUtilities.loadAnimations(animationIds),
    			isLooped
    		);
    	
    	//Perhaps it is the first Sprite loaded?
    	if(smSpriteObjectCache == null)
    		smSpriteObjectCache = new Vector();
    	
    	//Add current Sprite to the cache.
    	smSpriteObjectCache.addElement(result);
    	
    	return result;
    }

    /**
     * Single-animation form of the array overload.
     */
    protected static SpriteObject loadSpriteObject(int animationId, boolean looped) 
    {
    	return loadSpriteObject(new int[] {animationId}, looped);
    }
    
    /**
     * Clean the Sprite Object cache.
     */
    public static void freeSpriteObjects() 
    {
    	if(smSpriteObjectCache != null)
    	{
	    	for(int i = 0; i < smSpriteObjectCache.size(); i++)
	    	{
	    		((SpriteObject)smSpriteObjectCache.elementAt(i)).freeResources();
	    	}
	    	// Dropping the cache makes the next loadSpriteObject start a fresh one.
	    	smSpriteObjectCache = null;
    	}
    }
    
    /**
     * Sprite Cache.
     */
    private static Vector smSpriteObjectCache;
}
