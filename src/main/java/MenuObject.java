// Compile-only skeleton: its own issue replaces it with the real class.
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuObject
{
    public String[] mItemSourceTexts;

    public MenuObject() { }
    public void setScreen(int cols, int rows, int orientation) { mItemSourceTexts = new String[rows]; }
    public void setTitleBar(String title, Image icon, int column) { }
    public void setTitleBarDvc(String title, SpriteObject icon, int column) { }
    public void setItem(int index, int column, String text, Image[] icons, int command) { }
    public void setItemDvc(int index, int column, String text, SpriteObject icon, int command) { }
    public void setSwitchItem(int index, String text, Image[] icons, String[] options, Image[] optionIcons, int command) { }
    public void setSwitchItemDvc(int index, String text, SpriteObject icon, String[] options, SpriteObject optionIcon, int command) { }
    public void setSliderItem(int index, String text, Image[] icons, int min, int max, int command) { }
    public void setSliderItemDvc(int index, String text, SpriteObject icon, int min, int max, int command) { }
    public void setInputItem(int index, int column, String text, String value, Image[] icons, int maxLength, int command) { }
    public void setInputItemDvc(int index, int column, String text, String value, SpriteObject icon, int maxLength, int command) { }
    public void setSoftkey(int id, int priority) { }
    public void setStyle(int style) { }
    public int getStyle() { return 0; }
    public boolean isTextScreen() { return false; }
    public void setBounds(int x, int y, int width, int height) { }
    public int getPreferredWidth(int max) { return 0; }
    public int getPreferredHeight(int width, int max) { return 0; }
    public void doDraw(Graphics g) { }
    public int logicUpdate(int deltaTime) { return -1; }
    public void keyEventOccurred(int keyCode, int type) { }
    public void pointerEventOccurred(int action, int x, int y) { }
    public int getSelectedItem() { return 0; }
    public void setSelectedItem(int index) { }
    public int getItemIntValue(int index) { return 0; }
    public void setItemIntValue(int index, int value) { }
    public void setItemBlink(int index, int[] pattern) { }
    public void setMenuItemFont(int index, ImageFont font) { }
    public void setSelectionItemState(int index, int state) { }
    public void setImageFonts(ImageFont title, ImageFont text, ImageFont selection) { }
    public void releaseScreen() { }
    public int getItemCommand(int index) { return -1; }

    public static String[] splitString(String text, ImageFont font, int width) { return new String[0]; }
    public static void drawGradientRect(Graphics g, int x, int y, int w, int h, int top, int bottom, int step) { }
    public static void setDefaultImageFonts(ImageFont title, ImageFont text, ImageFont selection) { }
    public static void setScrollArrowsDvc(SpriteObject up, SpriteObject down) { }
}
