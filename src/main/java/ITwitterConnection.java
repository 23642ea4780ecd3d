/**
 * Twitter account contract: login with username and password, logout, status updates, and a
 * listener for results.
 */
public interface ITwitterConnection {

    void setTwitterListener(ITwitterListener listener);

    boolean isLoggedIn();

    String getUsername();

    String getPassword();

    void login(String username, String password);

    void logout();

    void updateStatus(String status);

}
