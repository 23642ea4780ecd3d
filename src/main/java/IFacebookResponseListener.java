/**
 * Callback interface receiving a FacebookResponse through responseReceived.
 */
public interface IFacebookResponseListener {

	void responseReceived(FacebookResponse response);

}
