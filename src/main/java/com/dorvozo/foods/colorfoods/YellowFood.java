/*
 * DefaultFood whose constructor replaces the default name and description with YellowFood values.
 */
package com.dorvozo.foods.colorfoods;

import com.dorvozo.foods.basefoods.DefaultFood;

public class YellowFood extends DefaultFood{
	public YellowFood(){
		this.setName("YellowFood");
		this.setDescription("Colors all the food Yellow");
	}
}
