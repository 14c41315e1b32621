/*
 * DefaultFood whose constructor replaces the default name and description with GreenFood values.
 */
package com.dorvozo.foods.colorfoods;

import com.dorvozo.foods.basefoods.DefaultFood;

public class GreenFood extends DefaultFood{
	public GreenFood(){
		this.setName("GreenFood");
		this.setDescription("Colors all the food Green");
	}
}
