import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The processor's rules that the real game flow cannot reach on its own, over the small flow
 * /999 and a handler that logs its calls.
 */
public class FlowProcessorTest
{
    private final StringBuilder mLog = new StringBuilder();
    private final Map<Integer, Integer> mResults = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> mCounts = new HashMap<Integer, Integer>();
    private boolean mBranch;
    private int mState;

    private FlowProcessor flow()
    {
        FlowHandler handler = (FlowHandler)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { FlowHandler.class }, new InvocationHandler()
        {
            public Object invoke(Object proxy, Method method, Object[] a)
            {
                String name = method.getName();
                if (name.equals("switchState"))
                {
                    mState = (Integer)a[1];
                }
                if (name.matches("switchState|eventOccurred|(un)?load(StateGroup|State)|setLoading"))
                {
                    mLog.append(name.charAt(0)).append(name.replaceAll("[a-z]", "")).append(a[0]).append(',').append(a[1]).append(' ');
                }
                if (name.equals("logicUpdate"))
                {
                    Integer result = mResults.remove(a[0]);
                    return result == null ? -1 : result;
                }
                if (name.startsWith("menuSet"))
                {
                    MenuObject menu = (MenuObject)a[1];
                    if (name.equals("menuSetScreen")) menu.setScreen(1, (Integer)a[3], 3);
                    if (name.equals("menuSetStyle")) menu.setStyle((Integer)a[2]);
                    if (name.equals("menuSetItem")) menu.setItem((Integer)a[2], 1, "row", null, (Integer)a[7]);
                }
                Integer count = mCounts.get(a == null ? 0 : a[0]);
                if (name.equals("getStateGroupLoadingCount")) return count == null ? 0 : count;
                if (name.equals("getStateLoadingCount")) return count == null ? 0 : count - 100;
                if (name.equals("getDavinciLoadingPercentage")) return 75;
                if (name.equals("evaluateBranchCondition")) return mBranch;
                if (name.equals("shouldStoreStateToHistory")) return !a[0].equals(12);
                if (name.equals("isChildGroup")) return a[1].equals(1);
                if (name.equals("isMenuNeeded")) return true;
                return method.getReturnType() == int.class ? 0 : null;
            }
        });
        return new FlowProcessor(999, handler);
    }

    private final StringBuilder mPercents = new StringBuilder();

    /** Gives the current state a logicUpdate result, then runs any loading to its end. */
    private void result(FlowProcessor flow, int result)
    {
        mResults.put(mState, result);
        flow.logicUpdate(20);
        while (flow.getLoadingPercentage() != -1)
        {
            mPercents.append(flow.getLoadingPercentage()).append(' ');
            flow.logicUpdate(20);
        }
    }

    @Test
    public void branchActionAndHistory()
    {
        mBranch = true;
        FlowProcessor flow = flow();
        result(flow, -1);
        result(flow, -2);
        result(flow, -2);
        result(flow, -2);
        // 12 is kept out of the history, so back from 13 returns to 11
        result(flow, -3);
        // going to 10 again cuts the history back to before it: back then has nowhere to go
        result(flow, 4);
        result(flow, -3);
        assertEquals("eO2,5 sS-1,10 uS10,0 sS10,11 uS11,0 sS11,12 uS12,0 sS12,13 uS13,0 sS13,11 eO11,4 uS11,0 sS11,10 ", mLog.toString());
    }

    @Test
    public void groupsAndLoading()
    {
        // group 5: two steps, state 40: two steps; group 6: four steps
        mCounts.put(5, 2);
        mCounts.put(40, 102);
        mCounts.put(6, 4);
        FlowProcessor flow = flow();
        result(flow, -1);
        result(flow, -2);
        result(flow, 3);
        result(flow, -2);
        result(flow, -2);
        assertEquals("0 37 75 87 0 50 0 25 50 75 ", mPercents.toString());
        // 1 is a child of any group: it stacks on 5 and is unloaded when 40 comes back; 6 is no
        // child of 1 or 5 and unloads both
        assertEquals("sL40,true lSG5,0 lSG5,1 lS40,0 lS40,1 sL40,false sS-1,40 uS40,0 sS40,41 eO41,3 uS41,0 uSG1,0 "
                     + "sL40,true lS40,0 lS40,1 sL40,false sS41,40 uS40,0 sS40,41 uS41,0 uSG1,0 uSG5,0 "
                     + "sL42,true lSG6,0 lSG6,1 lSG6,2 lSG6,3 sL42,false sS41,42 ", mLog.toString());
    }

    @Test
    public void softKeys()
    {
        // menus need the screen, and the soft key types come from the game's table
        Host.start();
        synchronized (DChocMIDlet.LOCK)
        {
            softKeysOnMenus();
        }
    }

    private void softKeysOnMenus()
    {
        mBranch = true;
        FlowProcessor flow = flow();
        result(flow, -1);
        result(flow, 9);
        mLog.setLength(0);
        // FIRE in a message box is the left soft key, YES: its line's event and target
        flow.keyEventOccurred('5', 0);
        // a negative soft key without a line goes back, a positive one chooses the row
        flow.keyEventOccurred(5, 3);
        flow.keyEventOccurred('5', 0);
        flow.keyEventOccurred(1, 3);
        assertEquals("eO50,6 uS50,0 sS50,51 uS51,0 sS51,50 eO50,6 uS50,0 sS50,51 eO51,7 uS51,0 sS51,52 ", mLog.toString());
    }
}
