package com.dorvozo.birds.db;

import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.foods.dbfoods.LastName;
import com.dorvozo.gui.Xmv;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Reads all last names returned by a database query in one pass and
 * stores each of them as a separate 'food'.
 * 
 */
public class LastNameBird extends StdBird {
  /**
   * Stays null unless eatFood reached executeQuery, which storeFood uses to decide there is
   * nothing to store.
   */
  ResultSet rs;
  String rsString = "";

  @Xmv
  public String dbURL = "jdbc:mysql://localhost:3306/";

  public void setDbURL(String dbURL) {
    this.dbURL = dbURL;
    addToBirdHistory("DataBird.dbUrl,"+this.dbURL);
  }

  @Xmv
  public String dbLogin = "DB_USER";

  public void setDbLogin(String dbLogin) {
    this.dbLogin = dbLogin;
    addToBirdHistory("DataBird.dbLogin,"+this.dbLogin);
  }

  @Xmv
  public String dbPW = "DB_PASSWORD";

  public void setDbPW(String dbPW) {
    this.dbPW = dbPW;
    // the password itself is kept out of the history
    addToBirdHistory("DataBird.dbPW,****");
  }

  @Xmv
  public String dbSQLStatement = "select lastname from last_names;";

  public void setDbSQLStatement(String dbSQLStatement) {
    this.dbSQLStatement = dbSQLStatement;
    addToBirdHistory("DataBird.dbSQLStatement,"+this.dbSQLStatement);
  }

  @Xmv
  public String dbName = "test";

  public void setDbName(String dbName) {
    this.dbName = dbName;
    addToBirdHistory("DataBird.dbName,"+this.dbName);
  }

  @Xmv
  public String dbDriver = "com.mysql.jdbc.Driver";

  public void setDbDriver(String driver) {
    this.dbDriver = driver;
    addToBirdHistory("DataBird.dbDriver,"+this.dbDriver);
  }

  @Xmv
  public String dbPlaceholder3;

  public void setDbPlaceholder3(String placeholder3) {
    this.dbPlaceholder3 = placeholder3;
    addToBirdHistory("DataBird.dbPlaceholder3,"+this.dbPlaceholder3);
  }

  /** In this case, the 'food' isn't a pre-existing food from food.txt,
   * but a string result from a database query
   */
  public void eatFood() {
    long ntStart=0, ntEnd=0;
    if (getLevelOfInfo() <= 1) {
      ntStart = System.nanoTime();
      addToBirdHistory("Started db Eating,"+
          nts.toShortNanoTimeString(ntStart)+",nanos");
    }
    Statement stmt;

    try {
      Class.forName (dbDriver).newInstance ();
      // dbURL and dbName are joined as-is, so dbURL must end with '/'. The connection is closed on
      // leaving the block, after a failure too.
      try (Connection conn = DriverManager.getConnection (dbURL+dbName, dbLogin, dbPW)) {
        System.out.println ("Connected to the database");
        addToBirdHistory("Connected to database,"+dbName);
        if (getLevelOfInfo() <= 1) {
          ntEnd = System.nanoTime();
          addToBirdHistory("Connected to db,"+dbName+","+
              nts.toShortNanoTimeString(ntEnd)+",nanos");
        }
        stmt = conn.createStatement();
        rs = stmt.executeQuery(dbSQLStatement);
        // Every name is followed by "\n", which storeFood relies on to split them. A NULL column is
        // appended as the text "null".
        while (rs.next()) {
          rsString += rs.getString(1)+"\n";
        }
        conn.close();
        System.out.println ("Connection Closed");
        // Reached only after every row was read and the connection closed. On any exception stopNow
        // is not set here.
        setStopNow(true);      // LastNameBird is all or nothing
      }
    } catch (SQLException sqle) {
      addToBirdHistory("SQL Exception: "+sqle.getMessage());
      System.out.println("SQL Exception");
      // The rows read before the failure are dropped, so that the next try does not store them twice.
      rsString = "";
    }
    catch (ClassNotFoundException cnfe)
     {
      addToBirdHistory("Class Not Found Exception: "+dbDriver);
      System.out.println("Class Not Found Exception");
     }
   catch (InstantiationException ie)
     {
      addToBirdHistory("Instantiation Exception: "+dbDriver);
      System.out.println("Instantiation Exception");
     }
   catch (IllegalAccessException iae)
     {
      addToBirdHistory("Illegal Access Exception: "+dbDriver);
      System.out.println("Illegal Access Exception");
     }
    if (getLevelOfInfo() <= 1) {
      ntEnd = System.nanoTime();
      addToBirdHistory("Stopped db Eating,"+
          nts.toShortNanoTimeString(ntEnd)+",nanos");
    }
  }

  /** In this case, the database uses what dbFoods itself created - there
   * is no digestion nap required.  The process of getting the food was
   * the same as getting the food in eatFood
   */
  public void digest() {
    addToBirdHistory("LastNameBird,Digesting");
  }

  public void storeFood() {
    long startNanos = 0, stopNanos = 0;
    int curPos = 0;
    int endPos = 0;
    
    if (rs == null) {
      addToBirdHistory("Nothing to Store");
      return;
    }

    addToBirdHistory("Storing,"+storesFood);
    if (levelOfInfo <= 1) {
      startNanos = System.nanoTime();
      addToBirdHistory("Started converting/storing,"+
          nts.toShortNanoTimeString(startNanos)+",nanos");
    }

    // With no rows, rsString is "" and the loop stores nothing, although rs is non-null.
    while (true) {
      // For "Smith\nJones\n", endPos is 5 and then 11, and curPos moves 0, 6, 12. At 12 indexOf
      // returns -1, ending the loop after two foods.
      endPos = rsString.indexOf("\n",curPos);
      if (endPos == -1) {
        break;
      }
      String name = rsString.substring(curPos, endPos);
      LastName ln = new LastName();
      ln.setContents(name);
      ln.addToFoodHistory("Created dbFood,"+ln.getContents());
      ln.setFoodType(storesFood);
      // All names go under the same storesFood key, one food each, with one progress event per
      // name.
      myTupleTree.put(storesFood, ln);
      curPos = endPos + 1;
      firePropertyChange("progress",new Integer(1),new Integer(20));
    }

    if (levelOfInfo <= 1) {
      stopNanos = System.nanoTime();
      addToBirdHistory("Stopped Storing,"+
          nts.toShortNanoTimeString(stopNanos)+",nanos,Total Time,"+
          nts.toShortNanoTimeString(stopNanos-startNanos)+",nanos");
    }
    
    return;
  }
}
