/*
 * Interface that allows for controlling the application.
 */
public interface ApplicationControl {

    /**
     * Value passed to switchFlowProcessor to select the game flow processor.
     */
    public static final int FLOW_PROCESSOR_ID_GAME = 1;

    /*
     * Sets the new language.
     */
    public void setLanguage(int language);

    /*
     * Switches to new flow processor whose ID is specified.
     */
    public void switchFlowProcessor(int flowProcessorId);
}
