/*
 * Holds one food item as plain strings: a name, a description, a history and the contents, plus a
 * time helper. The three constructors differ only in the description they set and in how history
 * and contents start. addToFoodHistory appends time-stamped messages, and the short string methods
 * trim history or contents to at most 70 characters for display.
 */
package com.dorvozo.foods.basefoods;

import com.dorvozo.util.MilliTimeString;

public class DefaultFood implements Manna{
	
	protected String name = "DefaultFood";
	protected String description;
	protected String mannaHistory;
	protected String contents;
	/**
	 * Supplies the short time prefix that addToFoodHistory puts before each message.
	 */
	protected MilliTimeString mts;
	
	public DefaultFood(){
		// MT CONSTRUCTOR
		description = "Default Food Object";
		mannaHistory = "";
		contents = "";
		mts = new MilliTimeString();
	}
	public DefaultFood (String food){
		description = "Default Food Read From File";
		mannaHistory = "";
		contents = food;
		mts = new MilliTimeString();
	}
	public DefaultFood (String historyMsg, boolean magicallyAdded){
		// MAGIC CONSTRUCTOR
		description = "Default Magical Food Object";
		// When magicallyAdded is false, historyMsg is not kept and the history starts empty.
		if (magicallyAdded)
			mannaHistory = historyMsg;
		else
			mannaHistory = "";
		contents = "";	
		mts = new MilliTimeString();
	}
	
	public String toHistoryString(){
		return mannaHistory;
	}
	
	/**
	 * Example: a 100-character history whose last '<' starts a 30-character tail returns that tail
	 * trimmed; with no '<' after index 0 it returns the last 70 characters.
	 */
	public String toHistoryStringShort(){
		if (mannaHistory.trim().length()==0)
			return "No history";
		if (mannaHistory.trim().length() < 71)
			return mannaHistory.trim();
		// A '<' at index 0 counts as none, so the tail branch runs.
		if (mannaHistory.lastIndexOf("<") > 0){
			String subs = mannaHistory.substring(mannaHistory.lastIndexOf("<"));
			if (subs.trim().length() < 71)
				return subs.trim();
			return subs.substring(0,70);
		} else
			return mannaHistory.trim().substring(mannaHistory.trim().length()-70);
	}
	
	
	public String toStringShort(){
		if (contents.trim().length()==0)
			return "No food contents";
		if (contents.trim().length() < 71)
			return contents.trim();
		// Cuts the untrimmed contents, so leading spaces count toward the 70 characters.
		return contents.substring(0, 70);
	}
	
	public String toString(){
		return this.contents;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String newName) {
		name = newName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	private void addToContents(Object newFood){
		contents = contents.concat(newFood.toString());
	}
	
	public void addToFoodHistory(String msg){
		// No separator is added, so entries run together unless msg brings its own.
		mannaHistory=mannaHistory.concat(mts.getShortMilliTimeString() + msg);
	}
}
