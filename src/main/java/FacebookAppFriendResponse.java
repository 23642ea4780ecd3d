/**
 * Carries the app-friend list alongside the base request and state.
 */
public class FacebookAppFriendResponse extends FacebookResponse {
  private UserProfile[] appFriends;

  public FacebookAppFriendResponse(FacebookGraphAPIRequest request, int responseState, UserProfile[] AppFriends) {
    super(request, responseState);
    // Stores the caller's array reference; getFriends returns that same array.
    this.appFriends = AppFriends;
  }

  public UserProfile[] getFriends() {
    return appFriends;
  }

}
