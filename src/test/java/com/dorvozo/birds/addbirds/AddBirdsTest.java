/*
 * Checks the arithmetic birds by feeding them numeric and non-numeric foods, or digits from a
 * file, and reading back what they store. digested puts each string as a food under "in", runs the
 * bird through a Perch that eats "in" and stores "out", and returns the "out" foods in tree order.
 */
package com.dorvozo.birds.addbirds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvozo.Perch;
import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.foods.basefoods.StdFood;
import com.dorvozo.tuple.BasicTupleTree;
import com.dorvozo.util.BirdInputFile;
import com.dorvozo.util.BirdOutputFile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AddBirdsTest {
	@TempDir
	Path dir;

	private List<Object> digested(StdBird bird, String... contents) throws Exception {
		BasicTupleTree tree = new BasicTupleTree();
		for (String c : contents) tree.put("in", new StdFood(c, "made", "in"));
		new Perch(bird, tree, "in", "out").fly();
		return tree.readAllMatching("out");
	}

	@Test
	void eachAddBirdAddsItsNumberAndNonNumbersCountAsZero() throws Exception {
		// A bird's life counts from its hatching, so each is made just before it runs
		List<Class<? extends StdBird>> birds = List.of(Add1Bird.class, Add2Bird.class, Add3Bird.class, Add4Bird.class, Add5Bird.class);
		// For n = 3, Add3Bird turns "10" into "13" and "abc" into "3", with the note added to the
		// second food's history.
		for (int n = 1; n <= 5; n++) {
			List<Object> out = digested(birds.get(n - 1).getDeclaredConstructor().newInstance(), "10", "abc");
			assertEquals(Integer.toString(10 + n), ((StdFood) out.get(0)).getContents());
			assertEquals(Integer.toString(n), ((StdFood) out.get(1)).getContents());
			assertTrue(((StdFood) out.get(1)).getHistory().contains("Non-numeric value in contents"));
		}
	}

	@Test
	void addBirdReadsOneDigitAtATimeFromFile() throws Exception {
		Path in = dir.resolve("digits.txt");
		Path out = dir.resolve("out.txt");
		Files.writeString(in, "72x");
		// No tree food is used here; with its reader and writer attached, the bird takes one
		// character per meal: 7+3=10, 2+3=5, then x and the end of the file each give 0+3=3.
		Perch perch = new Perch(new Add3Bird(), new BasicTupleTree(), "digit", "out");
		perch.bird.setInputFileName(in.toString());
		perch.bird.setBif(new BirdInputFile(in.toString(), "Start"));
		perch.bird.setBof(new BirdOutputFile(out.toString()));
		perch.fly();
		// 7, 2, then the non-digit and the end of the file read as 0
		assertTrue(Files.readString(out).startsWith("10,5,3,3,"));
	}

	@Test
	void mathBirdAppliesItsOpAndAmount() throws Exception {
		// Each food starts as 7: add 3 gives 10 and multiply 3 gives 21; "Subtract" with a capital
		// letter still gives 4, and divide 3 gives 2 by whole-number division. Divide by 0 and the
		// amount "x" both leave 7 unchanged, while the unknown op "pow" gives the same 10 as add.
		String[][] cases = { { "add", "3", "10" }, { "Subtract", "3", "4" }, { "multiply", "3", "21" },
				{ "divide", "3", "2" }, { "divide", "0", "7" }, { "pow", "3", "10" }, { "multiply", "x", "7" } };
		for (String[] c : cases) {
			MathBird bird = new MathBird();
			bird.setMathOp(c[0]);
			bird.setMathAmt(c[1]);
			assertEquals(c[2], ((StdFood) digested(bird, "7").get(0)).getContents(), c[0] + " " + c[1]);
		}
	}
}
