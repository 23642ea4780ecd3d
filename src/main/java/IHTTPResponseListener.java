/**
 * Callback interface receiving an HTTPResponse through responseReceived.
 */
public interface IHTTPResponseListener {

    void responseReceived(HTTPResponse response);

}
