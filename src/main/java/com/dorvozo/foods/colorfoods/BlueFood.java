/*
 * DefaultFood whose constructor replaces the default name and description with BlueFood values.
 */
package com.dorvozo.foods.colorfoods;

import com.dorvozo.foods.basefoods.DefaultFood;

public class BlueFood extends DefaultFood{
	public BlueFood(){
		this.setName("BlueFood");
		this.setDescription("Colors all the food Blue");
	}
}
