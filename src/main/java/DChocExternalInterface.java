/**
 * Reports an external interface as available, but every call returns null.
 */
public class DChocExternalInterface {
  public static boolean isAvailable() {
    return true;
  }
  public static Object call(String method, Object[] arguments) {
    return null;
  }
}
