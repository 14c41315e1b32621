/*
 * StdFood built by passing four fixed "Fork #4" strings to its constructor.
 */
package com.dorvozo.foods.philos;

import com.dorvozo.foods.basefoods.StdFood;

public class Fork4 extends StdFood {
	public Fork4(){
		super("Fork #4","Added by Waiter", "philFork #4","Fork #4");
	}
}
