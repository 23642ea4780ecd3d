/**
 * Base result of a Facebook request: the originating FacebookGraphAPIRequest and an int state such
 * as RESPONSE_OK (0) or RESPONSE_ERROR (-1) are fixed at construction, while the body string stays
 * null until setResponseString.
 */
public class FacebookResponse {

  public static final int RESPONSE_OK = 0;

  public static final int RESPONSE_ERROR = -1;

  private FacebookGraphAPIRequest request;

  private String responseDataString;

  private int responseState;

  public FacebookResponse(FacebookGraphAPIRequest request, int responseState) {
    this.request = request;
    this.responseState = responseState;
  }

  public void setResponseString(String responseDataString) {
    this.responseDataString = responseDataString;
  }

  public FacebookGraphAPIRequest getRequest() {
    return request;
  }

  public String getResponseString() {
    return responseDataString;
  }

  public int getResponseState() {
    return responseState;
  }

}
