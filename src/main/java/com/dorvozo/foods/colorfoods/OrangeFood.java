/*
 * DefaultFood whose constructor replaces the default name and description with OrangeFood values.
 */
package com.dorvozo.foods.colorfoods;

import com.dorvozo.foods.basefoods.DefaultFood;

public class OrangeFood extends DefaultFood{
	public OrangeFood(){
		this.setName("OrangeFood");
		this.setDescription("Colors all the food Orange");
	}
}
