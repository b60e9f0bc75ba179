package co.uk.torviro.testdataextractorclient.controls.dto;

import co.uk.torviro.testdataextractor.databaseModels.DbSchema;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;

import java.util.ArrayList;

// The interface that should be implemented by the caller so we know any updates which might be neeed.
public interface NewSchemaUpdatesCallback {
    void refreshedSchemaListObtained(ArrayList<DbSchema> dbSchemas);
    /**
     * Receives the tables of one schema, separately from the refreshed schema list.
     */
    void updateSchemaTableList(ArrayList<DbTable> tables);
}
