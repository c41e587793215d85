/*
 * Tallies one world's progress: a count for each medal, treats collected out of the total, and the
 * number of levels. Callers build these up with addMedal and the addTo_ methods, then read them
 * back as a completion percentage. Two gold getters differ: get_noOfGolds counts platinums as
 * golds and get_noOfRealGolds does not, and the percentage and levels-completed totals use the
 * combined figure.
 */
package com.bradenor.cannoncreatures.menus;

public class WorldInfo {
	
	private String _worldName = "";
	private String _name = "";
	private int _noOfBronzes = 0;
	private int _noOfSilvers = 0;
	private int _noOfGolds = 0;
	private int _noOfPlatinums = 0;
	private int _totalTreats = 0;
	private int _collectedTreats = 0;
	private int _noOfLevels = 0;
	
	public WorldInfo(String worldName, String name){
		_worldName = worldName;
		_name = name;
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
	 * Platinums count as golds here, so 2 golds and 1 platinum return 3.
	 */
	public int get_noOfGolds() {
		return _noOfGolds + _noOfPlatinums;
	}
	
	public int get_noOfRealGolds() {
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
	 * True when there are at least as many platinums as levels. With zero levels it is true even
	 * with no platinums.
	 */
	public boolean is_isPlatinum() {
		return _noOfPlatinums >= this._noOfLevels;
	}
	public String get_worldName() {
		return _worldName;
	}
	public void set_worldName(String _worldName) {
		this._worldName = _worldName;
	}
	
	
	
	public void addTo_noOfBronzes(int val){
		this._noOfBronzes +=val;
	}
	
	public void addTo_noOfSilvers(int val){
		this._noOfSilvers +=val;
	}
	
	public void addTo_noOfGolds(int val){
		this._noOfGolds +=val;
	}
	
	public void addTo_noOfPlatinums(int val){
		this._noOfPlatinums +=val;
	}
	
	public void addTo_totalTreats(int val){
		this._totalTreats +=val;
	}
	
	public void addTo_collectedTreats(int val){
		this._collectedTreats +=val;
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
	 * A null medal throws NullPointerException on equals. Any string other than the four names
	 * adds nothing.
	 */
	public void addMedal(String medal){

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


	public void addTo_noOfLevels(int i) {
		this._noOfLevels += i;	
	}
	
	public float get_percentage(){
		
		float medalpoints = 0;
		
		medalpoints +=this.get_noOfBronzes() * 1;
		medalpoints +=this.get_noOfSilvers() * 2;
		// Through get_noOfGolds, each platinum is also worth 3 points.
		medalpoints +=this.get_noOfGolds() * 3;
		// Bronze, silver and gold are worth 1, 2 and 3 points, and medals give up to 75% of the
		// total. With 4 levels, 2 golds, 1 silver and 1 bronze, (6+2+1)/12*75 = 56.25. With zero
		// levels, float division gives NaN or infinity instead of throwing.
		float medalPC =(medalpoints/(this.get_noOfLevels() * 3)) * 75;
		
		// Treats give up to 25%, so 5 of 10 collected adds 12.5; a world with no treats adds 0.
		float treatPC = this._totalTreats == 0 ? 0 : ((float)this._collectedTreats/(float)this._totalTreats) * 25;
		
		return medalPC + treatPC;
	}

	/**
	 * Counts each medal once, and platinums are included through get_noOfGolds. With 2 golds, 1
	 * platinum and 1 bronze it returns 4.
	 */
	public int get_levelsCompleted() {
		return this.get_noOfBronzes() + this.get_noOfSilvers() + this.get_noOfGolds();
	}

	


	

	
	
	
	
	
}
