package dormerix.system;

import dormerix.core.Game;
import dormerix.graphics.AnimationSequence;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Sprite;

/*
 * Holds the images and animations
 * that are loaded once and used by the menus and the game
 */

public final class ImageCache {
	// top bar
	
	public static Sprite 
	
    topBar						= null,

    // menu text box
	buttonGray					= null,
    buttonSelected				= null,
    
    arrowLeft                 	= null,
    arrowRight                 	= null,
    
    arrowLeftSelected         	= null,
    arrowRightSelected        	= null,
    
    // blank image
    blankImage        			= null,
    
    // up/down arrow icons
    arrowUp						= null,
    arrowDown					= null,
    arrowUpSelected				= null,
    arrowDownSelected			= null,
    
    // level stars
    levelStarEmpty      		= null,
    levelStar      				= null,
    blankSlot         			= null,
	
	// menu background
    menuBackground = null;
	
	// array for button images
	public static Sprite blankImages[] = new Sprite[4];
	
	// rolling ball images
	public static Sprite[] rollBallsSmall = new Sprite[6];

	public static Sprite[] rollBallsLarge = new Sprite[6];

	private static AnimationSequence blankAnimation, blankAnimationAlt;
	
	// score screen
	// animated star for score summary
	public static AnimationSequence scoreStarAnimation;
	
	// main menu images
	public static Sprite 
		gameLogo = null;

	public static Sprite 
		backButton			= null,
		okButton          	= null,
		cancelButton		= null,
		pauseButton			= null,
		
		backButtonSelected	= null,
		okButtonSelected		= null,
		cancelButtonSelected	= null,
		pauseButtonSelected	= null;
	
	// score screen
	// star to show level won and target
	public static Sprite
		starOff      		= null,
		starOn       		= null,
		levelClearedBackground = null,
		
		reservedImage 		= null;

	public ImageCache() {
		
		
	}
	
	public static boolean loadImages() {
		try {
			// top bar
			topBar = ImageLoader.load("/menu/top_bar.png");
		 
			// menu button gray not pressed
			buttonGray = ImageLoader.load("/menu/menu_button_gray.png");
			if (!Game.hasPointer)
				buttonSelected = ImageLoader.load("/menu/menu_button_select.png");
			else
				// with pointer support we use the same image
				buttonSelected = buttonGray;
			
			// rolling balls
			for (int i=0; i < rollBallsSmall.length; i++) {
			    // large ball
				rollBallsLarge[i] = ImageLoader.load("/gameplay/roll_ball5.png");			
				// small ball
				rollBallsSmall[i] = ImageLoader.load("/gameplay/roll_ball3.png");			
			}
			
			// left arrow
			arrowLeft = ImageLoader.load("/menu/arrow_l.png");
			
			// right arrow
			arrowRight = ImageLoader.load("/menu/arrow_r.png");

			// left arrow, selected
			arrowLeftSelected = ImageLoader.load("/menu/arrow_l_s.png");

			// right arrow, selected
			arrowRightSelected = ImageLoader.load("/menu/arrow_r_s.png");
			
			// blank image
			blankImage = ImageLoader.load("/menu/null.png");
			
			// arrow up
			arrowUp = ImageLoader.load("/menu/arrow_u.png");
			
			// arrow down
			arrowDown = ImageLoader.load("/menu/arrow_d.png");
			
			// arrow up, selected
			arrowUpSelected = ImageLoader.load("/menu/arrow_u_s.png");
			
			// arrow down, selected
			arrowDownSelected = ImageLoader.load("/menu/arrow_d_s.png");
			
				// menu background image
			menuBackground = ImageLoader.load("/menu/a_menu_bg.png");
			
			//////////////////////////////////////////////////////////
			// main menu
			// game logo 
			gameLogo = ImageLoader.load("/menu/game_logo.png");
			// star for empty score in game summary
			starOff = ImageLoader.load("/menu/score_star_off.png");
			
			// star for score in game summary
			starOn = ImageLoader.load("/menu/score_star_on.png");
			
			// background for level cleared
			levelClearedBackground = ImageLoader.load("/menu/lvl_cleared_bg.png");
			
			//////////////////////////////////////////////////////////
			blankImages[0] = ImageLoader.load("/menu/null.png");
			blankImages[1] = ImageLoader.load("/menu/null.png");
			blankImages[2] = ImageLoader.load("/menu/null.png");
			blankImages[3] = ImageLoader.load("/menu/null.png");
			
			//////////////////////////////////////////////////////////
			// blank animation sequence
			blankAnimation = new AnimationSequence();
			blankAnimation.loadFrames(1, 150, "/menu/null_");		

			blankAnimationAlt = new AnimationSequence();
			blankAnimationAlt.loadFrames(1, 150, "/menu/null_");					
	
			// animated star at score summary 
			scoreStarAnimation = new AnimationSequence();
			if (!scoreStarAnimation.loadFrames(15, 150, "/menu/score_star_") )  
				scoreStarAnimation = null;
			
			//////////////////////////////////////////////////////////
			// image star empty
			levelStarEmpty = ImageLoader.load("/menu/level_star_empty.png");

			// image star
			levelStar = ImageLoader.load("/menu/level_star.png");
			
			blankSlot = ImageLoader.load("/menu/null.png");
	
			///// button images for menu items
			// "back" button
			backButton = ImageLoader.load("/menu/back.png");
			
			// "ok" button
			okButton = ImageLoader.load("/menu/ok.png");
			
			// "cancel" button
			cancelButton = ImageLoader.load("/menu/cancel.png");
			
			// pause button
			pauseButton = ImageLoader.load("/menu/pause.png");
			
			// "e-shop" button
			ImageLoader.load("/menu/e_shop.png");

			backButtonSelected = ImageLoader.load("/menu/back_s.png");
			okButtonSelected = ImageLoader.load("/menu/ok_s.png");
			cancelButtonSelected = ImageLoader.load("/menu/cancel_s.png");
			pauseButtonSelected = ImageLoader.load("/menu/pause_s.png");
			
			// "e-shop" button, selected
			ImageLoader.load("/menu/e_shop_s.png");
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
