/*
 * Parses the flow text once into state entries and the lines attached to each, then each
 * logicUpdate advances one phase: entering the start state, stepping a transition, running one
 * loading step, or running the state's own logic and menu. go resolves a target through branches,
 * actions and history; enter updates the history and the group stack and starts loading;
 * finishEnter builds any menu and starts the state transition. Input is dropped before the first
 * state and while loading, and drawing shows the loading screen, the menu or the state itself.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Runs the flow resource: which states exist, how their menus are built and where each result
 * leads. Branch and action states are passed through at once; custom and menu states are entered
 * with the state history, the stack of loaded state groups and one loading step a frame.
 */
public class FlowProcessor
{
    // Entry kinds, in the order of their keywords: four kinds of state, then the lines that
    // belong to the menu or custom state above them.
    private static final int BRANCH = 0;
    private static final int ACTION = 1;
    private static final int CUSTOM = 2;
    private static final int MENU = 3;
    private static final int ITEM = 4;
    private static final int SWITCH = 5;
    private static final int SLIDER = 6;
    private static final int SOFT = 7;
    private static final int ON = 8;
    private static final String[] KEYWORDS =
    {
        "branch",
        "action",
        "custom",
        "menu",
        "item",
        "switch",
        "slider",
        "soft",
        "on",
    };

    // Targets that are not state ids.
    private static final int TARGET_BACK = -1;
    private static final int TARGET_STAY = -2;
    private static final int TARGET_SELECT = -3;

    /**
     * Receives every callback; it is set once and is never null after construction.
     */
    private FlowHandler mHandler;
    private int mStartState;

    // State lines as int arrays (kind, id, then the kind's fields), and per state the Vector of
    // its own lines (kind, then the line's fields).
    private Vector mStates = new Vector();
    private Vector mStateLines = new Vector();

    /**
     * Stays -1 until logicUpdate first enters the start state.
     */
    private int mState = -1;
    private int mPreviousState = -1;
    /**
     * The current state's entry: for a menu, field 2 is its group, 3 the style, 4 the row count
     * and 5 the title text id, where -1 means no title.
     */
    private int[] mStateData;
    private Vector mLines;
    private MenuObject mMenu;

    /**
     * Integer state ids; the last element is the one back returns to.
     */
    private Vector mHistory = new Vector();
    /**
     * Integer group ids of loaded groups, from the bottom of the stack to the top.
     */
    private Vector mGroups = new Vector();

    // Loading of the state being entered; mPercent is -1 when nothing loads.
    private int mLoadGroup;
    /**
     * Numbers of group steps and state steps for the state being entered; a group count of 0 means
     * its group was already loaded.
     */
    private int mLoadGroupCount;
    private int mLoadStateCount;
    private int mLoadStep;
    /**
     * Percent reached once the group steps are done.
     */
    private int mLoadSplit;
    private int mPercent = -1;

    // 0 none, 1 state transition, 2 loading screen transition.
    private int mTransition;
    private int mTransitionElapsed;

    public FlowProcessor(int resourceId, FlowHandler handler)
    {
        mHandler = handler;

        byte[] data = Toolkit.getResourceBytes(resourceId);
        String text;

        try
        {
            // The flow resource is UTF-8 text; the platform default charset is the fallback.
            text = new String(data, "UTF-8");
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            text = new String(data);
        }

        Vector lines = null;
        int pos = 0;

        while (pos < text.length())
        {
            int end = text.indexOf('\n', pos);

            if (end == -1)
            {
                end = text.length();
            }

            String line = text.substring(pos, end);
            pos = end + 1;

            // '#' cuts the rest of any line, not only lines that begin with it.
            int comment = line.indexOf('#');

            if (comment != -1)
            {
                line = line.substring(0, comment);
            }

            Vector words = new Vector();
            int start = -1;

            // Looping one past the end flushes the last word; every char up to ' ', tabs and '\r'
            // included, separates words.
            for (int i = 0; i <= line.length(); i++)
            {
                boolean space = ( i == line.length() || line.charAt(i) <= ' ' );

                if (!space && start == -1)
                {
                    start = i;
                }
                else if (space && start != -1)
                {
                    words.addElement(line.substring(start, i));
                    start = -1;
                }
            }

            if (words.size() == 0)
            {
                continue;
            }

            String keyword = (String)words.elementAt(0);

            // "start N" only sets the first state and is kept as no entry.
            if (keyword.equals("start"))
            {
                mStartState = Integer.parseInt((String)words.elementAt(1));
                continue;
            }

            int kind = 0;

            // The keyword must appear in KEYWORDS, and its index becomes the kind, so "menu" gives
            // 3.
            while (!KEYWORDS[kind].equals(keyword))
            {
                kind++;
            }

            int[] entry = new int[words.size()];
            entry[0] = kind;

            for (int i = 1; i < entry.length; i++)
            {
                String word = (String)words.elementAt(i);

                // These words become the negative targets -1, -2 and -3; every other field must
                // parse as an int.
                if (word.equals("back"))
                {
                    entry[i] = TARGET_BACK;
                }
                else if (word.equals("stay"))
                {
                    entry[i] = TARGET_STAY;
                }
                else if (word.equals("select"))
                {
                    entry[i] = TARGET_SELECT;
                }
                else
                {
                    entry[i] = Integer.parseInt(word);
                }
            }

            // State kinds open a new line list; item, switch, slider, soft and on lines must
            // follow a state line, since lines is null until one is read.
            if (kind <= MENU)
            {
                lines = new Vector();
                mStates.addElement(entry);
                mStateLines.addElement(lines);
            }
            else
            {
                lines.addElement(entry);
            }
        }
    }

    /**
     * The 4-byte big-endian int at pos.
     */
    public static int loadResourceID(byte[] data, int pos)
    {
        // Masking with 0xff stops sign extension, so the bytes 00 00 01 02 give 258.
        return ((data[pos] & 0xff) << 24) | ((data[pos + 1] & 0xff) << 16) | ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff);
    }

    /**
     * The id must belong to a state line, because the search has no end check.
     */
    private int findState(int id)
    {
        int i = 0;

        while (((int[])mStates.elementAt(i))[1] != id)
        {
            i++;
        }

        return i;
    }

    /**
     * The first line of the current state of the given kind whose first field is key, or null.
     */
    private int[] findLine(int kind, int key)
    {
        for (int i = 0; i < mLines.size(); i++)
        {
            int[] line = (int[])mLines.elementAt(i);

            // ITEM also matches switch and slider rows because all menu rows share one index
            // space.
            if (( line[0] == kind || ( kind == ITEM && ( line[0] == SWITCH || line[0] == SLIDER ) ) ) && line[1] == key)
            {
                return line;
            }
        }

        return null;
    }

    private static int indexOf(Vector vector, int value)
    {
        for (int i = 0; i < vector.size(); i++)
        {
            if (((Integer)vector.elementAt(i)).intValue() == value)
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Follows branches, actions and the history until a state to enter is reached.
     */
    private void go(int target, boolean back)
    {
        // Each pass resolves one step, so a branch leading to an action leading to a menu ends by
        // entering that menu.
        while (target != TARGET_STAY)
        {
            if (target == TARGET_BACK)
            {
                if (mHistory.isEmpty())
                {
                    return;
                }

                // Popping history sets back, so enter does not push the state being left.
                target = ((Integer)mHistory.lastElement()).intValue();
                mHistory.removeElementAt(mHistory.size() - 1);
                back = true;
                continue;
            }

            int index = findState(target);
            int[] state = (int[])mStates.elementAt(index);

            if (state[0] == BRANCH)
            {
                // With fields 7 8, true leads to state 7 and false to state 8.
                target = mHandler.evaluateBranchCondition(target) ? state[2] : state[3];
            }
            else if (state[0] == ACTION)
            {
                mHandler.eventOccurred(target, state[2]);
                target = state[3];
            }
            else if (state[0] == MENU && !mHandler.isMenuNeeded(target))
            {
                // A menu that is not needed behaves like back and is never entered.
                target = TARGET_BACK;
            }
            else
            {
                enter(state, (Vector)mStateLines.elementAt(index), back);
                return;
            }
        }
    }

    private void enter(int[] state, Vector lines, boolean back)
    {
        int id = state[1];
        int group = state[2];

        if (mState != -1)
        {
            // Only a forward move records the state being left, and only when the handler allows
            // it.
            if (!back && mHandler.shouldStoreStateToHistory(mState))
            {
                mHistory.addElement(new Integer(mState));
            }
        }

        // Returning to a state in history drops it and everything after it: [1, 4, 6] entering 4
        // leaves [1].
        int cut = indexOf(mHistory, id);

        if (cut != -1)
        {
            mHistory.setSize(cut);
        }

        if (mState != -1)
        {
            mHandler.unloadState(mState, 0);
        }

        // A group already on the stack only pops the groups above it; a new group first pops every
        // top group that is not its parent. With the stack [0, 2], group 3 is a child of 0 but not
        // of 2, so 2 is unloaded and the stack becomes [0, 3].
        int onStack = indexOf(mGroups, group);
        mLoadGroup = -1;

        if (onStack == -1)
        {
            while (!mGroups.isEmpty() && !mHandler.isChildGroup(((Integer)mGroups.lastElement()).intValue(), group))
            {
                unloadTopGroup();
            }

            mGroups.addElement(new Integer(group));
            mLoadGroup = group;
        }
        else
        {
            while (mGroups.size() > onStack + 1)
            {
                unloadTopGroup();
            }
        }

        mPreviousState = mState;
        mState = id;
        mStateData = state;
        mLines = lines;
        mMenu = null;

        // Only a newly pushed group has steps to load.
        mLoadGroupCount = ( mLoadGroup == -1 ) ? 0 : mHandler.getStateGroupLoadingCount(group);
        mLoadStateCount = mHandler.getStateLoadingCount(id);
        mLoadStep = 0;

        // Only group steps give a split of 100, only state steps a split of 0, and both use the
        // handler's percentage.
        if (mLoadGroupCount + mLoadStateCount > 0)
        {
            // Group steps fill the bar up to the split, state steps the rest.
            mLoadSplit = 100;

            if (mLoadGroupCount == 0)
            {
                mLoadSplit = 0;
            }
            else if (mLoadStateCount > 0)
            {
                mLoadSplit = mHandler.getDavinciLoadingPercentage(id);
            }

            mPercent = 0;
            mHandler.setLoading(id, true);
            // logicUpdate runs the loading-screen transition to its end before taking the first
            // loading step.
            startTransition(2);
        }
        else
        {
            finishEnter();
        }
    }

    private void unloadTopGroup()
    {
        int group = ((Integer)mGroups.lastElement()).intValue();
        mGroups.removeElementAt(mGroups.size() - 1);
        mHandler.unloadStateGroup(group, 0);
    }

    private void loadStep()
    {
        // Group steps come first, then state steps numbered again from 0.
        if (mLoadStep < mLoadGroupCount)
        {
            mHandler.loadStateGroup(mLoadGroup, mLoadStep);
        }
        else
        {
            mHandler.loadState(mState, mLoadStep - mLoadGroupCount);
        }

        mLoadStep++;

        // With 2 group steps, 3 state steps and a split of 40, the percent goes 20, 40, 60, 80,
        // 100 and then back to -1.
        if (mLoadStep <= mLoadGroupCount)
        {
            mPercent = ( mLoadStep * mLoadSplit ) / mLoadGroupCount;
        }
        else
        {
            mPercent = mLoadSplit + ( ( mLoadStep - mLoadGroupCount ) * ( 100 - mLoadSplit ) ) / mLoadStateCount;
        }

        if (mLoadStep == mLoadGroupCount + mLoadStateCount)
        {
            mPercent = -1;
            mHandler.setLoading(mState, false);
            finishEnter();
        }
    }

    private void finishEnter()
    {
        // Clears the old state's soft keys before buildMenu sets the new menu's own.
        Toolkit.removeAllSoftKeys();

        if (mStateData[0] == MENU)
        {
            buildMenu();
        }

        mHandler.switchState(mPreviousState, mState, mMenu);
        startTransition(1);
    }

    private void buildMenu()
    {
        int id = mState;
        MenuObject menu = new MenuObject();

        // One column, the row count from the state line and orientation 3.
        mHandler.menuSetScreen(id, menu, 1, mStateData[4], 3);
        mHandler.processMenu(id, menu, 0);
        mHandler.menuSetStyle(id, menu, mStateData[3]);
        mHandler.processMenu(id, menu, 1);

        if (mStateData[5] != -1)
        {
            mHandler.menuSetTitleBar(id, menu, mHandler.processText(id, mStateData[5], -1), null, 1);
        }

        for (int i = 0; i < mLines.size(); i++)
        {
            int[] line = (int[])mLines.elementAt(i);

            // on lines are skipped here; they only map results to targets.
            if (line[0] == SOFT)
            {
                mHandler.menuSetSoftkey(id, menu, line[1], line[2]);
            }
            else if (line[0] != ON)
            {
                String text = mHandler.processText(id, line[2], line[1]);

                if (line[0] == ITEM)
                {
                    mHandler.menuSetItem(id, menu, line[1], 1, text, null, null, line[3]);
                }
                else if (line[0] == SWITCH)
                {
                    // Fields from 5 onward are the switch's option text ids.
                    String[] options = new String[line.length - 5];

                    for (int k = 0; k < options.length; k++)
                    {
                        options[k] = mHandler.processText(id, line[5 + k], line[1]);
                    }

                    mHandler.menuSetSwitchItem(id, menu, line[1], text, null, null, options, null, null, line[3]);
                }
                else
                {
                    // Fields 4 and 5 are the slider's minimum and maximum, and it starts at the
                    // minimum.
                    mHandler.menuSetSliderItem(id, menu, line[1], text, null, null, line[4], line[5], line[4]);
                }
            }
        }

        mHandler.processMenu(id, menu, 2);
        mHandler.menuSetSize(id, menu);
        mMenu = menu;
    }

    private void startTransition(int transition)
    {
        mTransition = transition;
        mTransitionElapsed = 0;

        if (transition == 1)
        {
            mHandler.setStateTransition(0, true);
        }
        else
        {
            mHandler.setLoadingScreenTransition(0, true);
        }

        // Updating at once with 0 ends a transition whose duration is 0 within this call.
        updateTransition(0);
    }

    private void updateTransition(int deltaTime)
    {
        mTransitionElapsed += deltaTime;

        if (mTransition == 1)
        {
            if (mTransitionElapsed < mHandler.getStateTransitionDuration(0, mPreviousState, mState))
            {
                mHandler.updateStateTransition(0, mPreviousState, mState, mTransitionElapsed, mMenu);
                return;
            }

            mHandler.setStateTransition(0, false);
        }
        else
        {
            if (mTransitionElapsed < mHandler.getLoadingScreenTransitionDuration(0, mPreviousState, mState))
            {
                mHandler.updateLoadingScreenTransition(0, mPreviousState, mState, mTransitionElapsed);
                return;
            }

            mHandler.setLoadingScreenTransition(0, false);
        }

        mTransition = 0;
    }

    /**
     * The target of the current state's `on` line for a handler result; without one, -3 goes back
     * and anything else stays.
     */
    private int resultTarget(int result)
    {
        int[] line = findLine(ON, result);

        if (line != null)
        {
            return line[2];
        }

        // With no on line, a result of -1 stays and -3 goes back.
        return ( result == -3 ) ? TARGET_BACK : TARGET_STAY;
    }

    /**
     * A chosen menu row: the event and target of its flow line, or for rows the handler built
     * itself, the row's command and that command's `on` target.
     */
    private void choose(int index)
    {
        // A negative index means nothing was chosen.
        if (index < 0)
        {
            return;
        }

        int[] line = findLine(ITEM, index);

        if (line != null)
        {
            if (line[3] >= 0)
            {
                mHandler.eventOccurred(mState, line[3]);
            }

            // The row's event fires only when its command is 0 or more; a slider row never leaves
            // the state.
            go(( line[0] == SLIDER ) ? TARGET_STAY : line[4], false);
        }
        else
        {
            // For a row with no flow line, the command comes from the menu, and its on line
            // decides the target.
            int command = mMenu.getItemCommand(index);

            if (command >= 0)
            {
                mHandler.eventOccurred(mState, command);
                go(resultTarget(command), false);
            }
        }
    }

    private void softKey(int softKeyId)
    {
        // A matching soft line fires its command, then takes its target, where select chooses the
        // highlighted row.
        int[] line = findLine(SOFT, softKeyId);

        if (line != null)
        {
            if (line[3] >= 0)
            {
                mHandler.eventOccurred(mState, line[3]);
            }

            if (line[4] == TARGET_SELECT)
            {
                choose(mMenu.getSelectedItem());
            }
            else
            {
                go(line[4], false);
            }
        }
        else if (Toolkit.getSoftKeyType(softKeyId) == 0)
        {
            go(TARGET_BACK, false);
        }
        else
        {
            choose(mMenu.getSelectedItem());
        }
    }

    public void logicUpdate(int deltaTime)
    {
        // The first call only enters the start state.
        if (mState == -1)
        {
            go(mStartState, false);
            return;
        }

        // Each frame does one thing: run a transition, take a loading step, or run the state.
        if (mTransition != 0)
        {
            updateTransition(deltaTime);
            return;
        }

        if (mPercent != -1)
        {
            loadStep();
            return;
        }

        int state = mState;
        int result = mHandler.logicUpdate(state, deltaTime);
        // The menu is updated even when the handler's result leaves the state.
        int chosen = ( mMenu != null ) ? mMenu.logicUpdate(deltaTime) : -1;

        if (result >= 0)
        {
            mHandler.eventOccurred(state, result);
        }

        int target = resultTarget(result);

        // The handler's result takes priority; the menu's choice counts only when that result
        // stays.
        if (target != TARGET_STAY)
        {
            go(target, false);
        }
        else if (chosen >= 0)
        {
            choose(chosen);
        }
    }

    public void doDraw(Graphics g)
    {
        if (mPercent != -1)
        {
            mHandler.drawLoadingScreen(g, mPercent);
        }
        else if (mMenu != null)
        {
            mHandler.drawMenu(mState, g, mMenu);
        }
        else if (mState != -1)
        {
            mHandler.doDraw(mState, g);
        }
    }

    public void doPostDraw(Graphics g)
    {
        if (mTransition == 1)
        {
            mHandler.drawPostStateTransition(0, mPreviousState, mState, mTransitionElapsed, g, mMenu);
        }
        else if (mTransition == 2)
        {
            mHandler.drawPostLoadingScreenTransition(0, mPreviousState, mState, mTransitionElapsed, g);
        }
    }

    public void keyEventOccurred(int keyCode, int type)
    {
        // Input is dropped before the first state and while a state loads.
        if (mPercent != -1 || mState == -1)
        {
            return;
        }

        if (mMenu == null)
        {
            mHandler.keyEventOccurred(mState, keyCode, type);
            return;
        }

        // The menu sees the event before the handler does.
        mMenu.keyEventOccurred(keyCode, type);
        mHandler.keyEventOccurred(mState, keyCode, type);

        // A press mapped to KEY_NUM5 on a menu whose style is not 0 triggers the first soft line
        // whose key type is not 0.
        if (type == 3)
        {
            softKey(keyCode);
        }
        else if (type == 0 && mMenu.getStyle() != 0 && Toolkit.getToolkitGameAction(keyCode) == Canvas.KEY_NUM5)
        {
            // FIRE acts as the soft key shown on the left: the positive one.
            for (int i = 0; i < mLines.size(); i++)
            {
                int[] line = (int[])mLines.elementAt(i);

                if (line[0] == SOFT && Toolkit.getSoftKeyType(line[1]) != 0)
                {
                    softKey(line[1]);
                    return;
                }
            }
        }
    }

    public void pointerEventOccurred(int action, int x, int y)
    {
        if (mPercent != -1 || mState == -1)
        {
            return;
        }

        if (mMenu != null)
        {
            mMenu.pointerEventOccurred(action, x, y);
        }

        mHandler.pointerEventOccurred(mState, action, x, y);
    }

    public void controllerEventOccurred(int playerIndex, int eventType, int controllerID, int controllerSkirmishID, int value)
    {
        // The current state replaces the player index in the forwarded call.
        mHandler.controllerEventOccurred(mState, eventType, controllerID, controllerSkirmishID, value);
    }

    /**
     * The loading bar's percent while a state loads, else -1.
     */
    public int getLoadingPercentage()
    {
        return mPercent;
    }

    public void pause()
    {
        mHandler.pauseGame();
    }

    public void licenseManagerActivated()
    {
        mHandler.licenseManagerActivated();
        // After the handler, the flow goes to state 33 as a forward move, so the current state is
        // recorded in history when allowed.
        go(33, false);
    }

    public void screenSizeChanged()
    {
        mHandler.screenSizeChanged();

        if (mMenu != null)
        {
            // Only a menu state is resized; other states are left to screenSizeChanged.
            mHandler.menuSetSize(mState, mMenu);
        }
    }

    public void languageChanged()
    {
        if (mMenu != null)
        {
            // Rebuilding the menu fetches its texts again, and switchState gets the same id as old
            // and new state.
            Toolkit.removeAllSoftKeys();
            buildMenu();
            mHandler.switchState(mState, mState, mMenu);
        }
    }
}
