/**
 * Socket client: connect by ip and port, read the state against the CONNECTION_STATE constants,
 * check for and fetch incoming ServerSocketMessage objects, and send messages with a boolean
 * result.
 */
public interface IServerSocketConnection {

    public final static int CONNECTION_STATE_DISCONNECTED = -1;
    public final static int CONNECTION_STATE_CONNECTING = 0;
    public final static int CONNECTION_STATE_CONNECTED = 1;
    
	void connect(String ip, int port);

	void disconnect();

	int getConnectionState();

	boolean isMessageAvailable();

	ServerSocketMessage getMessage();

	boolean sendMessage(ServerSocketMessage msg);

}
