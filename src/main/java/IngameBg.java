/*
 * Builds, animates and draws the in-game sea background. load picks the surface sprite layers,
 * using fixed ids for the near layers and the rival country's row of Tuner.smRivalsBg for the
 * horizon and sky. init and refreshWordPos then derive world Y anchors for the sky and water
 * gradients from those layers' frame heights, so load must run first. Each frame, logicUpdate
 * advances the layer and splash animations, and doDraw is called once with BG_LAYERS_BACK and once
 * with BG_LAYERS_FRONT. Each layer scrolls at its own fraction or multiple of the camera X and is
 * tiled across the screen. Every sprite loaded goes into one static vector so freeResources can
 * release them all together.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class IngameBg {
   
    /*
     * **************************************************************************
     * //POS
     * **************************************************************************
     */
    //SKY
    public int mSkyGradientWorldPosY; // coord world Y
    //WAVES
    public int mWavesBottomWorldPosY; // coord world Y
    //water_gradient
    public int mWaterGradientWorldPosY;

    /**
     * Converted with Game.worldToPixel and passed as the last argument of every drawGradientRect
     * call; refreshWordPos sets it back to 2.
     */
    public static int smGradientsSlideHeight = 2;
    /**
     * Pixel height of the sky gradient band; refreshWordPos subtracts it from the BG2 frame height
     * to place the band's top.
     */
    public static final int SKY_GRADIENT_HEIGHT = 179;
    /**
     * Two-entry arrays indexed by column 4 of the rival's Tuner.smRivalsBg row, so that entry must
     * be 0 or 1 here; the same entry picks the BG2 sprite and whether the sun is drawn.
     */
    public static final int[] SKY_GRADIENT_TOP_COLOR = {0x30a10, 0x3ab7ff};
    public static final int[] SKY_GRADIENT_BOTTOM_COLOR = {0xb6b9de, 0x6aafe};
    
    /**
     * Indexed by column 3 of the rival's Tuner.smRivalsBg row, which must therefore be 0 or 1.
     */
    public static final int[] WATER_GRADIENT_TOP_COLOR = {0x670b4, 0x57bc6};
    public static final int[] WATER_GRADIENT_MID_COLOR = {0xF4678, 0x45b84};
    public static final int[] WATER_GRADIENT_BOTTOM_COLOR = {0x15274D, 0x2F33};
   
    public static final int WAVES_COLOR = 0x136BD6;
    
    public static final int WATER_GRADIENT_HEIGHT = 250 + 51;
    
    //****************************************************************************
    // UNDERWATER BACKGROUND
    //****************************************************************************

    public static SpriteObject[] smUnderWaterBgParallax;

    public static final int UNDERWATER_BG_LAYER_FRONT = 0;
    public static final int UNDERWATER_BG_LAYER_CENTER = 1;
    public static final int UNDERWATER_BG_LAYER_BACK = 2;

    public static final int UNDERWATER_BG_LAYER_COUNT = 3;

    //****************************************************************************
    // UNDERWATER Waves
    //****************************************************************************
    private static SpriteObject[] smUnderwaterWavesParallax;

    public static final int UNDERWATER_WAVES_LAYER_FRONT = 0;
    public static final int UNDERWATER_WAVES_LAYER_CENTER = 1;
    public static final int UNDERWATER_WAVES_LAYER_BACK = 2;

    public static final int UNDERWATER_WAVES_LAYER_COUNT = 3;
    //****************************************************************************
    // SURFACE BACKGROUND
    //****************************************************************************
    private static SpriteObject[] smBgSurfaceParallax;

    /**
     * Slots of smBgSurfaceParallax, all eight filled by load. The back phase of doDraw draws BG2,
     * BG1, BACK3, BACK2 and BACK1, farthest first. The front phase draws CENTER, FRONT and
     * FRONT_ANIM.
     */
    public static final int SURFACE_LAYER_FRONT_ANIM = 0;
    public static final int SURFACE_LAYER_FRONT = 1;
    public static final int SURFACE_LAYER_CENTER = 2;
    public static final int SURFACE_LAYER_BACK1 = 3;
    public static final int SURFACE_LAYER_BACK2 = 4;
    public static final int SURFACE_LAYER_BACK3 = 5;
    public static final int SURFACE_LAYER_BG1 = 6;
    public static final int SURFACE_LAYER_BG2 = 7;
    

    public static final int SURFACE_LAYER_COUNT = 8;

    public static final int SURFACE_WAVES_HEIGHT = 37; /* Pixeles ocupados por las olas al tope de la capa del mar */
    /*
     * **************************************************************************
     * WATER SURFACE DISTORSION
     * **************************************************************************
     */
    private static SpriteObject smSun;
    private static SpriteObject smRaysOfLight;
    public static int[] smSeaWavesOffsetX;
    public static int[] smSeaWavesOffsetY;
    private static int[] smSeaWavesTimeElapsed;
    private static final int[] SEA_WAVES_MAX_TIME = {5000, 8000, 11000};


    /*
     * **************************************************************************
     * BACKGROUND CACHE
     * **************************************************************************
     */
    private static int mLastLoadedFloorType = -1;
    private static int mLastLoadedFloorVariant = -1;
    /**
     * load records here the horizon and sky entries it used for the current background.
     */
    private static int mLastLoadedHorizonType = -1;
    private static int mLastLoadedWaterGradient = -1;
    private static int mLastLoadedIsRaining = -1;
    private static int mLastLoadedSkyType = -1;

    /*
     * **************************************************************************
     * WATER DISTORSION
     * **************************************************************************
     */
    private int mWaterDistorsionTimer = 0;

    /*
     * **************************************************************************
     * CONSTANTS
     * **************************************************************************
     */
    public static final int BG_LAYERS_BACK = 0;
    /**
     * Values for doDraw's backgroundPhase argument; any other value draws nothing.
     */
    public static final int BG_LAYERS_FRONT = 1;

    /*
     * **************************************************************************
     * SPLASH ANIMATION VARIABLES
     * **************************************************************************
     */
    private static int SPLASH_MAX = 24;
    /**
     * Pass this as the id to splashCreate to take a fresh slot instead of reusing a given one.
     */
    public static int SPLASH_FIRST_FREE_POS = -1;
    /**
     * Active count; mSplashPos[0..count) holds the ids of active splashes and the rest of the
     * array holds free ids, so together it is always a permutation of 0..SPLASH_MAX-1.
     */
    private int mSplashCount;
    private int[] mSplashPos;
    /**
     * One row per splash id holding x, y and type, with positions in world units.
     */
    private int[][] mSplashData;
    private SpriteObject[] mSplashSpr;

    private static final int SPLASH_X = 0;
    private static final int SPLASH_Y = 1;
    private static final int SPLASH_TYPE = 2;
    private static final int SPLASH_ARRAY_SIZE = 3;

    /**
     * Also used directly as the animation index; splashLoad gives each splash sprite three
     * animations, so only 0 to 2 are valid.
     */
    public static final int SPLASH_TYPE_SMALL = 0;
    public static final int SPLASH_TYPE_MEDIUM = 1;
    public static final int SPLASH_TYPE_BIG = 2;
    /*
     * **************************************************************************
     * SPRITE CACHE
     * **************************************************************************
     */
    private static Vector smSpriteObjectCache;
    
    /**
     * Does nothing; call load and then init before logicUpdate or doDraw.
     */
    public IngameBg() {
    }

    public void load() {

     
        // In this play mode a random rival is picked; the modulus keeps the index within
        // COUNTRIES_IDS.
        if(GameEngine.smPlayMode == 1){
            Game.smCountryEnemyID = Math.abs(World.mRandom.nextInt()) % Game.COUNTRIES_IDS.length;
        }
        int[] surfaceBackgroundIds = new int[SURFACE_LAYER_COUNT];
        String countryName = Toolkit.getText(Game.COUNTRIES_IDS[Game.smCountryEnemyID]);
        
        //CAPAS IMAGENES
        surfaceBackgroundIds[0] = 524318;
        // The six nearer layers use the same sprites for every country.
        surfaceBackgroundIds[1] = 524319;
        surfaceBackgroundIds[2] = 524320;
        surfaceBackgroundIds[3] = 524321;
        surfaceBackgroundIds[4] = 524322;
        surfaceBackgroundIds[5] = 524323;
        
        smBgSurfaceParallax =  new SpriteObject[SURFACE_LAYER_COUNT];
        smBgSurfaceParallax[0] = loadSpriteObject(surfaceBackgroundIds[0], false);
        smBgSurfaceParallax[1] = loadSpriteObject(surfaceBackgroundIds[1], false);
        smBgSurfaceParallax[2] = loadSpriteObject(surfaceBackgroundIds[2], false);
        smBgSurfaceParallax[3] = loadSpriteObject(surfaceBackgroundIds[3], false);        
        smBgSurfaceParallax[4] = loadSpriteObject(surfaceBackgroundIds[4], false);        
        smBgSurfaceParallax[5] = loadSpriteObject(surfaceBackgroundIds[5], false);
      
        

        
        // horizon type
        switch(Tuner.smRivalsBg[Game.smCountryEnemyID][2]){
            // The horizon entry selects the BG1 sprite. Any value other than 0 or 1 leaves slot 6
            // at the array's default 0, which is then passed to loadSpriteObject.
            case 0:
                surfaceBackgroundIds[6] = 458782;
            break;
            case 1:
                surfaceBackgroundIds[6] = 524435;
            break;
        }
        smBgSurfaceParallax[6] = loadSpriteObject(surfaceBackgroundIds[6], false);
        mLastLoadedHorizonType = Tuner.smRivalsBg[Game.smCountryEnemyID][2];
        
        // sky type
        if(Tuner.smRivalsBg[Game.smCountryEnemyID][4] == 1){
            // A sky entry of 1 picks one BG2 sprite and any other value picks the other.
            surfaceBackgroundIds[7] = 458784;
        }else{
            surfaceBackgroundIds[7] = 524434;
        }
        smBgSurfaceParallax[7] = loadSpriteObject(surfaceBackgroundIds[7], false);
        mLastLoadedSkyType = Tuner.smRivalsBg[Game.smCountryEnemyID][4];
        // Starts animation 0 on every layer; a null slot is only reported on the console and left
        // as is.
        for (int i = 0; i < smBgSurfaceParallax.length; i++) {
            if (smBgSurfaceParallax[i] != null) {                
                smBgSurfaceParallax[i].setAnimation(0, -1, true);
            }else {
                System.out.println("vacio");
            }
        }
           
        //SUN
        smSun = loadSpriteObject(458783, false);
        //Splash
        splashLoad();
    }

    /**
     * Must follow load, because refreshWordPos reads layer frame heights; splashInit builds a new,
     * empty pool, dropping any active splashes.
     */
    public void init(int worldPosX, int worldPosY) {
        refreshWordPos(worldPosX, worldPosY);
        splashInit();
    }

    /**
     * All three anchors start at worldPosY. The waves bottom moves down by the FRONT_ANIM frame
     * height, while the water gradient stays at worldPosY. worldPosX is not read.
     */
    public void refreshWordPos(int worldPosX, int worldPosY) {
        //LAYERS POS
        mWavesBottomWorldPosY = mSkyGradientWorldPosY = mWaterGradientWorldPosY = worldPosY;
        //SURFACE
        mWavesBottomWorldPosY += Game.pixelToWorld(smBgSurfaceParallax[SURFACE_LAYER_FRONT_ANIM].getFrameHeight());
        // The sky band starts above worldPosY by the BG2 frame height minus 179 pixels. With a
        // 300-pixel BG2 frame, it starts 121 pixels, converted to world units, above worldPosY.
        mSkyGradientWorldPosY -= Game.pixelToWorld(smBgSurfaceParallax[SURFACE_LAYER_BG2].getFrameHeight() - SKY_GRADIENT_HEIGHT);
        smGradientsSlideHeight = 2;
    }

    /**
     * Indexes all eight layers without a null check, then steps the splashes.
     */
    public void logicUpdate(int time) {
        for (int i = 0; i < SURFACE_LAYER_COUNT; i++) {
            smBgSurfaceParallax[i].logicUpdate(time);
        }   
        splashLogicUpdate(time);
    }

    public void doDraw(Graphics g, int level_x, int level_y, int cameraX, int cameraY, int backgroundPhase) {

        int screenWidth = Toolkit.getScreenWidth();
        int screenHeight = Toolkit.getScreenHeight();

        // Horizontal offset per layer is -cameraX times a factor from 3 down to 1/15; integer
        // division truncates toward zero. With cameraX = 30, the offsets are -90, -60, -30, -15,
        // -10, -7, -6, -3 and -2.
        int manualParalax3 = -cameraX * 3;
        int manualParalax2 = -cameraX * 2;
        int manualParalax1 = -cameraX;
        int manualParalax0 = -cameraX / 2;
        int manualParalax00 = -cameraX / 3;
        int manualParalax000 = -cameraX / 4;
        int manualParalax0000 = -cameraX / 5;
        int manualParalax00000 = -cameraX / 10;
        int manualParalax000000 = -cameraX / 15;

        
        
        // Painted back to front: solid sky, sky gradient, solid deep water, water gradients, then
        // the distant sprite layers.
        if(backgroundPhase == BG_LAYERS_BACK){           
                // Runs only while the camera top is above the water line. The fill covers the
                // screen from the top down to the water line, and the sky gradient is drawn over
                // it.
                if (cameraY < mWaterGradientWorldPosY)  {
                    g.setColor(SKY_GRADIENT_TOP_COLOR[Tuner.smRivalsBg[Game.smCountryEnemyID][4]]);
                    g.fillRect(0, 0, screenWidth, Game.worldToPixel(mWaterGradientWorldPosY - cameraY));
                }
                if (cameraY < mWaterGradientWorldPosY) {
                    MenuObject.drawGradientRect(g, 0, Game.worldToPixel(mSkyGradientWorldPosY - cameraY),screenWidth, SKY_GRADIENT_HEIGHT,
                                                SKY_GRADIENT_TOP_COLOR[Tuner.smRivalsBg[Game.smCountryEnemyID][4]], SKY_GRADIENT_BOTTOM_COLOR[Tuner.smRivalsBg[Game.smCountryEnemyID][4]], Game.worldToPixel(smGradientsSlideHeight));
                }
                // Shifts the start of the water 5 world units below the water line before
                // converting to pixels.
                int adjustment = 5;

                // Compares in pixels whether the bottom edge of the screen reaches below the water
                // line.
                if (Game.worldToPixel(cameraY) + screenHeight > Game.worldToPixel(mWaterGradientWorldPosY)) {
                    g.setColor(WATER_GRADIENT_BOTTOM_COLOR[Tuner.smRivalsBg[Game.smCountryEnemyID][3]]);
                    // Fills everything below the water line with the deepest colour, so that the
                    // area past the two gradients matches where they end.
                    g.fillRect( 0, Game.worldToPixel(mWaterGradientWorldPosY - cameraY + adjustment), screenWidth,  screenHeight - Game.worldToPixel(mWaterGradientWorldPosY - cameraY + adjustment));
                }
                if (Game.worldToPixel(cameraY) + screenHeight > Game.worldToPixel(mWaterGradientWorldPosY) ) {
                   // Two 150-unit bands, top to mid and then mid to bottom, cover the first 300
                   // world units of water.
                   MenuObject.drawGradientRect(g, 0, Game.worldToPixel(mWaterGradientWorldPosY - cameraY + adjustment), screenWidth, Game.worldToPixel(150),
                                               WATER_GRADIENT_TOP_COLOR[Tuner.smRivalsBg[Game.smCountryEnemyID][3]], WATER_GRADIENT_MID_COLOR[Tuner.smRivalsBg[Game.smCountryEnemyID][3]], Game.worldToPixel(smGradientsSlideHeight));                    
                   MenuObject.drawGradientRect(g, 0, Game.worldToPixel(mWaterGradientWorldPosY - cameraY + adjustment + 150), screenWidth, Game.worldToPixel(150),
                                               WATER_GRADIENT_MID_COLOR[Tuner.smRivalsBg[Game.smCountryEnemyID][3]], WATER_GRADIENT_BOTTOM_COLOR[Tuner.smRivalsBg[Game.smCountryEnemyID][3]], Game.worldToPixel(smGradientsSlideHeight));                    
                }
                
                
                // Every back layer uses the same vertical position, level_y - cameraY, and only
                // its horizontal offset differs.
                backgroundLayerDraw(g, smBgSurfaceParallax[SURFACE_LAYER_BG2], manualParalax000000, level_y-cameraY, 0);          
                if(Tuner.smRivalsBg[Game.smCountryEnemyID][4] == 1){
                    // Not tiled. It is placed at level_x shifted by the same factor as BG2, and
                    // both values are converted from world units.
                    smSun.draw(g, Game.worldToPixel(level_x + manualParalax000000), Game.worldToPixel(level_y-cameraY));                
                }
                backgroundLayerDraw(g, smBgSurfaceParallax[SURFACE_LAYER_BG1], manualParalax00000, level_y-cameraY, 0);
                backgroundLayerDraw(g, smBgSurfaceParallax[SURFACE_LAYER_BACK3], manualParalax000, level_y-cameraY, 0);
                backgroundLayerDraw(g, smBgSurfaceParallax[SURFACE_LAYER_BACK2], manualParalax00, level_y-cameraY, 0);
                backgroundLayerDraw(g, smBgSurfaceParallax[SURFACE_LAYER_BACK1], manualParalax0, level_y-cameraY, 0);
            
            }else if(backgroundPhase == BG_LAYERS_FRONT){
                 // Always 0, so it adds nothing. Splashes are drawn before the near layers, so
                 // CENTER, FRONT and FRONT_ANIM cover them.
                 int frontDisplacement = 0;
                 splashDraw(g, cameraX, cameraY - frontDisplacement);
                 backgroundLayerDraw(g, smBgSurfaceParallax[SURFACE_LAYER_CENTER], manualParalax1 + frontDisplacement, level_y - cameraY - frontDisplacement, 0);                
                 backgroundLayerDraw(g, smBgSurfaceParallax[SURFACE_LAYER_FRONT], manualParalax2 + frontDisplacement,  level_y - cameraY - frontDisplacement, 0);                
                 backgroundLayerDraw(g, smBgSurfaceParallax[SURFACE_LAYER_FRONT_ANIM], manualParalax3 + frontDisplacement,  level_y - cameraY - frontDisplacement, 0);                 
            }
    }
    /**
     * Returns a constant rather than measuring any sprite.
     */
    public int getBackgroundWidth(){
       return 364;
    }        
    /**
     * The tile width is the sprite width, or the width of collision box 0 when there is one, plus
     * bgSpace; it must be positive or the loops never end. pixel_x is moved in whole tiles to the
     * first value at or past the screen width, then copies are drawn stepping left until one would
     * end off the left edge. With a 240-pixel screen, a width of 100 and pixel_x = -30, copies are
     * drawn at 270, 170, 70 and -30.
     */
    private static void backgroundLayerDraw(Graphics g, SpriteObject backgroundLayer, int pixel_x, int world_y, int bgSpace) {
        int bgWidth = backgroundLayer.getWidth() + bgSpace;
        CollisionBox tempBox = backgroundLayer.getCollisionBox(0);

        if (tempBox != null) {
            bgWidth = tempBox.getWidth() + bgSpace;
        }
        while (pixel_x > Toolkit.getScreenWidth()) {
            pixel_x -= bgWidth;
        }
        while (pixel_x < Toolkit.getScreenWidth()) {
            pixel_x += bgWidth;
        }
        while (pixel_x > -bgWidth) {
            backgroundLayer.draw(g, pixel_x, Game.worldToPixel(world_y));
            pixel_x -= bgWidth;
        }
    }

    /*
     * **************************************************************************
     * **************************************************************************      
     * ANIMACION SPLASH   
     * **************************************************************************
     * **************************************************************************
     */

    private void splashInit () {
        // Resets the pool to no active splashes and the identity order, so free ids are handed out
        // 0, 1, 2 and so on.
        mSplashCount = 0;
        mSplashPos = new int[SPLASH_MAX];
        mSplashData = new int[SPLASH_MAX][];
        for (int i = 0; i < SPLASH_MAX; i++ ) {
            mSplashPos[i] = i;
            mSplashData[i] = new int[SPLASH_ARRAY_SIZE];
        }
    }
    /**
     * Builds the splash sprites only once per instance. Each gets three copies of one animation,
     * so indices 0 to 2 all exist.
     */
    private void splashLoad() {
            if (mSplashSpr == null) {
                mSplashSpr = new SpriteObject[SPLASH_MAX];
                int[] animationIds = new int[]{458789, 458789, 458789};
                for (int i=0; i<SPLASH_MAX; i++)
                    mSplashSpr[i] = loadSpriteObject(animationIds,true);
            }
    }
    /**
     * A negative id takes the next free id, mSplashPos[count], and raises the count. A
     * non-negative id rewrites that slot and restarts its animation without changing the count.
     * Right after init, the first call with -1 returns 0.
     */
    public int splashCreate(int id, int x, int y, int type) {
            if (id < 0) {
                    if (mSplashCount >= SPLASH_MAX)
                            return -1;
                    id  = mSplashPos[mSplashCount++];
            }

            mSplashData[id][SPLASH_X] = x;
            mSplashData[id][SPLASH_Y] = y;
           

             mSplashData[id][SPLASH_TYPE] = type;
            // splashLogicUpdate releases the splash once this animation reports it has finished.
            mSplashSpr[id].setAnimation(type, 1, true);
            return id;
    }
    /**
     * Walks only the active ids and returns each finished one to the free part of mSplashPos.
     */
    private void splashLogicUpdate(int time) {
            for(int i = 0; i < mSplashCount; i++ ) {
                    int id  = mSplashPos[i];
                    mSplashSpr[id].logicUpdate(time);
                    if (mSplashSpr[id].isFinishedAnimation())
                            splashRelease(id);
            }
    }
    /**
     * Subtracts the camera position with no parallax factor, so splashes move with the camera one
     * to one.
     */
    private void splashDraw(Graphics g, int prlx_x, int prlx_y) {
            for( int i = 0; i < mSplashCount; i++ ) {
                    int id = mSplashPos[i];
                    int x = mSplashData[id][SPLASH_X] - prlx_x;
                    int y = mSplashData[id][SPLASH_Y] - prlx_y;
                    mSplashSpr[id].draw(g,Game.worldToPixel(x),Game.worldToPixel(y));
            }
    }
    /**
     * Swaps the released id with the last active entry and lowers the count, keeping active ids
     * packed at the front. For pos [3,7,5] with count 3, releasing 7 gives [3,5,7] with count 2.
     */
    private void splashRelease(int id) {
            for( int i = 0; i < mSplashCount; i++ ) {
                    if (mSplashPos[i] == id) {
                            mSplashCount--;
                            mSplashPos[i] = mSplashPos[mSplashCount];
                            mSplashPos[mSplashCount] = id;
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
  public static SpriteObject loadSpriteObject(int[] idAnimations, boolean cache) {

    // The static vector collects sprites from every caller, including the splash sprites of each
    // instance.
    Animation[] animations = DavinciUtilities.loadAnimations(idAnimations);

    // construimos el SpriteObject
    SpriteObject spriteObject = new SpriteObject(animations, cache);

    // lo almacenamos en el vector para su liberación en memoria posterior
    if (smSpriteObjectCache == null) {
   
      // Created lazily, so after freeResources drops the vector, the next load starts a new one.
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
  public static SpriteObject loadSpriteObject(int idAnimation, boolean cache) {

    // Wraps the single id in a one-element array and takes the same caching path.
    return loadSpriteObject(new int[] {idAnimation}, cache);
  }

  /**
   * Libera de memoria lo SpriteObjects creados en el vector.
   */
  public static void freeResources() {

    // Frees every sprite recorded since the last call, then drops the static layer references.
    // Instance splash fields are left as they are, so call load again before drawing.
    if (smSpriteObjectCache != null) {

      for (int i = 0; i < smSpriteObjectCache.size(); i++) {

        SpriteObject spriteObject = (SpriteObject)smSpriteObjectCache.elementAt(i);
        spriteObject.freeResources();
      }

      smSpriteObjectCache = null;
    }
    
        smUnderWaterBgParallax = null;
        smUnderwaterWavesParallax = null;
        smBgSurfaceParallax =  null;
        smSun = null;
        smRaysOfLight = null;
        smSeaWavesOffsetX = null;
        smSeaWavesOffsetY = null;
        smSeaWavesTimeElapsed = null;        
  }
        
}
