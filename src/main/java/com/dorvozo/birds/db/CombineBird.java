package com.dorvozo.birds.db;

import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.foods.basefoods.StdFood;
import com.dorvozo.foods.dbfoods.CombinedFood;
import com.dorvozo.gui.Xmv;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Random;

/**
 * Reads First and Last Names, then gets a Random Zip Code from a db
 * The zip code db for this bird must contain a column (parameter) named "id"
 *
 */
public class CombineBird extends StdBird {

	ResultSet rs;
	String rsString = "";
	String lName = "";
	String fName = "";
	String zipcode = "";
	
	StdFood lastNameFromTree;
	StdFood firstNameFromTree;
	
	/**
	 * The connection stays open across eating cycles. getZipData opens it on first use, and
	 * storeFood closes it once the bird is stopping.
	 */
	Connection conn = null;
	
//	The connection information for the database
	@Xmv public String dbURL = "jdbc:mysql://localhost:3306/";
	@Xmv public String dbLogin = "scott";
	@Xmv public String dbPW = "tiger";
	@Xmv public String dbSQLStatement = "";        //Nothing to send
	@Xmv public String dbName = "test";
	@Xmv public String dbDriver = "com.mysql.jdbc.Driver";
	/**
	 * This foodtype supplies the first names, read alongside eatsFood (the last names). Setting it
	 * to null stops first-name reads entirely.
	 */
	@Xmv public String auxFood = "dbfoods.FirstName";       //Read First Names

	/**  This contains the actual string of the url to the db
	 * @param dburl the url
	 */
	public void setDbURL(String dburl) {
		dbURL = dburl;
		addToBirdHistory("CombineBird.dbUrl," + dbURL); 
	}
	
	/** Set the db login name
	 * @param lgn the login name
	 */
	public void setDbLogin(String lgn) {
		dbLogin = lgn;
		addToBirdHistory("CombineBird.dbLogin," + dbLogin); 
	}
	
	/** Set the db password
	 * @param psw the password
	 */
	public void setDbPW(String psw) {
		dbPW = psw;
		// The password is masked so it never appears in the bird history.
		addToBirdHistory("CombineBird.dbPW,********"); 
	}
	
	/** The SQL "Select" statement to be executed.
	 * @param statement the Select statement
	 */
	public void setDbSQLStatement(String statement) {
		dbSQLStatement = statement;
		addToBirdHistory("Combine.dbSQLStatement," + dbSQLStatement); 
	}
	
	/** The db name/schema
	 * @param aName the name of the db  
	 */
	public void setDbName(String aName) {
		dbName = aName;
		addToBirdHistory("CombineBird.dbName," + dbName); 
	}
	
	/** The dbms's Driver 
	 * @param dvr the Driver to use for the connection
	 */
	public void setDbDriver(String dvr) {
		dbDriver = dvr;
		addToBirdHistory("CombineBird.dbDriver," + dbDriver); 
	}
	
	/** The food that will be eaten within this bird
	 * @param aFood the name of the foodtype that will be eaten
	 */
	public void setAuxFood(String aFood) {
		auxFood = aFood;
		addToBirdHistory("CombineBird.auxFood," + auxFood); 
	}
	
	/** The second foodtype eaten by this bird (the first names).
	 * @return the name of the auxiliary foodtype
	 */
	@Override
	public String getAuxFood() {
		return auxFood;
	}
	
	/** 
	 * Eat a last name and a first name from the tupletree and pick a zip code for them.
	 */
	@Override
	public void eatFood() {
		long ntStart = 0, ntEnd=0;

		if(getLevelOfInfo() <= 1) {
			ntStart = System.nanoTime();
			addToBirdHistory("Started db Eating," + nts.toShortNanoTimeString(ntStart) + ",nanos");
		}
		
		// Get lastName from the tupletree
		 lastNameFromTree = (StdFood) myTupleTree.readAndRemoveOne(eatsFood);
		 if(lastNameFromTree == null) {
			 if(getLevelOfInfo() <= 3)	addToBirdHistory("Eating,No last names to eat");
			lName = null;
		} else {
			lName = lastNameFromTree.getContents();
			lastAte = System.currentTimeMillis();
			firePropertyChange("progress", new Integer(-1), new Integer(10));
			addToBirdHistory("Eating last name," + eatsFood);
		}
		
		// Get firstName from the tupletree
		if(auxFood != null) {
			firstNameFromTree = (StdFood) myTupleTree.readAndRemoveOne(auxFood);
		} else {
			firstNameFromTree = null;
		}
		
		if(firstNameFromTree == null) {
			if(getLevelOfInfo() <= 3)	addToBirdHistory("Eating,No first names to eat");
			fName = null;
		} else {
			fName = firstNameFromTree.getContents();
			lastAte = System.currentTimeMillis();
			firePropertyChange("progress", new Integer(-1), new Integer(30));
			addToBirdHistory("Eating first name," + auxFood);
		}
		
		// Work ends only when both names are missing. A lone name still produces a record, with
		// its missing partner written as the text "null", so the stored contents always keep three
		// comma-separated fields.
		if(lName == null && fName==null) {
			zipcode = null;
			addToBirdHistory("Out of work - Ready to Return to Egg");
			healthStatus = "No More Work - RTE";
			setStopNow(true);
		} else if(lName != null && fName != null) {
			zipcode = getZipData();
		} else if(lName == null) {
			lName = "null";
			zipcode = getZipData();
		} else if(fName == null) {
			fName = "null";
			zipcode = getZipData();
		} else {
			addToBirdHistory("Unexpected condition: ? " + fName + " ? " + lName);
		}
		
		// lastAte is refreshed by eating either name, so the stamina limit counts milliseconds
		// since the last successful read of any name.
		if(System.currentTimeMillis() - lastAte > stamina) {
			addToBirdHistory("Out of Stamina - Ready to Return to Egg");
			healthStatus = "RTE Was Required";
			setStopNow(true);
		}

	}

	/**
	 * Digest food if necessary to get data ready to be stored.
	 * (eg. massage a transaction string into sentences with markup tags)
	 */
	@Override
	public void digest() {
		addToBirdHistory("CombineBird,Digesting");

	}

	/**
	 * Store the results of digesting in the tupletree/shelves.
	 * When stopping, close the db connection instead.
	 */
	@Override
	public void storeFood() {
		
		// When stopping, nothing is stored. The only work left is closing the kept connection, and
		// a close failure is logged rather than thrown.
		if(stopNow) {
            if(conn != null) {
            	System.out.println("Close CombineBird Connection");
            	addToBirdHistory("Closing db Connection");
        		try{
        			conn.close();
        		} catch(SQLException sqle) {
        			addToBirdHistory("SQL Exception: " + sqle.getMessage());
        			System.out.println("SQL Exception" + sqle.getMessage());
        		}
            }
			return;
		}
       
		if(levelOfInfo <= 3) addToBirdHistory("Storing," + fName + "," + 
				lName + "," + zipcode);
		
		CombinedFood cf = new CombinedFood();
		// The field order is first name, last name, zip, which is the order DbUpdateBird.digest
		// splits on, e.g. "Ann,Lee,19901".
		cf.setContents(fName + "," + lName + "," + zipcode);
		cf.addToFoodHistory("Added by CombineBird," + fName + "," + lName + "," + zipcode);
		myTupleTree.put(storesFood, cf);
		firePropertyChange("progress", new Integer(1), new Integer(20));
	}

	/**
	 *  Private function called locally from within this bird
	 * @return a String with the zipcode in it, "00001" when stopping,
	 *  "90210" if no row was found, or "" if the lookup failed
	 */
	private String getZipData(){
		
		if(stopNow) return "00001";
		
		Random r = new Random();
		
		// nextInt(29700) yields an id from 0 to 29699 inclusive. The id column of zip_pop must
		// cover that range, and an id with no row gives "90210".
		int id =  r.nextInt(29700);
		
		//We're getting one zip code at a time, picked at random by its id
		
		dbSQLStatement =  "select zipcode from zip_pop where id = " + id + ";";
		addToBirdHistory(dbSQLStatement);

		try {
			// isValid waits at most one second. A closed or dead connection is replaced rather
			// than reused.
			if(conn == null || !conn.isValid(1)) {
				// Loading the driver class by name lets it register with DriverManager before
				// getConnection.
				Class.forName(dbDriver).newInstance();
    		    conn = DriverManager.getConnection(dbURL + dbName, dbLogin, dbPW);
    		    System.out.println("Connected to db: " + dbName);
    		    addToBirdHistory("Connected to db," + dbName);
			}
			// The statement is closed after each lookup, with its result set.
		    try (Statement stmt = conn.createStatement()) {
			    rs = stmt.executeQuery(dbSQLStatement);
					
				// Only the first column of the first row is read.
				if (rs.next()) 	rsString = rs.getString(1);
				else  rsString = "90210";
		    }

		} catch(SQLException sqle) {
			addToBirdHistory("SQL Exception: " + sqle.getMessage());
			System.out.println("SQL Exception");
			// A failed lookup gives an empty zip, not the last one found, and DbUpdateBird puts the
			// record on its "Error" shelf.
			rsString = "";
		} catch(ClassNotFoundException cnfe) {
			addToBirdHistory("Class Not Found Exception: " + dbDriver);
			System.out.println("Class Not Found Exception");
		} catch(InstantiationException ie) {
			addToBirdHistory("Instantiation Exception: " + dbDriver);
			System.out.println("Instantiation Exception");
		} catch(IllegalAccessException iae) {
			addToBirdHistory("Illegal Access Exception: " + dbDriver);
			System.out.println("Illegal Access Exception");
	    } 
		return rsString;
	}
	
}
