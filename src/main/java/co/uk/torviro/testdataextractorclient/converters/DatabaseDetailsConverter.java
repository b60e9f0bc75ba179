/*
 * Copies database connection settings between the backend's DatabaseConnectionDetails and the
 * client's ProjectDatabaseDetail, in both directions. Each direction moves the same seven fields:
 * type, name, host, port, user name, password and directory. convertToList maps every
 * DatabaseInstance through the name-and-details convertTo, so the instance name becomes the
 * entry's display name. update overwrites an existing entry in place instead of building a new
 * one.
 */
package co.uk.torviro.testdataextractorclient.converters;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;
import co.uk.torviro.testdataextractor.project.DatabaseInstance;
import co.uk.torviro.testdataextractorclient.controls.dto.ProjectDatabaseDetail;

import java.util.ArrayList;

public class DatabaseDetailsConverter {

  /**
   * Port and password are set after construction because the constructor takes neither of them.
   */
  public static ProjectDatabaseDetail convertTo(String name, DatabaseConnectionDetails connDetails) {
    ProjectDatabaseDetail dbDetail = new ProjectDatabaseDetail(
      connDetails.getDatabaseType(),
      name,
      connDetails.getDatabaseHost(),
      connDetails.getDatabaseName(),
      connDetails.getUserName(),
      connDetails.getDatabaseDirectory());
    dbDetail.setDatabasePort(connDetails.getDatabasePort());
    dbDetail.setPassword(connDetails.getPassword());

    return dbDetail;
  }

  public static void update(ProjectDatabaseDetail projDbDets, DatabaseConnectionDetails fromConnDetails) {
    // If either side is null, update does nothing and the entry keeps its old values. The display
    // name is never touched here.
    if (projDbDets == null || fromConnDetails == null) {
      return;
    }

    projDbDets.setDatabaseType(fromConnDetails.getDatabaseType());
    projDbDets.setDatabaseName(fromConnDetails.getDatabaseName());
    projDbDets.setDatabaseHost(fromConnDetails.getDatabaseHost());
    projDbDets.setDatabasePort(fromConnDetails.getDatabasePort());
    projDbDets.setUserName(fromConnDetails.getUserName());
    projDbDets.setPassword(fromConnDetails.getPassword());
    projDbDets.setDatabaseDirectory(fromConnDetails.getDatabaseDirectory());
  }

  /**
   * There is no null check, so a null projDbDets throws NullPointerException on the first getter.
   */
  public static DatabaseConnectionDetails convertTo(ProjectDatabaseDetail projDbDets) {
    DatabaseConnectionDetails dbConnDets = new DatabaseConnectionDetails();
    dbConnDets.setDatabaseType(projDbDets.getDatabaseType());
    dbConnDets.setDatabaseName(projDbDets.getDatabaseName());
    dbConnDets.setDatabaseHost(projDbDets.getDatabaseHost());
    dbConnDets.setDatabasePort(projDbDets.getDatabasePort());
    dbConnDets.setUserName(projDbDets.getUserName());
    dbConnDets.setPassword(projDbDets.getPassword());
    dbConnDets.setDatabaseDirectory(projDbDets.getDatabaseDirectory());

    return dbConnDets;
  }

  /**
   * Output keeps input order, one entry per instance, and an empty input gives an empty list.
   */
  public static ArrayList<ProjectDatabaseDetail> convertToList(ArrayList<DatabaseInstance> databaseInstanceList) {
    ArrayList<ProjectDatabaseDetail> dbDetailList = new ArrayList<>();
    for (DatabaseInstance t : databaseInstanceList) {
      ProjectDatabaseDetail prjDbDetail = convertTo(t.getInstanceName(), t.getSourceDbConnectionDets());
      dbDetailList.add(prjDbDetail);
    }

    return dbDetailList;
  }

}
