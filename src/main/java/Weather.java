import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Weather 
{
	/**
	 * Number of charges the floor drop has to bounce a rain drop.
	 */
	private static final int EFFECTS_RAIN_FLOOR_TICKS_MAX = 8;
	
	/**
	 * Color used as reference for shadowing.
	 */
	private static final int EFFECTS_RAIN_REFERENCE_COLOR = 0x00FFFFFF;
	
	/**
	 * Color of the rain
	 */
	private static final int EFFECTS_RAIN_COLOR = 0x00FFFFFF;

	/**
	 * Color of the rain drops
	 */
	private static final int EFFECTS_RAIN_DROP_COLOR = 0x00C0C0C0;
	
	/**
	 * Color step the rain must darken each other tick.
	 */
	private static final int EFFECTS_RAIN_DROP_DARKING_STEP_COLOR = 0x00333333;

	/**
	 * Total ticks of a rain drop.
	 */
	private static final int EFFECTS_RAIN_DROP_TOTAL_TICKS = 6;

	/**
	 * First tick shadowing starts.
	 */
	private static final int EFFECTS_RAIN_DROP_DARKING_TICKS = 1;

	/**
	 * Rain effects data.
	 */
    private int [][][] effects_rainData;

    /**
     * Slope of the floor line for rain drop bouncing.
     */
    private int mRainFloorSlope = 1;
    
    /**
     * Total ammounts of layers in the rain effect.
     */
    private int effects_rainLayerNum; 
    
    /**
     * Current ID of the rain layer.
     */ 
    private int effects_rainLayerCurrentID;
    
    /**
     * X position in pixels of rain layers.
     */
    private int [] effects_rainLayerX;
    
    /**
     * Y position in pixels of rain layers.
     */
    private int [] effects_rainLayerY;
    
    /**
     * Width in pixels of rain layers.
     */
    private int [] effects_rainLayerWidth;
    
    /**
     * Height in pixels of rain layers.
     */
    private int [] effects_rainLayerHeight;
    
    /**
     * Color of rain layers.
     */
    private int [] effects_rainLayerColor;    
    
    /**
     * Y B of the floor line for rain drop bouncing.
     */
    private int effects_rainFloorUpperB;
    
    /**
     * Indicates if we have a rain on screen.
     */
    public boolean effects_rainOnBool = false;
    
    /**
     * Rain vel Y in pixels per tick.
     */
    private int effects_rainScreenVelYPPT;
    
    /**
     * Lenght of the far layer's rain.
     */
    private int effects_rainFarLengthYPixls;
    
    /**
     * Lenght of the near layer's rain.
     */
    private int effects_rainNearLengthYPixls;

    
    /**
     * Clean effects.
     */
    public static final int EFFECTS_CLEAN = 0;
    
    /**
     * There's rain falling in the scene.
     */
	public static final int EFFECTS_RAIN = 1;

	/**
	 * There's snow falling in the scene.
	 */
	public static final int EFFECTS_SNOW = 0;

	/**
	 * There're dust particles in the air.
	 */
	public static final int EFFECTS_DUST = 3;
	
    /**
     * Simples 2 layer effect for "rain" and "snow".
     */
	private static final int EFFECTS_LAYER_NUM = 2;
    
    /**
     * Number of pixels at the top to spawn an effect. ie.: hidden spawn.
     */
    private static final int EFFECTS_SPAWN_HEIGHT = 20;

    /**
     * Number of charges the floor drop has to bounce.
     */
    private static final int EFFECTS_FLOOR_TICKS_MAX = 8;
    
    /**
     * Color of the effects.
     */
    private static final int EFFECTS_DROP_COLOR = 0x00333333;
    
    /**
     * Total ticks of a drop.
     */
	private static final int EFFECTS_DROP_TOTAL_TICKS = 8;

    /**
     * Effect data.
     */
    private int [][][] effects_data;

    /**
     * X position in pixels for layer.
     */
    private int [] effects_layerX;
    
    /**
     * Y position in pixels for layer.
     */
    private int [] effects_layerY;
    
    /**
     * Width of a layer.
     */
    private int [] effects_layerWidth;
    
    /**
     * Height of a layer.
     */
    private int [] effects_height;
    
    /**
     * Color of layers.
     */
    private int [] effects_layerColor;
    
    /**
     * Type of effect.
     */
    private int effects_type = EFFECTS_CLEAN;
    
    /**
     * Indicates if we have an effect on screen.
     */
    public boolean effects_onBool = false;
    
    /**
     * Vel Y in pixels per tick.
     */
    private int effects_screenVelYPPT;
    
    /**
     * Lenght of the far layer's rain.
     */
    private int effects_farLengthYPixls;
    
    /**
     * Lenght of the near layer's rain.
     */
    private int effects_nearLengthYPixls;
    
    /**
     * Width of the canvas.
     */
    private int canvasWidth;
    
    /**
     * Height of the canvas.
     */
    private int canvasHeight;
    
    /**
	 * Constructor
	 */
	public Weather() 
	{
		// Keeps bits 8 to 11 of the clock, so RND_Cont starts in 0..15.
		RND_Cont = (int)((System.currentTimeMillis() >> 8) & (16-1));
	}

	/**
	 * Initialize the effect.
	 * @param effect_type Type of effect.
	 * @param xPixels Spawn X position.
	 * @param canvasWidth Width of the canvas.
	 * @param yPixels Spawn Y position.
	 * @param canvasHeight Height of the canvas.
	 * @param floorUpperB Y B of the floor line for rain drop bouncing.
	 * @param height Height in pixels of the rain layer.
	 */
	public void effects_init(final int effect_type, final int xPixels, final int canvasWidth, final int yPixels, final int canvasHeight, final int floorUpperB, final int height)
	{
		effects_onBool = true;
		// canvasHeight must be stored before effects_rainInit runs, because it derives rain speed
		// and streak lengths from it.
		this.canvasWidth = canvasWidth;
		this.canvasHeight = canvasHeight;
		effects_rainFloorUpperB = floorUpperB;
        
		// The layer arrays are allocated once and reused by later inits until effects_destroy
		// nulls them.
		if(effects_layerX == null)
		{
			effects_layerX = new int [EFFECTS_LAYER_NUM];
			effects_layerY = new int [EFFECTS_LAYER_NUM];
			effects_layerWidth = new int [EFFECTS_LAYER_NUM];
			effects_height = new int [EFFECTS_LAYER_NUM];
			effects_layerColor = new int [EFFECTS_LAYER_NUM];
		}
		// Recreated on every init with empty layers; effects_initLayer fills each slot.
		effects_data = new int [EFFECTS_LAYER_NUM][][];
		
		effects_type = effect_type;
    	
		if(effects_type == EFFECTS_RAIN)
    	{
			effects_rainInit(1);
	        // Rain uses one layer spanning the whole canvas width, with one drop every 3 px, so a
	        // 240 px canvas gives 80 drops.
	        effects_rainInitLayer(xPixels, yPixels, this.canvasWidth, height, 0xCECCD8, 3);
	        // Other effects tick once effects_initLayer has filled their layers.
	        effects_tick();
    	}
		else
    	{
            // Non-rain particles fall 1 px per tick and are drawn as 2 or 3 px squares.
            effects_screenVelYPPT = 1;
			effects_farLengthYPixls = 2;
			effects_nearLengthYPixls = 3;
    	}
	}
	
	/**
	 * Initialize one of the layers of this effect.
	 * @param layerID Id of the layer (0 or 1).
	 * @param xPixels Spawn X position.
	 * @param yPixels Spawn Y position.
	 * @param width Width in pixels of spawn.
	 * @param height Height in pixels of spawn.
	 * @param color Color of the layer.
	 * @param xPixelsSpacing Pixels of spacing between spawnings.
	 */
	public void effects_initLayer(final int layerID, final int xPixels, final int yPixels, final int width, final int height, final int color, final int xPixelsSpacing)
	{
		effects_layerX[layerID] = xPixels;
		effects_layerY[layerID] = yPixels;
		effects_layerWidth[layerID] = width;
		effects_height[layerID] = height;
		effects_layerColor[layerID] = color;
		
		//Init the effect data
		final int particleCount = (width / xPixelsSpacing / 2);
		effects_data[layerID] = new int [particleCount][4];
		for(int i = 0; i < effects_data[layerID].length; i++)
		{
			// Offsets of rnd(40 × 3) × 3 reach 0..357 past layer X, so some particles start beyond
			// the layer width.
			effects_data[layerID][i][0] = effects_layerX[layerID]
	                                             + rnd(effects_data[layerID].length * 3) * xPixelsSpacing; 
			// Random.nextInt needs height > 0.
			effects_data[layerID][i][1] = effects_layerY[layerID] + rnd(effects_height[layerID]); 
			
			//Drop
			if(effects_type == EFFECTS_RAIN)
			{
				effects_data[layerID][i][2] = rnd(EFFECTS_FLOOR_TICKS_MAX);
			}
			else
			{
				//Snow
				effects_data[layerID][i][2] = rnd(8 * 8) + rnd(8 * 8);
			}
			
			//Dust
			if(effects_type == EFFECTS_DUST)
			{
				// Phase 0..511. Storing the bitwise complement in about half the particles makes
				// the value negative, which selects the reverse colour in effects_draw.
				// Complementing again restores the phase, including 0 (~0 is -1).
				effects_data[layerID][i][3] = rnd(256 + 256);
				if(rnd(20) < 10)
					effects_data[layerID][i][3] = ~effects_data[layerID][i][3];
			}
		}
	}

	/**
	 * Clean current data.
	 */
	public void effects_destroy() 
	{
		// After this, effects_init must run again before effects_initLayer, or the null arrays
		// throw.
		effects_layerX = null;
		effects_layerY = null;
		effects_layerWidth = null;
		effects_height = null;
		effects_layerColor = null;
		effects_data = null;
		
		effects_onBool = false;
		
		effects_rainDestroy();
	}
	
	/**
	 * Increase effects.
	 */
	public void effects_tick() 
	{
		if(effects_type == EFFECTS_RAIN)
		{
			effects_rainTick();
		}
		else
		{
			if(effects_onBool)
			{
				for(int j = 0; j < EFFECTS_LAYER_NUM; j++)
				{
					// rnd(1) is always 0, so a moving flake drifts 0 or 1 px left per tick. A
					// particle stays while it is at or right of layer X, not below the layer
					// bottom, and its counter is not -8; otherwise it respawns.
					for(int i = 0; i < effects_data[j].length; i++)
					{
						//Update the drop's graphics and position
						if(effects_data[j][i][2] >= 0)
						{
							//Snow
							effects_data[j][i][0] += rnd(1) - rnd(2);
							effects_data[j][i][1] += effects_screenVelYPPT;
						}

						//The drop is in the effects_layerY range?
						if((effects_data[j][i][0] >= effects_layerX[j] && effects_data[j][i][1] <= effects_layerY[j] + effects_height[j]) && 
								(effects_data[j][i][2] != -EFFECTS_DROP_TOTAL_TICKS))
						{
							if(effects_data[j][i][2] >= 0)
							{
								// The far layer only counts down left of x 0. The near layer
								// counts down only at x <= 0 in the lower half of the canvas.
								if(j == 0)
								{
									//Far layer
									if(effects_data[j][i][0] < 0) 
										effects_data[j][i][2]--;
								}
								else
								{
									//Near layer
									if(effects_data[j][i][0] > 0 || effects_data[j][i][1] < (canvasHeight >> 1))
										continue;

									//Bounce
									effects_data[j][i][2]--;
								}
							}
							else
							{
								//Dying phase
								effects_data[j][i][2]--;
							}
						}
						else
						{
							//Respawn the drop
							effects_data[j][i][0] = effects_layerX[j] + rnd(effects_data[j].length * 3 >> 1)  * (effects_layerWidth[j] / effects_data[j].length);
							// The new Y is up to 19 px above the layer top, so particles enter
							// hidden. The X above uses rnd(len × 3 / 2) steps of width / len, e.g.
							// 40 particles over 240 px give 0..354.
							effects_data[j][i][1] = effects_layerY[j] - rnd(EFFECTS_SPAWN_HEIGHT); //Hidden spawn.
							
							//Next drop
							if(effects_type == EFFECTS_RAIN)
							{
								effects_data[j][i][2] = rnd(EFFECTS_FLOOR_TICKS_MAX);
							}
							else
							{
								//Snow
								effects_data[j][i][2] = rnd(8 * 8) + rnd(8 * 8);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Draw screen effects.
	 * @param g Context.
	 * @param X X position to draw.
	 * @param Y Y position to draw.
	 */
	public void effects_draw(final Graphics g, final int X, final int Y)
	{
		//Check effects
		if(effects_onBool)
		{
			if(effects_type == EFFECTS_RAIN)
			{
				effects_rainDraw(g, X, Y);
			}
			else
			{
				// Wrapped positions below stay inside the canvas, and this clip keeps the squares
				// there too.
				g.setClip(0, 0, canvasWidth, canvasHeight);
				for(int i = 0; i < EFFECTS_LAYER_NUM; i++)
				{
					for(int j = 0; j < effects_data[i].length; j++)
					{
						int posX = effects_data[i][j][0];
						int posY = effects_data[i][j][1];
						
						// Wraps by one canvas width only, so a value beyond twice the width stays
						// outside.
						if(posX < 0)
						{
							posX += canvasWidth;
						}
						else
						if(posX >= canvasWidth)
						{
							posX -= canvasWidth;
						}
						
						if(posY < 0)
						{
							posY += canvasHeight;
						}
						else
						if(posY >= canvasHeight)
						{
							posY -= canvasHeight;
						}
						
						if(effects_data[i][j][2] < 0)
						{
							//Drop
							g.setColor(EFFECTS_DROP_COLOR);
							g.fillRect(posX, posY, 1, 1);
						}
						else
						{
							int currentPixel;
							// The dust phase advances on every draw call, not every tick.
							if(effects_type == EFFECTS_DUST)
							{
								currentPixel = effects_data[i][j][3];
								final boolean reverse = currentPixel < 0;
								if(reverse)
									currentPixel = ~currentPixel;
								// Triangle wave: phases 0..256 ramp toward the colour and 257..512
								// ramp back, e.g. phase 384 gives delta 128.
								g.setColor(fadeColor(0, reverse ? 0xFF2A00 : 0xFFB400, currentPixel <= 256 ? currentPixel : 512 - currentPixel));
								currentPixel += 8;
								// A step of 8 over 0..512 gives a cycle of about 65 draws.
								if(currentPixel > 512)
									currentPixel = 0;
								if(reverse)
									currentPixel = ~currentPixel;
								effects_data[i][j][3] = currentPixel;
							}
							else
							{
								g.setColor(effects_layerColor[i]);
							}
							int length = effects_farLengthYPixls;
							if(i == 1)
							{
								length = effects_data[i][j][2] < 5 ? effects_farLengthYPixls : effects_nearLengthYPixls;
							}
							// For lengths 2 and 3, length >> 1 is 1 and rnd(1) is 0, so the
							// squares stay 2 or 3 px.
							length += rnd(length >> 1);
							if(effects_type != EFFECTS_RAIN)
							{
		 						g.fillRect 
									(
										posX,
										posY,
										length, 
										length
									);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Set the floor line.
	 * @param slope Slope of the floor.
	 */
	public void setRainFloorSlope(final int slope) 
	{
		// A slope of 0 is stored as 1; the slope is in 1/256 px per px (256 means 45 degrees).
		if(slope == 0)
			mRainFloorSlope = 1;
		else
			mRainFloorSlope = slope;
	}

	/**
	 * Initialize the rain effect.
	 * @param rainLayerNum Number of rain layers.
	 */
	public void effects_rainInit(final int rainLayerNum)
	{
		// Starting at -1 makes the first effects_rainInitLayer call use slot 0. More calls than
		// rainLayerNum overflow the arrays.
		effects_rainLayerNum = rainLayerNum;
		
		//Indeterminate
		effects_rainLayerCurrentID = -1;
		
		//Init data
		if(effects_rainData == null)
		{
			// The arrays keep their first size until effects_rainDestroy, even if rainLayerNum
			// changes.
			effects_rainData = new int [effects_rainLayerNum][][];
			effects_rainLayerX = new int [effects_rainLayerNum];
			effects_rainLayerY = new int [effects_rainLayerNum];
			effects_rainLayerWidth = new int [effects_rainLayerNum];
			effects_rainLayerHeight = new int [effects_rainLayerNum];
			effects_rainLayerColor = new int [effects_rainLayerNum];
		}

		// e.g. canvasHeight 320 gives speed 16, far length 5 and near length 8. effects_rainDraw
		// adds no random part to lengths below 2 (canvasHeight under 110).
		effects_rainScreenVelYPPT = canvasHeight / 20;
		effects_rainFarLengthYPixls = canvasHeight / 55;
		effects_rainNearLengthYPixls = canvasHeight / 40;
		
		//There's a rain active
		effects_rainOnBool = true;
	}
	
	/**
	 * Initialize one of the rain layers.
	 * @param rainLayerX Rain layer X position in pixels.
	 * @param rainLayerY Rain layer Y position in pixels.
	 * @param rainLayerWidth Rain layer width in pixels.
	 * @param rainLayerHeight Rain layer height in pixels.
	 * @param color Color of the layer.
	 * @param xPixelsSpacing Pixels of spacing between spawning drops.
	 */
	public void effects_rainInitLayer(final int rainLayerX, final int rainLayerY, final int rainLayerWidth, final int rainLayerHeight, final int color, final int xPixelsSpacing)
	{
		//Calc the current layer
		effects_rainLayerCurrentID++;
		
		effects_rainLayerX[effects_rainLayerCurrentID] = rainLayerX;
		effects_rainLayerY[effects_rainLayerCurrentID] = rainLayerY;
		effects_rainLayerWidth[effects_rainLayerCurrentID] = rainLayerWidth;
		effects_rainLayerHeight[effects_rainLayerCurrentID] = rainLayerHeight;
		effects_rainLayerColor[effects_rainLayerCurrentID] = color;
		
		//Early init the rain effect data
		final int dropCount = rainLayerWidth / xPixelsSpacing;
		// One drop per spacing, e.g. 240 / 3 = 80.
		effects_rainData[effects_rainLayerCurrentID] = new int [dropCount][3];
		for(int i = 0; i < effects_rainData[effects_rainLayerCurrentID].length; i++)
		{
			// Initial X spans 0..2 × width − 1, not offset by layer X.
			effects_rainData[effects_rainLayerCurrentID][i][0] = 
				Math.abs
				(
					rnd(effects_rainLayerWidth[effects_rainLayerCurrentID] * 2)
				); 
			effects_rainData[effects_rainLayerCurrentID][i][1] = effects_rainLayerY[effects_rainLayerCurrentID] + rnd(effects_rainLayerHeight[effects_rainLayerCurrentID]); 
			// The counter 0..7 is how many extra ticks a drop falls past the floor line before
			// splashing.
			effects_rainData[effects_rainLayerCurrentID][i][2] = rnd(EFFECTS_RAIN_FLOOR_TICKS_MAX);
		}
	}
	
	/**
	 * Clean rain effect data.
	 */
	public void effects_rainDestroy() 
	{
		effects_rainData = null;
		effects_rainLayerX = null;
		effects_rainLayerY = null;
		effects_rainLayerWidth = null;
		effects_rainLayerHeight = null;
		effects_rainLayerColor = null;
		effects_rainOnBool = false;
	}
	
	/**
	 * Increase rain effect.
	 */
	public void effects_rainTick() 
	{
		// Counter >= 0 means falling. A negative counter means splashing: the drop stops and
		// counts down each tick to -6, then respawns.
		if(effects_rainOnBool)
		{
			for(int j = 0; j < effects_rainLayerNum; j++)
			{
				//Loop forwards...
				for(int i = 0; i < effects_rainData[j].length; i++)
				{
					//Falling...
					if(effects_rainData[j][i][2] >= 0)
					{
						//In the air...
						effects_rainData[j][i][1] += effects_rainScreenVelYPPT;
					}
	
					//The drop is in the effects_rainLayerY range?
					if((effects_rainData[j][i][0] >= effects_rainLayerX[j] && effects_rainData[j][i][1] <= effects_rainLayerY[j] + effects_rainLayerHeight[j]) && (effects_rainData[j][i][2] != -EFFECTS_RAIN_DROP_TOTAL_TICKS))
					{						
						if(effects_rainData[j][i][2] < 0)
						{
							//Dying phase
							effects_rainData[j][i][2]--;
						}
						else
						{
							//Falling
							
							//Are we touching the floor?
							final int floor = effects_rainData[j][i][1] - 
								((
									effects_rainData[j][i][0] * mRainFloorSlope
								)>>8);
							// The floor rises with x: slope 64 at x 200 gives 200 × 64 >> 8 = 50,
							// so the drop touches once y >= floorUpperB + 50. Each touching tick
							// decrements the counter, so a counter c goes negative after c + 1
							// ticks.
							if(effects_rainFloorUpperB <= floor)
							{
								//Blow!
								effects_rainData[j][i][2]--;
							}
						}
					}
					else
					{
						//Respawn the drop
						effects_rainData[j][i][0] = effects_rainLayerX[j] + Math.abs(rnd(effects_rainLayerWidth[j] * 2));
						// Respawn stays inside the layer height, not above it.
						effects_rainData[j][i][1] = effects_rainLayerY[j] + rnd(effects_rainLayerHeight[j]);
						effects_rainData[j][i][2] = rnd(EFFECTS_RAIN_FLOOR_TICKS_MAX);
					}
				}
			}
		}
	}
	
	/**
	 * Draw rain effect.
	 * @param g Context.
	 * @param X X position to draw.
	 * @param Y Y position to draw.
	 */
	public void effects_rainDraw(final Graphics g, final int X, final int Y)
	{
		//Check rain
		if(effects_rainOnBool)
		{
			for(int j = 0; j < effects_rainLayerNum; j++)
			{
				for(int i = 0; i < effects_rainData[j].length; i++)
				{
					int dropX = effects_rainData[j][i][0] + X;
					int dropY = effects_rainData[j][i][1] + Y;
					
					// The counter runs -1 down to -6. Only -2, -3 and -4 add splash pixels; the
					// other splash ticks show just the centre.
					if(effects_rainData[j][i][2] < 0)
					{
						g.setColor(EFFECTS_RAIN_DROP_COLOR);
						//Drop center, the "O"
						g.fillRect(dropX, dropY, 1, 1);
						
						//The "Y" shape...
						
						//The Y color
						g.setColor(EFFECTS_RAIN_COLOR);
						
						//Which tick to draw the Y shape?
						switch(effects_rainData[j][i][2])
						{
							// With 6 total ticks this case is -4.
							case -EFFECTS_RAIN_DROP_TOTAL_TICKS / 2 - 1:
								g.fillRect(dropX + 2, dropY + 2, 1, 1);
								g.fillRect(dropX - 2, dropY - 2, 1, 1);
								break;

							case -EFFECTS_RAIN_DROP_TOTAL_TICKS / 2 + 0:
								g.fillRect(dropX + 3, dropY, 1, 1);
								g.fillRect(dropX, dropY - 3, 1, 1);
								break;

							case -EFFECTS_RAIN_DROP_TOTAL_TICKS / 2 + 1:
								g.fillRect(dropX + 2, dropY - 2, 1, 1);
								break;
								
							default:
								break;
						}
							
					}
					else
					{
						//Droplet...
						g.setColor(effects_rainLayerColor[j]);

						// The near-length streak applies only when at least two layers exist and
						// the counter is 5 or more.
						int length = effects_rainFarLengthYPixls;
						/**
						 * Equivalent to...
						 * ...If we are in the "near" layer ie. the one that falls faster then check to make it
						 * look a bit different.
						 */
						if(j == 1)
						{
							length = effects_rainData[j][i][2] < 5 ? effects_rainFarLengthYPixls : effects_rainNearLengthYPixls;
						}
						// Streaks extend upward from the drop's position.
						g.drawLine(dropX, dropY, dropX, dropY - (length + ((length >> 1) > 0 ? rnd(length >> 1) : 0)));
					}
				}
			}
		}
	}
	
	/**
	 * Whether to use the table-based random generator.
	 */
	final boolean FAST_RANDOM = false;
	
	/**
	 * Built-in random generator, created on first use.
	 */
	private Random rand;
	
	/**
	 * Houses the current random value.
	 */
	private int rnd = 0;  
	
	/**
	 * Current iteration.
	 */
	private int RND_Cont;

	/**
	 * Values for the table-based random generator.
	 */
	private final static int[] RND_Data =
	{
		440777937,
		1385877358,
		-210086711,
		541049956,
		838251821, 
	};

	/**
	 * Random number generator.
	 * @param B Exclusive upper bound.
	 * @return Random number between 0 and B - 1.
	 */
	private int rnd(int B) 
	{
		// Created on first call and seeded from the clock. B must be > 0, or Random.nextInt
		// throws.
		if(rand == null)
		{
			rand = new Random(System.currentTimeMillis());
		}
		return rand.nextInt(B);
	}

	/**
	 * Make a color to fade to another one using a gradient.
	 * @param ColorFrom Source color of the effect.
	 * @param ColorTo Destination color of the effect.
	 * @param delta Normally from 0 to 255.
	 * @return The fading color to add.
	 */
	private int fadeColor(final int ColorFrom, final int ColorTo, final int delta)
	{
		// Each channel is from + (to − from) × delta / 256. e.g. fadeColor(0, 0xFFB400, 128) gives
		// red 255 × 128 >> 8 = 0x7F and green 180 × 128 >> 8 = 0x5A, so 0x7F5A00. A delta of 256
		// reaches ColorTo exactly.
		return 
			((
				(
					((ColorTo & 0xFF0000) - (ColorFrom & 0xFF0000)) >> 16
				)
				* (delta)
			) >> 8 << 16)
			+ 
		    ((
		    	(
		    		((ColorTo & 0xFF00) - (ColorFrom & 0xFF00)) >> 8
		    	) 
		    	* (delta)
		    ) >> 8 << 8)
		    + 
		    ((
		    	((ColorTo & 0xFF) - (ColorFrom & 0xFF)) 
		    	* (delta)
		    ) >> 8)
			+ ColorFrom;
	} 
}
