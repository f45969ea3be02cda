/*
 * JUnit tests of the static DBConnectionPool against in-memory H2 databases. Each test writes a
 * settings XML with settings() and an encoded password file with passwords(), then builds or
 * initialises the pool. After that, connections are borrowed and returned by pool name. The tests
 * cover reuse and closing of connections, the statement made by the return check, the password
 * each pool takes from the file, bad or missing files, and waiting at the MAXCONN limit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Pools are static and shared, so each test names its own pools and databases.
 */
public class DBConnectionPoolTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes the settings of one H2 pool per name, with the given MAXCONN. */
	private String settings(String maxconn, String... names) throws Exception
	{
		Properties prop = new Properties();
		prop.setProperty("DRIVERS", "org.h2.Driver");
		for (String name : names)
		{
			// Every pool named in one call shares the database named after the first name.
			// DB_CLOSE_DELAY=-1 keeps that in-memory database alive while no connection is open.
			prop.setProperty(name + "@URL", "jdbc:h2:mem:" + names[0] + ";DB_CLOSE_DELAY=-1");
			prop.setProperty(name + "@USER", "SA");
			prop.setProperty(name + "@MAXCONN", maxconn);
		}
		File xml = tmp.newFile();
		FileOutputStream fos = new FileOutputStream(xml);
		prop.storeToXML(fos, null);
		fos.close();
		return xml.getPath();
	}

	/** Writes an encoded password file of NAME@PASSWORD entries, name and password in turn. */
	private String passwords(String... namesAndPasswords) throws Exception
	{
		Properties prop = new Properties();
		// Arguments come in pairs, with the name at even indexes and the password after it; an odd
		// count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < namesAndPasswords.length; i += 2)
			prop.setProperty(namesAndPasswords[i] + "@PASSWORD", namesAndPasswords[i + 1]);
		File pwd = tmp.newFile();
		PUtil.encodeFile(pwd.getPath(), prop);
		return pwd.getPath();
	}

	@Test
	public void borrowsGivesBackAndClosesAll() throws Exception
	{
		DBConnectionPool pool = new DBConnectionPool(settings("0", "JOB"), passwords("JOB", "secret"));

		// The lower-case lookup still has to find pool JOB, or the query below fails with a
		// NullPointerException.
		Connection con = DBConnectionPool.getConnection("job");
		ResultSet rs = con.createStatement().executeQuery("select current_user");
		rs.next();
		assertEquals("SA", rs.getString(1));

		// Returning with false keeps the connection open for reuse, so the next borrow hands back
		// the same object. The two-argument form closes it instead.
		DBConnectionPool.closeConnection("JOB", con, false);
		assertSame(con, DBConnectionPool.getConnection("JOB"));
		DBConnectionPool.closeConnection("JOB", con);
		assertTrue(con.isClosed());

		// Once the only pooled connection has been closed, the next borrow gives a new, open one.
		Connection free = DBConnectionPool.getConnection("JOB");
		assertFalse(free.isClosed());
		DBConnectionPool.closeConnection("JOB", free, false);
		// closeAll must also close connections that sit idle in the pool.
		pool.closeAll();
		assertTrue(free.isClosed());

		// An unknown pool gives null on borrow, and returning into it must not throw.
		assertNull(DBConnectionPool.getConnection("NOSUCHPOOL"));
		DBConnectionPool.closeConnection("NOSUCHPOOL", con);
	}

	@Test
	public void healthCheckClosesItsStatement() throws Exception
	{
		new DBConnectionPool(settings("0", "CHECK"), passwords("CHECK", "secret"));
		Connection real = DBConnectionPool.getConnection("CHECK");
		Vector<Object> made = new Vector<Object>();
		// Records each statement the pool's health check makes on the connection.
		Connection con = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { Connection.class }, (proxy, method, args) -> {
				Object ret = method.invoke(real, args);
				if (ret instanceof Statement)
					made.add(ret);
				return ret;
			});
		// Returning the proxy lets the pool's check run on it, and every Statement it creates is
		// recorded in made.
		DBConnectionPool.closeConnection("CHECK", con, false);
		assertSame(con, DBConnectionPool.getConnection("CHECK"));
		// firstElement throws NoSuchElementException if nothing was recorded, so the check must
		// also have made a statement.
		assertTrue(((Statement) made.firstElement()).isClosed());
	}

	@Test
	public void passwordComesFromThePasswordFile() throws Exception
	{
		// Both pools log in as SA to the same database and differ only in the password read from
		// the file, so only one of them can connect.
		new DBConnectionPool(settings("0", "RIGHT", "WRONG"), passwords("RIGHT", "secret", "WRONG", "guess"));
		assertNotNull(DBConnectionPool.getConnection("RIGHT"));
		assertNull(DBConnectionPool.getConnection("WRONG"));
	}

	@Test
	public void passwordFileErrors() throws Exception
	{
		File plain = tmp.newFile();
		Files.write(plain.toPath(), "BADFILE@PASSWORD=secret\n".getBytes());
		// The file is plain text, not Base64, so init fails and no pool is made.
		assertFalse(DBConnectionPool.init(settings("0", "BADFILE"), plain.getPath()));
		assertNull(DBConnectionPool.getConnection("BADFILE"));

		// A missing settings file also makes init fail.
		assertFalse(DBConnectionPool.init(new File(tmp.getRoot(), "none.xml").getPath(), plain.getPath()));

		// Without a password file the pools are made without passwords.
		assertTrue(DBConnectionPool.init(settings("0", "NOPWD"), new File(tmp.getRoot(), "none.pwd").getPath()));
		assertNotNull(DBConnectionPool.getConnection("NOPWD"));
	}

	@Test
	public void maxConnWaitsForAFreedSlot() throws Exception
	{
		new DBConnectionPool(settings("1", "MAX"), passwords("MAX", "secret"));
		// MAXCONN is 1, so this borrow takes the only slot.
		final Connection con = DBConnectionPool.getConnection("MAX", 1000);
		assertNotNull(con);

		long start = System.currentTimeMillis();
		// With the slot in use, the borrow waits out its full 300 ms and then returns null.
		assertNull(DBConnectionPool.getConnection("MAX", 300));
		assertTrue(System.currentTimeMillis() - start >= 300);

		// The thread gives the connection back after 200 ms, and the waiting borrow below must
		// wake up and get that same object.
		new Thread()
		{
			public void run()
			{
				try { Thread.sleep(200); } catch (InterruptedException e) {}
				DBConnectionPool.closeConnection("MAX", con, false);
			}
		}.start();
		assertSame(con, DBConnectionPool.getConnection("MAX", 5000));
	}
}
