/**
 * Implements IFacebookConnection with no behaviour: requests, login and posting do nothing, login
 * is never reported, and getCurrentUser and the factory return null, ignoring appID and appSecret.
 */
public class EmptyFacebookConnection implements IFacebookConnection {

  public void getFriends() {
  }

  public void getAppFriends(){
    
  }
  public void setFacebookResponseListener(IFacebookResponseListener listener) {
  }

  public static IFacebookConnection getFacebookConnection(String appID, String appSecret) {
   
    return null;
  }

  public void login() {
  }

  public boolean isAlreadyLoggedIn() {
    return false;
  }

  public UserProfile getCurrentUser() {
    return null;
  }

  public void postToFeed(FacebookPost post) {
  }

}
