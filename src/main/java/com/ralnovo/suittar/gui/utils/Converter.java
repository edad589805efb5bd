package com.ralnovo.suittar.gui.utils;

import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converter is for converting values (like Sting to Date,
 * URL to IMG tag String, etc) to others.
 * 
 */
public class Converter {

    /**
     * Convert a "EEE MMM dd HH:mm:ss Z yyyy" string to a yyyyMMddHHmmss number
     * in the default time zone.
     * 
     * @param utc
     * @return
     */
    public static final long convertUTCString2JSTLong(String utc) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Formatting digits only, largest field first, gives a 14-digit number whose numeric order
        // follows time order.
        return Long.parseLong(sdf.format(convertUTCString2JSTDate(utc)));
    }
    
    /**
     * Convert a "EEE MMM dd HH:mm:ss Z yyyy" string to "yyyy/MM/dd HH:mm:ss"
     * in the default time zone.
     * 
     * @param utc
     * @return
     */
    public static final String convertUTCString2JSTString(String utc) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return sdf.format(convertUTCString2JSTDate(utc));
    }
    
    /**
     * Convert a "EEE MMM dd HH:mm:ss Z yyyy" string to a Date.
     * 
     * @param utc
     * @return
     */
    public static final Date convertUTCString2JSTDate(String utc) {
        // Locale.US makes English day and month names parse under any default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        // The input must match the pattern. On a mismatch, parse returns null instead of throwing,
        // and getTime then throws NullPointerException.
        Date utcDt = sdf.parse(utc, new ParsePosition(0));
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(utcDt.getTime());
        calendar.setTimeZone(TimeZone.getDefault());
        return calendar.getTime();
    }
    
    /**
     * Convert a "yyyy/MM/dd HH:mm:ss" string to "EEE MMM dd HH:mm:ss Z yyyy" in GMT.
     * 
     * @param jst
     * @return
     */
    public static final String convertJSTString2UTCString(String jst) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        // Formatting in GMT makes the Z field always print +0000.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(convertJSTString2UTCDate(jst));
    }

    /**
     * Convert a "yyyy/MM/dd HH:mm:ss" string to a Date.
     * 
     * @param jst
     * @return
     */
    public static final Date convertJSTString2UTCDate(String jst) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        // No zone is set, so the text is read in the default time zone. A mismatch returns null.
        Date jstDt = sdf.parse(jst, new ParsePosition(0));
        return jstDt;
    }
        
    /**
     * Convert URL to IMG tag String for HTML Swing 
     * 
     * @param url
     * @return
     */
    public static final String convertURL2ImgTagHtml(URL url) {
        // Double quotes are escaped so the URL cannot close the SRC attribute early.
        return "<IMG SRC=\"" + url.toString().replace("\"", "&quot;") + "\" BORDER=\"0\">";
    }
    
    /**
     * Replace URL substrings to <A HREF=... </A> and page ids
     * for Twitter.
     * 
     * @param values
     * @return
     */
    public static final String addAnchorTagInText(String values) {
        if(values == null || values.length() < 1) {
            return "";
        }
        // Angle brackets are escaped before any anchors are added, so only the tags built here act
        // as markup. Doing this after would escape those anchors too.
        values = values.replace("<", "&lt;").replace(">", "&gt;");
        // A link ends at the first character outside word characters and . - / : ? = &, for
        // example a space.
        values = values.replaceAll("(http://|https://){1}[\\w\\.\\-/:\\?=&]+", "<A HREF=\"$0\">$0</A>");
        Pattern ptn = Pattern.compile("@[\\w\\-]+", Pattern.CASE_INSENSITIVE);
        Matcher mch = ptn.matcher(values);
        StringBuffer linked = new StringBuffer();
        while (mch.find()) {
            String before = mch.group(); // page Id with "@"
            String id = before.replaceAll("@", ""); // page Id without "@"
            StringBuffer replacer = new StringBuffer();
            replacer.append("<A HREF=\"http://suittar20/command?command=2&id=" + id + "\">");
            replacer.append(before);
            replacer.append("</A>");
            // quoteReplacement keeps any $ or \ in the built tag from being read as group
            // references.
            mch.appendReplacement(linked, Matcher.quoteReplacement(replacer.toString()));
        }
        mch.appendTail(linked);
        return linked.toString();
    }
    
}
