/*
 * Debug overlay and pause switch, all kept in static state. Key handlers watch presses: the last
 * four keys are matched against HEAP_CHECK_CODE to toggle a free-memory readout, '#' asks
 * logicUpdate to resample memory, and '*' toggles a frame-rate readout. doDraw paints both
 * readouts in a black strip along the top of the screen, using frame times fed in through
 * updateFPS. pauseIt moves to the idle state unless '*' has set resumeApplication, which holds
 * until reset.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class HeapReaderAndApplicationPauser {

	public static boolean heapCheckEnabled = false;

	private static int mCheatCodeInputBufferIndex;
	/**
	 * Ring of the last four pressed keys; mCheatCodeInputBufferIndex counts presses and picks the
	 * slot for the next one.
	 */
	private static int[] mCheatCodeInputBuffer;

	// key sequence '4', '3', '2', '7' toggles the heap display
	private static final int[] HEAP_CHECK_CODE = { 52, 51, 50, 55 };

	private static int freeMemory;

	private static String strFreeMemory;

	/**
	 * Only presses (type 0) count, and only while toolkit property 16 is non-null.
	 */
	public static void heapCheckActivation(int keyCode, int type) {
		int key = Toolkit.getToolkitGameAction(keyCode);
		boolean pressed = type == 0;
		if (pressed) {
			if (Toolkit.getToolkitProperty(16) != null) {
				// '#' refreshes the heap value
				if (key == Canvas.KEY_POUND && heapCheckEnabled) {
					refreshHeap = true;
				}
				// '*' toggles the fps display
				if (key == Canvas.KEY_STAR) {
					fpsCheckEnabled = !fpsCheckEnabled;
				}

				// Allocated on the first press; its zero slots cannot match the code, so no toggle
				// happens before four presses.
				if (mCheatCodeInputBuffer == null) {
					mCheatCodeInputBuffer = new int[HEAP_CHECK_CODE.length];
				}
				int index = 0;
				mCheatCodeInputBuffer[mCheatCodeInputBufferIndex % HEAP_CHECK_CODE.length] = key;

				boolean nonMatch = false;
				while (index < HEAP_CHECK_CODE.length && !nonMatch) {
					// Compares oldest to newest: after writing slot i%4, slots (i+1)%4 through
					// (i+4)%4 are read, the last being the key just written. Presses 52, 51, 50,
					// 55 at i = 0..3 fill slots 0..3 and match at i = 3.
					if (mCheatCodeInputBuffer[(mCheatCodeInputBufferIndex + index + 1) % HEAP_CHECK_CODE.length] != HEAP_CHECK_CODE[index]) {
						nonMatch = true;
					}
					index++;
				}
				if (!nonMatch) {
					if (heapCheckEnabled) heapCheckEnabled = false;
					else heapCheckEnabled = true;
					createHeapValues();
				}
				mCheatCodeInputBufferIndex++;
			}
		}
	}

	private static void createHeapValues() {
		strFreeMemory = null;

		// Collects garbage and waits 10 ms before reading, so the figure reflects memory left
		// after collection; the label is cleared first.
		System.gc();
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		freeMemory = (int) Runtime.getRuntime().freeMemory();
		strFreeMemory = "FM=" + freeMemory;
	}

	/**
	 * setUpScreen must run first, because it clips to and clears the top 25-pixel strip that both
	 * readouts draw into.
	 */
	public static void doDraw(Graphics g) {
		setUpScreen(g);
		drawHeapValue(g);
		drawFPS(g);
	}

	private static int fps = 0;
	private static int fpsDataCount = 1; 
	private static final int FPS_SAMPLE_COUNT = 10;
	private static void drawFPS(Graphics g) {
		// Nothing is drawn until ten samples have been taken since the last resetFPS.
		if (fpsCheckEnabled == false || fpsDataCount != FPS_SAMPLE_COUNT) {
			return;
		}
		g.setFont(Toolkit.getFont(Font.STYLE_PLAIN, Font.FACE_SYSTEM, Font.SIZE_SMALL));
		// fps holds about ten frame times in ms; with dt = 50 it sums to 500, the average is 50,
		// and 1000 / 50 + 1 shows 21. Math.max keeps the divisor at least 1.
		g.drawString("fps:"  + (1+(1000 / ( Math.max(1,  (fps/FPS_SAMPLE_COUNT))))), (10), (10), Graphics.TOP | Graphics.LEFT);
	}
	private static void drawHeapValue(Graphics g) {
		if (heapCheckEnabled) {
			g.drawString(strFreeMemory, (0), (0), Graphics.TOP | Graphics.LEFT);
		}
	}

	private static void setUpScreen(Graphics g) {
		g.setClip(0, 0, Toolkit.getScreenWidth(), 25);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, Toolkit.getScreenWidth(), 25);
		g.setColor(255, 255, 255);
	}

	private static int previousState = -1;
	private static final int FLOW_STATE_IDLE = 2;
	private static final int FLOW_STATE_RUN = 1;
	private static boolean resumeApplication;
	private static int flowState = FLOW_STATE_RUN;

	public static void checkApplicationResumeCode(int keyCode, int type) {
		int key = Toolkit.getToolkitGameAction(keyCode);
		boolean pressed = type == 0;
		if (pressed) {
			if (Toolkit.getToolkitProperty(16) != null) {
				if (key == Canvas.KEY_STAR) {
					resumeApplication = true;
					flowState = FLOW_STATE_RUN;
				}
			}
		}
	}

	/**
	 * @param state
	 * @return true if pausing happened.
	 */
	public static boolean pauseIt(int state, boolean abcd) {
		boolean pausing = false;
		if (!resumeApplication) {
			// Pauses only for states 0 and 2, and never once resumeApplication is set.
			if (state == 0 || state == 2) {
				pausing = true;
				flowState = FLOW_STATE_IDLE;
			}
		}
		return pausing;
	}

	public static boolean pauseIt() {
		boolean pausing = false;
		if (!resumeApplication) {
			pausing = true;
			flowState = FLOW_STATE_IDLE;
		}
		return pausing;
	}

	public static boolean isPaused() {
		return flowState == FLOW_STATE_IDLE;
	}
	
	/**
	 * Clears the resume latch so pauseIt can pause again.
	 */
	public static void reset() {
		resumeApplication = false;
		flowState = FLOW_STATE_RUN;		 
	}
	
	private static boolean refreshHeap;
	/**
	 * Runs the resample requested by '#' from the update loop rather than inside the key handler.
	 */
	public static void logicUpdate() {
		if (refreshHeap) {
			createHeapValues();
			refreshHeap = false;
		}
	}
	
	public static boolean fpsCheckEnabled = false;
	public static void updateFPS(int dt) {
		if (fpsDataCount < FPS_SAMPLE_COUNT){
			fpsDataCount++;
			fps += dt; 
		}
		else {
			// After ten samples the sum decays by a tenth before dt is added, a running average:
			// 500 * 9 / 10 + 50 stays 500 at a steady 50 ms.
			fps = fps * (FPS_SAMPLE_COUNT-1) / FPS_SAMPLE_COUNT;
			fps += dt;
			fpsDataCount = FPS_SAMPLE_COUNT;
		}
	} 
	/**
	 * Restarts sampling; drawFPS stays hidden until nine more updateFPS calls bring the count back
	 * to ten.
	 */
	public static void resetFPS() {
		 fps = 100; 
		 fpsDataCount = 1;
	}

}
