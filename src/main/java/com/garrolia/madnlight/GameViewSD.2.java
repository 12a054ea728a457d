package com.garrolia.madnlight;

import android.content.Context;

public class GameViewSD extends GameView {

	public GameViewSD(Context context) {
		super(context);
		
		// The cast throws ClassCastException unless the context is a MainActivity. The null
		// initializer on the field runs after super() and before this line, so the assignment has
		// to stay in the constructor body.
		this.mainActivity = (MainActivity) context;
	}

	private boolean gameScreenScaled=false;
	private int gameScreenWidth=0;
	private int gameScreenHeight=0;

	private MainActivity mainActivity = null;
	
	private int GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X;
	private int GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y;
	private int GFX_MAIN_OFFSET_CORRECTION_X;
	private int GFX_MAIN_OFFSET_CORRECTION_Y;
	
	//Offset correction, set in onSizeChanged
	private int boardPosCorrX;
	private int boardPosCorrY;
		
	// Array mapping de pantalla de juego para 480x320 centrado sobre 480x320
		//GFX Base

		//Array con la posicion del cuadro de la esquina superior izqueirda
		//0 = B3D  1 = B3DA  2 = B3I   3 = B3IA
		//4 = B1D  5 = B1DA  6 = B1I   7 = B1IA
		private static final int[] GFX_BASE_POSX = {32, 61,  29, 60,   45, 70,  43, 69,   278, 304, 280, 307,   291, 321, 292, 323};
		/**
		 * Each entry pairs with the same index in GFX_BASE_POSX, so both tables must keep 16
		 * entries in the same order.
		 */
		private static final int[] GFX_BASE_POSY = {293, 293, 319, 319,   89, 89, 111, 111,   89, 89, 111, 111,   294, 294, 320, 320};
		
	/**
	 * Eight steps with growing gaps, so an index into this table must stay within 0 to 7.
	 */
	private static final int[] BOARD_OFFSET_Y = {0, -17, -44, -80, -124, -177, -240, -320};
	
	//Order of tables movement when fall to 0
		private static final int[] GAME_TABLE_ORDER = {
			19,18,20,60,17,21,61,16,22,62,15,23,63,14,24,13,25,12,26,11,27,10,28,53,73,52,72,51,71,50,70,9,29,8,30,7,31,6,32,5,33,4,34,43,3,42,35,2,41,36,1,40,37,0,39,38
		};
		//Table fall target
		private static final int[] GAME_TABLE_FALL = new int[40];
		static {
			// Indices 20 to 30 are never set and stay 0.
			GAME_TABLE_FALL[0] = 3;
			GAME_TABLE_FALL[1] = 3;
			GAME_TABLE_FALL[2] = 3;
			GAME_TABLE_FALL[3] = 3;
			GAME_TABLE_FALL[4] = 3;
			GAME_TABLE_FALL[5] = 3;
			GAME_TABLE_FALL[6] = 3;
			GAME_TABLE_FALL[7] = 3;
			GAME_TABLE_FALL[8] = 3;
			GAME_TABLE_FALL[9] = 3;
			GAME_TABLE_FALL[10] = 3;
			GAME_TABLE_FALL[11] = 1;
			GAME_TABLE_FALL[12] = 1;
			GAME_TABLE_FALL[13] = 1;
			GAME_TABLE_FALL[14] = 1;
			GAME_TABLE_FALL[15] = 1;
			GAME_TABLE_FALL[16] = 1;
			GAME_TABLE_FALL[17] = 1;
			GAME_TABLE_FALL[18] = 1;
			GAME_TABLE_FALL[19] = 1;
			GAME_TABLE_FALL[31] = 2;
			GAME_TABLE_FALL[32] = 2;
			GAME_TABLE_FALL[33] = 2;
			GAME_TABLE_FALL[34] = 2;
			GAME_TABLE_FALL[35] = 2;
			GAME_TABLE_FALL[36] = 2;
			GAME_TABLE_FALL[37] = 2;
			GAME_TABLE_FALL[38] = 2;
			GAME_TABLE_FALL[39] = 3;
		}
		
		//Doble cuadro donde cae al imprimir doble numero
		private static final int[] GAME_TABLE_DOUBLE = new int[40];
		static {
			// Every index not set here stays 0.
			GAME_TABLE_DOUBLE[0] = 3;
			GAME_TABLE_DOUBLE[4] = 3;
			GAME_TABLE_DOUBLE[5] = 1;
			GAME_TABLE_DOUBLE[6] = 1;
			GAME_TABLE_DOUBLE[7] = 1;
			GAME_TABLE_DOUBLE[8] = 3;
			GAME_TABLE_DOUBLE[10] = 2;
			GAME_TABLE_DOUBLE[11] = 1;
			GAME_TABLE_DOUBLE[12] = 1;
			GAME_TABLE_DOUBLE[13] = 1;
			GAME_TABLE_DOUBLE[14] = 2;
			GAME_TABLE_DOUBLE[18] = 2;
			GAME_TABLE_DOUBLE[19] = 1;
			GAME_TABLE_DOUBLE[20] = 3;
			GAME_TABLE_DOUBLE[24] = 3;
			GAME_TABLE_DOUBLE[25] = 1;
			GAME_TABLE_DOUBLE[26] = 1;
			GAME_TABLE_DOUBLE[27] = 1;
			GAME_TABLE_DOUBLE[28] = 3;
			GAME_TABLE_DOUBLE[30] = 2;
			GAME_TABLE_DOUBLE[31] = 1;
			GAME_TABLE_DOUBLE[32] = 1;
			GAME_TABLE_DOUBLE[33] = 1;
			GAME_TABLE_DOUBLE[34] = 2;
			GAME_TABLE_DOUBLE[38] = 2;
			GAME_TABLE_DOUBLE[39] = 1;
		}
		
		//Sort table movement and destination
		private static final int[] GAME_TABLE_MOVE = new int[74];
		static {
			// Unset entries (4-7, 30-33, 38-39, 70-73) keep Java's default 0, which is distinct
			// from the -1 entries.
			GAME_TABLE_MOVE[0] = 2;
			GAME_TABLE_MOVE[1] = 2;
			GAME_TABLE_MOVE[2] = 2;
			GAME_TABLE_MOVE[3] = 2;
			GAME_TABLE_MOVE[8] = 2;
			GAME_TABLE_MOVE[9] = 2;
			GAME_TABLE_MOVE[10] = 1;
			GAME_TABLE_MOVE[11] = 1;
			GAME_TABLE_MOVE[12] = 1;
			GAME_TABLE_MOVE[13] = 1;
			GAME_TABLE_MOVE[14] = 2;
			GAME_TABLE_MOVE[15] = 2;
			GAME_TABLE_MOVE[16] = 2;
			GAME_TABLE_MOVE[17] = 2;
			GAME_TABLE_MOVE[18] = 1;
			GAME_TABLE_MOVE[19] = 1;
			GAME_TABLE_MOVE[20] = 3;
			GAME_TABLE_MOVE[21] = 3;
			GAME_TABLE_MOVE[22] = 3;
			GAME_TABLE_MOVE[23] = 3;
			GAME_TABLE_MOVE[24] = 1;
			GAME_TABLE_MOVE[25] = 1;
			GAME_TABLE_MOVE[26] = 1;
			GAME_TABLE_MOVE[27] = 1;
			GAME_TABLE_MOVE[28] = 3;
			GAME_TABLE_MOVE[29] = 3;
			GAME_TABLE_MOVE[34] = 3;
			GAME_TABLE_MOVE[35] = 3;
			GAME_TABLE_MOVE[36] = 3;
			GAME_TABLE_MOVE[37] = 3;
			GAME_TABLE_MOVE[40] = 2;
			GAME_TABLE_MOVE[41] = 2;
			GAME_TABLE_MOVE[42] = 2;
			GAME_TABLE_MOVE[43] = 2;
			GAME_TABLE_MOVE[44] = -1;
			GAME_TABLE_MOVE[45] = -1;
			GAME_TABLE_MOVE[46] = -1;
			GAME_TABLE_MOVE[47] = -1;
			GAME_TABLE_MOVE[48] = -1;
			GAME_TABLE_MOVE[49] = -1;
			GAME_TABLE_MOVE[50] = 1;
			GAME_TABLE_MOVE[51] = 1;
			GAME_TABLE_MOVE[52] = 1;
			GAME_TABLE_MOVE[53] = 1;
			GAME_TABLE_MOVE[54] = -1;
			GAME_TABLE_MOVE[55] = -1;
			GAME_TABLE_MOVE[56] = -1;
			GAME_TABLE_MOVE[57] = -1;
			GAME_TABLE_MOVE[58] = -1;
			GAME_TABLE_MOVE[59] = -1;
			GAME_TABLE_MOVE[60] = 3;
			GAME_TABLE_MOVE[61] = 3;
			GAME_TABLE_MOVE[62] = 3;
			GAME_TABLE_MOVE[63] = 3;
			GAME_TABLE_MOVE[64] = -1;
			GAME_TABLE_MOVE[65] = -1;
			GAME_TABLE_MOVE[66] = -1;
			GAME_TABLE_MOVE[67] = -1;
			GAME_TABLE_MOVE[68] = -1;
			GAME_TABLE_MOVE[69] = -1;
		}
		
		//Movimiento de fichas al entrar para llegar a casa
		private static final int[] TABLE_HOME_MOVE = {
				2,1,3,0
			};
		
		//Order of bases movement when fall [Position on base] 0=No fall 1=Top 2=Center 3=Bottom
		private static final int[] BASE_ORDER = {
			0,1,2,3, 2,0,3,1, 3,2,1,0, 1,3,0,2
		};
		
		//Intensidad de rebote al caer al suelo. Ajusta el offset del eje Y
		private static final int[] PENALTY_ANIM_Y = {
			1,2,2,2,1
		};
		
		/**
		 * Like PENALTY_ANIM_Y, this has five frames that rise and fall symmetrically.
		 */
		private static final int[] FALLING_ANIM_Y = {
			1,2,3,2,1
		};
		
		//Extra size on board pawns on touch
		private static final int[] BOARD_PAWN_EXTRA_SIZE = {0,1,2,3,4,5,4,3,2,1};
		/**
		 * Both size tables rise 0 to 5 and fall back to 1, so cycling the index modulo 10 repeats
		 * without a jump.
		 */
		private static final int[] BOARD_SELECTOR_EXTRA_SIZE = {0,1,2,3,4,5,4,3,2,1};
		
	//Selection pawns options PosX PosY offset
		private static final int[] SELECTOR_POS_X = {
			68, 280, 68, 280
		};
		private static final int[] SELECTOR_POS_Y = {
			100, 100, 302, 302
		};
		//AnimFactor of [1.0] = 100
		private static final int[] SELECTOR_ANIM_FACTOR = {
			0,33,66,100,120,100,100,101,102,103,104,105,106,107,106,105,104,103,102,101
		};
		
	//HudPlayer Offset
		private static final int[] HUD_OFFSET_X = {
				0,-8,-20,-37,-58,-83,-112,-150
		};
		
		/**
		 * These copy references, not arrays, so a write through an alias changes the constant
		 * table it points to.
		 */
		private static final int[] tablePosX = GFX_TABLE_POSX;
		private static final int[] tablePosY = GFX_TABLE_POSY;
		private static final int[] basePosX = GFX_BASE_POSX;
		private static final int[] basePosY = GFX_BASE_POSY;
		private static final int[] tableOrder = GAME_TABLE_ORDER;
		private static final int[] tableFall = GAME_TABLE_FALL;
		private static final int[] tableDouble = GAME_TABLE_DOUBLE;
		private static final int[] tableMove = GAME_TABLE_MOVE;
		private static final int[] tableHomeMove = TABLE_HOME_MOVE;
		private static final int[] baseOrder = BASE_ORDER;
		private static final int[] penaltyAnimY = PENALTY_ANIM_Y;
		private static final int[] fallingAnimY = FALLING_ANIM_Y;
		private static final int[] boardOffsetYController = BOARD_OFFSET_Y;
		private static final int[] hudOffsetXController = HUD_OFFSET_X;
		private static final int[] boardPawnSelectExtraSize = BOARD_PAWN_EXTRA_SIZE;
		private static final int[] boardSelectorSelectExtraSize = BOARD_SELECTOR_EXTRA_SIZE;
		private static final int[] selectorPosX = SELECTOR_POS_X;
		private static final int[] selectorPosY = SELECTOR_POS_Y;
		private static final int[] selectorAnimFactor = SELECTOR_ANIM_FACTOR;
	
    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		gameScreenWidth = w;
		gameScreenHeight = h;
		
		// This test comes before the w > 480 branch, so a wide but short screen such as 800x240
		// lands here too: (320 >> 1) + 60 + 16 gives an X correction of 236.
		if ( (w < 480 ) || ( h < 320 ) ){ //Screen smaller than the 480x320 reference
			
			gameScreenScaled = true;
			
			GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X = 16;
			// Example for w = 320: (-160 >> 1) + 60 + 16 = -4. The shift rounds odd negatives
			// down, so -161 >> 1 is -81.
			GFX_MAIN_OFFSET_CORRECTION_X = ( (gameScreenWidth - 480) >> 1 ) + 60 + GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X;
			
			GFX_MAIN_OFFSET_CORRECTION_Y = 0;
			GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y = 0;
			
		}else if (w > 480 ){
			
			gameScreenScaled = true;
			
			// The two X terms cancel, so the main X correction is always 60 in this branch. For w
			// = 800 it is 160 + 60 - 160. For odd widths it is the same: w = 481 gives 0 + 60 + 0,
			// since / truncates toward zero.
			GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X = (480 - gameScreenWidth) / 2;
			GFX_MAIN_OFFSET_CORRECTION_X = ( (gameScreenWidth - 480) >> 1 ) + 60 + GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X;
			
			// The Y terms cancel the same way: h = 480 gives 80 and -80. So boardPosCorrY ends at
			// -48 for any height here.
			GFX_MAIN_OFFSET_CORRECTION_Y = (gameScreenHeight - 320) / 2;
			GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y = (320 - gameScreenHeight) / 2;
		}else{
			
			// Only w exactly 480 with h of at least 320 reaches this branch. Extra height is not
			// centered, because both Y corrections stay 0.
			gameScreenScaled = false;
			
			GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X = 0;
			GFX_MAIN_OFFSET_CORRECTION_X = ( (gameScreenWidth - 480) >> 1 ) + 60 + GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X;
			
			GFX_MAIN_OFFSET_CORRECTION_Y = 0;
			GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y = 0;
			
		}

		// This is 124 whenever the width is at least 480 and the height at least 320, and 60 for w
		// = 320.
		boardPosCorrX = GFX_MAIN_OFFSET_CORRECTION_X + 64; //Offset correction
		boardPosCorrY = GFX_MAIN_OFFSET_CORRECTION_Y - 48 + GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y;
	}
}
