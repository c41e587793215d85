/*
 * Holds one level button's data (level number, treat counts, medal name, owning zone and lock
 * flag); LevelMenu places and locks these buttons and LevelRenderer draws from them.
 */
package com.bradenor.cannoncreatures.menus;

public class LevelMenuButton extends MenuButton {
	
	/**
	 * -1 makes the renderer skip this button's number, treats and medal.
	 */
	private int _levelNumber = -1;
	private int _bestTreats = 0;
	private int _totalTreats = 0;
	private String _medalImage = "none_small";
	private int _owningZoneNumber = 0;
	/**
	 * Buttons start unlocked; LevelMenu refuses a tap on a locked one.
	 */
	private boolean unlocked = true;
	
	public void set_levelNumber(int _levelNumber) {
		this._levelNumber = _levelNumber;
	}
	public int getLevelNumber() {
		return _levelNumber;
	}
	public int get_bestTreats() {
		return _bestTreats;
	}
	public void set_bestTreats(int _bestTreats) {
		this._bestTreats = _bestTreats;
	}
	public int get_totalTreats() {
		return _totalTreats;
	}
	public void set_totalTreats(int _totalTreats) {
		this._totalTreats = _totalTreats;
	}
	public String get_medalImage() {
		return _medalImage;
	}
	public void set_medalImage(String _medalImage) {
		this._medalImage = _medalImage;
	}
	public int get_owningZoneNumber() {
		return _owningZoneNumber;
	}
	public void set_owningZoneNumber(int _owningZoneNumber) {
		this._owningZoneNumber = _owningZoneNumber;
	}
	
	public void setUnlocked(boolean val) {
		this.unlocked = val;
	}
	
	public boolean isUnlocked() {
		return this.unlocked;
	}

}
