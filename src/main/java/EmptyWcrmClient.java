/**
 * Implements IWcrmClient as a no-op: both initializers and trackEvent ignore their arguments, and
 * createNewParams and the factory return null, so callers get no params object.
 */
public class EmptyWcrmClient implements IWcrmClient {

  public void initializeWithFbParameters(String appId, String fbAccessToken, String fbUserId, int environment, int appversion) {
  }

  public void initializeWithFbUserId(String fbUserId, int environment, int appversion) {
  }

  public static IWcrmClient getWcrmClient() {
    return null;
  }

  public void trackEvent(String category, String action, String label, IWcrmParams extraParams) {
  }

  public IWcrmParams createNewParams() {
    return null;
  }

}
