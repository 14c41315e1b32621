/*
 * StdFood built from four fixed strings; the third uses the "pFork #7" form.
 */
package com.dorvozo.foods.philos;

import com.dorvozo.foods.basefoods.StdFood;

public class Fork7 extends StdFood {
	public Fork7(){
		super("Fork #7","Added by Waiter", "pFork #7","Fork #7");
	}
}
