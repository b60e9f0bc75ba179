/*
 * Adapts Dal to MySql: backslashes are escaped as well as quotes, row limits use a LIMIT clause,
 * and CREATE DATABASE is built from the database name.
 */
package co.uk.torviro.testdataextractor.dal;

public class DalMySql extends Dal {
      
    
       
    @Override
    public String escapeString(String source) {
        // a\b becomes a\\b and it's becomes it''s.
        return source.replace("\\", "\\\\").replace("'", "''");
    }

     @Override
      public String buildRowNumClause(int numberRowsToRetrieve) {
        String rowNumClause = "";
        if (numberRowsToRetrieve > 0) {
            // For 10 this gives "limit 10"; 0 or less gives no limit.
            rowNumClause=String.format("limit %1$d",numberRowsToRetrieve);
        }
        return rowNumClause;
    }
      
    @Override
    public String getCreateDatabaseDDL()
    {
        return "CREATE DATABASE "+this.dbDetails.getDatabaseName();
    }
}
