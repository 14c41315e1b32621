/*
 * StdFood set up with empty contents and history, food type dbFood, first-names description.
 */
package com.dorvozo.foods.dbfoods;

import com.dorvozo.foods.basefoods.StdFood;

public class FirstName extends StdFood{
	public FirstName(){
		this.setContents("");
		this.setHistory("");
		this.setFoodType("dbFood");
		this.setDescription("First Names from Table");
	};
}
