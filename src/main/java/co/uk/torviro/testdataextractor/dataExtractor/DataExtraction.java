package co.uk.torviro.testdataextractor.dataExtractor;

import co.uk.torviro.testdataextractor.DDL.DDLBuilder;
import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;
import co.uk.torviro.testdataextractor.dataTarget.DataExtractTarget;
import co.uk.torviro.testdataextractor.dataTarget.DataExtractTargetFactory;
import co.uk.torviro.testdataextractor.dataValueFormatter.DataValueFormat;
import co.uk.torviro.testdataextractor.dataValueFormatter.DataValueFormatFactory;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.obfuscate.Obfuscate;
import co.uk.torviro.testdataextractor.obfuscate.ObfuscationOptions;
import co.uk.torviro.testdataextractor.project.DataTargetOptions;
import co.uk.torviro.testdataextractor.project.DatabaseInstance;
import co.uk.torviro.testdataextractor.project.StartingTableDetails;

import java.io.IOException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataExtraction {

    /**
     * Only the static methods are used, so no instances are made.
     */
    private DataExtraction() {
    }
    
    public static void doDataExtract(DatabaseInstance dbInstance, DataTraversalOptions traversalOptions,
            DataTargetOptions dataTargetOptions, StartingTableDetails startTableDets,
            ObfuscationOptions obfuscateOptions) throws Exception {
        
        TableDataTraversal tableDataTraverser;
        
        // The target is built before the try block, so if the factory throws, the finally block
        // never runs and there is nothing to close.
        DataExtractTarget dET = DataExtractTargetFactory.buildDataExtractTarget(dataTargetOptions);
        try {

            dET.initialise(dataTargetOptions);

            Obfuscate.initialiseObfuscationService(obfuscateOptions);

            dET.openTarget();
            
            DbTable firstTable = dbInstance.getDbModel().lookUpTable(startTableDets.getSchema(), startTableDets.getTableName());

            // The target is already initialised and opened here, so the DDL can go to it before
            // the leading info and the rows.
            buildTargetSystem(dbInstance, firstTable, dataTargetOptions, dET);

            DataValueFormat dataValueFormatter = buildFormatter(dataTargetOptions, dbInstance.getSourceDbConnectionDets());

            tableDataTraverser = DataTraversalFactory.getDataExtractor(traversalOptions);
            
            tableDataTraverser.initialise(dET, dbInstance, dataValueFormatter);
            
            dET.writeTargetLeadingInfo();
            

            tableDataTraverser.startDataTraverse(firstTable, startTableDets.getWhereClauseDetails().getWhereClause());

            dET.writeTargetTrailingInfo();

        } catch (IOException | SQLException ex) {
            Logger.getLogger(DataExtraction.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        } finally {
            Obfuscate.resetForDataExtraction();
            dET.closeTarget();
        }

        // This is reached only when the try block completes normally, so it runs after the target
        // has been closed.
        tableDataTraverser.outputDataCache();
    }

    private static void buildTargetSystem(DatabaseInstance dbInstance, DbTable startingTable,
            DataTargetOptions dataTargetOptions, DataExtractTarget dET) {

        if (dataTargetOptions.isCreateTargetDatabase()) {
            // creating the target database is not performed here
        }

        if (dataTargetOptions.isCreateTargetTables()) {
            DDLBuilder.createTableDDL(dbInstance, dET);
        }

    }

    /**
     * The target's file format type wins if it is set. For example, a null or "" value falls back
     * to the source connection's database type.
     */
    private static DataValueFormat buildFormatter(DataTargetOptions dataTargetOptions, 
            DatabaseConnectionDetails dBDets) {

        String dbType = dataTargetOptions.getDatabaseFileFormatType();
        if (dbType == null || dbType.isEmpty()) {
            // use database format type if nothing has been set in data target options.
            dbType = dBDets.getDatabaseType();
        }
        
        return DataValueFormatFactory.getDataValueFormat(dbType);
    }

}
