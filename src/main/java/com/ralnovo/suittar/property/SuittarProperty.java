/*
 * Saves and loads the application's settings as an XML properties file in the working directory,
 * using fixed key names that all share one prefix. Callers fill a Properties object with these
 * keys and pass it to saveProperties, and loadProperties reads the same file back. When there is
 * no readable file yet, loadProperties returns null.
 */
package com.ralnovo.suittar.property;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Property load/save object for Suittar.
 * 
 * <*property format>  Java Properties (XML)
 * [property-file-name] suittar20.xml
 * 
 */
public class SuittarProperty {
    /* Property file name */
    public static final String PROPERTY_FILE = "suittar20.xml";
    
    /* Property Keys (Names) */
    public static final String PROPERTY_KEY_BASE = "com.ralnovo.suittar";
    /**
     * Each key is the prefix plus a dot and a name; for example, the Id key is
     * "com.ralnovo.suittar.Id".
     */
    public static final String PROPERTY_KEY_ID = PROPERTY_KEY_BASE + ".Id";
    public static final String PROPERTY_KEY_USE_PROXY = PROPERTY_KEY_BASE + ".UseProxy";
    public static final String PROPERTY_KEY_PROXY_HOST = PROPERTY_KEY_BASE + ".ProxyHost";
    public static final String PROPERTY_KEY_PROXY_PORT = PROPERTY_KEY_BASE + ".ProxyPort";
    public static final String PROPERTY_KEY_REFRESH_INTERVAL = PROPERTY_KEY_BASE + ".RefreshInterval";
    public static final String PROPERTY_KEY_DEFAULT_VIEW = PROPERTY_KEY_BASE + ".DefaultView";

    /** Option property keys */
    public static final String PROPERTY_KEY_ENTER_TO_UPDATE = PROPERTY_KEY_BASE + ".EnterToUpdate";
    public static final String PROPERTY_KEY_FONT_FAMILY = PROPERTY_KEY_BASE + ".FontFamily";
    public static final String PROPERTY_KEY_FONT_SIZE = PROPERTY_KEY_BASE + ".FontSize";
    public static final String PROPERTY_KEY_USE_GROWL = PROPERTY_KEY_BASE + ".UseGrowl";
    public static final String PROPERTY_KEY_BASE_URL = PROPERTY_KEY_BASE + ".BaseURL";
    
    /**
     * Default Twitter api URL
     */
    public static final String TWITTER_DEFAULT_BASE_URL = "http://twitter.com/";
    
    /**
     * Save given Properties.
     * 
     * @param properties
     * @throws IOException
     */
    public static void saveProperties(Properties properties) throws IOException{
        // The file name is relative, so the file is created or overwritten in the current working
        // directory.
        FileOutputStream fos = new FileOutputStream(PROPERTY_FILE);
        // The comment string is stored inside the XML document, and the text is encoded as UTF-8.
        properties.storeToXML(fos, "Suittar - Twitter Client on Java Properties", "UTF-8");
        fos.close();
    }
    
    /**
     * load exists settings.
     * if <PROPERTY_FILE> doesn't exist, returns null.
     * 
     * @return
     * @throws IOException
     */
    public static Properties loadProperties() throws IOException {
        File file = new File(PROPERTY_FILE);
        Properties prop = null;
        // A missing or unreadable file gives null rather than an empty Properties, so callers must
        // check for null before reading keys.
        if(file.exists() && file.canRead()) {
            prop = new Properties();
            prop.loadFromXML(new FileInputStream(PROPERTY_FILE));
        }
        return prop;
    }

}
