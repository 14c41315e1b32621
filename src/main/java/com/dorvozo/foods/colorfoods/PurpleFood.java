/*
 * DefaultFood whose constructor replaces the default name and description with PurpleFood values.
 */
package com.dorvozo.foods.colorfoods;

import com.dorvozo.foods.basefoods.DefaultFood;

public class PurpleFood extends DefaultFood{
	public PurpleFood(){
		this.setName("PurpleFood");
		this.setDescription("Colors all the food Purple");
	}
}
