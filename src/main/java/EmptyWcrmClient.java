/**
 * No-op client. Every initialize and track call is dropped.
 */
public class EmptyWcrmClient implements IWcrmClient {

  public void initializeWithFbParameters(String eventId, String locale, String sessionId, int timeZoneOffsetMinutes, int irlSecondsPerGameDay) {
  }

  public void initializeWithFbUserId(String locale, int timeZoneOffsetMinutes, int irlSecondsPerGameDay) {
  }

  public static IWcrmClient getWcrmClient() {
    return null;
  }

  public void trackEvent(String eventId, String customerId, String actionId, IWcrmParams params) {
  }

  /**
   * Returns null, so trackEvent callers get no params object.
   */
  public IWcrmParams createNewParams() {
    return null;
  }

}
