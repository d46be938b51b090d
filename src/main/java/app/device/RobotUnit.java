/*
 * Models three area-unit choices by type: 1 uses the square-foot strings, 2 the ping strings, and
 * 0 or any other value the square-meter strings. getAll lazily creates one instance per type, and
 * getCurrent picks one by the device manager's index. The conversion methods turn metric values
 * into the chosen unit for display.
 */
package app.device;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import app.core2.AppContext;
import app.resources.ResourceIds2;
import app.session3.DeviceManager;

public class RobotUnit {

    private int type;
    public RobotUnit(int type) {
        this.type = type;
    }

    /**
     * This list is public and mutable. getAll builds it once, with each list index equal to the
     * unit's type.
     */
    public static List<RobotUnit> allUnits;

    public static List<RobotUnit> getAll() {

        if (allUnits == null) {

            allUnits = new ArrayList<>();

            allUnits.add(new RobotUnit(0));
            allUnits.add(new RobotUnit(1));
            allUnits.add(new RobotUnit(2));
        }

        return allUnits;
    }

    public static RobotUnit getCurrent() {

        int index = DeviceManager.getInstance().getDeviceIndex();

        // Out-of-range indexes fall back to type 0, so -1 and 5 both pick square meters.
        if (index < 0 || index > 2) index = 0;

        return getAll().get(index);
    }

    public String getDisplayName() {

        Resources res = AppContext.getApplication().getResources();

        switch (type) {
            case 1:
                return res.getString(ResourceIds2.unitSquareFoot);
            case 2:
                return res.getString(ResourceIds2.unitPing);
            default:
                return res.getString(ResourceIds2.unitSquareMeter);
        }
    }

    public float toDisplayValue(float meterVal){

        switch (type) {
            case 1:
                // Multiplying by 10 and truncating keeps one decimal: 2.0 m becomes 65.6166, then
                // 65, then 6.5 ft. Type 2 has no case here and shows meters like type 0.
                return (int)(meterVal * 10 * 3.28083f) / 10f;
            default:
                return (int)(meterVal  * 10) / 10f;
        }
    }


    public int toDisplayInt(int sqmVal){

        switch (type) {
            case 1:
                // The result truncates toward zero: 100 m² gives 1076 for type 1 (from 1076.4) and
                // 30 for type 2 (from 30.25).
                return (int)(sqmVal * 10.764f);
            case 2:
                return (int)(sqmVal * 0.3025f);
            default:
                return sqmVal;
        }
    }

    @Override
    public String toString() {

        Resources res = AppContext.getApplication().getResources();

        switch (type) {
            case 1:
                return res.getString(ResourceIds2.nameSquareFoot);
            case 2:
                return res.getString(ResourceIds2.namePing);
            default:
                return res.getString(ResourceIds2.nameSquareMeter);
        }
    }

    public String getSymbol() {
        Resources res = AppContext.getApplication().getResources();
        switch (type) {
            case 1:
                return res.getString(ResourceIds2.unitFoot);
            default:
                return res.getString(ResourceIds2.unitMeter);
        }
    }

    public String formatValue(int sqmVal){
        // For example, type 1 with 100 gives "1076" followed directly by the unit display string,
        // with no space.
        return toDisplayInt(sqmVal) + getDisplayName();
    }

    public int getType() {
        return type;
    }
}
