/*
 * Holds a screen of rows and turns them into drawn lines each time it is used. setScreen sizes
 * parallel per-row arrays, the set*Item calls fill rows, and setStyle and setBounds place the
 * menu. doDraw and both input handlers first call arrange, which wraps rows into lines, fixes the
 * selection and scroll, and gives visible lines a screen y, so input always acts on the same
 * layout that is drawn. logicUpdate advances blink timers and hands back, once, a row chosen or
 * changed. Fonts and scroll arrows are static defaults shared by all menus, and per-menu or
 * per-row fonts override them.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menu widget, drawn inside its bounds (the caller draws the background). Styles: 0 list
 * (rows selectable), 1 text screen (rows are paragraphs wrapped to the width, UP/DOWN scroll),
 * 2 popup, 4 and 5 message box (framed boxes of wrapped rows). Rows never set are hidden.
 */
public class MenuObject
{
    /**
     * Row kinds; ITEM_NONE is the default of a new array, so rows never set are skipped
     * everywhere.
     */
    private static final int ITEM_NONE = 0;
    private static final int ITEM_TEXT = 1;
    private static final int ITEM_SWITCH = 2;
    private static final int ITEM_SLIDER = 3;
    private static final int ITEM_INPUT = 4;

    private static final int MARGIN = 4;
    private static final int BORDER = 2;
    private static final int LIST_SPACING = 4;
    private static final int SLIDER_STEP_WIDTH = 8;
    private static final int BOX_COLOR = 0x2995e6;
    private static final int BORDER_COLOR = 0x011741;
    /**
     * Overlay colour for rows in state 1.
     */
    private static final int DIM_COLOR = 0x80808080;

    private static ImageFont smTitleFont;
    private static ImageFont smTextFont;
    private static ImageFont smSelectionFont;
    private static SpriteObject smArrowUp;
    private static SpriteObject smArrowDown;

    /**
     * Row texts, read again on every draw: callers rewrite them after the menu is built.
     */
    public String[] mItemSourceTexts;

    /**
     * Parallel arrays indexed by row, all sized by setScreen.
     */
    private int[] mItemType;
    private int[] mItemColumn;
    private int[] mItemCommand;
    private int[] mItemValue;
    private int[] mItemMin;
    private int[] mItemMax;
    private int[] mItemState;
    private String[][] mItemOptions;
    private String[] mItemInput;
    private Image[] mItemImage;
    private SpriteObject[] mItemSprite;
    private ImageFont[] mItemFont;
    private int[][] mItemBlink;
    private int[] mBlinkPhase;
    private int[] mBlinkTime;

    private String mTitle;
    private Image mTitleImage;
    private SpriteObject mTitleSprite;
    private int mTitleColumn;

    private ImageFont mTitleFont;
    private ImageFont mTextFont;
    private ImageFont mSelectionFont;

    private int mStyle;
    private int mX;
    private int mY;
    private int mWidth;
    private int mHeight;

    private int mSelected;
    /**
     * Row pressed with the pointer and waiting for release (mPressed), and row to report from the
     * next logicUpdate (mChosen); -1 when none.
     */
    private int mPressed = -1;
    private int mChosen = -1;
    /**
     * Index of the first line shown.
     */
    private int mScroll;

    // The lines of the last layout: their row, text (null for an icon line) and height; the top
    // of each line on screen (-1 when not shown) and the scrolling limits.
    private int mLineCount;
    private int[] mLineRow;
    private String[] mLineText;
    private int[] mLineHeight;
    private int[] mLineY;
    private int mMaxScroll;
    private int mLinesTop;
    private int mLinesBottom;

    /**
     * Until setBounds, the menu covers the whole screen from 0,0.
     */
    public MenuObject()
    {
        mWidth = Toolkit.getScreenWidth();
        mHeight = Toolkit.getScreenHeight();
    }

    /**
     * Only rows sizes the arrays. Earlier rows, selection, scroll and pending press or choice are
     * all discarded.
     */
    public void setScreen(int cols, int rows, int orientation)
    {
        mItemSourceTexts = new String[rows];
        mItemType = new int[rows];
        mItemColumn = new int[rows];
        mItemCommand = new int[rows];
        mItemValue = new int[rows];
        mItemMin = new int[rows];
        mItemMax = new int[rows];
        mItemState = new int[rows];
        mItemOptions = new String[rows][];
        mItemInput = new String[rows];
        mItemImage = new Image[rows];
        mItemSprite = new SpriteObject[rows];
        mItemFont = new ImageFont[rows];
        mItemBlink = new int[rows][];
        mBlinkPhase = new int[rows];
        mBlinkTime = new int[rows];
        mSelected = 0;
        mScroll = 0;
        mPressed = -1;
        mChosen = -1;
        // No lines exist until the next arrange lays them out.
        mLineCount = 0;
    }

    public void setTitleBar(String title, Image icon, int column)
    {
        mTitle = title;
        mTitleImage = icon;
        mTitleSprite = null;
        mTitleColumn = column;
    }

    public void setTitleBarDvc(String title, SpriteObject icon, int column)
    {
        mTitle = title;
        mTitleImage = null;
        mTitleSprite = icon;
        mTitleColumn = column;
    }

    /**
     * The value goes back to 0 and only the first icon is kept; the row's state, font and blink
     * settings are left as they were.
     */
    private void setRow(int index, int type, int column, String text, Image[] icons, SpriteObject icon, int command)
    {
        mItemType[index] = type;
        mItemColumn[index] = column;
        mItemSourceTexts[index] = text;
        mItemImage[index] = ( icons != null && icons.length > 0 ) ? icons[0] : null;
        mItemSprite[index] = icon;
        mItemCommand[index] = command;
        mItemValue[index] = 0;
    }

    public void setItem(int index, int column, String text, Image[] icons, int command)
    {
        setRow( index, ITEM_TEXT, column, text, icons, null, command );
    }

    public void setItemDvc(int index, int column, String text, SpriteObject icon, int command)
    {
        setRow( index, ITEM_TEXT, column, text, null, icon, command );
    }

    public void setSwitchItem(int index, String text, Image[] icons, String[] options, Image[] optionIcons, int command)
    {
        // Switches and sliders always use column 1, so they are centred.
        setRow( index, ITEM_SWITCH, 1, text, icons, null, command );
        mItemOptions[index] = options;
    }

    public void setSwitchItemDvc(int index, String text, SpriteObject icon, String[] options, SpriteObject optionIcon, int command)
    {
        setRow( index, ITEM_SWITCH, 1, text, null, icon, command );
        mItemOptions[index] = options;
    }

    /**
     * The last argument is the slider's starting level (Game passes its actual value there).
     */
    public void setSliderItem(int index, String text, Image[] icons, int min, int max, int value)
    {
        setRow( index, ITEM_SLIDER, 1, text, icons, null, -1 );
        mItemMin[index] = min;
        mItemMax[index] = max;
        // Called after min and max are stored, so the clamp uses the new range.
        setItemIntValue( index, value );
    }

    public void setSliderItemDvc(int index, String text, SpriteObject icon, int min, int max, int value)
    {
        setRow( index, ITEM_SLIDER, 1, text, null, icon, -1 );
        mItemMin[index] = min;
        mItemMax[index] = max;
        setItemIntValue( index, value );
    }

    public void setInputItem(int index, int column, String text, String value, Image[] icons, int maxLength, int command)
    {
        setRow( index, ITEM_INPUT, column, text, icons, null, command );
        mItemInput[index] = value;
    }

    public void setInputItemDvc(int index, int column, String text, String value, SpriteObject icon, int maxLength, int command)
    {
        setRow( index, ITEM_INPUT, column, text, null, icon, command );
        mItemInput[index] = value;
    }

    public void setSoftkey(int id, int priority)
    {
        Toolkit.setSoftKey( id, priority );
    }

    public void setStyle(int style)
    {
        mStyle = style;
    }

    public int getStyle()
    {
        return mStyle;
    }

    public boolean isTextScreen()
    {
        return mStyle == 1;
    }

    public void setBounds(int x, int y, int width, int height)
    {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    private boolean isBox()
    {
        return mStyle == 2 || mStyle == 4 || mStyle == 5;
    }

    /**
     * Space between the bounds and the content on each side: the margin, plus the frame in boxes.
     */
    private int getPadding()
    {
        return isBox() ? MARGIN + BORDER : MARGIN;
    }

    private int getRowCount()
    {
        return ( mItemType == null ) ? 0 : mItemType.length;
    }

    private ImageFont getTitleFont()
    {
        return ( mTitleFont != null ) ? mTitleFont : smTitleFont;
    }

    private ImageFont getTextFont()
    {
        return ( mTextFont != null ) ? mTextFont : smTextFont;
    }

    private ImageFont getSelectionFont()
    {
        return ( mSelectionFont != null ) ? mSelectionFont : smSelectionFont;
    }

    /**
     * The row's own font during the even phases of its blink pattern (always, without one); the
     * menu's text or selection font otherwise.
     */
    private ImageFont getRowFont(int row, boolean selected)
    {
        // Example: pattern {500, 300} shows the row's font for 500 ms and the menu font for 300
        // ms, in turn.
        if( mItemFont[row] != null && ( mItemBlink[row] == null || ( mBlinkPhase[row] & 1 ) == 0 ) )
        {
            return mItemFont[row];
        }

        return selected ? getSelectionFont() : getTextFont();
    }

    /**
     * Tallest font the row may be drawn with, so blinking or selecting does not move the rows.
     */
    private int getRowFontHeight(int row)
    {
        int height = getTextFont().getHeight();

        if( mStyle == 0 )
        {
            // List rows are sized for both the normal and the selection font, plus 4 px spacing.
            height = Math.max( height, getSelectionFont().getHeight() ) + LIST_SPACING;
        }

        if( mItemFont[row] != null )
        {
            height = Math.max( height, mItemFont[row].getHeight() );
        }

        return height;
    }

    /**
     * What the row shows: its text, a switch's `text: option`, an input's `text: value`.
     */
    private String getRowText(int row)
    {
        String text = mItemSourceTexts[row];

        if( mItemType[row] == ITEM_SWITCH && mItemOptions[row] != null )
        {
            // Example: "Sound" with options {"Off", "On"} and value 1 shows "Sound: On"; the value
            // must index an existing option.
            return text + ": " + mItemOptions[row][mItemValue[row]];
        }

        if( mItemType[row] == ITEM_INPUT )
        {
            return text + ": " + mItemInput[row];
        }

        return text;
    }

    private int getIconHeight(int row)
    {
        if( mItemImage[row] != null )
        {
            return mItemImage[row].getHeight();
        }

        // -1 means no icon, so an icon with height 0 still gets a line.
        return ( mItemSprite[row] != null ) ? mItemSprite[row].getHeight() : -1;
    }

    private int getSliderWidth(int row)
    {
        // Example: min 0, max 10 gives 4 + 10 * 8 = 84 px kept for the bar.
        return ( mItemType[row] == ITEM_SLIDER ) ? MARGIN + ( mItemMax[row] - mItemMin[row] ) * SLIDER_STEP_WIDTH : 0;
    }

    private String[] getTitleLines(int width)
    {
        return ( mTitle == null ) ? new String[0] : splitString( mTitle, getTitleFont(), width );
    }

    private int getTitleHeight(int width)
    {
        int height = getTitleLines( width ).length * getTitleFont().getHeight();

        if( mTitleImage != null )
        {
            height += mTitleImage.getHeight();
        }
        else if( mTitleSprite != null )
        {
            height += mTitleSprite.getHeight();
        }

        // The margin below the title is added only when there is a title or title icon.
        return ( height > 0 ) ? height + MARGIN : 0;
    }

    /**
     * Breaks the set rows into lines for a content width: an icon gets a line of its own above
     * its text; list rows stay one line, other styles wrap them. Returns the lines' total height.
     */
    private int layout(int width)
    {
        Vector rows = new Vector();
        Vector texts = new Vector();

        for( int i = 0; i < getRowCount(); i++ )
        {
            if( mItemType[i] == ITEM_NONE )
            {
                continue;
            }

            String text = getRowText( i );

            // An icon row first gets a line with null text; a row with an icon and no text is just
            // that line.
            if( getIconHeight( i ) >= 0 )
            {
                rows.addElement( new Integer( i ) );
                texts.addElement( null );

                if( text == null )
                {
                    continue;
                }
            }

            // List rows are never wrapped and null text becomes "". In other styles null text
            // yields no lines, because splitString returns an empty array.
            String[] lines = ( mStyle == 0 ) ? new String[] { ( text == null ) ? "" : text } : splitString( text, getRowFont( i, false ), width );

            for( int j = 0; j < lines.length; j++ )
            {
                rows.addElement( new Integer( i ) );
                texts.addElement( lines[j] );
            }
        }

        mLineCount = rows.size();
        mLineRow = new int[mLineCount];
        mLineText = new String[mLineCount];
        mLineHeight = new int[mLineCount];
        mLineY = new int[mLineCount];

        int total = 0;

        for( int i = 0; i < mLineCount; i++ )
        {
            mLineRow[i] = ( (Integer) rows.elementAt( i ) ).intValue();
            mLineText[i] = (String) texts.elementAt( i );
            // An icon line is the icon height plus the margin; a text line uses the tallest font
            // the row can use.
            mLineHeight[i] = ( mLineText[i] == null ) ? getIconHeight( mLineRow[i] ) + MARGIN : getRowFontHeight( mLineRow[i] );
            mLineY[i] = -1;
            total += mLineHeight[i];
        }

        return total;
    }

    /**
     * Lays the lines out in the bounds: those from mScroll that fit get their mLineY. When the
     * lines overflow, room for the scroll arrows is kept above and below them; otherwise they are
     * centred vertically. A list scrolls so that its selected row shows.
     */
    private void arrange()
    {
        // Done first so that list scrolling below follows a row that can actually be selected.
        fixSelection();

        int padding = getPadding();
        int width = mWidth - ( padding << 1 );
        int total = layout( width );
        int top = mY + padding + getTitleHeight( width );
        int bottom = mY + mHeight - padding;

        if( total > bottom - top )
        {
            // Arrow heights count as 0 when no arrow sprite is set.
            top += getArrowHeight( smArrowUp );
            bottom -= getArrowHeight( smArrowDown );
        }
        else
        {
            // Example: 100 px free and 60 px of lines gives top + 20.
            top += ( bottom - top - total ) >> 1;
        }

        mMaxScroll = mLineCount;

        for( int fit = 0; mMaxScroll > 0 && fit + mLineHeight[mMaxScroll - 1] <= bottom - top; mMaxScroll-- )
        {
            fit += mLineHeight[mMaxScroll - 1];
        }

        if( mStyle == 0 )
        {
            // Scrolls up to the selected row's first line if that line is above the view.
            for( int i = mLineCount - 1; i >= 0; i-- )
            {
                if( mLineRow[i] == mSelected && i < mScroll )
                {
                    mScroll = i;
                }
            }

            for( int i = 0; i < mLineCount; i++ )
            {
                if( mLineRow[i] == mSelected )
                {
                    int height = 0;

                    // Height from mScroll to this line of the selected row; every line of the row
                    // is checked, so its last line decides.
                    for( int j = mScroll; j <= i; j++ )
                    {
                        height += mLineHeight[j];
                    }

                    // Scrolls down until the line fits, but never past the line itself, even if it
                    // is taller than the space.
                    for( int j = mScroll; height > bottom - top && j < i; j++ )
                    {
                        height -= mLineHeight[j];
                        mScroll++;
                    }
                }
            }
        }

        mScroll = Math.max( 0, Math.min( mScroll, mMaxScroll ) );
        mLinesTop = top;
        mLinesBottom = bottom;

        // Lines that do not fit below keep y -1, which means they are neither drawn nor hit by the
        // pointer.
        for( int i = mScroll, y = top; i < mLineCount && y + mLineHeight[i] <= bottom; i++ )
        {
            mLineY[i] = y;
            y += mLineHeight[i];
        }
    }

    private static int getArrowHeight(SpriteObject arrow)
    {
        return ( arrow != null ) ? arrow.getHeight() : 0;
    }

    /**
     * Widest of the unwrapped title, each row's text in every font it may be drawn with (plus any
     * slider bar) and the icons, plus padding on both sides, capped at max.
     */
    public int getPreferredWidth(int max)
    {
        int width = 0;

        if( mTitle != null )
        {
            width = getTitleFont().stringWidth( mTitle );
        }

        for( int i = 0; i < getRowCount(); i++ )
        {
            if( mItemType[i] != ITEM_NONE )
            {
                String text = getRowText( i );

                if( text != null )
                {
                    width = Math.max( width, getTextFont().stringWidth( text ) + getSliderWidth( i ) );

                    if( mStyle == 0 )
                    {
                        width = Math.max( width, getSelectionFont().stringWidth( text ) + getSliderWidth( i ) );
                    }

                    if( mItemFont[i] != null )
                    {
                        width = Math.max( width, mItemFont[i].stringWidth( text ) + getSliderWidth( i ) );
                    }
                }

                if( mItemImage[i] != null )
                {
                    width = Math.max( width, mItemImage[i].getWidth() );
                }
                else if( mItemSprite[i] != null )
                {
                    width = Math.max( width, mItemSprite[i].getWidth() );
                }
            }
        }

        return Math.min( width + ( getPadding() << 1 ), max );
    }

    public int getPreferredHeight(int width, int max)
    {
        int padding = getPadding();
        // layout overwrites the line arrays; arrange lays them out again before the next draw or
        // input.
        int height = getTitleHeight( width - ( padding << 1 ) ) + layout( width - ( padding << 1 ) ) + ( padding << 1 );

        return Math.min( height, max );
    }

    public void doDraw(Graphics g)
    {
        arrange();

        int padding = getPadding();
        int left = mX + padding;
        int width = mWidth - ( padding << 1 );
        int y = mY + padding;

        // The border colour fills the whole bounds and the box colour fills it again inset by 2
        // px, which leaves the frame.
        if( isBox() )
        {
            g.setColor( BORDER_COLOR );
            g.fillRect( mX, mY, mWidth, mHeight );
            g.setColor( BOX_COLOR );
            g.fillRect( mX + BORDER, mY + BORDER, mWidth - ( BORDER << 1 ), mHeight - ( BORDER << 1 ) );
        }

        if( mTitleImage != null )
        {
            g.drawImage( mTitleImage, mX + ( mWidth >> 1 ), y, Graphics.HCENTER | Graphics.TOP );
            y += mTitleImage.getHeight();
        }
        else if( mTitleSprite != null )
        {
            // Sprites are positioned by their centre, images by their top centre.
            mTitleSprite.draw( g, mX + ( mWidth >> 1 ), y + ( mTitleSprite.getHeight() >> 1 ) );
            y += mTitleSprite.getHeight();
        }

        String[] title = getTitleLines( width );

        for( int i = 0; i < title.length; i++ )
        {
            drawLine( g, getTitleFont(), title[i], mTitleColumn, left, y, width );
            y += getTitleFont().getHeight();
        }

        for( int i = 0; i < mLineCount; i++ )
        {
            if( mLineY[i] >= 0 )
            {
                drawRowLine( g, i, left, width );
            }
        }

        if( mScroll > 0 && smArrowUp != null )
        {
            // Each arrow is centred in the strip arrange kept for it beside the lines.
            smArrowUp.draw( g, mX + ( mWidth >> 1 ), mLinesTop - ( smArrowUp.getHeight() >> 1 ) );
        }

        // More lines exist below the last start that can be shown.
        if( mScroll < mMaxScroll && smArrowDown != null )
        {
            smArrowDown.draw( g, mX + ( mWidth >> 1 ), mLinesBottom + ( smArrowDown.getHeight() >> 1 ) );
        }
    }

    private void drawRowLine(Graphics g, int line, int left, int width)
    {
        int row = mLineRow[line];
        int y = mLineY[line];
        int height = mLineHeight[line];
        // Only list menus highlight the selected row.
        boolean selected = ( mStyle == 0 && row == mSelected );

        if( selected )
        {
            g.setColor( BORDER_COLOR );
            g.fillRect( left - 2, y, width + 4, height );
            g.setColor( BOX_COLOR );
            g.fillRect( left - 1, y + 1, width + 2, height - 2 );
        }

        if( mLineText[line] == null )
        {
            if( mItemImage[row] != null )
            {
                g.drawImage( mItemImage[row], left + ( width >> 1 ), y, Graphics.HCENTER | Graphics.TOP );
            }
            else
            {
                // Centres the sprite in the line's height minus the margin that layout added below
                // it.
                mItemSprite[row].draw( g, left + ( width >> 1 ), y + ( ( height - MARGIN ) >> 1 ) );
            }
        }
        else
        {
            ImageFont font = getRowFont( row, selected );
            // Text is centred in the line, which can be taller than the font because of list
            // spacing or another font's height.
            int textY = y + ( ( height - font.getHeight() ) >> 1 );
            int x = drawLine( g, font, mLineText[line], mItemColumn[row], left, textY, width - getSliderWidth( row ) );

            if( mItemType[row] == ITEM_SLIDER )
            {
                // Example: min 0, max 10, value 3 gives a filled bar of 24 px inside an 80 px
                // outline, half the font's height.
                int barX = x + font.stringWidth( mLineText[line] ) + MARGIN;
                int barHeight = font.getHeight() >> 1;
                int barY = textY + ( ( font.getHeight() - barHeight ) >> 1 );

                g.setColor( 0xffffff );
                g.fillRect( barX, barY, ( mItemValue[row] - mItemMin[row] ) * SLIDER_STEP_WIDTH, barHeight );
                g.drawRect( barX, barY, ( mItemMax[row] - mItemMin[row] ) * SLIDER_STEP_WIDTH, barHeight );
            }
        }

        // The overlay is drawn last so it covers the highlight, icon and text.
        if( mItemState[row] == 1 )
        {
            Util.alphaFillRect( g, DIM_COLOR, left - 2, y, width + 4, height );
        }
    }

    /**
     * Draws one line at the left (column 0) or centred in the width (any other column); returns
     * its x. A slider's bar is counted in the centring, so the line is narrowed by it beforehand.
     */
    private static int drawLine(Graphics g, ImageFont font, String text, int column, int left, int y, int width)
    {
        // Example: width 100 and text 40 px wide give x = left + 30.
        int x = ( column == 0 ) ? left : left + ( ( width - font.stringWidth( text ) ) >> 1 );

        font.drawString( g, text, x, y, Graphics.TOP | Graphics.LEFT );

        return x;
    }

    /**
     * Runs the blink timers and the arrow sprites; returns the row chosen (or whose value
     * changed) since the last call, else -1.
     */
    public int logicUpdate(int deltaTime)
    {
        for( int i = 0; i < getRowCount(); i++ )
        {
            int[] pattern = mItemBlink[i];

            if( pattern != null )
            {
                mBlinkTime[i] += deltaTime;

                // A large delta can pass several phases, so the loop runs until the time left is
                // shorter than the current phase. Example: {200, 100} after 250 ms is in phase 1
                // with 50 ms spent. Every entry must be positive.
                while( mBlinkTime[i] >= pattern[mBlinkPhase[i]] )
                {
                    mBlinkTime[i] -= pattern[mBlinkPhase[i]];
                    mBlinkPhase[i] = ( mBlinkPhase[i] + 1 ) % pattern.length;
                }
            }
        }

        if( smArrowUp != null )
        {
            smArrowUp.logicUpdate( deltaTime );
        }

        if( smArrowDown != null )
        {
            smArrowDown.logicUpdate( deltaTime );
        }

        // Read and cleared, so each choice or change is reported once.
        int chosen = mChosen;
        mChosen = -1;

        return chosen;
    }

    /**
     * Rows that are unset or in state 1 cannot be selected.
     */
    private boolean isSelectable(int row)
    {
        return row >= 0 && row < getRowCount() && mItemType[row] != ITEM_NONE && mItemState[row] != 1;
    }

    /**
     * Moves the selection from the row given by `dir` steps (wrapping) to the next selectable
     * row; stays when there is none.
     */
    private void moveSelection(int from, int dir)
    {
        int count = getRowCount();

        for( int i = 1; i <= count; i++ )
        {
            // Keeps the row within range for negative steps. Example: 5 rows, from 0, dir -1 gives
            // row 4.
            int row = ( ( from + dir * i ) % count + count ) % count;

            if( isSelectable( row ) )
            {
                mSelected = row;
                return;
            }
        }
    }

    private void fixSelection()
    {
        if( !isSelectable( mSelected ) )
        {
            // Starting at -1 and stepping +1 makes the search begin at row 0.
            moveSelection( -1, 1 );
        }
    }

    private void changeValue(int row, int dir)
    {
        if( mItemType[row] == ITEM_SWITCH && mItemOptions[row] != null )
        {
            int count = mItemOptions[row].length;

            // Switches wrap around: with 3 options, value 2 goes to 0.
            mItemValue[row] = ( mItemValue[row] + dir + count ) % count;
            mChosen = row;
        }
        else if( mItemType[row] == ITEM_SLIDER )
        {
            int value = Math.max( mItemMin[row], Math.min( mItemMax[row], mItemValue[row] + dir ) );

            // Sliders clamp at their ends and report only a real change.
            if( value != mItemValue[row] )
            {
                mItemValue[row] = value;
                mChosen = row;
            }
        }
    }

    private void choose(int row)
    {
        // Choosing a switch moves it to its next option and reports that as a change.
        if( mItemType[row] == ITEM_SWITCH )
        {
            changeValue( row, 1 );
        }
        else
        {
            mChosen = row;
        }
    }

    public void keyEventOccurred(int keyCode, int type)
    {
        // Only key event types 0 and 2 are handled; a row is chosen only on type 0.
        if( type != 0 && type != 2 )
        {
            return;
        }

        int action = Toolkit.getToolkitGameAction( keyCode );

        // Ensures mMaxScroll and the lines match what is on screen before the key acts.
        arrange();

        if( mStyle != 0 )
        {
            // kept within 0..mMaxScroll by the next arrange
            mScroll += ( action == Canvas.KEY_NUM8 ) ? 1 : ( action == Canvas.KEY_NUM2 ) ? -1 : 0;
        }
        else if( isSelectable( mSelected ) )
        {
            if( action == Canvas.KEY_NUM2 || action == Canvas.KEY_NUM8 )
            {
                // Up and down move to the previous or next selectable row, wrapping past the ends.
                moveSelection( mSelected, ( action == Canvas.KEY_NUM2 ) ? -1 : 1 );
            }
            else if( action == Canvas.KEY_NUM4 || action == Canvas.KEY_NUM6 )
            {
                changeValue( mSelected, ( action == Canvas.KEY_NUM4 ) ? -1 : 1 );
            }
            else if( action == Canvas.KEY_NUM5 && type == 0 )
            {
                choose( mSelected );
            }
        }
    }

    /**
     * A press selects the selectable row under it; a release on that same row chooses it (a
     * slider steps towards the half of the row released on).
     */
    public void pointerEventOccurred(int action, int x, int y)
    {
        // Only list menus take pointer input, and action 2 is ignored.
        if( mStyle != 0 || action == 2 )
        {
            return;
        }

        arrange();

        int row = -1;

        for( int i = 0; i < mLineCount; i++ )
        {
            // The hit must be on a shown line and inside the menu's horizontal bounds; when lines
            // overlap, the last match wins.
            if( mLineY[i] >= 0 && y >= mLineY[i] && y < mLineY[i] + mLineHeight[i] && x >= mX && x < mX + mWidth )
            {
                row = mLineRow[i];
            }
        }

        if( action == 0 )
        {
            mPressed = isSelectable( row ) ? row : -1;

            if( mPressed >= 0 )
            {
                mSelected = row;
            }
        }
        else if( action == 1 )
        {
            // A release counts only on the row where the press began; in any case the press is
            // forgotten.
            if( row >= 0 && row == mPressed )
            {
                if( mItemType[row] == ITEM_SLIDER )
                {
                    changeValue( row, ( x < mX + ( mWidth >> 1 ) ) ? -1 : 1 );
                }
                else
                {
                    choose( row );
                }
            }

            mPressed = -1;
        }
    }

    public int getSelectedItem()
    {
        fixSelection();

        return mSelected;
    }

    public void setSelectedItem(int index)
    {
        // The index is not checked here; arrange or getSelectedItem moves it to a selectable row.
        mSelected = index;
    }

    public int getItemIntValue(int index)
    {
        return mItemValue[index];
    }

    /**
     * A switch's option index or a slider's level (kept within min..max).
     */
    public void setItemIntValue(int index, int value)
    {
        if( mItemType[index] == ITEM_SLIDER )
        {
            value = Math.max( mItemMin[index], Math.min( mItemMax[index], value ) );
        }

        mItemValue[index] = value;
    }

    public void setItemBlink(int index, int[] pattern)
    {
        mItemBlink[index] = pattern;
        mBlinkPhase[index] = 0;
        mBlinkTime[index] = 0;
    }

    public void setMenuItemFont(int index, ImageFont font)
    {
        mItemFont[index] = font;
    }

    /**
     * State 1 makes the row not selectable; it is drawn dimmed.
     */
    public void setSelectionItemState(int index, int state)
    {
        mItemState[index] = state;
    }

    /**
     * Fonts of this menu; a null one keeps the default.
     */
    public void setImageFonts(ImageFont title, ImageFont text, ImageFont selection)
    {
        mTitleFont = title;
        mTextFont = text;
        mSelectionFont = selection;
    }

    public void releaseScreen()
    {
        // With the type array gone, the row count is 0, so this menu has no rows until setScreen
        // is called again.
        mItemSourceTexts = null;
        mItemType = null;
        mItemOptions = null;
        mItemInput = null;
        mItemImage = null;
        mItemSprite = null;
        mItemFont = null;
        mItemBlink = null;
        mLineCount = 0;
    }

    public int getItemCommand(int index)
    {
        return mItemCommand[index];
    }

    /**
     * Wraps text to lines no wider than width, breaking at spaces and at '\n'. A word wider than
     * width stands alone on its line.
     */
    public static String[] splitString(String text, ImageFont font, int width)
    {
        Vector lines = new Vector();

        if( text != null )
        {
            int start = 0;

            // Each '\n'-separated piece gives at least one line, so "" gives [""] and "Hi\n" gives
            // ["Hi", ""].
            while( start <= text.length() )
            {
                int end = text.indexOf( '\n', start );

                if( end < 0 )
                {
                    end = text.length();
                }

                String line = "";
                int wordStart = start;

                while( wordStart <= end )
                {
                    int wordEnd = text.indexOf( ' ', wordStart );

                    if( wordEnd < 0 || wordEnd > end )
                    {
                        wordEnd = end;
                    }

                    String word = text.substring( wordStart, wordEnd );

                    // Repeated spaces produce empty words, which are skipped.
                    if( word.length() > 0 )
                    {
                        if( line.length() == 0 )
                        {
                            line = word;
                        }
                        else if( font.stringWidth( line + " " + word ) <= width )
                        {
                            line = line + " " + word;
                        }
                        else
                        {
                            lines.addElement( line );
                            line = word;
                        }
                    }

                    wordStart = wordEnd + 1;
                }

                lines.addElement( line );
                start = end + 1;
            }
        }

        String[] result = new String[lines.size()];
        lines.copyInto( result );

        return result;
    }

    /**
     * Fills bands `step` px tall (at least 1) from top to bottom, blending the colours so the
     * first band is `top` and the last is `bottom`.
     */
    public static void drawGradientRect(Graphics g, int x, int y, int w, int h, int top, int bottom, int step)
    {
        step = Math.max( 1, step );

        // Offset of the last band. Example: h 10, step 3 gives bands at 0, 3, 6 and 9; the band at
        // 9 gets the bottom colour and is 1 px tall.
        int last = ( ( h - 1 ) / step ) * step;

        for( int offset = 0; offset < h; offset += step )
        {
            int color = 0;

            // Blends the three low bytes, one at a time; bits above them are not used.
            for( int shift = 0; shift <= 16; shift += 8 )
            {
                int from = ( top >> shift ) & 0xff;
                int to = ( bottom >> shift ) & 0xff;

                // Example: from 0 to 255 with last 9 gives 255 * 3 / 9 = 85 at offset 3.
                color |= ( ( last == 0 ) ? from : from + ( ( to - from ) * offset ) / last ) << shift;
            }

            g.setColor( color );
            g.fillRect( x, y + offset, w, Math.min( step, h - offset ) );
        }
    }

    /**
     * These defaults are shared by every menu that has no fonts of its own.
     */
    public static void setDefaultImageFonts(ImageFont title, ImageFont text, ImageFont selection)
    {
        smTitleFont = title;
        smTextFont = text;
        smSelectionFont = selection;
    }

    public static void setScrollArrowsDvc(SpriteObject up, SpriteObject down)
    {
        smArrowUp = up;
        smArrowDown = down;
    }
}
