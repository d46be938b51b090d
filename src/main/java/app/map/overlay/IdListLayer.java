/*
 * Returns copies of the selected ids for the layer. For map type 5 it takes the map bean's
 * selected ids and appends 1. Otherwise it takes the state's point ids. With no bean it returns
 * null.
 */
package app.map.overlay;

import java.util.ArrayList;
import java.util.List;

import app.bean.MapBean;
import com.brivinor.lib.livi.map.MapParams;

public class IdListLayer extends MapBitmapLayer {

    public IdListLayer(MapParams map) {
        super(map);
    }

    @Override
    public List<Integer> getSelectedIndexes() {
        MapBean vo = mapState.getMap();
        if (vo != null) {
            if (mapState.getMapType() == 5) {
                List<Integer> ids = new ArrayList<>(vo.getSelectedIds());
                ids.add(1);
                return ids;
            }
            return new ArrayList<>(mapState.getPointIds());
        }
        return null;
    }

}
