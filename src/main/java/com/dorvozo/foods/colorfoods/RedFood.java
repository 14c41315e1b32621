/*
 * DefaultFood whose constructor replaces default name and description with RedFood values.
 */
package com.dorvozo.foods.colorfoods;

import com.dorvozo.foods.basefoods.DefaultFood;

public class RedFood extends DefaultFood {
	public RedFood(){
		this.setName("RedFood");
		this.setDescription("Colors all the food Red");
	}
}
