import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;

/**
 * Times for the log and the coding of the password file.
 */
public class PUtil
{
	/**
	 * The local date as yyyyMMdd, the log file's suffix.
	 */
	public static String getLocalTime()
	{
		// SimpleDateFormat is not thread-safe, so each call makes its own instead of sharing one.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/**
	 * The local date and time as yyyy-MM-dd HH:mm:ss, at the head of each log line.
	 */
	public static String getSimpleTime()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Reads a Base64-encoded password file and returns its decoded bytes, or null when the file
	 * does not exist. Throws when the file can't be read or isn't Base64.
	 */
	public static InputStream decodeFile(String fileName) throws IOException
	{
		File file = new File(fileName);
		if (!file.exists())
			return null;
		// The basic decoder rejects line breaks and any non-Base64 byte with
		// IllegalArgumentException, so only text as encodeFile writes it can be read back.
		return new ByteArrayInputStream(Base64.getDecoder().decode(Files.readAllBytes(file.toPath())));
	}

	/**
	 * Writes the properties in their text form, Base64-encoded, to the password file.
	 */
	public static void encodeFile(String fileName, Properties prop) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Even with a null comment, store writes a date comment line, so two saves of the same
		// entries differ in their bytes.
		prop.store(bos, null);
		// An existing file is overwritten in full.
		Files.write(new File(fileName).toPath(), Base64.getEncoder().encode(bos.toByteArray()));
	}
}
