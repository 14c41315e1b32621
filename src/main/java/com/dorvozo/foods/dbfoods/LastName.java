/*
 * StdFood set up with empty contents and history, food type dbFood, last-names description.
 */
package com.dorvozo.foods.dbfoods;

import com.dorvozo.foods.basefoods.StdFood;

public class LastName extends StdFood{
	public LastName(){
		this.setContents("");
		this.setHistory("");
		this.setFoodType("dbFood");
		this.setDescription("Last Names from Table");
	};
}
