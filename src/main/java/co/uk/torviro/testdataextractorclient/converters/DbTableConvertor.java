/*
 * Turns backend table metadata into the client's tableColumn and tableKey rows and into plain name
 * lists. Every method builds and returns a new list. Key rows carry a fixed kind label ("Foreign
 * Key", "Foreign Key Reference", "Primary Key"), so rows from different methods can sit in one
 * list and still be told apart. Multi-column keys are flattened into comma-separated text.
 */
package co.uk.torviro.testdataextractorclient.converters;

import co.uk.torviro.testdataextractor.databaseModels.DbColumn;
import co.uk.torviro.testdataextractor.databaseModels.DbForeignKey;
import co.uk.torviro.testdataextractor.databaseModels.DbForeignKeyReference;
import co.uk.torviro.testdataextractor.databaseModels.DbMatchedColumns;
import co.uk.torviro.testdataextractor.databaseModels.DbPrimaryKey;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractorclient.controls.dto.tableColumn;
import co.uk.torviro.testdataextractorclient.controls.dto.tableKey;

import java.util.ArrayList;
import java.util.List;

public class DbTableConvertor {

  public static List<tableColumn> convertColumns(List<DbColumn> columnList) {
    ArrayList<tableColumn> list = new ArrayList<>();
    for (DbColumn c : columnList) {
      tableColumn dto = new tableColumn(
          c.getColumnName(),
          c.getColumnTypeText(),
          c.isIsNullable(),
          c.getColumnDescription());
      list.add(dto);
    }
    return list;
  }

  public static List<tableKey> convertFkeys(List<DbForeignKey> fkList) {
    ArrayList<tableKey> list = new ArrayList<>();
    for (DbForeignKey fk : fkList) {
      tableKey k = new tableKey(
        fk.getForeignKeyName(),
        "Foreign Key");
      // Example: matched pairs (a→x) and (b→y) give "a, b" as source and "x, y" as target. The
      // separator is added only once a string is non-empty, so there is no leading comma, and
      // positions in both strings line up pair by pair.
      String sourceColumnNameTextList = "";
      String targetColumnNameTextList = "";
      for (DbMatchedColumns mc : fk.getFkColumnList()) {
        if (!sourceColumnNameTextList.isEmpty()) {
          sourceColumnNameTextList += ", ";
        }
        sourceColumnNameTextList += mc.getLocalColumnName();

        if (!targetColumnNameTextList.isEmpty()) {
          targetColumnNameTextList += ", ";
        }
        targetColumnNameTextList += mc.getForeignColumnName();
      }
      k.setKeySourceColumns(sourceColumnNameTextList);
      k.setKeyTargetColumns(targetColumnNameTextList);
      // The target table is shown as schema.table, for example "sales.orders".
      k.setKeyTargetTable(fk.getForeignKeyTableSchema() + "." + fk.getForeignKeyTableName());
      list.add(k);
    }
    return list;
  }

  public static List<tableKey> convertFkeyRefs(List<DbForeignKeyReference> fkRefList) {
    ArrayList<tableKey> list = new ArrayList<>();
    for (DbForeignKeyReference fk : fkRefList) {
      // Only the name and kind are set. The column and target fields keep whatever tableKey holds
      // by default.
      tableKey k = new tableKey(
        fk.getForeignKeyReferenceName(),
        "Foreign Key Reference");
      list.add(k);
    }
    return list;
  }

  public static List<tableKey> convertPrimaryKey(DbPrimaryKey primaryKey) {
    ArrayList<tableKey> list = new ArrayList<>();
    // A null primary key gives an empty list rather than null, so callers can append the result
    // without checking.
    if (primaryKey != null) {
      tableKey k = new tableKey(
        primaryKey.getPrimaryKeyName(),
        "Primary Key");

        String sourceColumnNameTextList = "";
      for (DbColumn column : primaryKey.getPkColumns()) {
        if (!sourceColumnNameTextList.isEmpty()) {
          sourceColumnNameTextList += ", ";
        }
        sourceColumnNameTextList += column.getColumnName();
      }
      k.setKeySourceColumns(sourceColumnNameTextList);
      
      list.add(k);
    }

    return list;
  }
  
  /**
   * Only table names are kept, so tables with the same name in two schemas give two identical
   * strings.
   */
  public static ArrayList<String> convertToString(ArrayList<DbTable> dBTableList) {
    ArrayList<String> tableStringList = new ArrayList<>();
    for (DbTable t : dBTableList) {
      tableStringList.add(t.getTableName());
    }
    return tableStringList;
  }
}
