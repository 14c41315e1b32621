/*
 * Reads a batch of girl first names from a database in one eatFood call and stores each one as its
 * own FirstName food in storeFood. eatFood opens a connection for that call only, runs
 * dbSQLStatement and appends every first-column value to rsString. After reading all rows it sets
 * stopNow, so the bird eats no more. storeFood then walks rsString line by line. A non-null rs is
 * what tells storeFood that a query has run, so storeFood has to come after eatFood.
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

public class FirstNameGirlBird extends StdBird {

    /**
     * Null until eatFood has run a query; storeFood reads only whether it is null.
     */
    ResultSet rs;
    String rsString = "";

    @Xmv
    public String dbURL = "jdbc:mysql://localhost:3306/";
    @Xmv
    public String dbLogin = "dbuser";
    @Xmv
    public String dbPW = "YOUR_DB_PASSWORD";
    /**
     * Reads at most 500 rows by default; only the first column of each row is used.
     */
    @Xmv
    public String dbSQLStatement = "select firstname from first_names_girl limit 500;";
    @Xmv
    public String dbName = "test";
    @Xmv
    public String dbDriver = "com.mysql.jdbc.Driver";
    @Xmv
    public String dbPlaceholder3;

    public void setDbURL(String dbURL) {
        this.dbURL = dbURL;
        addToBirdHistory("DataBird.dbUrl," + this.dbURL);
    }

    public void setDbLogin(String dbLogin) {
        this.dbLogin = dbLogin;
        addToBirdHistory("DataBird.dbLogin," + this.dbLogin);
    }

    public void setDbPW(String dbPW) {
        this.dbPW = dbPW;
        // The password is masked in the history, unlike the other settings.
        addToBirdHistory("DataBird.dbPW,********");
    }

    public void setDbSQLStatement(String dbSQLStatement) {
        this.dbSQLStatement = dbSQLStatement;
        addToBirdHistory("DataBird.dbSQLStatement," + this.dbSQLStatement);
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
        addToBirdHistory("DataBird.dbName," + this.dbName);
    }

    public void setDbDriver(String dbDriver) {
        this.dbDriver = dbDriver;
        addToBirdHistory("DataBird.dbDriver," + this.dbDriver);
    }

    public void setDbPlaceholder3(String dbPlaceholder3) {
        this.dbPlaceholder3 = dbPlaceholder3;
        addToBirdHistory("DataBird.dbPlaceholder3," + this.dbPlaceholder3);
    }

    @Override
    public void eatFood() {
        long ntStart = 0, ntEnd = 0;
        // Timing entries are written only when the level of info is 1 or lower.
        if (getLevelOfInfo() <= 1) {
            ntStart = System.nanoTime();
            addToBirdHistory("Started db Eating," + nts.toShortNanoTimeString(ntStart) + ",nanos");
        }
        try {
            // Loading the driver class lets it register with DriverManager before getConnection.
            Class.forName(this.dbDriver).newInstance();
            // dbURL must end with "/" because dbName is appended directly. The connection is closed
            // on leaving the block, after a failure too.
            try (Connection conn = DriverManager.getConnection(this.dbURL + this.dbName, this.dbLogin, this.dbPW)) {
                System.out.println("Connected to the database");
                addToBirdHistory("Connected to database," + this.dbName);
                if (getLevelOfInfo() <= 1) {
                    ntEnd = System.nanoTime();
                    addToBirdHistory("Connected to db," + this.dbName + "," + nts.toShortNanoTimeString(ntEnd) + ",nanos");
                }
                Statement stmt = conn.createStatement();
                rs = stmt.executeQuery(this.dbSQLStatement);
                while (rs.next()) {
                    // Each name ends with "\n", and storeFood relies on that terminator. A SQL NULL
                    // becomes the text "null".
                    this.rsString += rs.getString(1) + "\n";
                }
                conn.close();
                System.out.println("Connection Closed");
                // stopNow is set only after all rows have been read; a caught exception leaves it
                // as it was.
                setStopNow(true);
            }
        } catch (SQLException sqle) {
            addToBirdHistory("SQL Exception: " + sqle.getMessage());
            System.out.println("SQL Exception");
            // The rows read before the failure are dropped, so that the next try does not store them twice.
            this.rsString = "";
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
        if (getLevelOfInfo() <= 1) {
            ntEnd = System.nanoTime();
            addToBirdHistory("Stopped db Eating," + nts.toShortNanoTimeString(ntEnd) + ",nanos");
        }
    }

    @Override
    public void digest() {
        addToBirdHistory("FirstNameGirlBird,Digesting");
    }

    @Override
    public void storeFood() {
        // Walks rsString one "\n" at a time. With "Amy\nEve\n", indexOf finds 3, so "Amy" is
        // stored and curPos becomes 4; then 7 gives "Eve" and curPos 8; then -1 ends the loop.
        // Text after the last "\n" is never stored.
        long ntStart = 0, ntEnd = 0;
        int curPos = 0, endPos = 0;
        if (rs == null) {
            addToBirdHistory("Nothing to Store");
            return;
        }
        addToBirdHistory("Storing," + storesFood);
        if (levelOfInfo <= 1) {
            ntStart = System.nanoTime();
            addToBirdHistory("Started converting/storing," + nts.toShortNanoTimeString(ntStart) + ",nanos");
        }
        while (true) {//go through each line 
            endPos = rsString.indexOf("\n", curPos);
            // The stop time is logged only on this exit, the one way out of the loop.
            if (endPos == -1) {
                if (levelOfInfo <= 1) {
                    ntEnd = System.nanoTime();
                    addToBirdHistory("Stopped Storing," + nts.toShortNanoTimeString(ntEnd) + ",nanos,Total Time," + nts.toShortNanoTimeString(ntEnd - ntStart) + ",nanos");
                }
                return;
            }
            String name = rsString.substring(curPos, endPos);
            FirstName food = new FirstName();
            food.setContents(name);
            food.addToFoodHistory("Created dbFood," + food.getContents());
            food.setFoodType(storesFood);
            // One put per name, each under the storesFood key, which is also the food type.
            myTupleTree.put(storesFood, food);
            curPos = endPos + 1;
            // Fires with the same values 1 and 20 for every name.
            firePropertyChange("progress", new Integer(1), new Integer(20));
        }
    }
}
