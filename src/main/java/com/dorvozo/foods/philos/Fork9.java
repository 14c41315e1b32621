/*
 * StdFood built from four fixed strings; the third uses the "pFork #9" form.
 */
package com.dorvozo.foods.philos;

import com.dorvozo.foods.basefoods.StdFood;

public class Fork9 extends StdFood {
	public Fork9(){
		super("Fork #9","Added by Waiter", "pFork #9","Fork #9");
	}
}
