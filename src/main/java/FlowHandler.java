/*
 * Declares what a game supplies so the flow engine can drive it: the engine decides which state is
 * current and when to load, build, draw or leave it, and calls back here for content and
 * decisions. Loading is split into counted steps that FlowProcessor requests one per logic frame,
 * and transitions last as long as the durations reported here.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The callbacks a FlowProcessor makes while it runs the flow resource: the state's own logic,
 * drawing and input, branch conditions and events, menu building, loading and transitions.
 */
public interface FlowHandler
{
    /**
     * Called once a frame for the current state when no transition or loading runs; a result of 0
     * or more goes to eventOccurred and is looked up in the state's on lines, and -3 without a
     * matching line goes back.
     */
    public int logicUpdate(int state, int frameDelta);
    public void doDraw(int state, Graphics graphics);
    public void drawMenu(int state, Graphics graphics, MenuObject menu);
    /**
     * Called once loading ends and any menu is built, and again with the same id in both places
     * when the language changes.
     */
    public void switchState(int previousState, int newState, MenuObject menu);

    /**
     * keyType is 0 press, 1 release, 2 repeat, or 3 for a soft key, whose id then arrives as
     * keyCode.
     */
    public void keyEventOccurred(int state, int keyCode, int keyType);
    public void pointerEventOccurred(int state, int action, int x, int y);
    public void controllerEventOccurred(int state, int gameAction, int keyCode, int keyType, int error);

    /**
     * Receives the branch state's id; true follows its first target field, false its second.
     */
    public boolean evaluateBranchCondition(int condition);
    public void eventOccurred(int state, int commandID);

    public String processText(int state, int textID, int itemIndex);
    /**
     * FlowProcessor calls this with mode 0 after the screen is set, 1 after the style, and 2 once
     * all flow rows are added.
     */
    public void processMenu(int state, MenuObject menu, int mode);
    /**
     * False makes the flow skip the menu and go back instead.
     */
    public boolean isMenuNeeded(int state);

    /**
     * True lets child stay stacked above parent; groups that are not its parent are unloaded from
     * the top until one is.
     */
    public boolean isChildGroup(int parent, int child);
    public int getStateGroupLoadingCount(int stateGroup);
    /**
     * progress counts from 0 up to the loading count minus one, one step per frame.
     */
    public void loadStateGroup(int stateGroup, int progress);
    public void unloadStateGroup(int stateGroup, int progress);
    public int getStateLoadingCount(int state);
    public void loadState(int state, int progress);
    public void unloadState(int state, int progress);
    /**
     * Share of the bar, out of 100, given to group steps when both group and state steps are
     * pending.
     */
    public int getDavinciLoadingPercentage(int state);
    public void setLoading(int state, boolean loading);
    public void drawLoadingScreen(Graphics graphics, int percentage);

    public boolean shouldStoreStateToHistory(int state);

    public void menuSetScreen(int menuID, MenuObject menu, int screenCols, int screenRows, int orientation);
    public void menuSetTitleBar(int menuID, MenuObject menu, String title, Image icon, int column);
    public void menuSetItem(int menuID, MenuObject menu, int index, int column, String string, SpriteObject icon, Image[] icons, int command);
    public void menuSetSwitchItem(int menuID, MenuObject menu, int index, String string, SpriteObject icon, Image[] icons, String[] options, SpriteObject optionIcon, Image[] optionIcons, int command);
    public void menuSetSliderItem(int menuId, MenuObject menu, int index, String string, SpriteObject icon, Image[] icons, int minValue, int maxValue, int actualValue);
    public void menuSetSoftkey(int menuId, MenuObject menu, int softkeyId, int priority);
    public void menuSetStyle(int menuID, MenuObject menu, int style);
    public void menuSetSize(int menuID, MenuObject menu);

    /**
     * FlowProcessor always passes flags 0; the transition ends once elapsed reaches the returned
     * duration, so 0 ends it in the call that starts it.
     */
    public int getStateTransitionDuration(int flags, int oldState, int newState);
    public int getLoadingScreenTransitionDuration(int flags, int oldState, int newState);
    public void drawPostStateTransition(int flags, int oldState, int newState, int elapsed, Graphics graphics, MenuObject menu);
    public void drawPostLoadingScreenTransition(int flags, int oldState, int newState, int elapsed, Graphics graphics);
    public void updateStateTransition(int flags, int oldState, int newState, int elapsed, MenuObject menu);
    public void updateLoadingScreenTransition(int flags, int oldState, int newState, int elapsed);
    public void setStateTransition(int flags, boolean start);
    public void setLoadingScreenTransition(int flags, boolean start);

    public void licenseManagerActivated();
    public void pauseGame();
    public void screenSizeChanged();
}
