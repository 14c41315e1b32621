/*
 * DefaultFood whose constructor replaces the default name and description with WhiteFood values.
 */
package com.dorvozo.foods.colorfoods;

import com.dorvozo.foods.basefoods.DefaultFood;

public class WhiteFood extends DefaultFood {
	public WhiteFood(){
		this.setName("WhiteFood");
		this.setDescription("Colors all the food White");
	}
}
