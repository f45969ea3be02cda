import java.io.FileInputStream;
import java.util.Properties;

/**
 * Singleton holder of the application configuration.
 *
 */
public class PConfig 
{
    private static PConfig instance = null;
    protected Properties _propConfig = null;

	/**
	 * Static, so a file name set through either constructor or getInstance(String) applies to
	 * every later init().
	 */
	public static String _confFile = "";

    public PConfig()
    {
		_propConfig = new Properties() ;
    }

    public PConfig(String conf_file)
    {
		_propConfig = new Properties() ;
		_confFile = conf_file;
    }
	
	// This method returns singleton instance of PConfig
    public synchronized static PConfig getInstance()
	{
		// If init fails the instance stays null, so the next call tries to load again.
		if (instance == null)
		{
            instance = new PConfig();
			if (!instance.init())
				instance = null;
		}
		return instance;
    }

    // This method returns singleton instance of PConfig
    public synchronized static PConfig getInstance(String conf_file)
	{
		// The file name is stored even when an instance already exists; the existing instance is
		// returned unchanged and does not reload.
		_confFile = conf_file;
		if (instance == null)
		{
            instance = new PConfig();
			if (!instance.init())
				instance = null;
		}
		return instance;
    }

    public boolean init()
    {
        if (!setConfigMap(_confFile))
        {
            reset();
            return false;
        }

        // A missing key returns the key itself, so an absent LOGDIR yields "LOGDIR". That has no
        // '/', so the backslash separator is used.
        String LOGDIR = getConfigValue("LOGDIR");
        if (LOGDIR.indexOf('/') != -1)
        	PLog.setPrintWriter(getConfigValue("LOGDIR", ".") + "/" + getConfigValue("LOGFILE"));
        else
        	PLog.setPrintWriter(getConfigValue("LOGDIR", ".") + "\\" + getConfigValue("LOGFILE"));

        String str = getConfigValue("CONPOOL_LOG", "");	
        // Each log flag is on only for "YES" in any letter case; any other value or a missing key
        // turns it off.
        PLog.conPoolLogEnable = str.toUpperCase().equals("YES");	
        str = getConfigValue("IMPL_LOG", "");	
        PLog.implLogEnable = str.toUpperCase().equals("YES");	
        str = getConfigValue("DEBUG", "");	
        PLog.debugEnable = str.toUpperCase().equals("YES");	
        str = getConfigValue("SYSTEM", "");	
        PLog.systemEnable = str.toUpperCase().equals("YES");	

        // setPrintWriter falls back to System.err on failure, so a null here means no writer was
        // set at all.
        if (PLog.getPrintWriter() == null)
        {
            reset();
            return false;
        }
        return true;
    }

    public void reset()
    {
        // Clears the shared singleton as well as this object's map, so getInstance will build a
        // new instance.
        if (instance != null)
            instance = null;
        _propConfig    = null;
    }

	/**
	 * This method accepts property file names and assigns
	 * <property>=<value> pair into Config hash map.
	 *
	 * @param		filename providing property filename(complete path) to read from
	 * @return      true for success and false for fail
	 */
	public boolean setConfigMap(String filename)
	{
		Properties prop  = null;
		if ((prop = getProperties(filename)) == null)
			return false;
		_propConfig  = prop;
        return true;
	}

    public Properties getConfigMap()
	{
        return _propConfig;
    }

	public Properties getProperties(String fileName)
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
			System.out.println(
					"Can't read the properties file. Please make sure " 
     						 + fileName + " is in the PATH.");
			return null;
    }
		return prop;
	}

    /**
     * Returns the current value for the named property.  If the named
     * property does not have a current value, then the key is returned.  If
     * the key is <code>null<code> or invalid, then <code>null</code> is returned.
     *
     * @param  key  The property to get the current value for.
     * @return      The current value of the named property or <code>null</code>.
     */
	public String getConfigValue(String key)
	{
        if (_propConfig == null)
            return null;

        if (!isValid(key))
        	return null;

        // A missing key returns the key text itself rather than null; callers must not treat a
        // non-null result as "found".
        if (!_propConfig.containsKey(key))
            return key;

        String value = null;
		// Values are trimmed, so a value of "  x " is returned as "x".
		if ((value =  (String)_propConfig.get(key)) != null)
            value = value.trim();

		return value;
    }

    /**
     * Returns the current value for the named property.  If the named
     * property does not have a current value, or the key is
     * <code>null<code> or invalid, then the default string is returned.
     *
     * @param  key  The property to get the current value for.
     * @return      The current value of the named property or the default string.
     */
	public String getConfigValue(String key, String default_value)
	{
        if (_propConfig == null)
            return default_value;

        if (!isValid(key))
        	return default_value;

        if (!_propConfig.containsKey(key))
        	return default_value;

        String value = null;
		if ((value =  (String)_propConfig.get(key)) != null)
            return value.trim();
        else
		    return default_value;
    }

	/**
	  * Check to see if the Object is null or empty.
	  *
	  * @param   check  The Object we want to check.
	  *
	  * @return  <code>false</code> if the object is null or empty.
	  * <code>true</code> if the object is not null and not empty.
	  */
    public boolean isValid(Object check)
	{
        if (check == null)
        	return false;

        // Only an empty String counts as invalid; a String of spaces is valid.
        if (check instanceof String && ((String) check).length() == 0 )
			return false;

        return true;
    }
}
