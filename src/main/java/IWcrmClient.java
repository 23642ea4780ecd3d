/**
 * All WCRM events are to be tracked via IWcrmClient's trackEvent(String category, String action, String label, IWcrmParams parameters)
 * 
 */
public interface IWcrmClient {
	/**
	 * Values for the environment parameter of both initializers.
	 */
	int ENVIRONMENT_DEV = 0;
	int ENVIRONMENT_STAGE = 1;
	int ENVIRONMENT_PRODUCTION = 2;

	/**
	 * Initialize WCRM client with Facebook parameters.
	 * 
	 * @param appId
	 * @param fbAccessToken
	 * @param fbUserId
	 * @param environment
	 * @param appversion
	 */
	void initializeWithFbParameters(String appId, String fbAccessToken,
			String fbUserId, int environment, int appversion);

	/**
	 * Initialize WCRM client with a Facebook user id.
	 * 
	 * @param fbUserId
	 * @param environment
	 * @param appversion
	 */
	void initializeWithFbUserId(String fbUserId, int environment, int appversion);

	/**
	 * Every WCRM event goes through this method. Build extraParams with createNewParams().
	 */
	void trackEvent(final String category, final String action,
			final String label, final IWcrmParams extraParams);

	IWcrmParams createNewParams();

}
