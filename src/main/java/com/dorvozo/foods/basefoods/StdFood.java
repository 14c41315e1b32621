package com.dorvozo.foods.basefoods;

/**
 * The food that birds eat and store: a DefaultFood whose contents and history are read and replaced
 * directly, and which carries the food type it is filed under.
 */
public class StdFood extends DefaultFood {
	protected String foodType;

	public StdFood(){
		// MT CONSTRUCTOR
		foodType = "";
	}
	public StdFood(String contents, String history, String foodType){
		this.contents = contents;
		this.mannaHistory = history;
		this.foodType = foodType;
	}
	public StdFood(String contents, String history, String foodType, String name){
		this(contents, history, foodType);
		this.name = name;
	}

	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public String getHistory() {
		return mannaHistory;
	}
	public void setHistory(String history) {
		mannaHistory = history;
	}
	public void setFoodType(String foodType) {
		this.foodType = foodType;
	}
}
