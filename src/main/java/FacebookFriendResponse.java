/**
 * FacebookResponse subclass holding a UserProfile array from its constructor; getFriends returns
 * that same array reference.
 */
public class FacebookFriendResponse extends FacebookResponse {
  private UserProfile[] friends;

  public FacebookFriendResponse(FacebookGraphAPIRequest request, int responseState, UserProfile[] friends) {
    super(request, responseState);
    this.friends = friends;
  }

  public UserProfile[] getFriends() {
    return friends;
  }

}
