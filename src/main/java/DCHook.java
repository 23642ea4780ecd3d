/*
 * Drives the application's startup, then passes frame updates, drawing and input to the active
 * flow processor. Before initialization, each logicUpdate call runs one loading step, and doDraw
 * shows a progress bar. The first half of the bar covers these steps and the second half covers
 * the game flow processor's own loading percentage, until that processor reports -1. When loading
 * ends, the game processor becomes the pending processor and is promoted to current at the start
 * of the next logic update. Key, pointer and app events are dropped while loading.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DCHook extends DChocMIDlet implements ApplicationControl
{	
	private FlowProcessor mGameFlowProcessor;
	
	/**
	 * Receives updates, draws and events; stays null until loading finishes and the pending
	 * processor is promoted.
	 */
	private FlowProcessor mCurrentFlowProcessor;
	/**
	 * Pending processor; logicUpdate copies it into the current one at the start of a frame, so a
	 * switch never takes effect mid-frame.
	 */
	private FlowProcessor mNextFlowProcessor;

	private boolean mInitialized;
	/**
	 * True from the first initialize call until every step has run; it selects the loader bar in
	 * doDraw and blocks key, pointer and app events.
	 */
	private boolean mLoading;
	private int mMaxLoadingCount;
	/**
	 * Index of the next loading step, from 0 up to mMaxLoadingCount.
	 */
	private int mLoadingCounter;
	/**
	 * Starts at 0 and follows the current processor's loading percentage each update; once it
	 * reads -1 it stops updating and normal drawing begins.
	 */
	private int mInitialFlowLoadingPercentage;
	/**
	 * Prevents soft keys from being built twice; setLanguage clears it to force a rebuild.
	 */
	private boolean mSoftKeysInitialized;

	private Image mPreviewImage;

	private ImageFont mTextImageFont;
	private ImageFont mSelectionImageFont;
	private ImageFont mTitleBarImageFont;

	private Image mLetterBoxImage;

	private int totalHeap;
	private int avaiHeap;
	private int usedHeap;

	public void logicUpdate(int deltaTime) 
	{
		try 
		{
			// Only one loading step runs per frame, and the method returns, so the loader bar is
			// redrawn between steps.
			if (!mInitialized) 
			{
				initialize();
				return;
			}

			Displace.logicUpdate(deltaTime);

			if (mNextFlowProcessor!=mCurrentFlowProcessor) 
			{
				mCurrentFlowProcessor=mNextFlowProcessor;
			}

			if (mCurrentFlowProcessor!=null) 
			{
				mCurrentFlowProcessor.logicUpdate(deltaTime);
				// After -1 has been read, this value is never refreshed again.
				if (mInitialFlowLoadingPercentage!=-1)
				{
					mInitialFlowLoadingPercentage=mCurrentFlowProcessor.getLoadingPercentage();
				}
			}	
		} 
		catch(Exception e) 
		{
			System.out.println("*** logic Exception ***"); 
			e.printStackTrace();
			// The exception is swallowed so that one failing frame does not stop the loop; debug
			// builds record the last traced method and state.
			if(Debug.CATCH) 
			{
				// crash detect
				Debug.setCatch( new String[] { "logicExcept", e.toString(), Debug.smLastMethodStrs[Debug.smLastMethodInfo] + " " + Debug.smLastMethodPos + " AppState " + Game.mCurrentState });
			}
		}
	}

	private void initialize() 
	{	
		// The first call only arms the loader. The six steps run on the next six calls, and the
		// eighth call marks the app initialized.
		if (!mLoading) 
		{
			mMaxLoadingCount=6;
			mLoadingCounter=0;
			mLoading=true;
		} 
		else 
		{
			if (mLoadingCounter<mMaxLoadingCount) 
			{
				switch (mLoadingCounter) 
				{
					// intitialize MIDP UI elements
					case 0: initializeGraphics(); break; 
						
					// Loading fonts
					case 1: initializeFonts(); break; 
					
					// Initialize scroll arrows
					case 2: initializeScrollArrows(); break; 

					// Initialize game flow processor
					case 3: 	
					{
						// This step must follow step 1, because Game receives the fonts created
						// there.
						mGameFlowProcessor = new FlowProcessor(1<<16, new Game(this,mTitleBarImageFont,mTextImageFont,mSelectionImageFont));
						break; 
					}
					
					case 4: initializeSoftkeys();break;
					
					// load additional animations if there are some left
					case 5: 
					{
						// All remaining additional items load within this single step; the count
						// is re-read on each iteration.
						for (int i = 0; i < DavinciUtilities.getAdditionalLoadingCount(); i++) 
						{
							DavinciUtilities.loadNext();
						}
						break; 
					}

					default: break;
				}
				mLoadingCounter++;
			} 
			else 
			{
				mInitialized=true;
				mLoading=false;
				// The game processor becomes current on the next logicUpdate, not here.
				mNextFlowProcessor=mGameFlowProcessor;
				resetTimer();
			}
		}
	}

	private void initializeGraphics() 
	{
		DavinciUtilities.initialize();
	}

	private void initializeFonts() 
	{
		try 
		{
			Image textFont=null;
			Image selectionFont=null;
			Image titleFont=null;

			Font indexFont=null;
			Font indexSelectionFont=null;
			Font titleIndexFont=null;
			
			indexFont=Toolkit.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL);
			indexSelectionFont=Toolkit.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL);
			titleIndexFont=Toolkit.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD, Font.SIZE_MEDIUM);

			mTextImageFont=new ImageFont(textFont,null,indexFont,0xffffff,-1);
			mSelectionImageFont=new ImageFont(selectionFont,null,indexSelectionFont,0xffffff,0x0);
			mTitleBarImageFont=new ImageFont(titleFont,null, titleIndexFont,0xffff00,0x0);

			// Registers the three fonts as menu defaults before step 3 creates Game.
			MenuObject.setDefaultImageFonts(mTitleBarImageFont,mTextImageFont,mSelectionImageFont);
		} catch (IOException e) 
		{
		}
	}

	private void initializeScrollArrows() 
	{

		// Each arrow is built from three animations, given by resource ids.
		Animation[] upAnimation=DavinciUtilities.loadAnimations(new int[] 
		{ 
			458757, 
			458759, 
			458758 
		});
		Animation[] downAnimation=DavinciUtilities.loadAnimations(new int[] 
		{ 
		458760, 
		458762, 
		458761 
		});

		MenuObject.setScrollArrowsDvc(new SpriteObject(upAnimation,true), new SpriteObject(downAnimation,true));
	}

	private void initializeSoftkeys() 
	{
		if(mSoftKeysInitialized) { return; }
			
		byte id=0;
		int labelID=0;
		Image image=null;
		// Each record is 11 bytes: a 1-byte id, a 4-byte label id, a 1-byte image-source flag, a
		// 4-byte image id and a 1-byte mode.
		byte[] data=Toolkit.getResourceBytes(10092550);
		int length=data.length;
		int pos=0;
		int imageID=0;
		byte mode=0;
		boolean isDVCImage=false;
		// each entry: id, label resource id, image type flag, image resource id, mode
		while (pos<length) 
		{
			id=data[pos++];
			labelID=FlowProcessor.loadResourceID(data,pos);
			pos+=4;
			// A flag value of 1 loads through DavinciUtilities; any other value loads through
			// Toolkit.
			isDVCImage=(data[pos++]==1);
			imageID=FlowProcessor.loadResourceID(data,pos);
			pos+=4;
			mode=data[pos++];
			image=null;
			// An image id of -1 means no image, and the soft key is created with a null image.
			if (imageID!=-1) 
			{
				if (isDVCImage) 
				{
					image=DavinciUtilities.getImage(imageID);
				} 
				else 
				{
					image=Toolkit.getImage(imageID);
				}
			}
			Toolkit.createSoftKey(id,labelID,image,mode);
		}
		mSoftKeysInitialized=true;
	}

	public void doPostDraw(Graphics g) 
	{
		if (mCurrentFlowProcessor!=null) 
		{
			mCurrentFlowProcessor.doPostDraw(g);
		}
	}

	public void doDraw(Graphics g) 
	{	
		try 
		{	
			if (mLoading) 
			{
				// This is the first half of the bar; for example, 3 of 6 steps gives 3*50/6 = 25.
				drawLoadingScreen(g,mLoadingCounter*50/mMaxLoadingCount);
			} 
			else 
			{	
				if (mCurrentFlowProcessor!=null) 
				{
					if (mInitialFlowLoadingPercentage!=-1) 
					{
						// This is the second half of the bar; for example, a flow percentage of 60
						// gives 50+30 = 80.
						drawLoadingScreen(g,50+(mInitialFlowLoadingPercentage>>1));
					} 
					else 
					{
						mCurrentFlowProcessor.doDraw(g);
					}
				}
			}
			if(Debug.CATCH) 
			{
				// crashed screen debug
				g.setClip(0,0,Toolkit.getScreenWidth(),Toolkit.getScreenHeight() );
				Debug.doDraw(g);
			
			}
		}  
		catch(Exception e) 
		{
			System.out.println("*** render Exception ***"); 
			e.printStackTrace();
			if(Debug.CATCH) 
			{
				// crashed screen debug
				Debug.setCatch( new String[] { "renderExcept", e.toString(), Debug.smLastMethodStrs[ Debug.smLastMethodInfo ] } );
				g.setClip(0,0,Toolkit.getScreenWidth(),Toolkit.getScreenHeight() );
				Debug.doDraw(g);
			}
		}
		
	}

	public void keyEventOccurred(int key, int type) 
	{
		try 
		{
			if (mLoading) return;
			if (mCurrentFlowProcessor!=null) 
			{
				mCurrentFlowProcessor.keyEventOccurred(key,type);
			}
		} catch(Exception e) 
		{
			System.out.println("*** keyEventOccurred Exception ***"); 
			e.printStackTrace();
		}
	}

	public void pointerEventOccurred(int type, int x, int y) 
	{
		if (mLoading) return;
		if (mCurrentFlowProcessor!=null) 
		{
			mCurrentFlowProcessor.pointerEventOccurred(type,x,y);
		}
	}

	public void appEventOccurred(int type) 
	{
		if (mLoading) return;

		if (mCurrentFlowProcessor!=null) 
		{
			// Event types other than 1, 4 and 5 are ignored.
			if (type==1) 
			{
				mCurrentFlowProcessor.pause();
			} 
			else if (type==5) 
			{
				mCurrentFlowProcessor.licenseManagerActivated();
			}
			else if (type==4 ) 
			{
				mCurrentFlowProcessor.screenSizeChanged();
			} 
		}
	}

	public String[][] getHighscoreTables() 
	{
		// Returns one table, whose only entry is text id -2.
		return new String[][]
        {                        
			{Toolkit.getText(-2)},
		};
	}

	public String getFormattedScore(int group, int column, int score) 
	{
		// Scores are shown as plain integers, whatever the group or column.
		return Integer.toString(score);
	}
	
	public void switchFlowProcessor(int flowProcessorIndex ) 
	{
		// Every index selects the game processor, and the change applies on the next logicUpdate.
		mNextFlowProcessor = mGameFlowProcessor;
	}
	
	public void setLanguage(int lang) {
		// The game processor exists only after initialization, so it is notified only then.
		if(mInitialized) { mGameFlowProcessor.languageChanged(); }

		Toolkit.setSelectedLanguage(lang);
		mSoftKeysInitialized = false;
		// Soft keys are rebuilt only after the new language has been selected.
		initializeSoftkeys();
	}

	public static void drawLoadingScreen(Graphics g, int counter) 
	{
		g.setColor(0xFFFFFF);
		g.fillRect(0,0,Toolkit.getScreenWidth(),Toolkit.getScreenHeight());

		// The width is 88/176 of the screen and the height is 8/208 of it, with a minimum of 5.
		// For example, on a 240x320 screen w=120, h=12, x=60 and y=154.
		int w=(88*Toolkit.getScreenWidth())/176;
		int h=Toolkit.getScreenHeight()<<3;

		h/=208;

		if (h<5) h=5;

		int x=(Toolkit.getScreenWidth()-w)>>1;
		int y=(Toolkit.getScreenHeight()-h)>>1;
	
		// The fill leaves a 2-pixel margin inside the outline; for example, w=120 at 50 percent
		// gives 116*50/100 = 58.
		int w2=w-4;
		w2=(w2*counter)/100;

		g.setColor(0x0);
		g.drawRect(x,y,w-1,h-1);
		g.fillRect(x+2,y+2,w2,h-4);
	}


	public void drawLetterBox(Graphics g, int x, int y, int h) 
	{
	}

	/**
	 * Controller events are forwarded even while loading, unlike key, pointer and app events.
	 */
	public void controllerEventOccurred(int playerIndex, int eventType, int controllerID, int controllerSkirmishID, int value)
	{
		if (mCurrentFlowProcessor != null) {
			mCurrentFlowProcessor.controllerEventOccurred(playerIndex, eventType, controllerID, controllerSkirmishID, value);
		}
	}
	
}
