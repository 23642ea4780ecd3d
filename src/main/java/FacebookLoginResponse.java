/**
 * FacebookResponse subclass whose only additions are the static LOGIN_SUCESS and LOGIN_FAILURE
 * strings.
 */
public class FacebookLoginResponse extends FacebookResponse {

  public static String LOGIN_SUCESS = "login_success";

  public static String LOGIN_FAILURE = "login_failure";

  public FacebookLoginResponse(FacebookGraphAPIRequest request, int responseState) {
    super(request, responseState);

  }

}
