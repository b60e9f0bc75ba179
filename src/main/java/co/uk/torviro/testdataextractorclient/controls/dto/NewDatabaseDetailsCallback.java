/*
 * Callback contract through which a database-details list hands added, edited and removed
 * connection details back to its owner.
 */
package co.uk.torviro.testdataextractorclient.controls.dto;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;
import co.uk.torviro.testdataextractorclient.controls.ProjectDatabaseDetailsListController;

public interface NewDatabaseDetailsCallback {
    void addDataBaseDetails(DatabaseConnectionDetails databaseConnectionDetails, ProjectDatabaseDetailsListController projectDatabaseDetailsListController);

    /**
     * Gets the entry being replaced along with its new connection details, so the implementer can
     * find which row changed.
     */
    void updateDatabaseDetails(ProjectDatabaseDetail originalDetail, DatabaseConnectionDetails databaseConnectionDetails);

    void removeDatabaseDetails(DatabaseConnectionDetails databaseConnectionDetails);
}
