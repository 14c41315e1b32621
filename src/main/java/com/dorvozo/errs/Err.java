/*
 * Builds an error report on the StdFood base with empty contents and history, passing messages to
 * addToFoodHistory.
 */
package com.dorvozo.errs;

import com.dorvozo.foods.basefoods.StdFood;

public class Err extends StdFood {
	public Err() {
		this.setContents("");
	    this.setHistory("");
	    this.setFoodType("Error");
	    this.setDescription("Error report");
	}
	public void addToErrorHistory(String errMsg){
		this.addToFoodHistory(errMsg);
	}
}
