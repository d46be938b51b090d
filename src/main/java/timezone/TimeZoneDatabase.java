/*
 * Provides one lazily created, process-wide instance that turns the timezone entries of an XML
 * resource into TimeZoneItem objects keyed by id. getTimeZones parses the resource, gives each
 * entry a raw offset and a GMT label, and holds the map in a SoftReference. The garbage collector
 * may then drop the map, and the next call parses again. getTimeZone and getDefaultTimeZone look
 * up through that map, falling back to an entry with the same offset or a built item. clearCache
 * forces a reparse.
 */
package timezone;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import app.core2.AppContext;
import app.log.Logger2;
import res.XmlResIds;

/**
 * Loads the time zones defined in an XML resource and caches them.
 */
public class TimeZoneDatabase {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static TimeZoneDatabase instance;

    private SoftReference<Map<String, TimeZoneItem>> cache;

    private TimeZoneDatabase() {
    }

    public static TimeZoneDatabase getInstance() {
        if (instance == null) {
            synchronized (TimeZoneDatabase.class) {
                if (instance == null) {
                    instance = new TimeZoneDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Formats a raw offset in milliseconds as a string like GMT+1:00.
     */
    private String formatGmtOffset(int offset) {
        // Example: -19800000 ms gives -330 minutes, displayMinutes 30, displayHours 5 and sign -,
        // yielding GMT-5:30; 3600000 ms gives GMT+1:00.
        int offsetMinutes = offset / 1000 / 60;
        // Get the offset minutes to display,若为负数则取正
        int displayMinutes = Math.abs(offsetMinutes) % 60;
        int displayHours = Math.abs(offsetMinutes / 60);
        String sign = offset < 0 ? "-" : "+";
        return "GMT" + sign + displayHours + ":"
                + (displayMinutes == 0 ? "00" : displayMinutes);
    }

    /**
     * Reads the time zones from the XML resource into a map keyed by id,
     * kept in a soft reference once the whole document has been read.
     */
    public Map<String, TimeZoneItem> getTimeZones() {
        Map<String, TimeZoneItem> cacheTemp = null;
        if (cache != null) {
            cacheTemp = cache.get();
        }
        if (cacheTemp != null) {
            return cacheTemp;
        }
        long start = System.currentTimeMillis();
        Map<String, TimeZoneItem> timeZoneMap = new HashMap<>();
        Resources res = AppContext.getApplication().getResources();
        XmlResourceParser xrp = res.getXml(XmlResIds.TIMEZONES);
        try {
            while (true) {
                // Inspects the parser's current event and advances with next(); only END_DOCUMENT
                // ends the loop normally.
                if (xrp.getEventType() == XmlPullParser.START_TAG) {
                    if ("timezone".equals(xrp.getName())
                            && xrp.getAttributeCount() > 0) {
                        // Takes the first attribute as the id whatever its name. nextText then
                        // reads the element text as the display name and leaves the parser on the
                        // end tag.
                        String id = xrp.getAttributeValue(0);
                        String name = xrp.nextText();
                        TimeZone zone = TimeZone.getTimeZone(id);
                        if (null==zone) {
                            continue;
                        }
                        int offset = zone.getRawOffset();
                        String offsetName = formatGmtOffset(offset);
                        timeZoneMap.put(id,new TimeZoneItem(id, name, offset, offsetName));
                    }
                } else if (xrp.getEventType() == XmlPullParser.END_DOCUMENT) {
                    // Only a fully read document is cached; if parsing throws, the partial map is
                    // still returned and the next call parses again.
                    cache = new SoftReference<>(timeZoneMap);
                    break;
                }
                xrp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            xrp.close();
        }
        Logger2.logObjects("getTimeZoneMap during:", System.currentTimeMillis() - start);
        return timeZoneMap;
    }


    public void clearCache(){
        cache=null;
    }

    /**
     * get the {@link TimeZoneItem} according to timeZoneId,
     * falling back to an item with the same raw offset
     */
    public TimeZoneItem getTimeZone(String timeZoneId) {
        Map<String, TimeZoneItem> timeZoneItemMap = getTimeZones();
        TimeZoneItem zoneItem = timeZoneItemMap.get(timeZoneId);
        if (null != zoneItem) {
            return zoneItem;
        }
        TimeZone zone = TimeZone.getTimeZone(timeZoneId);
        if (null == zone) {
            return new TimeZoneItem(timeZoneId, "", 0, formatGmtOffset(0));
        }
        // An id Java does not recognize resolves to GMT, whose raw offset is 0, so this loop
        // returns an entry with offset 0 if there is one. HashMap order decides which of several
        // entries with the same offset is returned.
        for (Map.Entry<String, TimeZoneItem> entry : timeZoneItemMap.entrySet()) {
            TimeZoneItem item = entry.getValue();
            if (item.getOffset() == zone.getRawOffset()) {
                return item;
            }
        }
        return new TimeZoneItem(timeZoneId, "unknown", zone.getRawOffset(), formatGmtOffset(zone.getRawOffset()));
    }

    public TimeZoneItem getDefaultTimeZone() {
        return getTimeZone(TimeZone.getDefault().getID());
    }
}
