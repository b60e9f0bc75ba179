/*
 * Holds the settings for one database connection as mutable strings, along with the type labels
 * and per-type defaults that callers use to fill them in. In the factory, the type label selects
 * which attributes subclass builds the URL. Host, port and name feed the network URLs, while
 * directory feeds the file-based ones.
 */
package co.uk.torviro.testdataextractor.DbConn;

public class DatabaseConnectionDetails
{
    public enum DatabaseSelectorType { oracleDB, mySqlDB, JavaDB, Sqlite, OtherDB }
    
    /**
     * These exact labels are the cases of the factory's switch, so renaming one changes which
     * attributes subclass a stored type maps to.
     */
    final static public String dbOracle = "Oracle";
    final static public String dbMySql = "MySQL";
    final static public String dbDerby = "Derby";
    final static public String dbSQLite = "SQLite";
    final static public String dbOther = "Other";
    private String databaseType = "";
    private String databaseHost = "";
    private String databasePort = "";
    private String databaseName = "";
    private String userName = "";
    private String password = "";
    private String databaseDirectory = "";
    /**
     * Catalogue and schema start as null, unlike the other fields, which start as empty strings.
     */
    private String databaseCatalogue = null;
    private String databaseSchema = null;
    
    private final static boolean alwaysRequestPassword = false;
    
    /**
     * The labels are returned in a fixed order, with Other last.
     */
    public static String[] getDatabaseTypes()
    {
        return new String[] { dbOracle, dbMySql, dbDerby, dbSQLite, dbOther };
    }

    /**
     * The match ignores case, so "oracle" gives 1521. Derby, SQLite, Other and any unknown label
     * give 0, and a null label throws NullPointerException.
     */
    public static int getDatabaseTypeDefaultPort(String databaseType)
    {
        if (databaseType.equalsIgnoreCase(dbOracle))
        {
            return 1521;
        }
        else if (databaseType.equalsIgnoreCase(dbMySql))
        {
            return 3306;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Only the two network databases get localhost. The file-based and unknown types get an empty
     * string, and a null label throws NullPointerException.
     */
    public static String getDatabaseTypeDefaultHost(String databaseType)
    {
        if (databaseType.equalsIgnoreCase(dbOracle))
        {
            return "localhost";
        }
        else if (databaseType.equalsIgnoreCase(dbMySql))
        {
            return "localhost";
        }
        else
        {
            return "";
        }
    }

    public String getDatabaseType()
    {
        return databaseType;
    }

    /**
     * Unlike the default lookups, the factory's switch compares this value case-sensitively, so
     * "oracle" matches no case there.
     */
    public void setDatabaseType(String databaseType)
    {
        this.databaseType = databaseType;
        
    }

    public String getDatabaseHost()
    {
        return databaseHost;
    }

    public void setDatabaseHost(String databaseHost)
    {
        this.databaseHost = databaseHost;
    }

    public String getDatabasePort()
    {
        return databasePort;
    }

    /**
     * The port is kept as text and concatenated into the URL as given, so it is not checked to be
     * numeric.
     */
    public void setDatabasePort(String databasePort)
    {
        this.databasePort = databasePort;
    }

    public String getDatabaseName()
    {
        return databaseName;
    }

    public void setDatabaseName(String databaseName)
    {
        this.databaseName = databaseName;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }
   
    public String getPassword()
    {
        return password;
    }

    /**
     * The factory passes this value through EncryptedPassword.decrypt before connecting, so it is
     * expected in that stored form.
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getDatabaseCatalogue()
    {
        return databaseCatalogue;
    }

    public void setDatabaseCatalogue(String databaseCatalogue)
    {
        this.databaseCatalogue = databaseCatalogue;
    }

    public String getDatabaseSchema()
    {
        return databaseSchema;
    }

    public void setDatabaseSchema(String databaseSchema)
    {
        this.databaseSchema = databaseSchema;
    }

    public String getDatabaseDirectory()
    {
        return databaseDirectory;
    }

    /**
     * Only the Derby and SQLite attributes read the directory, and they use it as the whole
     * location part of the URL.
     */
    public void setDatabaseDirectory(String databaseDirectory)
    {
        this.databaseDirectory = databaseDirectory;
    }

    
}
