/*
 * Checks the short summaries of a food's contents and history, which are cut to 70 characters, and
 * the name and description a colour food gives itself.
 */
package com.dorvozo.foods.basefoods;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dorvozo.foods.colorfoods.GreenFood;

import org.junit.jupiter.api.Test;

class FoodSummaryTest {
	private static final String SEVENTY = "x".repeat(70);

	@Test
	void contentsSummaryIsCutTo70() {
		// Contents of only spaces count as empty.
		assertEquals("No food contents", new StdFood("  ", "", "t").toStringShort());
		assertEquals(SEVENTY, new StdFood(" " + SEVENTY + " ", "", "t").toStringShort());
		// Trimmed, this is still 71 characters, so the first 70 of the untrimmed text are kept,
		// the leading space included.
		assertEquals(" " + "x".repeat(69), new StdFood(" " + SEVENTY + "y", "", "t").toStringShort());
	}

	@Test
	void historySummaryPrefersTheLastEntry() {
		assertEquals("No history", new StdFood("", " ", "t").toHistoryStringShort());
		assertEquals("short", new StdFood("", " short ", "t").toHistoryStringShort());
		// From the last "<", cut to 70 when still too long
		assertEquals("<last>", new StdFood("", SEVENTY + "<last>", "t").toHistoryStringShort());
		// From the last "<" there are 81 characters, so 70 remain: "<" and 69 y.
		assertEquals("<" + "y".repeat(69), new StdFood("", "a<" + "y".repeat(80), "t").toHistoryStringShort());
		// With no "<" past the start: the last 70 characters
		String history = "<" + SEVENTY + "yz";
		// The 73-character history loses its first 3 characters, "<" and two x, leaving 68 x and
		// "yz".
		assertEquals(SEVENTY.substring(2) + "yz", new StdFood("", history, "t").toHistoryStringShort());
		// The magic constructor without its flag starts with no history
		assertEquals("No history", new DefaultFood("made", false).toHistoryStringShort());
	}

	@Test
	void colourFoodKeepsItsNameAndDescribesItself() {
		// A GreenFood carries its own name and description and starts with no history.
		GreenFood green = new GreenFood();
		assertEquals("GreenFood", green.getName());
		assertEquals("Colors all the food Green", green.getDescription());
		assertEquals("No history", green.toHistoryStringShort());
	}
}
