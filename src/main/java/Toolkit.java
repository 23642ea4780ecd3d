// Compile-only skeleton: its own issue replaces it with the real class.
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class Toolkit
{
    public static int getScreenWidth() { return 240; }
    public static int getScreenHeight() { return 320; }
    public static int getSoftKeyAreaHeight() { return 0; }
    public static String getText(int id) { return null; }
    public static String replaceParameters(String text, String[] params) { return text; }
    public static String[][] getLanguageDescriptions() { return new String[][] { { "English", "Select" } }; }
    public static int getSelectedLanguageIndex() { return 0; }
    public static void setSelectedLanguage(int index) { }
    public static Font getFont(int face, int style, int size) { return Font.getFont(face, style, size); }
    public static Image getImage(int id) { return null; }
    public static byte[] getResourceBytes(int id) { return null; }
    public static String getToolkitProperty(int n) { return null; }
    public static int getToolkitGameAction(int keyCode) { return 0; }
    public static void createSoftKey(int id, int labelTextId, Image image, int mode) { }
    public static void setSoftKey(int id, int priority) { }
    public static void removeAllSoftKeys() { }
    public static void setSoftKeyLabel(int id, String label) { }
    public static int getSoftKeyType(int id) { return 0; }
    public static byte[] readRecord(String store) { return null; }
    public static void writeRecord(String store, byte[] data, int mode) { }
    public static void playMusic(int id, int loops) { }
    public static void stopMusic() { }
    public static void setMusicVolume(int level) { }
    public static int getMusicVolume() { return 3; }
    public static ILicenseManager getLicenseManager() { return null; }
}
