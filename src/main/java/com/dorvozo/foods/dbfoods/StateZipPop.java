/*
 * StdFood set up with empty contents and history, food type dbFood, and a state-zip-population
 * description.
 */
package com.dorvozo.foods.dbfoods;

import com.dorvozo.foods.basefoods.StdFood;

public class StateZipPop extends StdFood{
	public StateZipPop(){
		this.setContents("");
		this.setHistory("");
		this.setFoodType("dbFood");
		this.setDescription("State + Zip + Population");
	};
}
