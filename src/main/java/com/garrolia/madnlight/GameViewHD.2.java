package com.garrolia.madnlight;

import android.content.Context;

/**
 * <p>
 * The Class GameViewHD.
 *  Main game graphics view
 * </p>
 *
 */
public class GameViewHD extends GameView {

	/** The Constant GFX_BASE_POSX base positions. */
	private static final int GFX_BASE_POSX[] = new int[] {
		 89,
		 160,
		 83,
		 155,
		 134,
		 196,
		 130,
		 192,
		 708,
		 770,
		 712,
		 770,
		 742,
		 813,
		 747,
		 821
	};

	/** The Constant GFX_BASE_POSY base positions. */
	private static final int GFX_BASE_POSY[] = new int[] {
		 636,
		 636,
		 708,
		 708,
		 86,
		 86,
		 140,
		 140,
		 86,
		 86,
		 140,
		 140,
		 636,
		 636,
		 708,
		 708
	};
	
	/** The Constant GAME_TABLE_ORDER. */
	private static final int GAME_TABLE_ORDER[] = new int[] {
		19,18,20,60,17,21,61,16,22,62,15,
		23,63,14,24,13,25,12,26,11,27,10,
		28,53,73,52,72,51,71,50,70,9,29,
		8,30,7,31,6,32,5,33,4,34,43,3,42,
		35,2,41,36,1,40,37,0,39,38
	};

	/** The Constant GAME_TABLE_FALL. */
	private static final int GAME_TABLE_FALL[] = new int[] {
		3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
		1, 1, 1, 1, 1, 1, 1, 1, 1,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		2, 2, 2, 2, 2, 2, 2, 2, 3
	};

	/** The Constant GAME_TABLE_DOUBLE. */
	private static final int GAME_TABLE_DOUBLE[] = new int[] {
		3, 0, 0, 0, 3, 1, 1, 1, 3, 0,
		2, 1, 1, 1, 2, 0, 0, 0, 2, 1,
		3, 0, 0, 0, 3, 1, 1, 1, 3, 0,
		2, 1, 1, 1, 2, 0, 0, 0, 2, 1
	};

	/** The Constant GAME_TABLE_MOVE. */
	private static final int GAME_TABLE_MOVE[] = new int[] {
			2,2,2,2,0,0,0,0,2,2,
			1,1,1,1,2,2,2,2,1,1,
			3,3,3,3,1,1,1,1,3,3,
			0,0,0,0,3,3,3,3,0,0,
			2,2,2,2,-1,-1,-1,-1,-1,-1,
			1,1,1,1,-1,-1,-1,-1,-1,-1,
			3,3,3,3,-1,-1,-1,-1,-1,-1,
			0,0,0,0
	};
	
	/** The Constant TABLE_HOME_MOVE. */
	private static final int TABLE_HOME_MOVE[] = new int[] {
		2,1,3,0
	};

	/** The Constant BASE_ORDER. */
	private static final int BASE_ORDER[] = new int[] {
		0,1,2,3,2,0,3,1,3,2,1,0,1,3,0,2
	};

	/** The Constant PENALTY_ANIM_Y used to calculate penalty animation. */
	private static final int PENALTY_ANIM_Y[] = new int[] {
		1,2,2,2,1
	};
	
	/** The Constant FALLING_ANIM_Y used to calculate falling animation. */
	private static final int FALLING_ANIM_Y[] = new int[] {
		1,2,3,2,1
	};

	/** The Constant BOARD_OFFSET_Y. */
	private static final int BOARD_OFFSET_Y[] = new int[] {
		0, -15, -45, -90,
		-150, -225,
		-315, -420,
		-540, -675,
		-768
	};

	/** The Constant HUD_OFFSET_X. */
	private static final int HUD_OFFSET_X[] = new int[] {
		0, -8, -20, -37,
		-58, -83,
		-112, -150,
		-200, -200, -200
	};

	/** The Constant BOARD_PAWN_EXTRA_SIZE used to scale pawn size during animation when selected. */
	private static final int BOARD_PAWN_EXTRA_SIZE[] = new int[] {
		0, 1, 2, 3,
		4, 5,
		4, 3,
		2, 1
	};

	/** The Constant BOARD_SELECTOR_EXTRA_SIZE used to scale selector size during animation. */
	private static final int BOARD_SELECTOR_EXTRA_SIZE[] = new int[] {
		0, 1, 2, 3,
		4, 5,
		4, 3,
		2, 1
	};

	/** The Constant SELECTOR_POS_X. */
	private static final int SELECTOR_POS_X[] = new int[] {
		68, 280,
		68, 280
	};

	/** The Constant SELECTOR_POS_Y. */
	private static final int SELECTOR_POS_Y[] = new int[] {
		100, 100,
		302, 302
	};
	
	/** The Constant SELECTOR_ANIM_FACTOR selector zoom animation. */
	private static final int SELECTOR_ANIM_FACTOR[] = new int[] {
		0, 33, 66, 100,
		120, 100, 100,
		101, 102, 103, 104, 105, 106, 107, 106, 105, 104, 103, 102, 101			
	};

	/** The Constant tablePosX. */
	private static final int tablePosX[] = GFX_TABLE_POSX;
	
	/** The Constant tablePosY. */
	private static final int tablePosY[] = GFX_TABLE_POSY;
	
	/** The Constant basePosX. */
	private static final int basePosX[] = GFX_BASE_POSX;
	
	/** The Constant basePosY. */
	private static final int basePosY[] = GFX_BASE_POSY;

	/** The Constant tableOrder. */
	private static final int tableOrder[] = GAME_TABLE_ORDER;
	
	/** The Constant tableFall. */
	private static final int tableFall[] = GAME_TABLE_FALL;
	
	/** The Constant tableDouble. */
	private static final int tableDouble[] = GAME_TABLE_DOUBLE;	
	
	/** The Constant tableMove. */
	private static final int tableMove[] = GAME_TABLE_MOVE;
	
	/** The Constant tableHomeMove. */
	private static final int tableHomeMove[] = TABLE_HOME_MOVE;

	/** The Constant baseOrder. */
	private static final int baseOrder[] = BASE_ORDER;
	
	/** The Constant penaltyAnimY. */
	private static final int penaltyAnimY[] = PENALTY_ANIM_Y;
	
	/** The Constant fallingAnimY. */
	private static final int fallingAnimY[] = FALLING_ANIM_Y;

	/** The Constant boardOffsetYController. */
	private static final int boardOffsetYController[] = BOARD_OFFSET_Y;
	
	/** The Constant hudOffsetXController. */
	private static final int hudOffsetXController[] = HUD_OFFSET_X;

	/** The Constant boardPawnSelectExtraSize. */
	private static final int boardPawnSelectExtraSize[] = BOARD_PAWN_EXTRA_SIZE;
	
	/** The Constant boardSelectorSelectExtraSize. */
	private static final int boardSelectorSelectExtraSize[] = BOARD_SELECTOR_EXTRA_SIZE;

	/** The Constant selectorPosX. */
	private static final int selectorPosX[] = SELECTOR_POS_X;
	
	/** The Constant selectorPosY. */
	private static final int selectorPosY[] = SELECTOR_POS_Y;
	
	/** The Constant selectorAnimFactor. */
	private static final int selectorAnimFactor[] = SELECTOR_ANIM_FACTOR;

	/** The flag if game screen is scaled - depend on view size. */
	private boolean gameScreenScaled = false;

	/** The game screen width. */
	private int gameScreenWidth = 0;
	
	/** The game screen height. */
	private int gameScreenHeight = 0;
	
	/** Used to create correct position on board. */
	private int boardPosCorrX, boardPosCorrY;

	/** Used to create correction of position. */
	private int GFX_MAIN_OFFSET_CORRECTION_X, GFX_MAIN_OFFSET_CORRECTION_Y; 
	
	/** The GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X. */
	private int GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X, GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y;

	/** The main activity owner of the view. */
	private MainActivity mainActivity = null;


	/**
	 * Game view constructor.
	 *
	 * @param context the context - should be main activity
	 * @see Context
	 */
	public GameViewHD(Context context) {
		super(context);

		// The cast throws ClassCastException if the context is not a MainActivity, so this view
		// can only be created from that activity.
		mainActivity = (MainActivity)context;

	}

	/**
	 * onSizeChanged - to compute x and y correction.
	 *
	 * @param w new width
	 * @param h new height
	 * @param oldw old width
	 * @param oldh old height
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The parent handler runs first, before any of this class's fields are updated.
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Width and height are stored before the scale check below, which reads these fields
		// rather than the parameters.
		gameScreenWidth = w;
		gameScreenHeight = h;
		
		// Only an exact 1280 by 752 size counts as unscaled. Any other size sets the flag,
		// including a first call with zero size or the same two values swapped.
		if(gameScreenWidth == 1280 && gameScreenHeight == 752 ){
			gameScreenScaled = false;		
		}else{
			gameScreenScaled = true;
		}

		/* correction of background */
		GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X = 0;
		GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X = 0;

		/* correction of background and the rest */
		GFX_MAIN_OFFSET_CORRECTION_X = -232;
		// All corrections are fixed constants and do not depend on w or h. Rerunning them on each
		// resize gives the same results every time.
		GFX_MAIN_OFFSET_CORRECTION_Y = -230;
		// This must be set before the board Y sum below, which reads it.
		GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y = 0;

		// The background X correction is read here, so it must be assigned above this line. With
		// the current values this gives -232 + 464 + 0 = 232.
		boardPosCorrX = GFX_MAIN_OFFSET_CORRECTION_X + 464
														+ GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X;
		
		// With the current values this gives -230 + 168 + 0 = -62. A negative result is expected
		// and is not clamped.
		boardPosCorrY = GFX_MAIN_OFFSET_CORRECTION_Y + 168
														+ GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y;

	}

	
}
