/**
 * Implements ITwitterConnection as a no-op: login, logout, status updates and the listener are
 * ignored, credentials are null, isLoggedIn is false, and the factory returns null.
 */
public class EmptyTwitterConnection implements ITwitterConnection {

  public String getPassword() {
    return null;
  }

  public String getUsername() {
    return null;
  }

  public boolean isLoggedIn() {
    return false;
  }

  public void login(String username, String password) {
  }

  public void logout() {
  }

  public void updateStatus(String status) {
  }
  
  public static ITwitterConnection getTwitterConnection(){
    return null ;
  }
  
  public void setTwitterListener(ITwitterListener listenerInstance){
    
  }

}
