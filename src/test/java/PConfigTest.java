/*
 * Checks that PConfig.getInstance reads a settings XML: values come back trimmed, a missing key
 * comes back as itself or as the given default, and an empty key gives null. IMPL_LOG and DEBUG
 * set PLog's flags, and PLog.log appends a timestamped line to LOGFILE_yyyyMMdd.log under LOGDIR.
 * A missing file gives null.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PConfigTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsSettingsAndLogsToTodaysFile() throws Exception
	{
		Properties prop = new Properties();
		prop.setProperty("LOGDIR", tmp.getRoot().getPath());
		prop.setProperty("LOGFILE", "app");
		prop.setProperty("IMPL_LOG", "yes");
		// yes turns IMPL_LOG on, while NO for DEBUG and an absent SYSTEM key both leave their
		// flags false.
		prop.setProperty("DEBUG", "NO");
		prop.setProperty("NAME", "  value ");
		File xml = tmp.newFile("app.xml");
		FileOutputStream fos = new FileOutputStream(xml);
		prop.storeToXML(fos, null);
		fos.close();

		PConfig config = PConfig.getInstance(xml.getPath());
		try
		{
			assertEquals("value", config.getConfigValue("NAME"));
			assertEquals("MISSING", config.getConfigValue("MISSING"));
			assertEquals("default", config.getConfigValue("MISSING", "default"));
			assertNull(config.getConfigValue(""));
			assertTrue(PLog.implLogEnable);
			assertFalse(PLog.debugEnable);
			assertFalse(PLog.systemEnable);

			PLog.log("owner", "first line");
			String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
			String log = new String(Files.readAllBytes(new File(tmp.getRoot(), "app_" + today + ".log").toPath()), "utf-8");
			// A line is the time, the owner and the text, each followed by a colon and a space.
			assertTrue(log, log.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d: owner: first line\\s*"));
		}
		finally
		{
			// reset runs even when an assertion fails, so this configuration does not leak into
			// other tests.
			config.reset();
		}
	}

	@Test
	public void unreadableSettingsGiveNull()
	{
		assertNull(PConfig.getInstance(new File(tmp.getRoot(), "none.xml").getPath()));
	}
}
