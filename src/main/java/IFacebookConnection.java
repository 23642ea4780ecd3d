/**
 * Facebook operations: login, friend lists, feed posts and the current user, plus a setter for a
 * response listener.
 */
public interface IFacebookConnection {

	void setFacebookResponseListener(IFacebookResponseListener listener);

	void login();

	void getAppFriends();

	void getFriends();

	boolean isAlreadyLoggedIn();

	void postToFeed(FacebookPost post);
	
	UserProfile getCurrentUser();

}
