/**
 * <p>
 * IDs available for soft keys.
 * </p>
 */
public interface SoftkeyIDs {
  
  /**
   * ID for select soft key (used usually in center of D-pad)
   */
  int SK_ID_SELECT = 0;

  /**
   * ID for okay (positive answer) soft key.
   */
  int SK_ID_OK = 1;

  /**
   * ID for yes soft key.
   */
  int SK_ID_YES = 2;

  /**
   * ID for edit soft key.
   */
  int SK_ID_EDIT = 3;

  /**
   * ID for change soft key.
   */
  int SK_ID_CHANGE = 4;

  /**
   * ID for back soft key.
   */
  int SK_ID_BACK = 5;

  /**
   * ID for exit soft key.
   */
  int SK_ID_EXIT = 6;

  /**
   * ID for no (negative answer) soft key.
   */
  int SK_ID_NO = 7;

  /**
   * ID for erase soft key.
   */
  int SK_ID_ERASE = 8;

  /**
   * ID for pause soft key.
   */
  int SK_ID_PAUSE = 9;

  /**
   * ID for done soft key.
   */
  int SK_ID_DONE = 10;

  /**
   * ID for cancel soft key.
   */
  int SK_ID_CANCEL = 11;

  /**
   * ID for next soft key.
   */
  int SK_ID_NEXT = 12;

  /**
   * ID for menu soft key.
   */
  int SK_ID_MENU = 13;

  /**
   * ID for skip soft key.
   */
  int SK_ID_SKIP = 14;

  /**
   * ID for continue soft key.
   */
  int SK_ID_CONTINUE = 15;

  /**
   * ID for retry soft key.
   */
  int SK_ID_RETRY = 23;

  /**
   * ID for buy soft key.
   */
  int SK_ID_BUY = 20;

  /**
   * ID for playing (games) soft key.
   */
  int SK_ID_PLAY = 32;

  /**
   * ID for upgrade soft key.
   */
  int SK_ID_UPGRADE = 40;

  /**
   * ID for view map command key.
   */
  int SK_ID_MAP = 39;

}
