/*
 * Stand-in for a map kept by the robots behind the vendor IoT SDK (the house a robot has explored, with the rooms and
 * zones set on it). Not the vendor's code: written for this build from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One map of a stand-in robot: a small house of four rooms on a grid of cells, the rooms' types, names, suction and
 * spray, the cleaning order, the walls and zones drawn on it, and the location zones (DP 113) set for it. It answers the
 * map edits the app sends and writes itself as the robot's map message.
 */
final class RobotHouse {
    static final int WIDTH = 40;
    static final int HEIGHT = 30;
    /** Cell values: 0 unknown, 1 wall, 2 floor outside rooms, 3.. rooms. The first rooms: id, x0, y0, x1, y1 (end excluded). */
    private static final int[][] ROOMS = {{3, 1, 1, 19, 14}, {4, 20, 1, 38, 14}, {5, 1, 15, 19, 28}, {6, 20, 15, 38, 28}};
    private static final String[] ROOM_NAMES = {"Living room", "Kitchen", "Bedroom", "Study"};
    private static final int OX = -WIDTH / 2;
    private static final int OY = -HEIGHT / 2;

    /** A room: its type (the app's room type index, -1 for a name of its own), name, suction and spray. */
    static final class Room {
        int type;
        String name;
        int fan;
        int spray;

        Room(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    int id;
    String name = "Home";
    final byte[] pix;
    final Map<Integer, Room> rooms = new TreeMap<>();
    final List<Integer> order = new ArrayList<>();
    /** DP 119, 120, 121 payloads for this map (Base64 of little-endian shorts), and DP 113 {mapId, paintData...}. */
    String walls = "";
    String noGo = "";
    String noMop = "";
    Map<String, Object> locations;

    private RobotHouse(int id, byte[] pix) {
        this.id = id;
        this.pix = pix;
    }

    /** The house as the robot finds it on a new exploration. */
    static RobotHouse explored(int id) {
        RobotHouse house = new RobotHouse(id, new byte[WIDTH * HEIGHT]);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                boolean edge = x == 0 || y == 0 || x == WIDTH - 1 || y == HEIGHT - 1;
                house.pix[y * WIDTH + x] = (byte) (edge ? 1 : 2);
            }
        }
        for (int i = 0; i < ROOMS.length; i++) {
            int[] r = ROOMS[i];
            for (int y = r[2]; y < r[4]; y++) {
                for (int x = r[1]; x < r[3]; x++) house.pix[y * WIDTH + x] = (byte) r[0];
            }
            house.rooms.put(r[0], new Room(i + 1, ROOM_NAMES[i]));
        }
        return house;
    }

    /** The same map under another id (a map saved, or kept as the unsaved map). */
    RobotHouse copy(int newId) {
        RobotHouse house = new RobotHouse(newId, pix.clone());
        house.name = name;
        for (Map.Entry<Integer, Room> e : rooms.entrySet()) {
            Room room = new Room(e.getValue().type, e.getValue().name);
            room.fan = e.getValue().fan;
            room.spray = e.getValue().spray;
            house.rooms.put(e.getKey(), room);
        }
        house.order.addAll(order);
        house.walls = walls;
        house.noGo = noGo;
        house.noMop = noMop;
        house.locations = locations;
        return house;
    }

    /** DP 124 cut: the room's cells on one side of the line x0,y0 -> x1,y1 (map coordinates) become a new room. */
    boolean cut(int roomId, JSONArray line) {
        int next = 3;
        while (rooms.containsKey(next)) next++;
        if (!rooms.containsKey(roomId) || line == null || line.length() < 4 || next > 127) return false;
        int x0 = line.optInt(0) - OX, y0 = line.optInt(1) - OY, x1 = line.optInt(2) - OX, y1 = line.optInt(3) - OY;
        List<Integer> side = new ArrayList<>();
        int kept = 0;
        for (int i = 0; i < pix.length; i++) {
            if (pix[i] != roomId) continue;
            long cross = (long) (x1 - x0) * (i / WIDTH - y0) - (long) (y1 - y0) * (i % WIDTH - x0);
            if (cross > 0) side.add(i);
            else kept++;
        }
        if (side.isEmpty() || kept == 0) return false;
        for (int i : side) pix[i] = (byte) next;
        rooms.put(next, new Room(0, ""));
        if (!order.isEmpty()) order.add(next);
        return true;
    }

    /** DP 124 merge: rooms that each touch another of them become the first room. */
    boolean merge(JSONArray ids) {
        if (ids == null || ids.length() < 2) return false;
        int into = ids.optInt(0);
        for (int k = 0; k < ids.length(); k++) {
            int a = ids.optInt(k);
            boolean near = false;
            for (int j = 0; j < ids.length(); j++) near |= j != k && (touch(a, ids.optInt(j)) || touch(ids.optInt(j), a));
            if (!rooms.containsKey(a) || !near) return false;
        }
        for (int k = 1; k < ids.length(); k++) {
            int other = ids.optInt(k);
            for (int i = 0; i < pix.length; i++) {
                if (pix[i] == other) pix[i] = (byte) into;
            }
            rooms.remove(other);
            order.remove((Object) other);
        }
        return true;
    }

    /** True when a cell of room a has room b to its right or below, next to it or across one floor cell. */
    private boolean touch(int a, int b) {
        for (int i = 0; i < pix.length; i++) {
            if (pix[i] != a) continue;
            for (int step : new int[]{1, WIDTH}) {
                for (int k = i + step; k < pix.length && k <= i + 2 * step; k += step) {
                    if (pix[k] == b) return true;
                    if (pix[k] != 2) break;
                }
            }
        }
        return false;
    }

    /** DP 124 name: a room type (with no name of its own) or, with type -1, the name given. */
    boolean rename(int roomId, int type, String roomName) {
        Room room = rooms.get(roomId);
        if (room == null) return false;
        room.type = type;
        room.name = roomName;
        return true;
    }

    /** DP 123: three bytes per room (id, suction, spray); rooms left out go back to the robot's own settings. */
    void customize(byte[] pic) {
        for (Room room : rooms.values()) {
            room.fan = 0;
            room.spray = 0;
        }
        for (int i = 0; i + 2 < pic.length; i += 3) {
            Room room = rooms.get((int) pic[i]);
            if (room == null) continue;
            room.fan = pic[i + 1];
            room.spray = pic[i + 2];
        }
    }

    /** The map message (function map, anyone or, with null, a map-list entry): version 1, LZ4 cells, path, rooms. */
    Map<String, Object> json(String function) {
        List<JSONObject> roomInfo = new ArrayList<>();
        for (Map.Entry<Integer, Room> e : rooms.entrySet()) {
            Map<String, Object> room = new LinkedHashMap<>();
            room.put("id", e.getKey());
            room.put("name", e.getValue().type);
            room.put("diyname", e.getValue().name);
            room.put("fan", e.getValue().fan);
            room.put("spray", e.getValue().spray);
            roomInfo.add(new JSONObject(room));
        }
        short[] path = {-10, -8, -5, -8, 0, -8, 5, -8, 5, 0};
        ByteBuffer points = ByteBuffer.allocate(path.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (short s : path) points.putShort(s);

        Map<String, Object> map = new LinkedHashMap<>();
        if (function != null) map.put("function", function);
        map.put("map_type", "complete");
        map.put("version", 1);
        map.put("map_id", id);
        map.put("name", name);
        map.put("map_width", WIDTH);
        map.put("map_height", HEIGHT);
        map.put("map_resolution", 5);
        map.put("map_ox", OX);
        map.put("map_oy", OY);
        map.put("charge_x", 0);
        map.put("charge_y", 12);
        map.put("charge_angle", 100);
        map.put("pix", RobotCloud.lz4Base64(pix));
        map.put("point", RobotCloud.lz4Base64(points.array()));
        map.put("roomInfo", new JSONArray(roomInfo));
        map.put("customizeOrder", new JSONArray(order));
        map.put("virtual_wall", walls);
        map.put("fbCleanArea", noGo);
        map.put("fbMopArea", noMop);
        return map;
    }
}
