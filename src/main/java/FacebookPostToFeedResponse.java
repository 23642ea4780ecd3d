/**
 * FacebookResponse subclass that adds nothing beyond passing request and state up.
 */
public class FacebookPostToFeedResponse extends FacebookResponse {

  public FacebookPostToFeedResponse(FacebookGraphAPIRequest request, int responseState) {
    super(request, responseState);

  }

}
