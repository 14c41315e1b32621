package com.dorvozo.birds.db;

import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.foods.dbfoods.StateZipPop;
import com.dorvozo.gui.Xmv;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** Use this to download data from a dbms into the tupletree/shelves
 * 
 *
 */
public class DataBird extends StdBird {

	ResultSet rs;
	String rsString = "";
	
	//These are the necessary pieces for identifying/connecting to a dbms
	@Xmv public String dbURL = "jdbc:mysql://localhost:3306/";
	@Xmv public String dbLogin = "scott";
	@Xmv public String dbPW = "tiger";
	/**
	 * The default query returns three columns, matching the three getString calls in eatFood.
	 */
	@Xmv public String dbSQLStatement = "select state_abbr, zipcode, total_pop " +
			"from zip_pop where State_Name = 'Delaware'";
	@Xmv public String dbName = "test";
	@Xmv public String dbDriver = "com.mysql.jdbc.Driver";
//	Use this for whatever 3rd item you might have
	@Xmv public String dbPlaceholder3; 
	
	// Setters for identifying/connecting to a dbms
	
	/**  This contains the actual string of the url to the db
	 * @param dburl the url
	 */
	public void setDbURL(String dburl) {
		dbURL = dburl;
		addToBirdHistory("DataBird.dbUrl," + dbURL); 
	}
	
	/** Set the db login name
	 * @param lgn the login name
	 */
	public void setDbLogin(String lgn) {
		dbLogin = lgn;
		addToBirdHistory("DataBird.dbLogin," + dbLogin); 
	}
	
	/** Set the db password
	 * @param psw the password
	 */
	public void setDbPW(String psw) {
		dbPW = psw;
		addToBirdHistory("DataBird.dbPW,********"); 
	}
	
	/** The SQL "Select" statement to be executed.
	 * @param statement the Select statement
	 */
	public void setDbSQLStatement(String statement) {
		dbSQLStatement = statement;
		addToBirdHistory("DataBird.dbSQLStatement," + dbSQLStatement); 
	}
	
	/** The db name/schema
	 * @param aName the name of the db  
	 */
	public void setDbName(String aName) {
		dbName = aName;
		addToBirdHistory("DataBird.dbName," + dbName); 
	}
	
	/** The dbms's Driver 
	 * @param dvr the Driver to use for the connection
	 */
	public void setDbDriver(String dvr) {
		dbDriver = dvr;
		addToBirdHistory("DataBird.dbDriver," + dbDriver); 
	}
	
	/** Reserved
	 * @param thing
	 */
	public void setDbPlaceholder3(String thing) {
		dbPlaceholder3 = thing;
		addToBirdHistory("DataBird.dbPlaceholder3," + dbPlaceholder3); 
	}
	
	/** 
	 * Eat the rows and columns found using the dbSQLStatement
	 * A "\n" is put between the rows
	 */
	@Override
	public void eatFood() {
		long ntStart = 0, ntEnd=0;

		if(getLevelOfInfo() <= 1) {
			ntStart = System.nanoTime();
			addToBirdHistory("Started db Eating," + nts.toShortNanoTimeString(ntStart) + ",nanos");
		}
        
		try{
			// Loading the driver class by name registers it with DriverManager before
			// getConnection.
			Class.forName(dbDriver).newInstance();
			// The connection is closed on leaving the block, after a failure too.
		    try (Connection conn = DriverManager.getConnection(dbURL + dbName, dbLogin, dbPW)) {
			    System.out.println("Connected to the database");
			    addToBirdHistory("Connected to database," + dbName);
			    if(getLevelOfInfo() <= 1) {
			    	ntEnd = System.nanoTime();
			    	addToBirdHistory("Connected to db," + dbName + "," + 
			    			nts.toShortNanoTimeString(ntEnd) + ",nanos");
			    }
			    Statement stmt = conn.createStatement();
			    rs = stmt.executeQuery(dbSQLStatement);
				
				while(rs.next()) {
					// Each row becomes its first three columns joined by commas and ended with "\n".
					// For example, DE, 19901, 36000 gives "DE,19901,36000\n". The query must return at
					// least three columns.
					rsString = rsString + rs.getString(1) + "," + rs.getString(2) + "," + rs.getString(3) + "\n";
				}			
			       
				// All rows are already held in rsString, so the connection can close before storeFood
				// runs.
				conn.close();
				// There is one query per bird: after a successful read the bird stops rather than
				// eating again.
				setStopNow(true);
		    }
		} catch(SQLException sqle) {
			addToBirdHistory("SQL Exception: " + sqle.getMessage());
			System.out.println("SQL Exception");
			// The rows read before the failure are dropped, so that the next try does not store them twice.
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
		if(getLevelOfInfo() <= 1) {
			ntEnd = System.nanoTime();
			addToBirdHistory("Stopped db Eating," + nts.toShortNanoTimeString(ntEnd) + ",nanos");
		}
	}

	@Override
	public void storeFood() {
		long ntStart = 0, ntEnd=0;
		int curPos = 0, endPos = 0;
		
		// rs stays null when the connection or query failed, so there are no rows to store.
		if(rs == null) {
			addToBirdHistory("Nothing to Store");
			return;
		}

		addToBirdHistory("Storing," + storesFood);
		if(levelOfInfo <= 1) {
			ntStart = System.nanoTime();
			addToBirdHistory("Started converting/storing," + nts.toShortNanoTimeString(ntStart) + ",nanos");
		}

       // Every row ends in "\n", so the loop stores one StateZipPop per row and exits at the end
       // of the string. An empty result stores nothing.
       while(true) {
			endPos = rsString.indexOf("\n", curPos);
			if(endPos == -1) {          //No more rows left
				break;
			}
			String s = rsString.substring(curPos, endPos);	

//			Use the more refined foodtype/class
			StateZipPop szp = new StateZipPop();
			szp.setContents(s);
			szp.addToFoodHistory("Created dbFood," + szp.getContents());
			szp.setFoodType(storesFood);
			myTupleTree.put(storesFood,szp); //Send Food to the Shelves

			// Step past the "\n" to the start of the next row.
			curPos = endPos+1; 
			firePropertyChange("progress", new Integer(1), new Integer(20));
		}
		if(levelOfInfo <= 1) {
			ntEnd = System.nanoTime();
			addToBirdHistory("Stopped Storing," +  nts.toShortNanoTimeString(ntEnd) + ",nanos," +
			  			  "Total Time," + nts.toShortNanoTimeString(ntEnd - ntStart) + ",nanos");
		}
	}

}
