import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class DBConnectionPool
{
    public DBConnectionPool(String config, String password)
    {
        init(config, password); 
    }

    // Return a connection to the named pool.
    public static void closeConnection(String poolName, Connection conn)
    {
        ConnectionPool pool = null; 
        // An unknown pool name is ignored, and the connection is not handed to any pool.
        if ((pool = (ConnectionPool)pools.get(poolName)) != null)
        {    
            pool.releaseConnection(conn);
        }    
    }

    // Return a connection to the named pool; with bnDispose true it is closed.
    public static void closeConnection(String poolName, Connection conn, 
                                       boolean bnDispose)
    {
        ConnectionPool pool = null; 
        if ((pool = (ConnectionPool)pools.get(poolName)) != null)
        {    
            pool.closeConnection(conn, bnDispose);
        }    
    }

    // Get a connection from the named pool. The pool name is
    // looked up in upper case.
    public static Connection getConnection(String poolName)
    {
        Connection conn = null;
        ConnectionPool pool = null; 
		// Only this overload upper-cases the name. Pools are stored under the name exactly as
		// written in the config, so this lookup finds only pools whose configured name is already
		// upper case.
		poolName = poolName.toUpperCase();
        if ((pool = (ConnectionPool)pools.get(poolName)) != null)
            conn = pool.getConnection(true);
        return conn;
    }

    // Get a connection from the named pool using the given timeout.
    public static Connection getConnection(String poolName, long timeout)
    {
        Connection conn = null;
        ConnectionPool pool = null; 
        // The name is looked up exactly as given, with no case conversion. An unknown name returns
        // null.
        if ((pool = (ConnectionPool)pools.get(poolName)) != null)
            conn = pool.getConnectionWithTimeout(timeout);
        return conn;
    }

    // Close all connections and unregister all drivers
    public synchronized void closeAll()
    {
        // Close all connections in all pools
        Enumeration allPools = pools.elements();
        while (allPools.hasMoreElements())
        {    
            ConnectionPool pool = (ConnectionPool)allPools.nextElement();
            // Only free connections are closed here; connections still checked out stay open.
            pool.closeFreeConnections();
        }    
    
        // Deregister all drivers
        Enumeration allDrivers = drivers.elements();
        while (allDrivers.hasMoreElements())
        {    
            Driver driver = (Driver)allDrivers.nextElement();
            try
            {
                DriverManager.deregisterDriver(driver);
                if (PLog.conPoolLogEnable)
    				PLog.log("DBConnectionPool",
                        "Deregistered JDBC driver " + driver.getClass().getName());
            }
            catch (SQLException e)
            {
                if (PLog.conPoolLogEnable)
    				PLog.log(e, "DBConnectionPool",
                        "Can't deregister JDBC driver: " + driver.getClass().getName());
            }
        }    
    
    }    

    // Based on the config and password files, create pools and register
    // drivers. Return true in case of success and false if any error
    // occurs.
    public static synchronized boolean init(String conf, String passwd)
    {
        // Step 1: load names and URLs of the drivers and pools
		Properties config = loadProperties(conf);
        if (config == null)
        {
            if (PLog.conPoolLogEnable)    
				PLog.log("DBConnectionPool", "Can't load the config file: " + conf);
            return false;
        }

        // Step 2: load passwords of the pools
        try
        {
			// The password entries are loaded into the same Properties as the config, so a key
			// present in both files takes the password file's value.
			InputStream is = PUtil.decodeFile(passwd);
			// A null stream skips the passwords without failing, and the pools are then created
			// without them.
			if (is != null)
			{
				config.load(is);
				is.close();
			}
        }	
        catch(Exception e)
        {
            if (PLog.conPoolLogEnable)    
				PLog.log(e, "DBConnectionPool", "Can't load the password file: " + passwd);
            return false;
        }

        // Step 3: create drivers and pools
        registerDrivers(config);
        createPools(config);
        return true;
    }

	private static Properties loadProperties(String fileName)
	{
		Properties prop = new Properties();
		try
		{
        	FileInputStream fis = new FileInputStream(fileName);
        	prop.loadFromXML(fis);
			fis.close();
		}
        catch(Exception e)
        {
            if (PLog.conPoolLogEnable)    
				PLog.log(e, "DBConnectionPool", "Can't read the properties file. Please make sure " + fileName + " is in the PATH.");
			return null;
        }
		return prop;
	}

    // Register Drivers
    private static void registerDrivers(Properties config)
    {
        String driverClasses = config.getProperty("DRIVERS", "");
        // A missing DRIVERS registers none; the names are split on whitespace.
        StringTokenizer st = new StringTokenizer(driverClasses);

        while (st.hasMoreElements())
        {
            String driverClassName = st.nextToken().trim();
    
            try
            {
                // A driver that fails to load or register is logged and skipped, so the remaining
                // drivers and the pools are still set up.
                Driver driver = (Driver) Class.forName(driverClassName).newInstance();
                DriverManager.registerDriver(driver);
                drivers.addElement(driver);
                if (PLog.conPoolLogEnable)    
					PLog.log("DBConnectionPool","Registered JDBC driver " + driverClassName);
            }
            catch (Exception e)
            {
                if (PLog.conPoolLogEnable)    
					PLog.log(e, "DBConnectionPool", "Can't register JDBC driver: " + driverClassName);
            }
        }
    }

    // Create all database pools based on given Config properties.
    // Each property element must end with string "@URL" and it should be
    // like this:
    // PoolName@URL, PoolName@USER, PoolName@PASSWORD, PoolName@MAXCONN
    // where PoolName:     specifies the pool name.
    //       Value@URL:    specifies the URL of the database.
    //       Value@USER:   specifies the user name (converted to lower case).
    //       Value@PASSWORD specifies the password of this user.
    //	     Value@MAXCONN specifies the number of max connections.
    private static void createPools(Properties config)
    {
        Enumeration allPools = config.propertyNames();

        while (allPools.hasMoreElements())
        {   
            String property = (String)allPools.nextElement();
            if (!property.endsWith("@URL"))
				continue;
            // Everything before the last '@' is the pool name, so "A@B@URL" gives the pool name
            // "A@B".
            String poolName = property.substring(0, property.lastIndexOf("@"));
            String url = config.getProperty(poolName + "@URL");
    
            if (url == null)
            {    
                if (PLog.conPoolLogEnable)    
					PLog.log("DBConnectionPool",poolName + " has no URL.");
                continue;
            }    

            String user = config.getProperty(poolName + "@USER");
	    if (user != null)
		user = user.toLowerCase();
            String password = config.getProperty(poolName + "@PASSWORD");
    
            // A missing MAXCONN defaults to "0". A non-numeric value also falls back to 0 below.
            String maxconn = config.getProperty(poolName + "@MAXCONN", "0");
            int max;
            try
            {
                max = Integer.valueOf(maxconn);
            }
            catch (NumberFormatException e)
            {
                if (PLog.conPoolLogEnable)    
				    PLog.log(e, "DBConnectionPool","Maxconn is invalid: " + 
					 		 	 maxconn + " for " + poolName);
                max = 0;
            }
            
            ConnectionPool pool = new ConnectionPool(poolName, url, user, password, max);
            // A pool with the same name replaces the earlier entry in the table.
            pools.put(poolName, pool);
            if (PLog.conPoolLogEnable)    
				PLog.log("DBConnectionPool","Initialized pool " + poolName);
        }
    }    
    /**
     * These tables are static and shared by all instances, so every init() call adds to them
     * rather than starting fresh.
     */
    private static Vector drivers     = new Vector();
    private static Hashtable pools    = new Hashtable();
}
