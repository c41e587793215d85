/*
 * Builds a paged level-select screen for one world. Each zone from the database gets an
 * 800-unit-wide page, and its level buttons are placed on a 4x3 grid with one cell left free. The
 * constructor fills two per-zone lock arrays, which the touch handlers and the renderer then read.
 * Paging runs through xoffsetTo, the target scroll offset: swipes, arrow buttons and d-pad paging
 * set it, and step() moves xoffset toward it. The next/prev arrow buttons are removed during a
 * touch or scroll and added back once the scroll settles.
 */
package com.bradenor.cannoncreatures.menus;

import com.bradenor.cannoncreatures.desktop.DBJava;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.List;

public class LevelMenu extends Menu
{
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	public static final int BG = 3;
	public static final int TRIALS = 666;
	public static final int STORE = 43536;
	/**
	 * Action ids of the two page-arrow buttons; a press on either keeps the arrows in the list.
	 */
	public static final int next_button_id = 31243214;
	public static final int prev_button_id = 84378954;
	
	public String currentWorld = null;
	
	boolean downPressed = false;
	float prevX = -999f;
	boolean notPurchasedDisplayed = false;
	boolean notUnlockedDisplayed = false;
	
	private List<ZoneInfo> zoneInfo = null;
	/**
	 * Scroll offset where the last page starts, not a pixel width; touch-up clamps xoffsetTo to
	 * it, and no next arrow is added on that page.
	 */
	int screenWidth = 0;
	float scrollSpeed = 40;
	/**
	 * Target scroll offset; paging code derives currentPage from it as xoffsetTo / 800.
	 */
	int xoffsetTo = 0;
	
	/**
	 * Base list index that relative direction values from a button are added to.
	 */
	int firstItemOnCurrentPage = 0;
	/**
	 * -1 when no gesture is in progress, otherwise the x where it began.
	 */
	int touchStartX = -1;
	int currentPage = 0;
	boolean touchDown = false;
	/**
	 * Indices of the arrows in menuButtons, or -1 when absent; they stay valid only until
	 * something is inserted or removed before them.
	 */
	int prevButton = -1;
	int nextButton = -1;
	public Texture next = null;
	public Texture prev = null;
	
	private boolean[] isXunlocked; // per zone: whether the optional X level is unlocked
	private boolean[] isAllUnlocked; // per zone: false for a trials zone whose parent zone isn't complete
	
	public LevelMenu(String worldName)
	{
		
		
		// Refreshes the database once while a recheck is pending, unless a full update is due.
		if(Statics.recheckFiles && !Statics.doFullUpdate)
		{
			Statics.DB.updateDatabase();
			Statics.recheckFiles = false;
			Statics.DB.setAppversion(Statics.appversion);
		}
		
		this.currentWorld = worldName;
		backgrounName = "worldmenubg";
		
		//position the zones properly
		int widthSpace = 140;
		int heightSpace = 130;
		int startX = 126;
		int startY = 335;
		
		boolean addEaster = false;
		int massiveXOffset = 0;
		
		
		List<ZoneInfo> zinf = Statics.DB.getZoneInfo(null, worldName, DBJava.NAME);
		setZoneInfo(zinf);		
		
		// The list must already hold a button at index 0 before any zone's buttons are loaded.
		menuButtons.get(0).set_directions(1, 1, -1, -1);
		if (menuButtons.size() > 2)
			selectedButton = menuButtons.get(1);



		int count = 1;
		if(zinf != null && zinf.size()>0)
		{
			isXunlocked = new boolean[zinf.size()];
			isAllUnlocked = new boolean[zinf.size()];
			for(int zi=0; zi<zinf.size();zi++)
			{
				isXunlocked[zi] = false; // lock all
				isAllUnlocked[zi] = true; // unlock all
				
				// A trials zone is locked until its parent, found by stripping "trials"/"Trials"
				// from the name, has 10 or more levels completed; if no parent is found, the zone
				// stays open.
				if(zinf.get(zi).get_zoneName().contains("trials") || zinf.get(zi).get_zoneName().contains("Trials")) {
					String parentName = zinf.get(zi).get_zoneName().replace("trials", "").replace("Trials","");
					List<ZoneInfo> gotZone = Statics.DB.getZoneInfo(parentName, null, DBJava.NAME);					
					if (!(gotZone != null && gotZone.size() > 0) || gotZone.get(0).get_levelsCompleted() >= 10) {						
						isAllUnlocked[zi] = true;
					} else{
						isAllUnlocked[zi] = false;
					}

				}
				
				
				
				String levelFile = zinf.get(zi).get_zoneName();
				loadFromXML(levelFile, true, zi);
				Statics.DB.getZoneInfo(levelFile, null, DBJava.NAME);				
				
				// Fills 11 cells (4 columns by 3 rows, minus one) with buttons in list order, each
				// only if it belongs to this zone; count carries over between zones and starts
				// past index 0.
				for (int j = 0; j <= 2; j++)
					for (int i = 0; i < 4; i++)
					{
						// The skipped cell is at x 126+2*140 = 406, y 335-2*130 = 75, which is
						// exactly where the easter button goes on the first page.
						if (i == 2 && j == 2)
							i++;
						if (count <= menuButtons.size() - 1)
						{
							LevelMenuButton mb = (LevelMenuButton)menuButtons.get(count);
							if(mb.get_owningZoneNumber() == zi)
							{
							// Example: zone 1, column 1, row 2 gives x = 800+126+140 = 1066 and y
							// = 335-260 = 75.
							int xx = massiveXOffset + startX + (i * widthSpace);
							int yy = startY - (j * heightSpace);
							

			
							
							
							mb.set_x(xx);
							mb.set_y(yy);
							// A trials button shows the locked art until this zone has 10 levels
							// done; a trials logo shows it while its zone is locked.
							if(mb.get_textureName().equals("trialsButton") && zinf.get(zi).get_levelsCompleted() < 10) {
								mb.set_textureName("trials_prove_yourself");
							}
							if(mb.get_textureName().equals("trialsSmallLogo") && isAllUnlocked[zi] == false) {
								mb.set_textureName("trials_prove_yourself");
							}
							
							if(Statics.newDemo && zi == 1) {
								// In the demo, second-zone buttons whose running index exceeds
								// dateDifference + 11 are locked, store buttons excepted. If zone
								// 0 fills indices 1 to 11 and dateDifference is 3, indices 12 to
								// 14 stay open.
								if(count > Statics.dateDifference + 11 && !mb.get_textureName().contains("store"))
									mb.setUnlocked(false);
							}
							count++;
							}
						}
					}
				// Nine completed levels, or the global unlock flag, open this zone's X level.
				if(zinf.get(zi).get_levelsCompleted() >=9 || Statics.unlockAll)
				{
					setXunlocked(true, zi); // completed, unlock optional levels
				}
				
				
				if(zi == 0 && worldName.equals("worlddemozones"))
				{
					addEaster = true;	
				}
				
				
				// Page n starts at x offset n*800; three zones leave 2400 here, so screenWidth
				// becomes 1600.
				massiveXOffset += 800;
			}
		}
		
		

		screenWidth = massiveXOffset-800;
			
		addNextButton();
		
		
		addPrevButton();
		
		
		if(addEaster)
		{
			LevelMenuButton mb = new LevelMenuButton();
			mb.set_textureName("easter_128");
			mb.set_action(WorldMenu.EASTER_SELECT);
			mb.set_x(406);
			mb.set_y(75);
			menuButtons.add(mb);
		}
			
		// With no zones (storage that keeps nothing) only the back button is there to select.
		selectedButtonIndex = 1;
		if (menuButtons.size() > 1)
			selectedButton = menuButtons.get(1);
		else
			selectedButton = menuButtons.get(0);
	}
	
	
	@Override
	public void update(float delta) {
		super.update(delta);	
	}
	
	
	@Override
	public void step(float stepTime) {
		super.step(stepTime);
		
	
		// With the target reached and no finger down, the arrows are added back; the add methods
		// skip an arrow that is already present.
		if( (xoffset == xoffsetTo) || touchDown ) {
			if(!touchDown) {
				addPrevButton();
				addNextButton();
			}
		} else {
			if ( xoffset < xoffsetTo ) {
				xoffset += scrollSpeed;
			} 
			if ( xoffset > xoffsetTo ) {			
				xoffset -= scrollSpeed;
			}
			// Needed when the gap is not a multiple of 40. From 815 toward 800, one step gives
			// 775, which is within 30 and snaps to 800; without the snap it would swing between
			// 775 and 815.
			if(Math.abs(xoffset-xoffsetTo) <=30)
				xoffset = xoffsetTo;
		}
	}
	
	
	@Override
	public int screenTouchDown(float x, float y, boolean forgetScreenUnProject) 
	{
		touchDown = true;
		// Only the first down event of a gesture records the start, so drag events don't move it.
		if(touchStartX == -1)
		{
			touchStartX = (int)x;
		}
		
		return super.screenTouchDown(x, y, forgetScreenUnProject);
	}
	
	
	@Override
	public int screenTouchDown(float x, float y) 
	{
		Vector3 wrld3d = new Vector3(x,y,0);
		camera.unproject(wrld3d);
		Vector2 worldCoord = new Vector2(wrld3d.x, wrld3d.y);
		
		// While dragging, the page follows the finger by the distance moved since the last
		// position.
		if(prePosition.x!=defaultPos.x && moved)
		{
			xoffset += preAbsPosition.x - x;
		}
		
		int rtn = super.screenTouchDown(x, y);
		
		

		
		// A touch that is not on an arrow hides both arrows until step() restores them.
		if(pressedButton==null ||
				(pressedButton != null && (pressedButton.get_action() != next_button_id && pressedButton.get_action() != prev_button_id)))
		{
			removeNavButtons();
		}
		return rtn;
	}
	
	
	@Override
	public int screenTouchUp(float x, float y, boolean forgetScreenUnProject)
	{
		touchDown = false;
		
		
		int rtn = -1;
		
		if(touchStartX != -1) // touch start initialzed in screentouchDown
		{
			// Example: on page 1, a move from x 500 to 350 is 150 to the left, so the target
			// becomes 1600 (page 2) before the clamps below.
			if(touchStartX-x>100) // swiped left more than 100 pixels
			{
				xoffsetTo = (currentPage+1)*800;
			} 
			else if(touchStartX-x<-100) // swiped right more than 100 pixels 
			{
				xoffsetTo = (currentPage-1)*800;
			} 
			else
			{
				xoffsetTo = currentPage*800; 
			}
		}
		
		if(xoffsetTo < 0)
			xoffsetTo = 0;
		
		

		if(xoffsetTo > screenWidth)
			xoffsetTo = screenWidth;
		
		
		
		currentPage = xoffsetTo / 800;
		
		// A move over 100 is a swipe and activates nothing. A shorter one is handled as a tap and
		// refused with -1 if the button is locked, is an X level without X unlocked, or is a
		// trials level of a locked zone.
		if(Math.abs(touchStartX-x) > 100) {
			touchStartX = -1;
		} else {
			touchStartX = -1;
			rtn = super.screenTouchUp(x, y, forgetScreenUnProject);
			
			if(selectedButton instanceof LevelMenuButton && !(((LevelMenuButton)selectedButton)).isUnlocked()) {
				rtn = -1;
			}
			// check for unlocked levels
			if(selectedButton != null && selectedButton.get_FileLocation().toLowerCase().contains("levelx") && !isXunlocked(((LevelMenuButton)selectedButton).get_owningZoneNumber()))
			{
				rtn = -1;
			} else if(selectedButton != null && selectedButton.get_FileLocation().toLowerCase().contains("trials") && !isAllUnlocked(((LevelMenuButton)selectedButton).get_owningZoneNumber()))
			{
				rtn = -1;
			}  
		}
		
		return rtn;
		
	}
	@Override
	public int screenTouchUp(int x, int y) 
	{		
		int rtn = super.screenTouchUp(x, y);
		
		// check for unlocked levels
		if(selectedButton.get_FileLocation().toLowerCase().contains("levelx") && !isXunlocked(((LevelMenuButton)selectedButton).get_owningZoneNumber()))
		{
			rtn = -1;
		} 
	
		return rtn;
	}
	
	@Override
	public void displayConfirmation()
	{
		super.displayConfirmation();
		levelConfirmation = true;		
	}
	
	public void setXunlocked(boolean isXunlocked, int zoneIndex)
	{
		this.isXunlocked[zoneIndex] = isXunlocked;
	}
	
	public boolean isXunlocked(int zoneIndex)
	{
		return this.isXunlocked[zoneIndex];
	}
	
	public void setZoneInfo(List<ZoneInfo> zoneInfo) {
		this.zoneInfo = zoneInfo;
	}

	public List<ZoneInfo> getZoneInfo() {
		return zoneInfo;
	}

	public void displayNotPurchasedScreen() 
	{
		// Neither display flag is cleared here, so each overlay is added at most once per menu.
		if(!notPurchasedDisplayed) {
			MenuButton arentfree = new MenuButton(150+375, 145, "trials_arent_free", 667, "trials_arent_free");
			arentfree.set_directions(-1, -1, 11, 7);
			menuButtons.add(arentfree);	
		}
		notPurchasedDisplayed = true;
	}
	
	public void displayNotUnlockedScreen() 
	{		
		if(!notUnlockedDisplayed) {
			MenuButton proveyourself = new MenuButton(150+375, 145, "trials_prove_yourself", 667, "trials_prove_yourself");
			proveyourself.set_directions(-1, -1, 11, 7);
			menuButtons.add(proveyourself);	
		}
		notUnlockedDisplayed = true;
	}


	public boolean isAllUnlocked(int zoneIndex) {
		return this.isAllUnlocked[zoneIndex];
	}

	public void removeNavButtons()
	{
		// The higher index is removed first, because removing the lower one first would shift the
		// other down by one. Example: prev at 40 and next at 41 means 41 is removed, then 40.
		if(nextButton>=0 && prevButton>=0)
		{
			if(nextButton>prevButton)
			{
				menuButtons.remove(nextButton);
				menuButtons.remove(prevButton);
			}
			else
			{
				menuButtons.remove(prevButton);
				menuButtons.remove(nextButton);
			}
		}
		else if(nextButton>=0)
		{
			menuButtons.remove(nextButton);
		}
		else if(prevButton>=0)
		{
			menuButtons.remove(prevButton);
		}
		nextButton = -1;
		prevButton = -1;
	}
	
	public void addNextButton()
	{
		// The arrow is added only if it is absent, its texture is set and this is not the last
		// page; it sits 96 units in from the page's right edge, e.g. x 704 on page 0.
		if(nextButton==-1 && next != null && currentPage!=screenWidth/800)
		{			
			nextButton = menuButtons.size();
			menuButtons.add(new MenuButton((800+currentPage*800)-64-32, 240, "next_button", next_button_id, "", next));
		}
	}
	
	public void addPrevButton()
	{
		// It sits 32 units in from the page's left edge, e.g. x 1632 on page 2.
		if(prevButton==-1 && prev != null && (currentPage>0))// 0 - first page, do not need 'prev' )
		{
			prevButton = menuButtons.size();			
			menuButtons.add(new MenuButton((currentPage*800)+32, 240, "prev", prev_button_id, "", prev));
		}
	}
	
	@Override
	public void selectLeft()
	{
		if(selectedButton!=null)
		{
			// 1002 and 1001 change page and select that page's first level; other non-negative
			// values are offsets from firstItemOnCurrentPage, and -1 means no neighbour.
			int slctd = selectedButton.get_left();
			if(slctd==1002) // next page
			{
				pressedNextButton();
				selectedButton = getFirstLevelOnCurrentPage();
			}
			else if(slctd==1001) // previous page
			{
				pressedPrevButton();
				selectedButton = getFirstLevelOnCurrentPage();
			}
			else if(slctd>-1)
			{
				super.selectLeft(firstItemOnCurrentPage+slctd);
			}
		}
	}
	
	
	@Override
	public void selectUp()
	{
		if(selectedButton!=null)
		{
			int slctd = selectedButton.get_up();
			if(slctd>-1)
			{
				super.selectUp(firstItemOnCurrentPage+slctd);
			}
		}
		else
		{
			super.selectUp();
		}
	}
	
	
	@Override
	public void selectDown()
	{
		if(selectedButton!=null)
		{
			int slctd = selectedButton.get_down();
			if(slctd>-1)
			{
				super.selectDown(firstItemOnCurrentPage+slctd);
			}
		}
		else
		{
			super.selectDown();
		}
	}
	
	
	@Override
	public void selectRight()
	{
		
		if(selectedButton!=null)
		{
			int slctd = selectedButton.get_right();
			if(slctd==1002) // next page
			{
				pressedNextButton();
				selectedButton = getFirstLevelOnCurrentPage();
			}
			else if(slctd==1001) // previous page
			{
				pressedPrevButton();
				selectedButton = getFirstLevelOnCurrentPage();
			}
			else if(slctd>-1)
			{
				super.selectRight(firstItemOnCurrentPage+slctd);
			}
		}
		
	}
	
	
	public MenuButton getFirstLevelOnCurrentPage()
	{
		// Scans backward from page*12+5 to the nearest file containing "Level1". One must exist at
		// or below that index, or get(-1) throws.
		int buttonIndex = (currentPage*12)+5;
		MenuButton newSelection=null;
		do
		{
			if(menuButtons.get(buttonIndex).get_FileLocation().contains("Level1"))
			{
				newSelection = menuButtons.get(buttonIndex);
			}
			buttonIndex--;
		}while(newSelection==null);
		
		// buttonIndex already sits one below the found button, so offset 1 maps back to it.
		if(currentPage>=1)
		{
			firstItemOnCurrentPage = buttonIndex;
		}
		else
		{
			firstItemOnCurrentPage = 0;
		}
		return newSelection;
	}
	
	private MenuButton getLastLevelOnCurrentPage()
	{
		// Mirrors the method above: scans forward to the nearest "LevelX" and sets the base to
		// that index minus 10, or to 1 on page 0.
		int buttonIndex = (currentPage*12)+5;
		MenuButton newSelection = null;
		do
		{
			if(menuButtons.get(buttonIndex).get_FileLocation().contains("LevelX"))
			{
				newSelection = menuButtons.get(buttonIndex);
			}
			buttonIndex++;
		}while(newSelection==null);
		
		if(currentPage>=1)
		{
			firstItemOnCurrentPage = (buttonIndex-11);
		}
		else
		{
			firstItemOnCurrentPage = 1;
		}
		return newSelection;
	}
	public void pressedNextButton()
	{
			xoffsetTo = (currentPage+1)*800;
			currentPage = xoffsetTo/800;
			removeNavButtons();
	}
	public void pressedPrevButton()
	{
			xoffsetTo = (currentPage-1)*800;
			currentPage = xoffsetTo/800;
		removeNavButtons();
	}
	
	public void goToTrialsSelection()
	{
		currentPage = xoffsetTo/800;
		// Finds the zone whose name, ignoring case, is the current zone's name plus "trials", and
		// moves to its page, since zone index equals page index. If none matches, only currentPage
		// is recomputed.
		String name = zoneInfo.get(currentPage).get_zoneName().toLowerCase() + "trials";
		for(int i=0; i< zoneInfo.size(); i++)
		{
			if(zoneInfo.get(i).get_zoneName().toLowerCase().equals(name))
			{
				xoffsetTo = i*800;
				currentPage = xoffsetTo/800;
				removeNavButtons();
			}
		}
	}
	public float getXOffsetTo()
	{
		return xoffsetTo;
	}

	@Override
	public void setXOffset(int offset) {
		// Target and page are set first so the arrows added afterwards belong to the new page.
		xoffsetTo = offset;
		currentPage = xoffsetTo/800;
		super.setXOffset(offset);
		addNextButton();
		addPrevButton();
	}


	public int getCurrentPage() {
		return currentPage;
	}


	public void setCurrentPage(int page) {
		// Changes only the page number, not xoffsetTo.
		this.currentPage = page;
	}
}
