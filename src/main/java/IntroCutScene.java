import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows the intro pages, each an image with typewriter text. Return codes from logicUpdate are -1
 * to stay and -2 to leave.
 */
public class IntroCutScene{
    //IMAGES
    private static SpriteObject[] smImageSpr;
    private static String[][] smTextStr;
    private static int[] smTextSize;
    private static ImageFont smFont;
    private static int smCurrentPage;
    private static final int TOTAL_PAGES = 4;
    //TIEMPO
    private static int smTimePerTick;
    private static final int TIME_PER_TICK = 110;
    private static int smPageTime;
    private static final int TIME_PER_PAGE = 2000;
    private static CollisionBox tempBox;
    private static int mPressedSK = -1;

    private static Vector smSpriteObjectCache;

    /**
     * The number of load steps the caller must make, indices 0 to 3.
     */
    public static int getLoadingCount(){
        return TOTAL_PAGES;
    }
    public static void load(int currentIndex){
        // Index 0 creates the array, so it must be loaded before the others.
        if(currentIndex == 0){
            smImageSpr = new SpriteObject[TOTAL_PAGES];
            smImageSpr[0] = loadSpriteObject(458810, true);
        }else if(currentIndex == 1){
            smImageSpr[1] = loadSpriteObject(458811, true);
        }else if(currentIndex == 2){
            smImageSpr[2] = loadSpriteObject(458812, true);
        }else if(currentIndex == 3){
            smImageSpr[3] = loadSpriteObject(458813, true);
        }
    }   
    public static void freeResources(){

      freeSpriteObjects();
      smImageSpr = null;
      smTextStr = null;      
      smFont = null;
    }  
    
    /**
     * Only the last key seen before the next logicUpdate is kept.
     */
    public static void keyEventOccurred(int sk, int keyState){
        if(keyState == 3){
            mPressedSK = sk;
        }
        
        //PRESIONO SELECT
        if(keyState == 0 && Toolkit.getToolkitGameAction(sk) == Canvas.KEY_NUM5){
            // Maps this game action onto the same code as the continue soft key.
            mPressedSK = SoftkeyIDs.SK_ID_CONTINUE;
        }
    }
    public static void pointerEventOccurred(int pointerEvent, int x, int y){}
    
    public static void init(){
        
        Toolkit.removeAllSoftKeys();
        Toolkit.setSoftKey(SoftkeyIDs.SK_ID_CONTINUE, 1);
        Toolkit.setSoftKey(SoftkeyIDs.SK_ID_SKIP, 3);
        
        mPressedSK = -1;
        smCurrentPage = 0;        
        smPageTime = 0;
        smFont = GameEngine.smFontOutline;
        
        // Text is wrapped to the width of the first image's collision box, so index 0 must be
        // loaded before init.
        int tempWidth  = smImageSpr[0].getCollisionBox(0).getWidth();
        smTextStr = new String[][]{MenuObject.splitString(Toolkit.getText(261), smFont, tempWidth),
                                   MenuObject.splitString(Toolkit.getText(262), smFont, tempWidth),
                                   MenuObject.splitString(Toolkit.getText(263), smFont, tempWidth),
                                   MenuObject.splitString(Toolkit.getText(264), smFont, tempWidth)};
        // Per line, the number of characters revealed so far. It is reset for each page.
        smTextSize = new int[smTextStr[smCurrentPage].length];

    }
    public static int logicUpdate(int time){
        if(mPressedSK != -1){
            int sk = mPressedSK;
            mPressedSK = -1;  
            if(sk == SoftkeyIDs.SK_ID_SKIP){
                return -2;
            }else if(sk == SoftkeyIDs.SK_ID_CONTINUE){
                // Continue on the last page leaves instead of advancing.
                if(smCurrentPage >= (TOTAL_PAGES-1)){
                    return -2;                    
                }
                smPageTime = 0;
                smCurrentPage++;
                smTextSize = new int[smTextStr[smCurrentPage].length];
                
                // Starts the music track on a page change, unless it is already the current one.
                if (Game.mCurrentMusic != 131072){
                    Game.mCurrentMusic = 131072;
                    Toolkit.playMusic(131072, -1);
                }
            }         
        }
        
        // Reveals one character per 110 ms tick, whatever the elapsed time. A 30-character line
        // takes 30 ticks, about 3.3 s. smTimePerTick is not reset by init.
        smTimePerTick -= time;
        if(smTimePerTick > 0){ return -1; }
        smTimePerTick = TIME_PER_TICK;
        
        // Only the first incomplete line grows, so lines are revealed strictly in order.
        for(int i=0;i < smTextSize.length;i++){
            if(smTextSize[i] < smTextStr[smCurrentPage][i].length()){
                smTextSize[i] ++;
                break;
            }
        }
        return -1;
    }
    public static void doDraw(Graphics graphics){
        //clean
        graphics.setColor(0x00AA00);
        graphics.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        //gradient
        Game.drawCommonBackground(graphics, false);
        
        //Area de trabajo
        int areaX = 0;
        int areaY = 0;
        int areaWidth = Toolkit.getScreenWidth();
        int areaHeight = Toolkit.getScreenHeight()-Toolkit.getSoftKeyAreaHeight();
        
        int imageX = areaX + (areaWidth >> 1);
        
        // An image taller than the area is aligned to its bottom. For example, area 280 and image
        // 320 give areaY = -40 and areaHeight = 320.
        if(smImageSpr[smCurrentPage].getHeight() > areaHeight){
            areaY = areaHeight - smImageSpr[smCurrentPage].getHeight();
            areaHeight = smImageSpr[smCurrentPage].getHeight();
        }
        //Dibuja la imagen centrada
        tempBox = smImageSpr[smCurrentPage].getCollisionBox(0); 
        smImageSpr[smCurrentPage].draw(graphics, imageX, areaY+(areaHeight >> 1) + 40);
        //Inicio de dibujar texto
        int textY = areaY + (areaHeight >> 1) + tempBox.getY();
        // The box height is rounded down to whole lines. A 100 px box with a 16 px font gives 96
        // px, which is 6 lines.
        int textAreaHeight = ((tempBox.getHeight()/smFont.getHeight()) * smFont.getHeight());
        
        int originalTextY = textY;
        int lastVisible = 0;
        //Cuenta las lineas visibles y desplaza el texto si excede el area
        for(int i=0;i < smTextSize.length;i++){
            if(smTextSize[i] != 0){lastVisible++;}
        }
        // This simplifies to visible lines times font height minus the area height. With 8 lines
        // that is 128 - 96 = 32, so text moves up two lines and the oldest lines scroll out.
        int textDiff = (textY+(lastVisible*smFont.getHeight())) - (textY+textAreaHeight);
        if(textDiff > 0){
            textY-=((textDiff/smFont.getHeight())*smFont.getHeight());
        }
        
        for(int i=0; i<smTextStr[smCurrentPage].length;i++){
            // Lines pushed above the box top are skipped, only advancing the y position.
            if(textY < originalTextY){
              textY +=smFont.getHeight();
            }else{
                int howMany = smTextSize[i];
                // The first empty line ends drawing, because later lines cannot have characters
                // yet.
                if(howMany == 0){break;}
                String toShow = smTextStr[smCurrentPage][i];
                // The line is centered using its full width, so a partly revealed line stays where
                // the finished line will appear.
                int textX = imageX - (smFont.stringWidth(toShow) >> 1);
                if(howMany < toShow.length()){
                    toShow = toShow.substring(0, howMany);
                    // A partly revealed line is the last one drawn on this frame.
                    i = smTextStr[smCurrentPage].length;
                }
                smFont.drawString(graphics, toShow, textX, textY + 40, Graphics.TOP | Graphics.LEFT);
                textY+=smFont.getHeight();
           }
        }
    }
      /**
   * Carga animaciones a partir de un arreglo de ids de las mismas.
   * La animación cargada se encola en un vector, para su liberación posterior.
   *
   * @param idAnimations arreglo de ids de la (o las) animación.
   * @param cache indicador que se pasa al constructor de SpriteObject.
   * @return retorna un SpriteObject con las animaciones de idAnimations.
   */
  protected static SpriteObject loadSpriteObject(int[] idAnimations, boolean cache) {

    Animation[] animations = DavinciUtilities.loadAnimations(idAnimations);

    // construimos el SpriteObject
    SpriteObject spriteObject = new SpriteObject(animations, cache);

    // lo almacenamos en el vector para su liberación en memoria posterior
    if (smSpriteObjectCache == null) {
   
      smSpriteObjectCache = new Vector();
    }

    smSpriteObjectCache.addElement(spriteObject);

    return spriteObject; 
  }

  /**
   * Carga una animación a partir del id de la misma.
   *
   * @param idAnimation id de la animación.
   * @param cache indicador que se pasa al constructor de SpriteObject.
   * @return retorna un SpriteObject con la animación de idAnimation.
   */
  protected static SpriteObject loadSpriteObject(int idAnimation, boolean cache) {

    return loadSpriteObject(new int[] {idAnimation}, cache);
  }

  /**
   * Libera de memoria lo SpriteObjects creados en el vector.
   */
  public static void freeSpriteObjects() {

    if (smSpriteObjectCache != null) {

      for (int i = 0; i < smSpriteObjectCache.size(); i++) {

        SpriteObject spriteObject = (SpriteObject)smSpriteObjectCache.elementAt(i);
        spriteObject.freeResources();
      }

      smSpriteObjectCache = null;
    }
  }
}
