/**
 * Implements IServerSocketConnection with no network: connect and disconnect do nothing, the state
 * stays CONNECTION_STATE_DISCONNECTED, no message is available or sent, and the factory returns
 * null.
 */
public class EmptyServerSocketConnection implements IServerSocketConnection {

  public void connect(String host, int port) {
  }

  public void disconnect() {
  }

  public int getConnectionState() {
    return CONNECTION_STATE_DISCONNECTED;
  }

  public ServerSocketMessage getMessage() {
    return null;
  }

  public boolean isMessageAvailable() {
    return false;
  }

  public boolean sendMessage(ServerSocketMessage msg) {
    return false;
  }

  public static IServerSocketConnection getServerSocketConnection() {
    return null;
  }

}
