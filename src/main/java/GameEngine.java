// Compile-only skeleton: its own issue replaces it with the real class.
import javax.microedition.lcdui.Graphics;

public class GameEngine
{
    public static ImageFont smFontTitle;
    public static ImageFont smFontOutline;
    public static int smPlayMode;
    public static int smGameState;
    public static boolean smInterruptOccurred;
    public static boolean smInterruptInResults;
    public static boolean smRoundCompletedSuccessful;
    public static int smLineLengthCurrent;
    public static int smLineStrengthCurrent;
    public static int smBaitCurrent;
    public static World mGameWorld;

    public GameEngine(Game game, ImageFont titleFont, ImageFont infoFont, ImageFont selectionFont)
    {
        smFontTitle = titleFont;
        smFontOutline = selectionFont;
        mGameWorld = new World();
    }
    public void init() { }
    public void playGame() { }
    public void continueGame() { }
    public int logicUpdate(int deltaTime) { return 0; }
    public void doDraw(Graphics g) { }
    public void keyEventOccurred(int keyCode, int type) { }
    public void pointerEventOccurred(int action, int x, int y) { }
    public void controllerEventOccurred(int state, int gameAction, int keyCode, int keyType, int error) { }
    public int getLoadingCount() { return 0; }
    public void load(int step) { }
    public void freeResources() { }
    public int updateMusic() { return 131074; }
    public void enableCheats() { }
    public void screenSizeChanged() { }
}
