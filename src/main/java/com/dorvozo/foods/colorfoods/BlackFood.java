/*
 * DefaultFood whose constructor replaces the default name and description with BlackFood values.
 */
package com.dorvozo.foods.colorfoods;

import com.dorvozo.foods.basefoods.DefaultFood;

public class BlackFood extends DefaultFood{
	public BlackFood(){
		this.setName("BlackFood");
		this.setDescription("Colors all the food Black");
	}
}
