/*
 * Runs the database birds against a live database reached over JDBC and compares what they store
 * in the tree with rows read straight from the same tables. column gives the expected rows and
 * contents the stored ones, so each test holds as long as the birds' queries and these match,
 * whatever rows the tables hold. perch sets the bird's login through its own setters before
 * wrapping it.
 */
package com.dorvozo.birds.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvozo.Perch;
import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.errs.Err;
import com.dorvozo.foods.basefoods.StdFood;
import com.dorvozo.foods.dbfoods.CombinedFood;
import com.dorvozo.foods.dbfoods.FirstName;
import com.dorvozo.foods.dbfoods.LastName;
import com.dorvozo.foods.dbfoods.StateZipPop;
import com.dorvozo.tuple.BasicTupleTree;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Runs against the MariaDB loaded from db/xmv.sql, as .ci/run and the README set it up. */
class DbBirdsTest {
	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty tree.
	 */
	private final BasicTupleTree tree = new BasicTupleTree();

	private static Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/test", "scott", "tiger");
	}

	/**
	 * Binds each value as a string parameter, numbered from 1 in the order given, and returns the
	 * first column of each row as text. Closing the statement and connection in try-with-resources
	 * also closes the ResultSet.
	 */
	private static List<String> column(String sql, String... values) throws Exception {
		List<String> rows = new ArrayList<>();
		try (Connection conn = connect(); PreparedStatement stmt = conn.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) stmt.setString(i + 1, values[i]);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) rows.add(rs.getString(1));
		}
		return rows;
	}

	/**
	 * Counts the server's open sessions for the test user, used to see whether the birds close
	 * their connections.
	 */
	private static int connections() throws Exception {
		return Integer.parseInt(column("select count(*) from information_schema.processlist where user = ?", "scott").get(0));
	}

	/**
	 * Fails unless every food under the key is of the given type, and returns their contents in
	 * tree order.
	 */
	private List<String> contents(String key, Class<?> type) {
		List<String> found = new ArrayList<>();
		for (Object food : tree.readAllMatching(key)) {
			assertTrue(type.isInstance(food));
			found.add(((StdFood) food).getContents());
		}
		return found;
	}

	/** Sets the scott login through the bird's own setters, as the window does. */
	private Perch perch(StdBird bird, String eats, String stores) throws Exception {
		// The login setters are found by reflection, so that any StdBird, whatever setters its own
		// class adds, can be passed in.
		bird.getClass().getMethod("setDbLogin", String.class).invoke(bird, "scott");
		bird.getClass().getMethod("setDbPW", String.class).invoke(bird, "tiger");
		return new Perch(bird, tree, eats, stores);
	}

	@Test
	void dataBirdTurnsRowsIntoStateZipPops() throws Exception {
		// An empty eats key means the bird takes its food from the database rather than the tree.
		perch(new DataBird(), "", "szp").fly();
		List<String> rows = contents("szp", StateZipPop.class);
		// Delaware rows in id order, each joined as state, zip and population.
		assertEquals(column("select concat_ws(',', state_abbr, zipcode, total_pop) from zip_pop where State_Name = ? order by id", "Delaware"), rows);
		assertTrue(rows.size() >= 24);
		assertTrue(rows.get(0).matches("DE,\\d{5},\\d+"));
	}

	@Test
	void loadAllBirdsStoreOneFoodPerName() throws Exception {
		perch(new FirstNameBoyBird(), "", "boys").fly();
		perch(new FirstNameGirlBird(), "", "girls").fly();
		perch(new LastNameBird(), "", "last").fly();
		assertEquals(column("select firstname from first_names_boy limit 500"), contents("boys", FirstName.class));
		assertEquals(column("select firstname from first_names_girl limit 500"), contents("girls", FirstName.class));
		assertEquals(column("select lastname from last_names"), contents("last", LastName.class));
	}

	@Test
	void randomBirdsDrawUntilPastDbQty() throws Exception {
		String[][] birds = { { "FNameBBird", "first_names_boy", "firstname" }, { "FNameGBird", "first_names_girl", "firstname" },
				{ "LNameBird", "last_names", "lastname" } };
		for (String[] b : birds) {
			StdBird bird = (StdBird) Class.forName("com.dorvozo.birds.db." + b[0]).getDeclaredConstructor().newInstance();
			// With a quantity of 3 each bird draws 4 names, since it keeps drawing until the count
			// passes the quantity; each name must come from its own table.
			bird.getClass().getMethod("setDbQty", String.class).invoke(bird, "3");
			Perch perch = perch(bird, "", b[0]);
			perch.bird.setLifeTime(10000);
			perch.fly();
			// Last-name birds are recognised by the leading L in their class name.
			List<String> drawn = contents(b[0], b[0].startsWith("L") ? LastName.class : FirstName.class);
			assertEquals(4, drawn.size(), b[0]);
			List<String> all = column("select " + b[2] + " from " + b[1]);
			for (String name : drawn) assertTrue(all.contains(name), name);
		}
	}

	@Test
	void combineBirdJoinsNamesWithARandomZip() throws Exception {
		tree.put("last", new StdFood("Lee", "", "last"));
		tree.put("last", new StdFood("Ray", "", "last"));
		tree.put("first", new StdFood("Ann", "", "first"));
		tree.put("first", new StdFood("Bob", "", "first"));
		CombineBird bird = new CombineBird();
		// The bird eats last names and pairs each with the next first name in order, giving Ann
		// with Lee and Bob with Ray.
		bird.setAuxFood("first");
		Perch perch = perch(bird, "last", "combined");
		perch.bird.setLifeTime(10000);
		perch.fly();
		// Health shows this once both name queues are empty.
		assertEquals("No More Work - RTE", perch.health.getText());
		List<String> made = contents("combined", CombinedFood.class);
		assertEquals(2, made.size());
		assertTrue(made.get(0).startsWith("Ann,Lee,"));
		assertTrue(made.get(1).startsWith("Bob,Ray,"));
		for (String record : made) {
			String zip = record.split(",")[2];
			// The third field must be a zipcode that exists in zip_pop.
			assertEquals(List.of(zip), column("select zipcode from zip_pop where zipcode = ?", zip));
		}
	}

	@Test
	void dbUpdateBirdWritesGoodRecordsAndPutsBadOnesOnError() throws Exception {
		// A first name unique to this run marks its rows, so the query below finds only them and
		// the finally block deletes only them.
		String first = "T" + System.nanoTime();
		String tooLong = first + "x".repeat(40) + ",Lee,19901";
		// Only the three-part records with a five-digit zip are written; "Bad" has one part and
		// 123 is too short, and the expected 02001 shows the zip comes back with its leading zero.
		String[] records = { first + ",Lee,19901", "Bad", first + ",Ray,123", tooLong, first + ",Kim,02001" };
		for (String r : records) tree.put("combined", new StdFood(r, "", "combined"));
		Perch perch = perch(new DbUpdateBird(), "combined", "db");
		perch.bird.setLifeTime(10000);
		try {
			perch.fly();
			assertEquals(List.of(first + ",Lee,19901", first + ",Kim,02001"),
					column("select concat_ws(',', firstname, lastname, zip) from names where firstname = ?", first));
			// The name the db refuses as too long is kept there too
			assertEquals(List.of("Bad", first + ",Ray,123", tooLong), contents("Error", Err.class));
		} finally {
			// Runs even when an assertion fails, so rows from a failed run are not left in the
			// names table.
			try (Connection conn = connect(); PreparedStatement stmt = conn.prepareStatement("delete from names where firstname = ?")) {
				stmt.setString(1, first);
				stmt.executeUpdate();
			}
		}
	}

	@Test
	void failedQueryStoresNothingAndClosesItsConnection() throws Exception {
		int before = connections();
		for (StdBird bird : new StdBird[] { new FirstNameBoyBird(), new FirstNameGirlBird(), new LastNameBird() }) {
			// A query naming a column that does not exist makes each load bird fail.
			bird.getClass().getMethod("setDbSQLStatement", String.class).invoke(bird, "select nosuch from zip_pop");
			assertTrue(perch(bird, "", "none").fly().contains("SQL Exception: Unknown column 'nosuch'"));
		}
		assertTrue(tree.readAllMatching("none").isEmpty());
		// Closed connections take a moment to leave the server's list
		for (int i = 0; i < 50 && connections() > before; i++) Thread.sleep(20);
		assertTrue(connections() <= before);
	}

	@Test
	void wrongPasswordStoresNothing() throws Exception {
		DataBird bird = new DataBird();
		bird.setDbPW("wrong");
		// The bird is used without perch, so only the password is changed; the error naming the
		// scott user shows the login the bird already had.
		String result = new Perch(bird, tree, "", "szp").fly();
		assertTrue(result.contains("SQL Exception: Access denied for user 'scott'"));
		assertTrue(result.contains("Nothing to Store"));
		assertTrue(tree.readAllMatching("szp").isEmpty());
	}
}
