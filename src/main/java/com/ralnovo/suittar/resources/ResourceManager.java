/*
 * Holds classpath-relative paths to the application's icons and about page, and turns them into
 * URLs through the class loader. The constants are meant to be passed to getResourceUrl, which
 * resolves them with the loader that loaded this class. The files must therefore be packaged on
 * that classpath under these exact paths.
 */
package com.ralnovo.suittar.resources;

import java.net.URL;

/**
 * Resources for Suittar
 * 
 */
public class ResourceManager {

    /**
     * **Icon** Refresh
     */
    public static final String ICON_REFRESH = "com/ralnovo/suittar/resources/refresh.gif";

    /**
     * **Icon** Prev
     */
    public static final String ICON_PREV = "com/ralnovo/suittar/resources/prev.gif";
    public static final String ICON_PREV_DISABLE = "com/ralnovo/suittar/resources/prev-non.gif";
    
    /**
     * **Icon** Next
     */
    public static final String ICON_NEXT = "com/ralnovo/suittar/resources/next.gif";

    /**
     * **Icon** Close
     */
    public static final String ICON_CLOSE = "com/ralnovo/suittar/resources/close.gif";

    /**
     * **Icon** user-add
     */
    public static final String ICON_USER_ADD = "com/ralnovo/suittar/resources/user-add.gif";

    /**
     * **Icon** user-del
     */
    public static final String ICON_USER_DEL = "com/ralnovo/suittar/resources/user-del.gif";

    /**
     * **Icon** HomePage
     */
    public static final String ICON_HOMEPAGE = "com/ralnovo/suittar/resources/hp.gif";
    public static final String ICON_HOMEPAGE_NONE = "com/ralnovo/suittar/resources/hp-non.gif";
    
    /**
     * **Icon** @
     */
    public static final String ICON_ATMARK = "com/ralnovo/suittar/resources/atmark.gif";
    
    /**
     * **HTML** about
     * 
     */
    public static final String HTML_ABOUT = "com/ralnovo/suittar/resources/about.html";
    
    /**
     * Get Resource URL with String literal.
     * 
     * @param target
     * @return
     */
    public static URL getResourceUrl(String target) {
        // Paths have no leading slash because ClassLoader.getResource resolves names from the
        // classpath root. A name that matches no resource yields null, so callers must check the
        // result.
        return ResourceManager.class.getClassLoader().getResource(target);
    }
}
