/**
 * Sends HTTPRequest objects and takes a listener for HTTPResponse callbacks.
 */
public interface IHTTPConnection {

    void sendRequest(HTTPRequest request);

    void setResponseListener(IHTTPResponseListener listener);

}
