/*
 * Wraps a file list bean and parses its extend-data JSON once, in the constructor, into an id and
 * a version using the robot API's map readers. The id then drives both a localized status text and
 * a display name, and fromList converts a whole list of beans.
 */
package app.device;

import android.content.res.Resources;

import app.bean.SweeperFileListInfoBean2;
import app.core2.AppContext;
import app.dp.DpReader;
import app.dp.DpValueReader;
import json.JsonHelper;
import app.resources.ResourceIds2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExtendInfo implements DpReader {
    private SweeperFileListInfoBean2 source;
    private int extendId;
    private String version;


    public ExtendInfo(SweeperFileListInfoBean2 bean) {
        this.source = bean;

        // Any failure while parsing, such as bad JSON or a missing robot API, is printed and
        // leaves extendId at 0 and version null, so status becomes "" and the name falls back to
        // the bean's own name.
        try {
            Map extendData = JsonHelper.MapHolder.fromJson(source.getExtendData(), Map.class);
            extendId = DeviceUtils.getRobotApi().getMapIntValue(extendData, "extendId");
            version = DeviceUtils.getRobotApi().getMapStringValue(extendData, "version");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<ExtendInfo> fromList(List<SweeperFileListInfoBean2> list) {
        // Null input returns null rather than an empty list; an empty input gives an empty list.
        if (list == null) {
            return null;
        }
        List<ExtendInfo> extendInfos = new ArrayList<>();
        for (SweeperFileListInfoBean2 extendInfo : list) {
            extendInfos.add(new ExtendInfo(extendInfo));
        }
        return extendInfos;
    }

    public SweeperFileListInfoBean2 getSource() {
        return source;
    }

    @Override
    public int getDpIntValue(Map<String, Object> dp, String key, int defaultValue) {
        return DpValueReader.getDpIntValue(this, dp, key, defaultValue);
    }

    @Override
    public Object getDpValue(Map<String, Object> dp, String key, Object defaultValue) {
        return DpValueReader.getDpValue(this, dp, key, defaultValue);
    }

    public String getStatusText() {
        int resId;
        Resources resources = AppContext.getApplication().getResources();
        // Several ids share one status text; for example 7 gives extend_status_id3 and 11 gives
        // extend_status_id4, while 0 or 14 give "".
        switch (extendId) {
            case 1:
                resId = ResourceIds2.extend_status_id1;
                break;
            case 2:
                resId = ResourceIds2.extend_status_id2;
                break;
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
                resId = ResourceIds2.extend_status_id3;
                break;
            case 4:
            case 6:
            case 11:
                resId = ResourceIds2.extend_status_id4;
                break;
            default:
                return "";
        }
        return resources.getString(resId);
    }

    public String getVersion() {
        return version;
    }

    public String getDisplayName() {
        Resources resources = AppContext.getApplication().getResources();
        // Ids 3 and 4 share one name, as do 5 and 6 and also 11 to 13; 14 has a name but no
        // status, and unknown ids use the bean's own name.
        switch (extendId) {
            case 1:
                return resources.getString(ResourceIds2.extend_name_id1);
            case 2:
                return resources.getString(ResourceIds2.extend_name_id2);
            case 3:
            case 4:
                return resources.getString(ResourceIds2.extend_name_id3);
            case 5:
            case 6:
                return resources.getString(ResourceIds2.extend_name_id5);
            case 7:
                return resources.getString(ResourceIds2.extend_name_id7);
            case 8:
                return resources.getString(ResourceIds2.extend_name_id8);
            case 9:
                return resources.getString(ResourceIds2.extend_name_id9);
            case 10:
                return resources.getString(ResourceIds2.extend_name_id10);
            case 11:
            case 12:
            case 13:
                return resources.getString(ResourceIds2.extend_name_id11);
            case 14:
                return resources.getString(ResourceIds2.extend_name_id14);
            default:
                return source.getName();
        }
    }

    public int getExtendId() {
        return extendId;
    }
}
