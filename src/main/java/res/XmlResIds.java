package res;

/**
 * XML resource ids.
 */
public final class XmlResIds {
    public static final int TIMEZONES = R.xml.timezones;
}
