/*
 * Keeps a menu's buttons, loads them from XML files under data/menus, and turns touches and
 * keyboard moves into action codes for the caller. Touch-down records the press point and whether
 * the pointer has wandered. Touch-up hit-tests buttons from the top of the list down and returns
 * the button's action, CONFIRM or BUY, or -1. update runs step at a fixed rate, which ticks timer
 * and every button. Loading also fills the game database during a full update, following child
 * menu files recursively. ZoneMenu and WorldMenu subclasses change confirmation data and outcomes
 * through instanceof checks.
 */
package com.bradenor.cannoncreatures.menus;

import com.bradenor.cannoncreatures.desktop.DBJava;
import com.bradenor.cannoncreatures.desktop.simulation.Rectangle;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.bradenor.cannoncreatures.desktop.simulation.XMLHelper;
import com.bradenor.cannoncreatures.desktop.simulation.XMLLoader;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Menu
{
	/**
	 * Codes handed back to the caller; CONFIRM and BUY come from screenTouchUp rather than from
	 * any button, and BACK is the back button's own action.
	 */
	public static final int BACK	= 135864;
	public static final int BUY		= 734553;

    public static final int CONFIRM = 6132344;
	
	public static final int SWARM = 45345345;
	
    /**
     * Time left over after the last whole step, carried into the next update call.
     */
    float accumulator;
	String backgrounName = null;
	
	/**
	 * The back button is also hit as if its box were shifted right by this many world units, since
	 * touches test x minus this offset against it.
	 */
	float xoffset = 0;
	
	/**
	 * Persists across touches and key presses; pressedButton only lives from a touch-down to the
	 * next touch-up.
	 */
	MenuButton selectedButton = null;
	MenuButton pressedButton = null;
	
	/**
	 * Stays -99 until a touch-up selects a button; getButtonAt also overwrites it, even for
	 * indexes it rejects.
	 */
	int selectedButtonIndex = -99;
	
	Vector2 startDown;

	/**
	 * Set to the parent attribute of the last MenuButtons element read by loadFromXML.
	 */
	String previousFile = "";
	
	Sprite background;
    public OrthographicCamera physicsCamera;
    
    public OrthographicCamera camera;
    
    boolean showConfirmation = false;	
    boolean levelConfirmation = false;
	
	public int timer = 0;
	
	boolean massiveZoom = false; /* For massive zoom bg */
	
	boolean isTrials = false;
	
	/**
	 * Sentinel for "no press in progress"; a press counts as started only if both coordinates
	 * differ from it.
	 */
	final Vector2 defaultPos = new Vector2(-999, -999);
	Vector2 prePosition = defaultPos;
	Vector2 preAbsPosition = defaultPos;
	/**
	 * Once set during a press it stays set until touch-up, so returning to the start point does
	 * not restore downPressed.
	 */
	boolean moved = false;
	
	boolean downPressed = false;
	
	Rectangle confirmRectangle = null;
	
	// Status display setting variables.
	int bronzes = 0;
	int silvers = 0;
	int golds = 0;
	
	String name= "";
	
	int collectedTreats = 0;
	int totalTreats = 0;

	// hide or show the random confirmation.
	boolean showRandomConfirmation = false;

    /**
     * Seconds simulated per step call.
     */
    float stepTime = 0.03f;

	boolean cnJmp = false;
	
	/**
	 * Searched from the end, so buttons added later sit on top for touches; the constructor puts
	 * the back button at index 0, which keyboard selection relies on.
	 */
	List<MenuButton> menuButtons = new ArrayList<MenuButton>();
		
    /**
     * Adding the back button first is what places it at index 0.
     */
    public Menu()
    {
    	addBackButton();
    	
    	background = new Sprite();
        
        physicsCamera = MenuCamera.createCamera(true,Statics.menuWidth,Statics.menuHeight);
        
        // Ratios of the screen to an 800x480 layout. On a 1600x960 screen both are 2, the viewport
        // becomes 1600x960 and zoom 0.5, so the camera still shows 800x480 world units.
        float width = Gdx.graphics.getWidth()/800f;
        float height = Gdx.graphics.getHeight()/480f;
       	Gdx.app.log("width ratio", ""+width);
        
        camera = MenuCamera.createCamera(true,800f*width,480f*height);
        camera.zoom = 800f/Gdx.graphics.getWidth();
        camera.update();	
    }

    public void addBackButton()
    {
    	// BACK
    	menuButtons.add(new MenuButton(16, 16, "back",BACK,""));
    }

	public void setBackground(Sprite spr)
	{
		background = spr;
	}

	/**
	 * Drops every button including the back button, so index 0 no longer holds it unless one is
	 * added again.
	 */
	public void resetMenuButtons()
	{
		menuButtons = new ArrayList<MenuButton>();
	}
	public void update(float delta)
	{
	    // fixed time step.
        accumulator += delta;

        // With an empty accumulator and delta 0.07, two steps run (0.07, 0.04) and 0.01 is carried
        // over; a long frame runs as many steps as fit.
        while (accumulator >= stepTime)
        {
        	step(stepTime);      	
            accumulator -= stepTime;
        }
	}
	
	public int screenTouchDown(float x, float y)
	{
		return screenTouchDown(x,y,false);
	}
	/**
	 * Always returns -1; its only effects are press tracking and pressedButton. With
	 * forgetScreenUnProject the inputs are taken as world coordinates and the unprojected values
	 * are discarded.
	 */
	public int screenTouchDown(float x, float y, boolean forgetScreenUnProject)
	{
		downPressed = false;
		Vector3 wrld3d = new Vector3(x,y,0f);
		camera.unproject(wrld3d);
		Vector2 wrld = new Vector2(wrld3d.x,wrld3d.y);

		if(forgetScreenUnProject)
			wrld = new Vector2(x,y);
		
		// A 5-unit box placed 2 units below and left of the previous point in this press; leaving
		// it marks the press as moved.
		int errorbox = 5;
		Rectangle preRect = new Rectangle((int)prePosition.x - 2, (int)prePosition.y - 2,errorbox,errorbox);
		if(prePosition.x != defaultPos.x && prePosition.y != defaultPos.y 
				&& !preRect.Intersects(wrld.x, wrld.y))
		{
			moved = true;
		}
		if(prePosition.x != defaultPos.x && prePosition.y != defaultPos.y 
				&& preRect.Intersects(wrld.x, wrld.y) && !moved)
		{
			downPressed =true;
		}
		prePosition = new Vector2(wrld.x,wrld.y);
		preAbsPosition = new Vector2(x,y);
		
		pressedButton = null;
		
		// Walks from the last button to the first so the topmost hit wins; buttons whose action is
		// -99 cannot be pressed directly.
		for(int i= menuButtons.size();i>0;i--)
		{
			MenuButton btn = menuButtons.get(i-1);
			Rectangle btr = new Rectangle((int)btn.get_sprite().getX(), (int)btn.get_sprite().getY(), btn.get_width(), btn.get_height());
			if(btr.Intersects(wrld.x, wrld.y) && btn.get_action() != -99 )
			{
				pressedButton = btn;
				return -1;
			}
			else if(btn.get_textureName().equals("back") && btr.Intersects(wrld.x - xoffset, wrld.y) && btn.get_action() != 99)
			{
				pressedButton = btn;
				return -1;
			}
		}
		
		return -1;
	}	
	public int screenTouchUp(int x, int y)
	{
		return screenTouchUp(x,y,false);
	}
	
	/**
	 * Clears all press tracking first, so a press always ends here whatever the result.
	 */
	public int screenTouchUp(float x, float y, boolean forgetScreenUnProject)
	{

		moved = false;
		prePosition = defaultPos;
		pressedButton = null;
		downPressed = false;
		
		Vector3 wrld3d = new Vector3(x,y,0f);
		camera.unproject(wrld3d);
		Vector2 wrld = new Vector2(wrld3d.x,wrld3d.y);
		
		if(forgetScreenUnProject)
			wrld = new Vector2(x,y);
		
		// Each pass computes the hit box from the clip size, falling back to the sprite size when
		// a clip is zero or negative.
		for(int i= menuButtons.size();i>0;i--)
		{
			MenuButton btn = menuButtons.get(i-1);
			int wdth = (int)btn.get_widthClipOrOriginalSize();
			if(wdth<=0)
			{
				wdth = (int)btn.get_sprite().getWidth();
			}
			int hght = (int) btn.get_heightClipOrOriginalSize();
			if(hght<=0)
			{
				hght = (int)btn.get_sprite().getHeight();
			}
			Rectangle btr = new Rectangle((int)btn.get_sprite().getX(), (int)btn.get_sprite().getY(), wdth, hght);
			
			// This test does not depend on the button, so it runs on the first pass and only when
			// the list is not empty. CONFIRM outranks BUY when a zone is both unlocked and
			// buyable.
			if (confirmRectangle != null && showConfirmation && confirmRectangle.Intersects(wrld.x,wrld.y))
			{
				boolean unlocked = true;
				boolean buy = false;
				if(this instanceof ZoneMenu)
				{
					unlocked = ((ZoneMenu)this).unlocked;
					buy = ((ZoneMenu)this).buy;
				}

				if(selectedButton != null && selectedButton.get_action() >= 0 && unlocked)
				{
					return CONFIRM;
				}
				if(selectedButton != null && selectedButton.get_action() >= 0 && buy)
				{
					return BUY;
				}
			}
			// A second tap on the already selected button while the confirmation shows gives
			// CONFIRM or BUY. A first tap on a button with action 3 selects it and returns 3. A
			// hit on a button with a negative action falls through to the buttons beneath it.
			if(btr.Intersects(wrld.x, wrld.y))
			{
				boolean unlocked = true;
				boolean buy = false;
				if(this instanceof ZoneMenu)
				{
					unlocked = ((ZoneMenu)this).unlocked;
					buy = ((ZoneMenu)this).buy;
				}
				if(showConfirmation && selectedButton!= null && selectedButton == btn && unlocked)
				{
					return CONFIRM;
				}
				if(showConfirmation && selectedButton!= null && selectedButton == btn && buy)
				{
					return BUY;
				}
				if(btn.get_action() >= 0)
				{
					selectedButton = btn;
					selectedButtonIndex = i-1;
				}			
				if(btn.get_action() >= 0)
				{
					return btn.get_action();
				}
			}
			else if(btn.get_textureName().equals("back") && btr.Intersects(wrld.x - xoffset, wrld.y))
			{
				// Selected, as a direct hit would be, so a locked level chosen before cannot veto Back.
				selectedButton = btn;
				return btn.get_action();
			}
			
		}
		// A tap that hits nothing closes an open confirmation; either way the result is -1.
		if(showConfirmation)
		{
			showConfirmation = false;
			showRandomConfirmation = false;
			return -1;
		}
		return -1;
	}
	public MenuButton getSelectedButton()
	{
		return selectedButton;
	}
	
	public void step(float stepTime)
	{
		
		// Counts fixed steps, not seconds.
		timer++;
		
		for(int i = 0;i <menuButtons.size();i++)
		{
			menuButtons.get(i).step();
		}
	}

	public void loadFromXML(String xmlFile, boolean addButton)
	{
		// do the same thing as the other one but set the zone parent to 0;
		
		int owningZoneNumber = 0;
		loadFromXML(xmlFile,addButton,owningZoneNumber);
	}
	/**
	 * A null or empty name does nothing. Any parse or file error is printed and ends loading,
	 * keeping the buttons already added.
	 */
	public void loadFromXML(String xmlFile, boolean addButton, int owningZoneNumber)
	{
		try {
			if(xmlFile != null && !xmlFile.equals(""))
			{
		    	FileHandle file = Gdx.files.internal("data/menus/"+xmlFile+".xml");
		    	
		    	InputStream stream = file.read();
		    	
		    	DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				Document doc = dBuilder.parse(stream);
					    
				//optional, but recommended
				doc.getDocumentElement().normalize();

				String prnt = "";
				
				NodeList ndeLst = doc.getElementsByTagName("MenuButtons");

				int temp = 0;
				for (temp = 0;temp < ndeLst.getLength(); temp++) {
				   
					Node nde = ndeLst.item(temp);					
					if (nde.getNodeType() == Node.ELEMENT_NODE) 
					{
						
						Element eeElement = (Element) nde;
						
						// If several MenuButtons elements exist, the last one's parent wins;
						// background changes only when the attribute is non-empty.
						prnt = eeElement.getAttribute("parent");
						String bg = eeElement.getAttribute("background");
						if(bg != null && !bg.equals(""))
						{
							setBackgroundName(bg);
						}
					}
				}
				setPreviousFile(prnt);
				
				// Outside a full update, a pending recheck refreshes the database once and clears
				// the flag, so recursive calls do not repeat it.
				if(Statics.recheckFiles && !Statics.doFullUpdate)
				{
					Statics.DB.updateDatabase();
					Statics.recheckFiles = false;
				}
				
				NodeList nList = doc.getElementsByTagName("MenuButton");

				
				for (temp = 0;temp < nList.getLength(); temp++) {
				   
					Node nNode = nList.item(temp);
										
					if (nNode.getNodeType() == Node.ELEMENT_NODE) 
					{
						Element eElement = (Element) nNode;						
						// Each missing tag falls back to the value a fresh button already holds,
						// or to the literal default given.
						LevelMenuButton mb = new LevelMenuButton();
						
						float x = XMLHelper.getTagFloat("x",eElement,mb.get_x());
						float y = XMLHelper.getTagFloat("y",eElement,mb.get_y());
						String textureName = XMLHelper.getTagString("textureName", eElement,mb.get_textureName());
						int action = XMLHelper.getTagInt("action",eElement,mb.get_action());
						String fileLocation = XMLHelper.getTagString("fileLocation", eElement,mb.get_FileLocation());
						Integer width = XMLHelper.getTagInteger("width",eElement,mb.get_width());
						Integer height = XMLHelper.getTagInteger("height",eElement,mb.get_height());
						String DLCCode = XMLHelper.getTagString("dlccode",eElement,mb.get_DLCCode());
						float rotationSpeed = XMLHelper.getTagFloat("rotationSpeed",eElement,0.0f);
						String buttonName = XMLHelper.getTagString("name",eElement,mb.get_Name());
						String dependencies = XMLHelper.getTagString("dependencies",eElement,"");						
												
						Integer xSource = XMLHelper.getTagInteger("xSource",eElement,0);
						Integer ySource = XMLHelper.getTagInteger("ySource",eElement,0);
						Integer heightClip = XMLHelper.getTagInteger("heightClip",eElement,-1);
						Integer widthClip = XMLHelper.getTagInteger("widthClip",eElement,-1);
						
						// -1 means no index override, so keyboard moves use the button's linked
						// neighbours instead.
						Integer up = XMLHelper.getTagInteger("up",eElement,-1);
						Integer down = XMLHelper.getTagInteger("down",eElement,-1);
						Integer left = XMLHelper.getTagInteger("left",eElement,-1);
						Integer right = XMLHelper.getTagInteger("right",eElement,-1);

						
						mb.set_x(x);
						mb.set_y(y);
						
						mb.set_xSource(xSource);
						mb.set_ySource(ySource);
						mb.set_heightClip(heightClip);
						mb.set_widthClip(widthClip);
						
						mb.set_textureName(textureName);
						mb.set_action(action);
						mb.set_FileLocation(fileLocation);
						mb.setSize(width, height);
						mb.set_DLCCode(DLCCode);
						mb.set_parentFileName(prnt);
						mb.set_rotationSpeed(rotationSpeed);
						mb.set_Name(buttonName);
						
						mb.set_up(up);
						mb.set_down(down);
						mb.set_left(left);
						mb.set_right(right);
						// The level number is the element's position among all MenuButton elements
						// in the file, counting from 0.
						mb.set_levelNumber(temp);
						
						mb.set_owningZoneNumber(owningZoneNumber);						

						// Only the first record is used; the medal image name is the stored medal
						// plus "_small".
						List<LevelInfo> levelInfos  = Statics.DB.getLevelInfo(mb.get_FileLocation(), null, DBJava.NAME);
						if(levelInfos != null && levelInfos.size()>0)
						{
							LevelInfo linf = levelInfos.get(0);

							mb.set_totalTreats(linf.get_totaltreats());
							mb.set_bestTreats(linf.get_bestTreats());
							String medal = linf.get_medal()+"_small";
							mb.set_medalImage(medal);
						}

						boolean checkChild = false;
						if(Statics.recheckFiles)
							checkChild = true;
						if(Statics.doFullUpdate)
						{
							// Order matters because "zones" also contains "zone": world lists
							// register worlds, zone lists register zones, and other "zone" files
							// register levels from data/levels without recursing further.
							if(xmlFile.contains("worlds"))
							{
								if(Statics.DB.hasWorldInfo(fileLocation) == false || Statics.recheckFiles)
								{
									Statics.DB.setWorldInfo(fileLocation,buttonName);
									checkChild = true;
								}
							}
							else if(xmlFile.contains("zones") && !fileLocation.equals(""))
							{
								if(Statics.DB.hasZoneInfo(fileLocation) == false || Statics.recheckFiles)
								{
									Statics.DB.setZoneInfo(fileLocation,xmlFile,buttonName, dependencies, DLCCode);
									checkChild = true;
								}
							}
							else if(xmlFile.contains("zone") && !xmlFile.contains("zones") && !fileLocation.equals(""))
							{
								if(Statics.DB.hasLevelInfo(fileLocation) == false || Statics.recheckFiles)
								{
									if(Statics.doFullUpdate) // only load this information if we do a full refresh.
										XMLLoader.setLevelInfo("data/levels/"+fileLocation+".xml",fileLocation,xmlFile);
									
									checkChild = false;
								}
							}
						}						
						if(checkChild)
						{
							// Child files are loaded for their database side effects only;
							// addButton is false, so their buttons never join this menu.
							loadFromXML(fileLocation,false);
						}
						
						if(addButton)
							menuButtons.add(mb);
					}
				}
				
				if(Statics.doFullUpdate)
				{
					Gdx.app.log("Critter Rollers", "UPDATE SCRIPT: "+Statics.DBUpdateScript);													
				}

				// clear the stream, we don't want memory leaks.
				stream.close();
			}						
		}
		catch(GdxRuntimeException e)
		{
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getPreviousFile() {
		return previousFile;
	}

	public void setPreviousFile(String previousFile) {
		this.previousFile = previousFile;
	}

	public void displayRandomConfirmation() {
		showConfirmation = true;
		showRandomConfirmation = true;
		
	}

	public void hideConfirmation() {
		showConfirmation = false;
		showRandomConfirmation = false;		
	}
	
	// display the confirmation popup.
	public void displayConfirmation() {
		showRandomConfirmation = false;
		showConfirmation = true;	
		
		if(this instanceof ZoneMenu)
		{
			// retrieve the aggergated database information.
			List<ZoneInfo> zzinf = Statics.DB.getZoneInfo(selectedButton.get_FileLocation(), null, DBJava.NAME);
			if(zzinf != null && zzinf.size()>0)
			{				
				ZoneInfo zinf = zzinf.get(0);
				bronzes = zinf.get_noOfBronzes();
				silvers = zinf.get_noOfSilvers();
				golds = zinf.get_noOfGolds();
				name = zinf.get_name();
				collectedTreats = zinf.get_collectedTreats();
				totalTreats = zinf.get_totalTreats();				
			}
		}
		if(this instanceof WorldMenu)
		{
			WorldInfo winf = Statics.DB.getWorldInfo(selectedButton.get_FileLocation(),DBJava.NAME);
			bronzes = winf.get_noOfBronzes();
			silvers = winf.get_noOfSilvers();
			golds = winf.get_noOfGolds();
			name = winf.get_name();
			collectedTreats = winf.get_collectedTreats();
			totalTreats = winf.get_totalTreats();
		}
	}

	public void setBackgroundName(String name) {
		// Clears the current texture and only records the new name.
		background.setTexture(null);
		backgrounName = name;
	}

	public void addButton(MenuButton menuButton) {
		menuButtons.add(menuButton);
	}

	public int getSelectedButtonIndex() {
		return selectedButtonIndex;
	}

	/**
	 * Index 0, the back button, and any out-of-range index return null, but the index is stored
	 * first regardless.
	 */
	public MenuButton getButtonAt(int i) {
		selectedButtonIndex = i;
		
		if(i <= 0 || menuButtons.size()<=i)
			return null;
		return menuButtons.get(i);
	}

	/**
	 * Returns the first match in list order, or null.
	 */
	public MenuButton getButtonByFileLocation(String string) {
		for(MenuButton mb:menuButtons)
		{
			if(mb.get_FileLocation().equals(string))
				return mb;
		}
		return null;
	}
	public MenuButton getButtonByTextureName(String string) {
		for(MenuButton mb:menuButtons)
		{
			if(mb.get_textureName().equals(string))
				return mb;
		}
		return null;
	}
	public void removeButton(MenuButton del) {
		menuButtons.remove(del);		
	}

	public void onResume() {
		
	}

	public void dispose() {
		
	}

	public void setConfirmLocation(Rectangle rectangle) {
		confirmRectangle =rectangle;		
	}

	public void setBackgroundMassiveZoom() {
		massiveZoom = true;	
	}

	public boolean isMassiveZoom() {
		return massiveZoom;
	}

	public void setXOffset(int i) {
		xoffset = i;
	}

	public float getXOffset()
	{
		return xoffset;
	}

	public void setTrials(boolean b) {
		isTrials = b;
	}
	
	public boolean getTrials()
	{
		return isTrials;
	}

	// select up with keyboard.
	public void selectUp() {

		if(Statics.menuButtons == false)
			Statics.menuButtons = true;
		else if(selectedButton != null)
		{
			// if the up has been changed use that instead.
			int slctd = selectedButton.get_up();
			if(slctd != -1 && slctd < menuButtons.size())
			{
				selectUp(slctd);
			}
			else if(selectedButton.get_mbUp() != null)
			{
				selectedButton = selectedButton.get_mbUp();
			}
		}
		else
			selectedButton = menuButtons.get(1); // 1 because the 0 is the back button which is not necessarily visible.
	}
	
	/**
	 * If the target is invisible, its own up index is followed once; no further hops are made. An
	 * invisible target with no up index of its own leaves the selection where it was.
	 */
	void selectUp(int selected)
	{
		MenuButton mb = menuButtons.get(selected);
		
		if(mb != null && mb.get_visible() == false && mb.get_up() == -1)
			return;
		if(mb != null)
			selectedButton = mb;
		if(mb != null && mb.get_visible() == false)
		{
			selectedButton = menuButtons.get(mb.get_up());				
		}		
	}
	
	// select down with keyboard.
	public void selectDown() {

		if(Statics.menuButtons == false)
			Statics.menuButtons = true;		
		else if(selectedButton != null)
		{
			// if the down has been changed use that instead.
			int slctd = selectedButton.get_down();
			if(slctd != -1 && slctd < menuButtons.size())
				selectDown(slctd);
			else if(selectedButton.get_mbDown() != null)
			{
				selectedButton = selectedButton.get_mbDown();
			}
		}
		else
			selectedButton = menuButtons.get(1); // 1 because the 0 is the back button which is not necessarily visible.
	}
	
	/**
	 * An invisible target is followed once through its own down index; an invisible target without
	 * one leaves the selection unchanged.
	 */
	void selectDown(int selected)
	{
		MenuButton mb = menuButtons.get(selected);
		
		if(mb != null && mb.get_visible() == false && mb.get_down() == -1)
			return;
		if(mb != null)
			selectedButton = mb;
		if(mb != null && mb.get_visible() == false)
		{
			selectedButton = menuButtons.get(mb.get_down());				
		}		
	}
	
	// select left with keyboard.
	public void selectLeft() {

		if(Statics.menuButtons == false)
			Statics.menuButtons = true;		
		else if(selectedButton != null)
		{
			// if the left has been changed use that instead.
			int slctd = selectedButton.get_left();
			if(slctd != -1 && slctd < menuButtons.size())
				selectLeft(slctd);
			else if(selectedButton.get_mbLeft() != null)
			{
				selectedButton = selectedButton.get_mbLeft();
			}
		}
		else
			selectedButton = menuButtons.get(1); // 1 because the 0 is the back button which is not necessarily visible.
	}

	/**
	 * An invisible target is followed once through its own left index, as in selectUp.
	 */
	void selectLeft(int seleted){
		MenuButton mb = menuButtons.get(seleted);
		
		if(mb != null && mb.get_visible() == false && mb.get_left() == -1)
			return;
		if(mb != null)
			selectedButton = mb;
		if(mb != null && mb.get_visible() == false)
		{
			selectedButton = menuButtons.get(mb.get_left());				
		}
	}
	
	// select right with keyboard.
	public void selectRight() {

		if(Statics.menuButtons == false)
			Statics.menuButtons = true;
		else if(selectedButton != null)
		{
			// if the right has been changed use that instead.
			int slctd = selectedButton.get_right();
			if(slctd != -1 && slctd < menuButtons.size())
				selectRight(slctd);
			else if(selectedButton.get_mbRight() != null)
			{
				selectedButton = selectedButton.get_mbRight();
			}
		}
		else
			selectedButton = menuButtons.get(1); // 1 because the 0 is the back button which is not necessarily visible.
	}
	
	/**
	 * An invisible target is followed once through its own right index, as in selectUp.
	 */
	void selectRight(int selected)
	{
		MenuButton mb = menuButtons.get(selected);
		
		if(mb != null && mb.get_visible() == false && mb.get_right() == -1)
			return;
		if(mb != null)
			selectedButton = mb;
		
		if(mb != null && mb.get_visible() == false)
		{
			selectedButton = menuButtons.get(mb.get_right());				
		}	
	}
	
	/**
	 * Needs a selected button. The tap selects again, closes the popup on a miss, or would yield
	 * CONFIRM when the confirmation is shown.
	 */
	public void selectButton() {
		// Simulates a tap 10 units inside the button's lower left corner. The point is a world
		// coordinate, so it skips the camera, and the returned action is discarded.
		screenTouchUp(selectedButton.get_x()+10,selectedButton.get_y() + 10, true);
	}

	public MenuButton selectedButton() {
		return selectedButton;
	}

	public void setSelectedButton(MenuButton mb) {
		selectedButton = mb;
	}

	/**
	 * Uses the raw list index with no visibility check; 0 is the back button.
	 */
	public void setSelectedButton(int mb) {
		selectedButton = menuButtons.get(mb);
	}
}
