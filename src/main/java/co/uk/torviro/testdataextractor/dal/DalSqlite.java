package co.uk.torviro.testdataextractor.dal;

import co.uk.torviro.testdataextractor.databaseModels.DbSchema;

import java.sql.DatabaseMetaData;
import java.util.ArrayList;
import java.util.List;

public class DalSqlite extends Dal {

    /**
     * SQLite has no schemas; its database is the one schema "main", which SQL accepts as main.T.
     */
    @Override
    public List<DbSchema> getSchemas(DatabaseMetaData dmd) {
        List<DbSchema> schemaList = new ArrayList<>();
        schemaList.add(new DbSchema("main"));
        return schemaList;
    }
 
     @Override
      public String buildRowNumClause(int numberRowsToRetrieve) {
        String rowNumClause = "";
        if (numberRowsToRetrieve > 0) {
            // 10 gives "limit 10". Zero or negative means no limit.
            rowNumClause=String.format("limit %1$d",numberRowsToRetrieve);
        }
        return rowNumClause;
    }
}
