/**
 * FacebookResponse subclass carrying the UserProfile array given at construction; getFriends
 * returns that same array reference.
 */
public class FacebookAppFriendResponse extends FacebookResponse {
  private UserProfile[] appFriends;

  public FacebookAppFriendResponse(FacebookGraphAPIRequest request, int responseState, UserProfile[] appFriends) {
    super(request, responseState);
    this.appFriends = appFriends;
  }

  public UserProfile[] getFriends() {
    return appFriends;
  }

}
