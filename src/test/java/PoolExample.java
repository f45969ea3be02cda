import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * The library's example: settings and logging, a pool from the settings and the password file,
 * one borrowed connection, one query.
 * Usage: PoolExample <settings.xml> <password file>
 */
public class PoolExample
{
	public static void main(String[] args) throws Exception
	{
		// PConfig reads the same settings file the pool is built from; null means it couldn't be
		// read.
		if (PConfig.getInstance(args[0]) == null)
			throw new IllegalStateException("Can't read the settings " + args[0]);
		DBConnectionPool objPool = new DBConnectionPool(args[0], args[1]);

		Connection con = DBConnectionPool.getConnection("EXAMPLE");
		if (con == null)
			throw new IllegalStateException("No connection from pool EXAMPLE");
		Statement stmt = con.createStatement();
		// database() and current_user are H2 functions, so pool EXAMPLE must point at an H2
		// database.
		ResultSet rs = stmt.executeQuery("select 'Connected to ' || database() || ' as ' || current_user");
		rs.next();
		System.out.println(rs.getString(1));
		stmt.close();

		// The two-argument close closes the connection instead of returning it to the pool.
		DBConnectionPool.closeConnection("EXAMPLE", con);
		objPool.closeAll();
	}
}
