/**
 * Callback reporting an event type (login, logout or status update) together with a status code
 * from the STATUS constants.
 */
public interface ITwitterListener {

    public final static int EVENT_LOGIN = 0;
    public final static int EVENT_LOGOUT = 1;
    public final static int EVENT_UPDATE_STATUS = 2;

    public final static int STATUS_OK = 0;
    public final static int STATUS_NETWORK_ERROR = 1;
    public final static int STATUS_NOT_LOGGED_IN = 2;
    public final static int STATUS_LOGIN_FAILED = 3;

    void responseReceived(int type, int status);

}
