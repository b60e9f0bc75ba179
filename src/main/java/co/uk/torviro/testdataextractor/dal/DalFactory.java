package co.uk.torviro.testdataextractor.dal;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;

public class DalFactory
{
   //get the DAL to handle this DB
    public static Dal getDbSpecificDal(DatabaseConnectionDetails dbDetails)
    {
        Dal dbDal;
        // Exact, case-sensitive match. Unknown types get the base Dal, and a null type throws
        // NullPointerException.
        switch (dbDetails.getDatabaseType()) {
               case "Oracle":
                   dbDal=new DalOracle();
                   break;
               case "MySql":
                   dbDal=new DalMySql();
                   break;
               case "Derby":
                   dbDal=new DalDerby();
                   break;
               case "SQLite":
                   dbDal=new DalSqlite();
                   break;
                default:
                      dbDal=new Dal();
                      break;
           }
           return dbDal;
    }
    
}
