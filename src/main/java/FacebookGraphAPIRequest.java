/**
 * Holds a request ID and a connection string, set only by the constructor, ID first, and read back
 * through getters.
 */
public class FacebookGraphAPIRequest {
  private String requestConnection;

  private String requestId;

  public FacebookGraphAPIRequest(String requestId,String requestConnection) {
    this.requestId = requestId;
    this.requestConnection = requestConnection;
  }

  public String getRequestId() {
    return requestId;
  }

  public String getRequestConnection() {
    return requestConnection;
  }

}
