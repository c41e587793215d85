/*
 * Builds the zone-selection screen from an XML file. It adds "buy" or "new" badge buttons over
 * zone pins and keeps the world's WorldInfo for ZoneRenderer to show. Each accepted touch-up
 * recomputes the unlocked and buy flags for the selected button. Each arrow-style move first drops
 * any confirmation box.
 */
package com.bradenor.cannoncreatures.menus;

import com.bradenor.cannoncreatures.desktop.DBJava;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;

public class ZoneMenu extends Menu{
	
	public static final int SELECT_ZONE  = 1;
	public static final int BG  = 99;
	boolean downPressed = false;
	boolean unlocked = true;
	boolean buy = false;
	float prevX = -999f;
	WorldInfo worldInfo =null;
	
	public ZoneMenu(String zoneFile) {
		super();
		backgrounName = "worldmenubg";
		// Loading must come first, because checkZonesIfNew and the index accesses below read
		// menuButtons. get(0) throws if the file defines no buttons.
		loadFromXML(zoneFile, true);
		checkZonesIfNew();
		menuButtons.get(0).set_directions(-1, 2, -1, -1);

		// Preselects the third button only when at least three exist.
		if (this.menuButtons.size() >2)
		selectedButton = menuButtons.get(2);
		
		worldInfo = Statics.DB.getWorldInfo(zoneFile, DBJava.NAME);
	}	
	public void checkZonesIfNew() {
		// Badges go into a separate list and are appended afterwards, since adding to menuButtons
		// inside its for-each would throw ConcurrentModificationException.
		List<MenuButton> newButtons = new ArrayList<MenuButton>();
		for (MenuButton mb : menuButtons){
			if (mb.get_textureName().equals("pin")){
				List<ZoneInfo> zinf = Statics.DB.getZoneInfo(mb.get_FileLocation(), null, DBJava.NAME);
				if (zinf != null && zinf.size() > 0){
					// A null or "0" DLC code means no purchase is needed. An unpurchased DLC pin
					// gets "buy" and never "new". Otherwise "new" marks an unlocked zone with
					// fewer than 3 levels completed. Each badge sits 32 units right and up from
					// its pin.
					if (mb.get_DLCCode() != null&& (!mb.get_DLCCode().equals("0")) && !mb.isPurchased()){
						newButtons.add(new MenuButton(mb.get_x()+32, mb.get_y()+32, "buy",-99,""));
					} else if  (zinf.get(0).get_levelsCompleted() < 3 && zinf.get(0).isUnlocked()){
						newButtons.add(new MenuButton(mb.get_x()+32, mb.get_y()+32, "new",-99,""));
					}
				}
			}
		}
		for (MenuButton mb : newButtons){
			menuButtons.add(mb);
		}
		newButtons.clear();
	}
	
	@Override
	public void update(float delta){
		super.update(delta);


	}
		
	@Override
	public int screenTouchDown(float x, float y){
		
		Vector3 wrld3d = new Vector3(x,y,0);
		camera.unproject(wrld3d);
		Vector2 wrld = new Vector2(wrld3d.x, wrld3d.y);
		
		return super.screenTouchDown(x,y);
	}
	
	@Override
	public int screenTouchUp(int x, int y){
		return screenTouchUp( x,  y,  false) ;
	}
	@Override
	public int screenTouchUp(float x, float y, boolean forgetScreenUnProject){
		// The flags are refreshed only when a button is selected and the base returns something
		// other than -1. A zone with no DB record stays unlocked, but an unpurchased DLC code
		// overrides this.
		int rtn = super.screenTouchUp(x,y, forgetScreenUnProject);
		
		if (selectedButton != null && rtn!=-1){
			unlocked = true;
			List<ZoneInfo> zinf = Statics.DB.getZoneInfo(selectedButton.get_FileLocation(), null, DBJava.NAME);
			if (zinf != null && zinf.size() >0){
				unlocked = zinf.get(0).isUnlocked();
			}
			
			if (selectedButton.get_DLCCode() != null && (!selectedButton.get_DLCCode().equals("0")) && !selectedButton.isPurchased()){
				unlocked = false;
				buy = true;
			}
		}
		return rtn;
				
		
	}
		
	@Override
	public void selectUp(){
		// Moving the selection clears the confirmation box and its rectangle before the base moves
		// it.
		confirmRectangle = null;
		showConfirmation = false;
		super.selectUp();
	}
	@Override
	public void selectRight(){
		confirmRectangle = null;
		showConfirmation = false;
		super.selectRight();
	}
	@Override
	public void selectDown(){
		confirmRectangle = null;
		showConfirmation = false;
		super.selectDown();
	}
	@Override
	public void selectLeft(){
		confirmRectangle = null;
		showConfirmation = false;
		super.selectLeft();
	}
}
