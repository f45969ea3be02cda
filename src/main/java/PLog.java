/*
 * Writes timestamped lines to one shared static writer. setPrintWriter must run before any log
 * call, because every log method uses the writer without a null check. The four public flags are
 * only read by callers; the log methods print whatever they are given.
 */
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * This class provides log functionalities.
 */
public class PLog
{
    // Log File
    public static PrintWriter _printWriter;

	public static boolean conPoolLogEnable = false;
	public static boolean implLogEnable = false;
	public static boolean debugEnable = false;
	public static boolean systemEnable = false;

    public static void setPrintWriter(String fileName)
    {
        // The current local time is added to the file name, so each call to this method can open a
        // different file.
        String outfile = fileName + "_" + PUtil.getLocalTime() + ".log";
        try
        {
            // The file opens in append mode with UTF-8 encoding, and autoflush sends each println
            // to the file at once.
            _printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outfile,true),"utf-8")),
                                               true);
        }
        catch (IOException ioe)
        {
            System.err.println(PUtil.getSimpleTime() +
                        ": Can't open the log file: " + outfile);
            // After this fallback, getPrintWriter returns the standard error stream instead of
            // null.
            _printWriter = new PrintWriter(System.err, true);
        }
    }

    public static PrintWriter getPrintWriter()
    {
    	return _printWriter;
    }

	public static void log(String message)
	{
    	_printWriter.println(PUtil.getSimpleTime() + ": " + message);
	}

	public static void log(String owner, String message)
	{
    	_printWriter.println(PUtil.getSimpleTime() + ": " + owner + ": " + message);
	}

	public static void log(Throwable t, String message)
	{
    	_printWriter.println(PUtil.getSimpleTime() + ": " + message);
    	t.printStackTrace(_printWriter);
	}

	public static void log(Throwable t, String owner, String message)
	{
    	_printWriter.println(PUtil.getSimpleTime() + ": " + owner + ": " + message);
    	t.printStackTrace(_printWriter);
	}
}
