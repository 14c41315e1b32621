/*
 * StdFood built by passing four fixed "Fork #5" strings to its constructor.
 */
package com.dorvozo.foods.philos;

import com.dorvozo.foods.basefoods.StdFood;

public class Fork5 extends StdFood {
	public Fork5(){
		super("Fork #5","Added by Waiter", "philFork #5","Fork #5");
	}
}
