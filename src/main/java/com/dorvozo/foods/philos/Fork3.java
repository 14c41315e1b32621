/*
 * StdFood built by passing four fixed "Fork #3" strings to its constructor.
 */
package com.dorvozo.foods.philos;

import com.dorvozo.foods.basefoods.StdFood;

public class Fork3 extends StdFood {
	public Fork3(){
		super("Fork #3","Added by Waiter", "philFork #3","Fork #3");
	}
}
