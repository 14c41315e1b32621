/*
 * Looks up one random first name per eatFood call from the first_names_girl table and turns it
 * into a FirstName food in storeFood. eatFood calls getFirstName, which keeps a single Connection
 * in conn across calls and opens a new one only when it is missing or fails a one-second validity
 * check. The name returned goes into fName and the ResultSet into rs, and storeFood reads both, so
 * it has to run after eatFood. eatFood also counts lookups against namesToCount and checks
 * stamina. Either limit sets stopNow, after which the connection is closed and getFirstName no
 * longer queries.
 */
package com.dorvozo.birds.db;

import com.dorvozo.birds.basebirds.StdBird;
import com.dorvozo.foods.dbfoods.FirstName;
import com.dorvozo.gui.Xmv;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Random;

public class FNameGBird extends StdBird {

    /**
     * Stays null until a query has run; storeFood reads only whether it is null.
     */
    ResultSet rs;
    String rsString = "";
    String fName = "";
    Connection conn = null;
    /**
     * Lookups made so far, compared with namesToCount after each one.
     */
    int nameCount;
    /**
     * Set only by setDbQty; it stays 0 until that setter runs, and then the first eatFood already
     * sets stopNow.
     */
    int namesToCount;

    @Xmv
    public String dbURL = "jdbc:mysql://localhost:3306/";
    @Xmv
    public String dbLogin = "dbuser";
    @Xmv
    public String dbPW = "YOUR_DB_PASSWORD";
    @Xmv
    public String dbSQLStatement = "select firstname from first_names_girl where id = 1;";
    @Xmv
    public String dbName = "test";
    @Xmv
    public String dbDriver = "com.mysql.jdbc.Driver";
    /**
     * Turned into namesToCount only by setDbQty; this default is not parsed on its own.
     */
    @Xmv
    public String dbQty = "500";

    public void setDbURL(String dbURL) {
        this.dbURL = dbURL;
        addToBirdHistory("FNameGBirdBird.dbUrl," + this.dbURL);
    }

    public void setDbLogin(String dbLogin) {
        this.dbLogin = dbLogin;
        addToBirdHistory("FNameGBirdBird.dbLogin," + this.dbLogin);
    }

    public void setDbPW(String dbPW) {
        this.dbPW = dbPW;
        // The password is masked in the history, unlike the other settings.
        addToBirdHistory("FNameGBirdBird.dbPW,********");
    }

    public void setDbSQLStatement(String dbSQLStatement) {
        this.dbSQLStatement = dbSQLStatement;
        addToBirdHistory("FNameGBirdBird.dbSQLStatement," + this.dbSQLStatement);
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
        addToBirdHistory("FNameGBirdBird.dbName," + this.dbName);
    }

    public void setDbDriver(String dbDriver) {
        this.dbDriver = dbDriver;
        addToBirdHistory("FNameGBirdBird.dbDriver," + this.dbDriver);
    }

    /**
     * Keeps the raw text in dbQty either way; a non-numeric value such as "abc" falls back to a
     * limit of 100.
     */
    public void setDbQty(String dbQty) {
        this.dbQty = dbQty;
        try {
           namesToCount = Integer.parseInt(this.dbQty);
        } catch (NumberFormatException nfe) {
            addToBirdHistory("Non-numeric value in dbQty");
            namesToCount = 100;
        }
        addToBirdHistory("FNameGBirdBird.dbQty," + this.dbQty);
    }

    @Override
    public void eatFood() {
        long ntStart = 0, ntEnd = 0;
        // Timing entries are written only when the level of info is 1 or lower.
        if ( getLevelOfInfo() <= 1) {
            ntStart = System.nanoTime();
            addToBirdHistory("Started db Eating," + nts.toShortNanoTimeString(ntStart) + ",nanos");
        }
                fName = getFirstName();
        if ( getLevelOfInfo() <= 1) {
            ntEnd = System.nanoTime();
            addToBirdHistory("Stopped db Eating," + nts.toShortNanoTimeString(ntEnd) + ",nanos");
        }
        nameCount++;
        // With namesToCount 500, nameCount is 500 after the 500th lookup and not greater, so the
        // 501st call sets stopNow.
        if (nameCount > namesToCount) {
            setStopNow(true);
        }
        // lastAte comes from currentTimeMillis, so the gap is in milliseconds. It is updated only
        // when a row is read, so lookups that fail or find no row let the gap grow until it passes
        // stamina.
        if (System.currentTimeMillis()-lastAte > stamina) {
            addToBirdHistory("Out of Stamina - Ready to Return to Egg");
            healthStatus = "RTE Was Required";
            setStopNow(true);
        }
        // The kept connection is closed once the bird is stopping.
        if (stopNow && conn != null) {
            try {
                conn.close();
            } catch (SQLException sqle) {
                addToBirdHistory("SQL Exception: " + sqle.getMessage());
            }
        }
    }

    @Override
    public void digest() {
        addToBirdHistory("FNameGBird,Digesting");
    }

    /**
     * Stores only the latest name as a single FirstName. rs is null until a query has run, and again
     * after a failed one.
     */
    @Override
    public void storeFood() {
        long ntStart = 0, ntEnd = 0;
        if (rs == null) {
            addToBirdHistory("Nothing to Store");
            return;
        }
        // fName holds the value that eatFood took from the last lookup.
        addToBirdHistory("Storing," + storesFood + "," + fName);
        if (levelOfInfo <= 1) {
            ntStart = System.nanoTime();
            addToBirdHistory("Started storing," + nts.toShortNanoTimeString(ntStart) + ",nanos");
        }
        FirstName food = new FirstName();
        food.setContents(fName);
        food.addToFoodHistory("Created dbFood," + food.getContents());
        food.setFoodType(storesFood);
        // The food is put under the storesFood key, which is also its food type.
        myTupleTree.put(storesFood, food);
        // Reports progress with the fixed values 1 and 20 on every call, not the lookup count.
        firePropertyChange("progress", new Integer(1), new Integer(20));
        if (levelOfInfo <= 1) {
            ntEnd = System.nanoTime();
            addToBirdHistory("Stopped Storing," + nts.toShortNanoTimeString(ntEnd) + ",nanos,Total Time," + nts.toShortNanoTimeString(ntEnd - ntStart) + ",nanos");
        }
    }

    /**
     * Builds a query for a random id, runs it on the kept connection and returns the first column
     * of the first row, or "No First Name" when no row matches.
     */
    private String getFirstName() {
        if (stopNow) {
            // Once stopping, no query is made and the fixed string "00001" is returned.
            return "00001";
        } else {
            Random random = new Random();
            // nextInt(1000) gives an id from 0 to 999.
            int id = random.nextInt(1000);
            this.dbSQLStatement = "select firstname from first_names_girl where id = " + id + ";";
            addToBirdHistory(this.dbSQLStatement);
            try {
                // isValid waits at most one second; a closed or broken connection fails it, so the
                // driver is loaded and a new connection is opened.
                if (conn == null || !conn.isValid(1)) {
                    // Loading the driver class lets it register with DriverManager before
                    // getConnection.
                    Class.forName(this.dbDriver).newInstance();
                    conn = DriverManager.getConnection(this.dbURL + this.dbName, this.dbLogin, this.dbPW);
                    System.out.println("Connected to db: " + this.dbName);
                    addToBirdHistory("Connected to db," + this.dbName);
                }
                // The statement is closed after each lookup, with its result set.
                try (Statement stmt = conn.createStatement()) {
                    rs = stmt.executeQuery(this.dbSQLStatement);
                    if (rs.next()) {
                        this.rsString = rs.getString(1);
                        // Only a row found counts as eating for the stamina check in eatFood.
                        lastAte = System.currentTimeMillis();
                    } else {
                        this.rsString = "No First Name";
                    }
                }
            } catch (SQLException sqle) {
                addToBirdHistory("SQL Exception: " + sqle.getMessage());
                System.out.println("SQL Exception");
                // A failed lookup leaves rs null, so that storeFood does not store the previous name again.
                rs = null;
            } catch (ClassNotFoundException cnfe) {
                addToBirdHistory("Class Not Found Exception: " + this.dbDriver);
                System.out.println("Class Not Found Exception");
            } catch (InstantiationException ie) {
                addToBirdHistory("Instantiation Exception: " + this.dbDriver);
                System.out.println("Instantiation Exception");
            } catch (IllegalAccessException iae) {
                addToBirdHistory("Illegal Access Exception: " + this.dbDriver);
                System.out.println("Illegal Access Exception");
            }
            // After any caught exception this returns the previous call's name, which is not stored.
            return rsString;
        }
    }
}
