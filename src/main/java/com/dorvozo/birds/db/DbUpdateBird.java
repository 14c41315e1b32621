package com.dorvozo.birds.db;

import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.errs.Err;
import com.dorvozo.foods.basefoods.StdFood;
import com.dorvozo.gui.Xmv;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Writes first name, last name and zip code records into the names table of a db.
 */
public class DbUpdateBird extends StdBird {

	ResultSet rs;
	String rsString = "";
	String lName = "";
	String fName = "";
	String zip = "";
	
	StdFood nameInfoFromTree;
	
	/**
	 * The connection stays open across cycles. storeFood opens it on first use and closes it when
	 * the bird is stopping.
	 */
	Connection conn = null;
	
//	The connection information for the database
	@Xmv public String dbURL = "jdbc:mysql://localhost:3306/";
	@Xmv public String dbLogin = "scott";
	@Xmv public String dbPW = "tiger";
	@Xmv public String dbSQLStatement = "";
	@Xmv public String dbName = "test";
	@Xmv public String dbDriver = "com.mysql.jdbc.Driver";
	@Xmv public String dbPlaceholder3; //Use this for whatever 3rd item you might have

	/**  This contains the actual string of the url to the db
	 * @param dburl the url
	 */
	public void setDbURL(String dburl) {
		dbURL = dburl;
		addToBirdHistory("DbUpdateBird.dbUrl," + dbURL); 
	}
	
	/** Set the db login name
	 * @param lgn the login name
	 */
	public void setDbLogin(String lgn) {
		dbLogin = lgn;
		addToBirdHistory("DbUpdateBird.dbLogin," + dbLogin); 
	}
	
	/** Set the db password
	 * @param psw the password
	 */
	public void setDbPW(String psw) {
		dbPW = psw;
		addToBirdHistory("DbUpdateBird.dbPW,********"); 
	}
	
	/** The SQL statement to be executed.
	 * @param statement the SQL statement
	 */
	public void setDbSQLStatement(String statement) {
		dbSQLStatement = statement;
		addToBirdHistory("DbUpdateBird.dbSQLStatement," + dbSQLStatement); 
	}
	
	/** The db name/schema
	 * @param aName the name of the db  
	 */
	public void setDbName(String aName) {
		dbName = aName;
		addToBirdHistory("DbUpdateBird.dbName," + dbName); 
	}
	
	/** The dbms's Driver 
	 * @param dvr the Driver to use for the connection
	 */
	public void setDbDriver(String dvr) {
		dbDriver = dvr;
		addToBirdHistory("DbUpdateBird.dbDriver," + dbDriver); 
	}
	
	/** Reserved
	 * @param thing
	 */
	public void setDbPlaceholder3(String thing) {
		dbPlaceholder3 = thing;
		addToBirdHistory("DbUpdateBird.dbPlaceholder3," + dbPlaceholder3); 
	}
	
	/** 
	 * Eat the data that is to be posted to the dbms
	 */
	@Override
	public void eatFood() {
		long ntStart = 0, ntEnd=0;

		if(getLevelOfInfo() <= 1) {
			ntStart = System.nanoTime();
			addToBirdHistory("Started db Eating," + nts.toShortNanoTimeString(ntStart) + ",nanos");
		}
		
		// Get Data from the tupletree for posting to the db
		nameInfoFromTree = (StdFood) myTupleTree.readAndRemoveOne(eatsFood);
		// lastAte only moves when a record is eaten, so the stamina check below measures time
		// since the last record.
		if(nameInfoFromTree != null) {
			lastAte = System.currentTimeMillis();
			firePropertyChange("progress", new Integer(-1), new Integer(10));
			addToBirdHistory("Eating name info," + eatsFood);
		}

		if(getLevelOfInfo() <= 1) {
			ntEnd = System.nanoTime();
			addToBirdHistory("Stopped db Eating," + nts.toShortNanoTimeString(ntEnd) + ",nanos");
		}
		
		// An empty shelf stops the bird. digest and storeFood then return early because
		// nameInfoFromTree is null.
		if(nameInfoFromTree == null) {
			addToBirdHistory("Out of work - Ready to Return to Egg");
			healthStatus = "No More Work - RTE";
			setStopNow(true);
		}
		
		if(System.currentTimeMillis() - lastAte > stamina) {
			addToBirdHistory("Out of Stamina - Ready to Return to Egg");
			healthStatus = "RTE Was Required";
			setStopNow(true);
		}

	}

	/**
	 * Split the eaten "firstname,lastname,zip" contents into its fields.
	 * Malformed contents are put on the shelves as an Error and not written to the db.
	 */
	@Override
	public void digest() {
		
		String contents = "";
		int curPos = 0, endPos = 0;

		addToBirdHistory("DbUpdateBird,Digesting");
		if(nameInfoFromTree == null) return;
			
		contents = nameInfoFromTree.getContents();
		
        // Contents must be "first,last,zip": "Ann,Lee,19901" gives fName "Ann", lName "Lee", zip
        // "19901". A comma inside a name shifts the fields.
        endPos = contents.indexOf(",",curPos);  //Get first name
        // Malformed records are put on the "Error" shelf with their full contents so they can be
        // inspected, and dropped so that storeFood does not insert them.
        if(endPos == -1) {          //No more fields left
        	addToBirdHistory("Error getting fName Info");
			Err err = new Err();
			err.setContents(contents);
			err.addToErrorHistory(contents);
			myTupleTree.put("Error", err);
			nameInfoFromTree = null;
			firePropertyChange("progress", new Integer(1), new Integer(999));
			return;
		}
		fName = contents.substring(curPos, endPos);	
		curPos = endPos+1;				// curPos set to the lastName start
		
        endPos = contents.indexOf(",",curPos);  //Get last name
        if(endPos == -1) {          //No more fields left
        	addToBirdHistory("Error getting lName Info");
			Err err = new Err();
			err.setContents(contents);
			err.addToErrorHistory(contents);
			myTupleTree.put("Error", err);
			nameInfoFromTree = null;
			firePropertyChange("progress", new Integer(1), new Integer(999));
			return;
		}
		lName = contents.substring(curPos, endPos);	
		curPos = endPos + 1;			// curPos set to the zipcode start
		
		// The zip is everything after the second comma, so "Ann,Lee,19901,x" yields "19901,x" and
		// fails the length check.
		zip = contents.substring(curPos);  //last field is the zip
		// Only zips of exactly five characters pass. "1990" and "199011" are both rejected.
		if(zip.length()<5 || zip.length() > 5) {
			addToBirdHistory("Error in Zip Info");
			Err err = new Err();
			err.setContents(contents);
			err.addToErrorHistory(contents);
			myTupleTree.put("Error", err);
			nameInfoFromTree = null;
			firePropertyChange("progress", new Integer(1), new Integer(999));
		}

	}

	/**
	 * Write the digested name info into the db.
	 * When stopping, the db connection is closed.
	 */
	@Override
	public void storeFood() {
		long ntStart = 0, ntEnd=0;
		
		int rslt = 0;
		
		// No record was eaten this cycle, or digest rejected it, so there is nothing to insert. An
		// empty shelf stops the bird, and then its connection is closed here.
		if(nameInfoFromTree == null){
   			addToBirdHistory("Nothing to Write to db");
			if(stopNow && conn != null) {
				try {
					System.out.println("DbUpdateBird Connection Closed");
					conn.close();
				} catch(SQLException sqle) {
					addToBirdHistory("SQL Exception: " + sqle.getMessage());
				}
			}
   			return ;
		}
		addToBirdHistory("Storing," + storesFood);

//	Build the statement	for updating the db
		dbSQLStatement = "INSERT INTO names (firstname, lastname, zip) VALUES (?,?,?);";
		addToBirdHistory(dbSQLStatement + "," + fName + "," + lName + "," + zip);
		
		if(levelOfInfo <= 1) {
			ntStart = System.nanoTime();
			addToBirdHistory("Started db write names," + nts.toShortNanoTimeString(ntStart) + ",nanos");
		}

//		Do the update
		try{
			if(stopNow) {
                if(conn != null) {
                	System.out.println("DbUpdateBird Connection Closed");
                	conn.close();
                }
			} else if(conn == null || !conn.isValid(1)) {
				Class.forName(dbDriver).newInstance();
    		    // dbURL and dbName are joined directly, so dbURL must end in "/".
    		    conn = DriverManager.getConnection(dbURL + dbName, dbLogin, dbPW);
    		    System.out.println("Connected to the database");
    		    addToBirdHistory("Connected to database," + dbName);
    		    if(getLevelOfInfo() <= 1) {
    		    	ntEnd = System.nanoTime();
    		    	addToBirdHistory("Connected to db," + dbName + "," + 
    		    			nts.toShortNanoTimeString(ntEnd) + ",nanos");
    		    }
			}
			
			try (PreparedStatement stmt = conn.prepareStatement(dbSQLStatement)) {
				stmt.setString(1, fName);
				stmt.setString(2, lName);
				stmt.setString(3, zip);
				rslt = stmt.executeUpdate();
			}
			System.out.println("Update result = " + rslt);
        } catch(SQLException sqle) {
       	addToBirdHistory("SQL Exception: " + sqle.getMessage());
      	System.out.println("SQL Exception");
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

		if(levelOfInfo <= 1) {
			ntEnd = System.nanoTime();
			addToBirdHistory("Stopped Storing," +  nts.toShortNanoTimeString(ntEnd) + ",nanos," +
			  			  "Total Time," + nts.toShortNanoTimeString(ntEnd - ntStart) + ",nanos");
		}
		// A record the db did not take is put on the "Error" shelf, as digest does with a malformed one.
		if(rslt != 1) {
			Err err = new Err();
			err.setContents(nameInfoFromTree.getContents());
			err.addToErrorHistory(nameInfoFromTree.getContents());
			myTupleTree.put("Error", err);
			firePropertyChange("progress", new Integer(1), new Integer(999));
			return;
		}
		firePropertyChange("progress", new Integer(1), new Integer(20));
	}

}
