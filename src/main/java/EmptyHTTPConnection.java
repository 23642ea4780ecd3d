/**
 * Implements IHTTPConnection as a no-op: requests and listeners are ignored and the factory
 * returns null.
 */
public class EmptyHTTPConnection implements IHTTPConnection {
  public void sendRequest(HTTPRequest request) {
  }

  public void setResponseListener(IHTTPResponseListener listener) {
  }

  public static IHTTPConnection getHTTPConnection() {
    return null;
  }
}
