/*
 * Command-line entry point. It builds an extraction project from positional arguments, or from
 * fixed Oracle connection details when none are given, and then runs table analysis. Any exception
 * is logged at SEVERE and main returns normally.
 */
package co.uk.torviro.testdataextractor;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;
import co.uk.torviro.testdataextractor.project.EncryptedPassword;
import co.uk.torviro.testdataextractor.project.ExtractionProjectInstance;
import co.uk.torviro.testdataextractor.project.StartingTableDetails;
import co.uk.torviro.testdataextractor.project.TestDataExtractorProject;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * TestDataExtractor : Public access point of the Test data extractor tool
 *
 */
public class TestDataExtractor {

    
    public static void main(String[] args)  {
        try {
            ExtractionProjectInstance projectInstance = buildTestProjFromArgs(args);

            projectInstance.performTableAnalysis();
            
        } catch (Exception ex) {
            // Logged rather than rethrown, so a failed run still exits main without an exception.
            Logger.getLogger(TestDataExtractor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Fixed local Oracle connection with no schema or starting table.
     */
    public static TestDataExtractorProject buildTempProj() throws Exception {
        TestDataExtractorProject tdeProj = new TestDataExtractorProject();
        
        DatabaseConnectionDetails dbConDets = new DatabaseConnectionDetails();

         dbConDets.setDatabaseType(DatabaseConnectionDetails.dbOracle);
         dbConDets.setDatabaseHost("localHost");
        dbConDets.setDatabasePort("1521");
        dbConDets.setUserName("system");
         dbConDets.setPassword("PASSWORD_PLACEHOLDER");
        tdeProj.addNewDatabaseDetails(dbConDets);
        
        return tdeProj;
    }

    
    /**
     * Arguments are positional: type, host (or SQLite or Derby database path), port, user name,
     * password, schema, starting table. Trailing ones may be omitted.
     */
    private static ExtractionProjectInstance buildTestProjFromArgs(String[] args) throws Exception {
        ExtractionProjectInstance workingProject = new ExtractionProjectInstance();
        
        TestDataExtractorProject tdeProj = new TestDataExtractorProject();
        
        DatabaseConnectionDetails dbConDets = new DatabaseConnectionDetails();

        // Each step pre-increments idx and reads only if that argument exists. Example: "Oracle
        // host 1521" sets type, host and directory, and port, and leaves the rest at defaults.
        int count = args.length;
        int idx = 0;

        if (count > 0) {
            //Database type e.g. Oracle, SQL server, MySQL or SQLite
            dbConDets.setDatabaseType(args[idx]);
            //Database servername or SQLite File path
            if (++idx < count) {
                // The same value goes to host and directory, so one position serves server-based
                // and file-based databases.
                dbConDets.setDatabaseHost(args[idx]);
                dbConDets.setDatabaseDirectory(args[idx]);
            }
            //Database port 
            if (++idx < count) dbConDets.setDatabasePort(args[idx]);
            //Connect as username
            if (++idx < count) dbConDets.setUserName(args[idx]);
            //Connect as password
            if (++idx < count) dbConDets.setPassword(EncryptedPassword.encrypt(args[idx]));
            //Connect as Schema
            if (++idx < count) dbConDets.setDatabaseSchema(args[idx]);
            //Starting table, in that schema
            if (++idx < count) tdeProj.getStartingTableDetails().setTableName(args[idx]);
        } else {
            // With no arguments the built-in project replaces the empty one.
            tdeProj = buildTempProj();
        }

        workingProject.setProjectDetails(tdeProj);
        // Only on the argument path are the connection details added to the working project. The
        // starting table's schema is then taken from the connection, and its instance name from
        // the current selection read after that add.
        if (count > 0) {
            workingProject.addNewDatabaseDetails(dbConDets);
            StartingTableDetails startingTable = tdeProj.getStartingTableDetails();
            startingTable.setSchema(dbConDets.getDatabaseSchema());
            startingTable.setDatabaseInstanceName(workingProject.getCurrentDatabaseInstanceSelection().getInstanceName());
        }
        
        return workingProject;
    }

}
