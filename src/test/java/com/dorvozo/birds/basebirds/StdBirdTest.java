package com.dorvozo.birds.basebirds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvozo.Perch;
import com.dorvozo.errs.Err;
import com.dorvozo.foods.basefoods.StdFood;
import com.dorvozo.tuple.BasicTupleTree;
import com.dorvozo.util.BirdHistoryFile;
import com.dorvozo.util.BirdInputFile;
import com.dorvozo.util.BirdOutputFile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks StdBird's run cycle through Perch: moving foods from one key to another, making food from
 * nothing, running out of stamina, reading and writing files across runs, keeping a history file,
 * reporting errors, and filtering history by info level. Each test builds its own tree and Perch,
 * so no state carries over between them.
 */
class StdBirdTest {
	@TempDir
	Path dir;

	@Test
	void movesFoodsAndReportsWhenDone() throws Exception {
		BasicTupleTree tree = new BasicTupleTree();
		tree.put("in", new StdFood("a", "made", "in"));
		tree.put("in", new StdFood("b", "made", "in"));
		Perch perch = new Perch(new StdBird(), tree, "in", "out");
		// fly returns only after done() has filled the GUI refs, so the history, health and
		// lastAte checks below see the final values.
		String result = perch.fly();

		assertTrue(tree.readAllMatching("in").isEmpty());
		List<Object> out = tree.readAllMatching("out");
		assertEquals(2, out.size());
		assertEquals("a", ((StdFood) out.get(0)).getContents());
		// Each moved food gets a history entry with the bird's class and name.
		assertTrue(((StdFood) out.get(1)).getHistory().contains("Digested by StdBird,tester"));
		assertEquals(result, perch.history.getText());
		assertTrue(result.contains("End of Life"));
		assertEquals("Completed", perch.health.getText());
		assertEquals(Long.toString(perch.bird.getLastAte()), perch.lastAte.getText());
	}

	@Test
	void defaultFoodEaterNeverStarvesOthersRunOutOfStamina() throws Exception {
		BasicTupleTree tree = new BasicTupleTree();
		// With nothing in the tree, a bird eating DefaultFood still gets food made for it and
		// stays healthy; the made food holds "0".
		Perch fed = new Perch(new StdBird(), tree, "DefaultFood", "out");
		fed.bird.setStamina(20);
		fed.fly();
		assertEquals("Completed", fed.health.getText());
		StdFood made = (StdFood) tree.readFirstMatching("out");
		assertEquals("0", made.getContents());
		assertTrue(made.getHistory().startsWith("Magically Added by,tester"));

		Perch hungry = new Perch(new StdBird(), tree, "nothing", "out2");
		hungry.bird.setStamina(20);
		// A long life makes stamina, not the end of life, what stops this bird.
		hungry.bird.setLifeTime(10000);
		String result = hungry.fly();
		assertEquals("RTE Was Required", hungry.health.getText());
		assertTrue(result.contains("Out of Stamina - Ready to Return to Egg"));
		assertTrue(tree.readAllMatching("out2").isEmpty());
	}

	@Test
	void readsLinesIntoOutputFileAndContinuesWhereItStopped() throws Exception {
		for (String end : new String[] { "\n", "\r\n" }) { //Either line ending
			// The file names are keyed by the length of the line ending, so the two passes do not
			// share files.
			Path in = dir.resolve(end.length() + "in.txt");
			Path out = dir.resolve(end.length() + "out.txt");
			StringBuilder lines = new StringBuilder();
			for (int i = 1; i <= 5000; i++) lines.append(i).append(end);
			Files.writeString(in, lines);

			long offset = 0;
			for (int run = 0; run < 2; run++) {
				Perch perch = new Perch(new StdBird(), new BasicTupleTree(), "line", "copy");
				perch.bird.setInputFileName(in.toString());
				perch.bird.setOutputFileName(out.toString());
				perch.bird.setLifeTime(40);
				perch.bird.setNapLength(2);
				BirdInputFile bif = new BirdInputFile(in.toString(), "Continue", offset);
				perch.bird.setBif(bif);
				perch.bird.setBof(new BirdOutputFile(out.toString()));
				assertTrue(perch.fly().contains("Read line,"));
				// The second run resumes from where the first run's reader stopped, so the joined
				// output must count 1, 2, 3 with no gap or repeat.
				offset = bif.getOffset();
			}
			// Appended by both runs, the second going on from the line after the first one's last
			String[] written = Files.readString(out).split(",");
			assertTrue(written.length > 2);
			for (int i = 0; i < written.length; i++) assertEquals(Integer.toString(i + 1), written[i]);
		}
	}

	@Test
	void endOfTheInputFileGivesNoFood() throws Exception {
		Path in = dir.resolve("short.txt");
		Path out = dir.resolve("short-out.txt");
		Files.writeString(in, "alpha\nbeta\ngamma\n");
		Perch copier = new Perch(new StdBird(), new BasicTupleTree(), "line", "copy");
		copier.bird.setInputFileName(in.toString());
		copier.bird.setOutputFileName(out.toString());
		copier.bird.setBif(new BirdInputFile(in.toString(), "Continue", 0));
		copier.bird.setBof(new BirdOutputFile(out.toString()));
		// After the three lines the reader has no more food, and the run records it; each line is
		// written followed by a comma.
		assertTrue(copier.fly().contains("Eating,Nothing to eat"));
		assertEquals("alpha,beta,gamma,", Files.readString(out));

		BasicTupleTree tree = new BasicTupleTree();
		// With no output file set, each line read becomes a food in the tree instead.
		Perch loader = new Perch(new StdBird(), tree, "line", "recs");
		loader.bird.setInputFileName(in.toString());
		loader.bird.setBif(new BirdInputFile(in.toString(), "Continue", 0));
		loader.fly();
		assertEquals(3, tree.readAllMatching("recs").size());

		// Nor does a file that cannot be opened
		Perch missing = new Perch(new StdBird(), tree, "line", "none");
		missing.bird.setInputFileName("missing.txt");
		// The reader points at a file that does not exist in the temp folder.
		missing.bird.setBif(new BirdInputFile(dir.resolve("missing.txt").toString(), "Continue", 0));
		missing.fly();
		assertTrue(tree.readAllMatching("none").isEmpty());
	}

	@Test
	void historyGoesToItsFile() throws Exception {
		Path file = dir.resolve("history.txt");
		Perch perch = new Perch(new StdBird(), new BasicTupleTree(), "DefaultFood", "out");
		perch.bird.setBhf(new BirdHistoryFile(file.toString()));
		// With a history file attached, get() returns the file's name rather than the history
		// text.
		assertEquals("Bird History File: " + file, perch.fly());
		String kept = Files.readString(file);
		assertTrue(kept.contains(" Hatched\n"));
		assertTrue(kept.contains("tester,Stopped running"));
	}

	@Test
	void errorTesterPostsElevenErrorsThenStops() throws Exception {
		BasicTupleTree tree = new BasicTupleTree();
		Perch perch = new Perch(new TestErrBird(), tree, "DefaultFood", "out");
		perch.bird.setNapLength(1);
		perch.bird.setLifeTime(60000);
		perch.fly();
		List<Object> errors = tree.readAllMatching("Error");
		// The eleventh error is an Err whose contents report the values it reached, and 121 foods
		// still reach "out".
		assertEquals(11, errors.size());
		assertTrue(errors.get(10) instanceof Err);
		assertEquals("maxVal = 11 currVal = 0", ((Err) errors.get(10)).getContents());
		assertEquals(121, tree.readAllMatching("out").size());
	}

	@Test
	void levelOfInfoRulesWhatIsRecorded() throws Exception {
		StdBird bird = new StdBird();
		// A value that is not a number falls back to level 3 and records that it did.
		bird.setLevelOfInfo("abc");
		assertEquals(3, bird.getLevelOfInfo());
		assertTrue(bird.getBirdHistory().contains("Illegal Info Level Selected - InfoLevel was set to default: 3"));

		Perch detailed = new Perch(new StdBird(), new BasicTupleTree(), "DefaultFood", "out");
		detailed.bird.setLevelOfInfo("1");
		assertTrue(detailed.fly().contains("Started Storing,"));
		Perch quiet = new Perch(new StdBird(), new BasicTupleTree(), "DefaultFood", "out");
		// The int overload is used here; at level 5 the napping and stopping entries are left out
		// of the history.
		quiet.bird.setLevelOfInfo(5);
		String result = quiet.fly();
		assertFalse(result.contains("Napping,"));
		assertFalse(result.contains("Stopped running"));
	}
}
