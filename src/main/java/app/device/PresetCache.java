/*
 * Lazily builds a map from index to WarningBean out of two parallel string-array resources, titles
 * and contents, and returns the entries chosen by a bit mask. The map is built once under the
 * instance lock and reused until clear drops it; the next lookup then reloads it from resources.
 */
package app.device;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bean.WarningBean;
import app.core2.AppContext;
import app.resources.AppArrayIds;

public class PresetCache{

    private static volatile PresetCache instance;

    private PresetCache(){
        //构造方法私有化，防止通过new来new其他对象
    }

    public static PresetCache getInstance() {
        if (instance == null) {
            synchronized (PresetCache.class) {
                if (instance == null) {
                    instance = new PresetCache();
                }
            }
        }
        return instance;
    }

    private Map<Integer,WarningBean> presets;

    private synchronized Map<Integer,WarningBean> loadPresets(){

        if (presets == null) {

            presets = new HashMap<>();

            Resources res = AppContext.getApplication().getResources();
            String[] names = res.getStringArray(AppArrayIds.warningTitles);
            // The contents array must be at least as long as the titles array, or building throws
            // ArrayIndexOutOfBoundsException.
            String[] things = res.getStringArray(AppArrayIds.warningContents);
            for (int i = 0, size = names.length; i < size; i++) {

                WarningBean w = new WarningBean();
                w.setWid(i);
                w.setTitle(names[i]);
                w.setContent(things[i]);
                presets.put(i,w);
            }
        }

        return presets;
    }

    public synchronized void clear(){
        presets = null;
    }

    public List<WarningBean> getPresetsForMask(int presetMask){

        // A zero mask returns null, not an empty list.
        if (presetMask == 0) return null;

        List<WarningBean> out = new ArrayList<>();

        Map<Integer,WarningBean> map = loadPresets();

        for (int i = 0, size = map.size(); i < size; i++) {

            // Bit i selects preset i: mask 5 (binary 101) over three presets yields presets 0 and
            // 2.
            if ((1 << i & presetMask) <= 0) continue;

            out.add(map.get(i));
        }

        return out;
    }

}
