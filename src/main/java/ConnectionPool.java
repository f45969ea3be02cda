import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

 /**
  * Pool of JDBC connections; every public method is synchronized on the pool, so checkedOut and
  * freeConnections change under one lock.
  */
 final class ConnectionPool {

	private String poolName;
	private String url;
	private String user;
	private String password;
	/**
	 * Count of connections handed out with bnCheckOut true; closeConnection never lets it go
	 * below zero.
	 */
	private int checkedOut; 
	private int maxConnections;
	private Vector freeConnections = new Vector();

	/**
	 * For a new connection pool.
	 * @param name Pool name.
	 * @param url DB connection URL.
	 * @param user User name.
	 * @param password The user password.
	 * @param maxConn Maximum number of connections, 0 for no limit.
	 */
	public ConnectionPool(String name, String url, String user, String password, int maxConn) {
		this.poolName = name;
		this.url = url;
		this.user = user;
		this.password = password;
		this.maxConnections = maxConn;
	}

	/**
	 * Closes a connection and releases its checkout.
	 * @param con Close this connection.
	 */
	public synchronized void releaseConnection(Connection con) {	
		closeConnection(con, true);
	}

	/**
	 * With bnDispose true the connection is closed; otherwise it goes back to the free list.
	 * Either way one checkout is released and waiters are woken.
	 */
	public synchronized void closeConnection(Connection con, boolean bnDispose) {

		if (PLog.conPoolLogEnable) PLog.log(getClass().getName(),
			"con=["+con+"], bnDispose=["+bnDispose+"]");

		if (con != null) {

			if (bnDispose == true) {
				try {
					con.close();
					if (PLog.conPoolLogEnable) PLog.log(getClass().getName(),
						con+" is closed.");
	
				} catch(Exception ex) {
					if (PLog.conPoolLogEnable) PLog.log(ex, getClass().getName(),
						con+" can't be closed.");
				}
			} else {
				// Put the connection at the end of the Vector
				freeConnections.addElement(con);
			}
		}	
		// Guarded so a release without a matching checkout leaves the count at zero rather than
		// negative.
		if (checkedOut > 0) {
			checkedOut--;
		}
		if (PLog.conPoolLogEnable) PLog.log(getClass().getName(), 
			"closeConnection()"+", "+
			"Free Connection Count: "+freeConnections.size()+", "+
			"Connection checkedOut: "+checkedOut);
		// Wakes threads blocked in getConnectionWithTimeout so they retry.
		notifyAll();
	}

	/**
	 * Runs a trivial query; any exception counts as a dead connection. The statement is closed
	 * after the query, and with it its result set.
	 */
	private synchronized boolean isConnectionOK(Connection con) {

		String strSql = "";
		PreparedStatement ps = null;
		boolean bnRet = false;

		try {
			strSql = 	"select 1 " + "\n";

			ps = con.prepareStatement(strSql);
			ps.executeQuery();
			ps.close();
			bnRet = true;
		} catch (Exception ex) {
			if (PLog.conPoolLogEnable) PLog.log(ex, getClass().getName(), 
				"isConnectionOK(), Exception");
			bnRet = false;
		}
		if (PLog.conPoolLogEnable) PLog.log(getClass().getName(), 
			"isConnectionOK(), con="+con+", bnRet="+bnRet);
		return bnRet;
	}

	/**
	 * Retrieves a connection from the pool. 
	 * If there is an unused connection the method returns it immediately.
	 * Otherwise, creates a new one if the limit allows it,
	 * else returns null.
	 */
	public synchronized Connection getConnection(boolean bnCheckOut) {
		
		Connection con = null;
		if (PLog.conPoolLogEnable) PLog.log(getClass().getName(),
			"getConnection(), "+
			"BEFORE: "+
			"Free Connection Count: "+freeConnections.size()+", "+
			"Connection checkedOut: "+checkedOut);
		if (freeConnections.size() > 0) {
			// Pick the first Connection in the Vector to get round-robin usage
			con = (Connection) freeConnections.firstElement();
			freeConnections.removeElementAt(0);
			if (PLog.conPoolLogEnable) PLog.log(getClass().getName(), 
			"Connection: "+con);
			try {
				// A failed connection is closed and dropped, and the recursion tries the next
				// free one; with an empty free list it may create a new connection or return null.
				if (isConnectionOK(con) == false) {
					// This connection is bad, so 
					// try to get another one
					if (PLog.conPoolLogEnable) PLog.log(getClass().getName(), 
						"Removed bad connection from "+poolName);
					con.close();
					con = getConnection(false);
				}
			} catch (Exception ex) {
				// This connection is bad, so 
				// try to get another one
				if (PLog.conPoolLogEnable) PLog.log(getClass().getName(), 
					"Removed bad connection from "+poolName);
				con = getConnection(false);
			}
		} else if (maxConnections == 0 || checkedOut < maxConnections) {
			con = createConnection();

		} 
		// A null result leaves the count unchanged.
		if (bnCheckOut == true && con != null) {
			checkedOut++;
		}
		if (PLog.conPoolLogEnable) PLog.log(getClass().getName(), 
			"getConnection(), "+
			"AFTER: "+
			"Free Connection Count: "+freeConnections.size()+", "+
			"Connection checkedOut: "+checkedOut);
		return con;
	}

	/**
	 * Retrieves a connection from the pool, waiting up to the given
	 * timeout; returns null if none became available in time.
	 */
	public synchronized Connection getConnectionWithTimeout(long timeout) {
		long startTime = (new Date()).getTime();
		Connection con;

		while ((con = getConnection(true)) == null) {
			try { 
				// Waits only for what is left of the timeout; wait(0) would wait for ever.
				wait(Math.max(1, timeout - ((new Date()).getTime() - startTime))); 
			} 
			catch (InterruptedException e) {
				// Keeps the interrupt for the caller and gives up the wait.
				Thread.currentThread().interrupt();
				return null;
			}

			// Elapsed time is measured from the first attempt, e.g. timeout 5000 started at 1000
			// gives up once the clock reads 6000 or later.
			if ((new Date()).getTime() - startTime >= timeout) {
				return null;
			}
		}
		return con;
	}
  
	/**
	 * Closes all available connections.
	 */
	public synchronized void closeFreeConnections() {
		Connection con;
		Enumeration elements = freeConnections.elements();
		while (elements.hasMoreElements()) {
			con = (Connection) elements.nextElement();
			try {
				con.close();
				if (PLog.conPoolLogEnable) PLog.log(getClass().getName(), 
					"Closed connection for pool "+poolName);
			}
			catch (SQLException e) {
				if (PLog.conPoolLogEnable) PLog.log(e, getClass().getName(), 
					"Can't close connection for pool "+poolName);
			}
		}
		freeConnections.removeAllElements();
	}
  
	/**
	 * Creates a new connection.
	 */
	private Connection createConnection() {

		Connection newCon = null;
		try {
			if (this.user == null) {
				newCon = DriverManager.getConnection(this.url);
			} else {
				newCon = DriverManager.getConnection(this.url, 
										this.user, this.password);				
			}
			if (PLog.conPoolLogEnable) PLog.log(getClass().getName(), 
				"Created a new connection in pool "+poolName);
			return newCon;
		}
		catch (SQLException e) {
			if (PLog.conPoolLogEnable) PLog.log(e, getClass().getName(), 
				"Can't create a new connection for "+this.url);
			return null;
		}
	}
}
