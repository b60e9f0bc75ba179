/*
 * Picks the Dal subclass that matches the connection's database type and falls back to plain Dal
 * for any other type.
 */
package co.uk.torviro.testdataextractor.dal;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;

public class DalFactory
{
   //get the DAL to handle this DB
    public static Dal getDbSpecificDal(DatabaseConnectionDetails dbDetails)
    {
        Dal dbDal;
        // A new instance is made on each call with the no-argument constructor, so its dbDetails
        // is not set here.
        switch (dbDetails.getDatabaseType()) {
               case DatabaseConnectionDetails.dbOracle:
                   dbDal=new DalOracle();
                   break;
               case DatabaseConnectionDetails.dbMySql:
                   dbDal=new DalMySql();
                   break;
               case DatabaseConnectionDetails.dbDerby:
                   dbDal=new DalDerby();
                   break;
               case DatabaseConnectionDetails.dbSQLite:
                   dbDal=new DalSqlite();
                   break;
                default:
                      dbDal=new Dal();
                      break;
           }
           return dbDal;
    }
    
}
