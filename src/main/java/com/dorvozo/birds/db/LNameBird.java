package com.dorvozo.birds.db;

import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.foods.dbfoods.LastName;
import com.dorvozo.gui.Xmv;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Random;

/**
 * This is an example of using a small program to generate 'data' or a 'food'
 * on an as-needed basis.  This can be thought of as choosing between a fixed
 * or constantly changing menu for a restaurant.
 * 
 */
public class LNameBird extends StdBird {
  /**
   * Stays null until getLastName has reached executeQuery, and is null again after a failed lookup,
   * so storeFood skips storing then.
   */
  ResultSet rs;
  String rsString = "";
  String lName = "";
  Connection conn=null;
  int    nameCount;
  int    namesToCount;

  @Xmv
  public String dbURL = "jdbc:mysql://localhost:3306/";

  public void setDbURL(String dbURL) {
    this.dbURL = dbURL;
    addToBirdHistory("LNameBird.dbUrl,"+this.dbURL);
  }

  @Xmv
  public String dbLogin = "DB_USER";

  public void setDbLogin(String dbLogin) {
    this.dbLogin = dbLogin;
    addToBirdHistory("LNameBird.dbLogin,"+this.dbLogin);
  }

  @Xmv
  public String dbPW = "DB_PASSWORD";

  public void setDbPW(String dbPW) {
    this.dbPW = dbPW;
    // the password itself is kept out of the history
    addToBirdHistory("LNameBird.dbPW,****");
  }

  @Xmv
  public String dbSQLStatement = "select lastname from last_names where id = 1;";

  public void setDbSQLStatement(String dbSQLStatement) {
    this.dbSQLStatement = dbSQLStatement;
    addToBirdHistory("LNameBird.dbSQLStatement,"+this.dbSQLStatement);
  }

  @Xmv
  public String dbName = "test";

  public void setDbName(String dbName) {
    this.dbName = dbName;
    addToBirdHistory("LNameBird.dbName,"+this.dbName);
  }

  @Xmv
  public String dbDriver = "com.mysql.jdbc.Driver";

  public void setDbDriver(String driver) {
    this.dbDriver = driver;
    addToBirdHistory("LNameBird.dbDriver,"+this.dbDriver);
  }

  @Xmv
  public String dbQty;

  public void setDbQty(String qty) {
    this.dbQty = qty;
    try {
      // A non-numeric dbQty falls back to 100. If this setter is never called, namesToCount stays
      // 0 and the first eatFood already sets stopNow.
      namesToCount = Integer.parseInt(this.dbQty);
    } catch (NumberFormatException nfe) {
      addToBirdHistory("Non-numeric value in dbQty");
      namesToCount = 100;
    }
    addToBirdHistory("LNameBird.dbQty,"+this.dbQty);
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
    lName = getLastName();
    if (getLevelOfInfo() <= 1) {
      ntEnd = System.nanoTime();
      addToBirdHistory("Stopped db Eating,"+
          nts.toShortNanoTimeString(ntEnd)+",nanos");
    }
    // The check is strictly greater after the increment, so dbQty "3" stops on the fourth lookup.
    nameCount++;
    if (nameCount > namesToCount) {
      setStopNow(true);
    }
    // lastAte is only updated when a row comes back, so missing ids and exceptions count toward
    // the stamina limit.
    if (System.currentTimeMillis() - lastAte > stamina) {
      addToBirdHistory("Out of Stamina - Ready to Return to Egg");
      healthStatus = "RTE Was Required";
      setStopNow(true); 
    }
    // The kept connection is closed once the bird is stopping.
    if (stopNow && conn != null) {
      try {
        conn.close();
      } catch (SQLException sqle) {
        addToBirdHistory("SQL Exception: "+sqle.getMessage());
      }
    }
  }

  /** In this case, the database uses what dbFoods itself created - there
   * is no digestion nap required.  The process of getting the food was
   * the same as getting the food in eatFood
   */
  public void digest() {
    addToBirdHistory("LNameBird,Digesting");
  }

  public void storeFood() {
    long startNanos = 0, stopNanos = 0;
    
    if (rs == null) {
      addToBirdHistory("Nothing to Store");
      return;
    }

    addToBirdHistory("Storing,"+storesFood+","+lName);
    if (levelOfInfo <= 1) {
      startNanos = System.nanoTime();
      addToBirdHistory("Started storing,"+
          nts.toShortNanoTimeString(startNanos)+",nanos");
    }

    // One LastName per call, built from the lName left by the latest eatFood.
    LastName ln = new LastName();
    ln.setContents(lName);
    ln.addToFoodHistory("Created dbFood,"+ln.getContents());
    ln.setFoodType(storesFood);
    myTupleTree.put(storesFood, ln);
    firePropertyChange("progress",new Integer(1),new Integer(20));

    if (levelOfInfo <= 1) {
      stopNanos = System.nanoTime();
      addToBirdHistory("Stopped Storing,"+
          nts.toShortNanoTimeString(stopNanos)+",nanos,Total Time,"+
          nts.toShortNanoTimeString(stopNanos-startNanos)+",nanos");
    }
    
    return;
  }

  private String getLastName() {
    // Once stopNow is set, no query runs and a fixed string is returned instead.
    if (stopNow) {
      return "00001";
    }

    Random r = new Random();
    // Ids run from 0 to 999. The generated query replaces any dbSQLStatement set through the
    // setter.
    int id = r.nextInt(1000);
    dbSQLStatement = "select lastname from last_names where id = "+id+";";
    addToBirdHistory(dbSQLStatement);
    try {
      // The connection is kept across calls and reopened only when it is null or fails isValid
      // within one second.
      if (conn == null || !conn.isValid(1)) {
        Class.forName (dbDriver).newInstance ();
        conn = DriverManager.getConnection (dbURL+dbName, dbLogin, dbPW);
        System.out.println ("Connected to db: " + dbName);
        addToBirdHistory("Connected to db,"+dbName);
      }
      // The statement is closed after each lookup, with its result set.
      try (Statement stmt = conn.createStatement()) {
        rs = stmt.executeQuery(dbSQLStatement);
        // Only the first row's first column is used.
        if (rs.next()) {
          rsString = rs.getString(1);
          lastAte = System.currentTimeMillis();
        } else {
          rsString = "No Last Name";
        }
      }
    } catch (SQLException sqle) {
      addToBirdHistory("SQL Exception: "+sqle.getMessage());
      System.out.println("SQL Exception");
      // A failed lookup leaves rs null, so that storeFood does not store the previous name again.
      rs = null;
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
   return rsString;
  }
}
