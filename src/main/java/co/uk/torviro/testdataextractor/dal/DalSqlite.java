package co.uk.torviro.testdataextractor.dal;

public class DalSqlite extends Dal {
 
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
