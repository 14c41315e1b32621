/*
 * StdFood built from four fixed strings; the third uses the "pFork #8" form.
 */
package com.dorvozo.foods.philos;

import com.dorvozo.foods.basefoods.StdFood;

public class Fork8 extends StdFood {
	public Fork8(){
		super("Fork #8","Added by Waiter", "pFork #8","Fork #8");
	}
}
