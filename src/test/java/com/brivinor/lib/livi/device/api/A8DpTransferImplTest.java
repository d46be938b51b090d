/*
 * Checks that the robot API's encoders and decoders agree: each test encodes a command or a map's
 * state into data-point keys and values, feeds them back through the matching decoder and compares
 * the fields. Both tests start from codec(), which fails at once if the API is not
 * A8DpTransferImpl, because the forbidden-zone test casts to that class to reach
 * setMapForbiddenInfo.
 */
package com.brivinor.lib.livi.device.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bean.KeyValueBean;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.device.DeviceApi;
import app.device.DeviceUtils;
import pin.PinInfo;

/**
 * Rules of the A8 data-point codec, on the messages the robot screens send and the robot sends
 * back: each encoding is read back by its own decoder.
 */
@RunWith(RobolectricTestRunner.class)
public class A8DpTransferImplTest {

    private static DeviceApi codec() {
        DeviceApi api = DeviceUtils.getRobotApi();
        // The robot API is found by the LIB_A8 route, not the fallback module.
        assertTrue(api.getClass().getName(), api instanceof A8DpTransferImpl);
        return api;
    }

    /**
     * Builds a zone from a type, narrowed to a byte, and a flat coordinate list; the tests pass
     * eight values per zone, and the round trip compares all eight.
     */
    private static LocationZone zone(int type, float... path) {
        LocationZone zone = new LocationZone();
        zone.setType((byte) type);
        zone.setPath(path);
        return zone;
    }

    @Test
    public void commandsReadBackAsTheJsonTheyCarry() {
        DeviceApi api = codec();
        KeyValueBean start = api.sendCleanMode("auto");
        assertEquals("101", start.getKey());
        Map<String, Object> dps = new HashMap<>();
        dps.put(start.getKey(), start.getValue());
        // The decoder reads one named field out of the value stored under key 101, and the last
        // argument is its fallback; the "sys" check shows that the encoder adds a field of its own
        // beside the mode.
        assertEquals("auto", api.getDpAnalysisValue(dps, "101", "cleanMode", ""));
        assertEquals("android", api.getDpAnalysisValue(dps, "101", "sys", ""));

        // Go-to-point: the target goes out as little-endian shorts and comes back as the last pair.
        KeyValueBean pin = api.pinTo(12, -7);
        assertEquals("114", pin.getKey());
        PinInfo info = api.getPinToInfo(Collections.singletonMap("114", pin.getValue()));
        assertEquals("start", info.getMode());
        float[] path = info.getPosition();
        // Only the last two entries are checked, so any values the decoder puts ahead of the
        // target do not affect the test.
        assertEquals(12f, path[path.length - 2], 0f);
        assertEquals(-7f, path[path.length - 1], 0f);
    }

    @Test
    public void forbiddenZonesSurviveTheTripAndOnlyApplyToTheirMap() {
        DeviceApi api = codec();
        MapBean sent = new MapBean();
        sent.setId(3);
        sent.getForbiddenZones().add(zone(1, 10, 20, 30, 20, 30, 35, 10, 35));
        sent.getForbiddenZones().add(zone(2, -40, -10, -20, -10, -20, 0, -40, 0));
        Map<String, Object> dps = api.updateForbiddenZones(sent);
        // Two zones encode to three data points, which are read back below under keys 119, 120 and
        // 121.
        assertEquals(3, dps.size());

        MapBean same = new MapBean();
        same.setId(3);
        ((A8DpTransferImpl) api).setMapForbiddenInfo(same, (String) dps.get("119"), (String) dps.get("120"), (String) dps.get("121"), true);
        List<LocationZone> zones = same.getForbiddenZones();
        assertEquals(2, zones.size());
        // Zone order and type must survive exactly, while each coordinate only has to match within
        // 0.01.
        for (int i = 0; i < 2; i++) {
            LocationZone a = sent.getForbiddenZones().get(i);
            LocationZone b = zones.get(i);
            assertEquals(a.getType(), b.getType());
            for (int k = 0; k < 8; k++) {
                assertEquals("zone " + i + " value " + k, a.getPath()[k], b.getPath()[k], 0.01f);
            }
        }

        // The same data applied to a map with a different id adds no zones, which is what keeps
        // zones on their own map.
        MapBean other = new MapBean();
        other.setId(4);
        ((A8DpTransferImpl) api).setMapForbiddenInfo(other, (String) dps.get("119"), (String) dps.get("120"), (String) dps.get("121"), true);
        assertEquals(0, other.getForbiddenZones().size());
        // A data-point map without key 114 decodes to null rather than to an empty PinInfo.
        assertNull(api.getPinToInfo(new HashMap<>()));
    }
}
