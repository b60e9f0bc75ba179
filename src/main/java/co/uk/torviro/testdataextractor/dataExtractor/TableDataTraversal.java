package co.uk.torviro.testdataextractor.dataExtractor;

import co.uk.torviro.testdataextractor.dataTarget.DataExtractTarget;
import co.uk.torviro.testdataextractor.dataValueFormatter.DataValueFormat;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.project.DatabaseInstance;

import java.io.IOException;
import java.sql.SQLException;

/**
 * DataExtraction calls initialise, then startDataTraverse once, then outputDataCache after the
 * target has been closed.
 */
public interface TableDataTraversal {

    /**
     * Initialise the table data traversal with a data target, database instance
     * and data value formatter.
     *
     * @param dET
     * @param dbInstance
     * @param dataValueFormatter
     */
    void initialise(DataExtractTarget dET, DatabaseInstance dbInstance, DataValueFormat dataValueFormatter);

    /**
     * Starts the data traversal at the source table supplied, using the where
     * clause supplied.
     *
     * @param firstTable - table to start the traversal process from.
     * @param whereClause - where clause used to reduce the number of records
     * traversed
     * @throws SQLException - if a SQL error occurs.
     * @throws IOException if there is a problem with the IO of the system.
     */
    void startDataTraverse(DbTable firstTable, String whereClause) throws SQLException, IOException;

    /**
     * For diagnostic purposes, output the traversals that have been cached, for
     * each table that exists.
     */
    void outputDataCache();
}
