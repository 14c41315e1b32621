/*
 * DefaultFood whose constructor replaces the default name and description with BrownFood values.
 */
package com.dorvozo.foods.colorfoods;

import com.dorvozo.foods.basefoods.DefaultFood;

public class BrownFood extends DefaultFood{
	public BrownFood(){
		this.setName("BrownFood");
		this.setDescription("Colors all the food Brown");
	}
}
