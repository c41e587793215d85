/*
 * Holds one zone's progress: medal tallies per tier, treat totals and level count, plus a
 * dependency string and a DLC code. Counts grow through addMedal, incrementNoOfLevels and the
 * addTo_ methods, or are set directly. The derived getters sum them. isUnlocked looks up each
 * dependency zone by name in Statics.DB and decides from that zone's completed count.
 */
package com.bradenor.cannoncreatures.menus;

import com.bradenor.cannoncreatures.desktop.DBJava;
import com.bradenor.cannoncreatures.desktop.simulation.Statics;

import java.util.List;

public class ZoneInfo {
	// identifiers
	private String _zoneName="";
	private String _worldName="";
	private String _name="";
	private int _noOfBronzes=0;
	private int _noOfSilvers=0;
	private int _noOfGolds=0;
	private int _noOfPlatinums=0;
	private int _totalTreats=0;
	private int _collectedTreats=0;
	private int _noOfLevels=0;
	
	// colon-separated zone names this zone depends on
	private String _levelDependencies = "";
	private String _dlcCode;
	public ZoneInfo(String zoneName , String worldName, String name, String levelDependencies, String dlcCode){
		_zoneName=zoneName;
		_worldName=worldName;
		_name=name;
		_levelDependencies = levelDependencies;
		_dlcCode = dlcCode;
	}
	public String get_name() {
		return _name;
	}
	public void set_name(String _name) {
		this._name = _name;
	}
	public int get_noOfBronzes() {
		return _noOfBronzes;
	}
	public void set_noOfBronzes(int _noOfBronzes) {
		this._noOfBronzes = _noOfBronzes;
	}
	public int get_noOfSilvers() {
		return _noOfSilvers;
	}
	public void set_noOfSilvers(int _noOfSilvers) {
		this._noOfSilvers = _noOfSilvers;
	}
	/**
	 * Platinum medals count as golds here: 2 golds and 1 platinum return 3, while
	 * get_noOfRealGolds returns 2.
	 */
	public int get_noOfGolds() {
		return _noOfGolds + _noOfPlatinums;
	}
	public int get_noOfRealGolds(){
		return _noOfGolds;
	}
	public void set_noOfGolds(int _noOfGolds) {
		this._noOfGolds = _noOfGolds;
	}
	public int get_noOfPlatinums() {
		return _noOfPlatinums;
	}
	public void set_noOfPlatinums(int _noOfPlatinums) {
		this._noOfPlatinums = _noOfPlatinums;
	}
	public int get_totalTreats() {
		return _totalTreats;
	}
	public void set_totalTreats(int _totalTreats) {
		this._totalTreats = _totalTreats;
	}
	public int get_collectedTreats() {
		return _collectedTreats;
	}
	public void set_collectedTreats(int _collectedTreats) {
		this._collectedTreats = _collectedTreats;
	}
	
	/**
	 * True once platinums reach the level count, which includes a zone with zero levels and zero
	 * platinums.
	 */
	public boolean is_isPlatinum() {
		return _noOfPlatinums >= _noOfLevels;
	}
	public String get_zoneName() {
		return _zoneName;
	}
	public void set_zoneName(String _zoneName) {
		this._zoneName = _zoneName;
	}
	public String get_worldName() {
		return _worldName;
	}
	public void set_worldName(String _worldName) {
		this._worldName = _worldName;
	}
	public void addTo_noOfBronzes(int i) {
		this._noOfBronzes = _noOfBronzes+ i;
	}
	public void addTo_noOfSilvers(int i) {
		this._noOfSilvers = _noOfSilvers + i;
	}
	public void addTo_noOfGolds(int i) {
		this._noOfGolds = _noOfGolds + i;
	}
	public void addTo_noOfPlatinums(int i) {
		this._noOfPlatinums = _noOfPlatinums + i;
	}
	public void addTo_totalTreats(int i) {
		this._totalTreats = _totalTreats + i;
	}
	public void addTo_collectedTreats(int i) {
		this._collectedTreats = _collectedTreats + i;
	}
	public int get_noOfLevels() {
		return _noOfLevels;
	}
	public void set_noOfLevels(int _noOfLevels) {
		this._noOfLevels = _noOfLevels;
	}

	public void incrementNoOfLevels() {
		this._noOfLevels++;
		
	}
	/**
	 * Matching is exact and case-sensitive, so any other string changes no counter. A null medal
	 * throws on equals.
	 */
	public void addMedal(String medal) {
		if (medal.equals("platinum")){
			this.addTo_noOfPlatinums(1);
		}
		if (medal.equals("gold")){
			this.addTo_noOfGolds(1);
		}
		if (medal.equals("silver")){
			this.addTo_noOfSilvers(1);
		}
		if (medal.equals("bronze")){
			this.addTo_noOfBronzes(1);
		}
		
	}
	/**
	 * Each medal of any tier counts as one completed level: 1 bronze, 2 silvers and 3 golds give
	 * 6.
	 */
	public int get_levelsCompleted() {
		return _noOfBronzes + _noOfSilvers +_noOfGolds + _noOfPlatinums;
	}
	/**
	 * "a:b" yields ["a", "b"]. An empty string yields one empty name, which is then looked up like
	 * any other.
	 */
	public String[] get_levelDependencies() {
		return _levelDependencies.split(":");
	}
	public boolean isUnlocked() {
		boolean unlocked = true;
		String[] dependencies = get_levelDependencies();
		 
		 // Only the first DB match for each dependency is checked, and it locks the zone when it
		 // has fewer than 9 completed levels. A dependency with no record locks nothing.
		 // Statics.unlockAll lifts the 9-level rule but not the literal "locked" entry.
		 for (String dependency : dependencies) {
			 List<ZoneInfo> zoneInfos = Statics.DB.getZoneInfo(dependency, null, DBJava.NAME);
			 if (zoneInfos != null && zoneInfos.size() >0){
				 if (zoneInfos.get(0).get_levelsCompleted()  < 9 && !Statics.unlockAll){
					 unlocked = false;
				 }			 
			 }
			 if (dependency.equals("locked")){
				 unlocked = false;
			 }
		 }
		return unlocked;
	}
	public String get_dlcCode() {
		return _dlcCode;
	}
	public void set_dlcCode(String _dlcCode) {
		this._dlcCode = _dlcCode;
	}
	public boolean isPurchased(){
		return true;
	}
}
