/*
 * Stand-in server data: the cities, lines and stops of the stand-in's own, the buses placed on
 * them, and the files built from them (SQLite databases served as zips, the info text).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Transit {

    public static final class Stop {
        public final String name;
        public final double latitude;
        public final double longitude;

        Stop(String name, double latitude, double longitude) {
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public static final class Line {
        public final City city;
        public final String name;
        /** Text code of the line name in the info text and in bus records. */
        public final int code;
        public final List<Stop> stops = new ArrayList<Stop>();
        public String fare = "2元";
        public String forwardTimes = "06:30-22:30";
        public String backwardTimes = "06:00-22:00";
        public boolean equipped = true;
        /** Positions (stop index) of the buses running forward and backward. */
        public final List<Integer> forwardBuses = new ArrayList<Integer>();
        public final List<Integer> backwardBuses = new ArrayList<Integer>();

        Line(City city, String name, int code) {
            this.city = city;
            this.name = name;
            this.code = code;
        }

        public Line stop(String stop, double latitude, double longitude) {
            stops.add(new Stop(stop, latitude, longitude));
            return this;
        }

        String stopNames(boolean forward) {
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < stops.size(); i++) {
                Stop stop = stops.get(forward ? i : stops.size() - 1 - i);
                names.append(i == 0 ? "" : ",").append(stop.name);
            }
            return names.toString();
        }

        int indexOf(String stopName) {
            for (int i = 0; i < stops.size(); i++) {
                if (stops.get(i).name.equals(stopName)) {
                    return i;
                }
            }
            return -1;
        }

        int nearest(double latitude, double longitude) {
            int best = 0;
            for (int i = 1; i < stops.size(); i++) {
                if (distance(stops.get(i), latitude, longitude) < distance(stops.get(best), latitude, longitude)) {
                    best = i;
                }
            }
            return best;
        }

        /**
         * The bus that reaches the stop at index next in one direction: the closest one at or
         * before it along that direction; null when none is on its way.
         */
        Integer nextBus(int index, boolean forward) {
            Integer found = null;
            for (Integer bus : forward ? forwardBuses : backwardBuses) {
                boolean before = forward ? bus <= index : bus >= index;
                if (before && (found == null || Math.abs(index - bus) < Math.abs(index - found))) {
                    found = bus;
                }
            }
            return found;
        }

        private static double distance(Stop stop, double latitude, double longitude) {
            double dLat = stop.latitude - latitude;
            double dLon = (stop.longitude - longitude) * Math.cos(Math.toRadians(latitude));
            return dLat * dLat + dLon * dLon;
        }
    }

    public static final class City {
        public final String code;
        public final String name;
        public final Map<String, Line> lines = new LinkedHashMap<String, Line>();
        public int lineVersion = 1;
        public boolean hasStops = true;

        City(String code, String name) {
            this.code = code;
            this.name = name;
        }

        /** "0A1" opens "a1_...": lower case, one leading 0 dropped. */
        public String filePrefix() {
            String lower = code.toLowerCase();
            return lower.startsWith("0") ? lower.substring(1) : lower;
        }
    }

    public final Map<String, City> cities = new LinkedHashMap<String, City>();
    public int cityVersion = 1;
    public int infoVersion = 1;
    private int nextCode = 0x0101;

    public City city(String code, String name) {
        City city = new City(code, name);
        cities.put(code, city);
        return city;
    }

    public Line line(City city, String name) {
        Line line = new Line(city, name, nextCode++);
        city.lines.put(name, line);
        return line;
    }

    public City cityByName(String name) {
        for (City city : cities.values()) {
            if (city.name.equals(name)) {
                return city;
            }
        }
        return null;
    }

    public Line findLine(String cityCode, String lineName) {
        City city = cities.get(cityCode == null ? "" : cityCode.toUpperCase());
        return city == null ? null : city.lines.get(lineName);
    }

    /** The stand-in's own cities and lines. */
    public static Transit sample() {
        Transit transit = new Transit();
        City shenzhen = transit.city("0A1", "深圳");
        transit.line(shenzhen, "一路").stop("北站", 22.610, 114.030).stop("梅林", 22.570, 114.050)
                .stop("市民中心", 22.540, 114.060).stop("会展中心", 22.530, 114.065).stop("南站", 22.500, 114.070);
        transit.line(shenzhen, "十二路").stop("西丽", 22.580, 113.950).stop("科技园", 22.540, 113.950)
                .stop("市民中心", 22.540, 114.060).stop("东门", 22.545, 114.120).stop("罗湖", 22.535, 114.115);
        transit.line(shenzhen, "三路").stop("梅林", 22.570, 114.050).stop("东门", 22.545, 114.120).equipped = false;
        City hangzhou = transit.city("1C3", "杭州");
        transit.line(hangzhou, "五路").stop("城站", 30.245, 120.180).stop("武林门", 30.275, 120.165)
                .stop("西湖", 30.250, 120.150).stop("龙井", 30.225, 120.120).equipped = false;
        return transit;
    }

    /** The info text: one line `0X<code>,"text"` per line name, stop name and line number. */
    public String infoText() {
        StringBuilder text = new StringBuilder();
        List<String> stops = new ArrayList<String>();
        for (City city : cities.values()) {
            for (Line line : city.lines.values()) {
                text.append(String.format("0X%04X,\"%s\"\n", line.code, line.name));
                for (Stop stop : line.stops) {
                    if (!stops.contains(stop.name)) {
                        stops.add(stop.name);
                    }
                }
            }
        }
        for (int i = 0; i < stops.size(); i++) {
            text.append(String.format("0X%04X,\"%s\"\n", 0x0800 + i, stops.get(i)));
        }
        for (int i = 1; i < 1000; i++) {
            text.append(String.format("0X%04X,\"%d路\"\n", 0x1000 + i, i));
        }
        return text.toString();
    }

    /** The zip of city_database.db. */
    public byte[] cityDatabaseZip() throws Exception {
        return zip("city_database.db", "CREATE TABLE city_message(_id INTEGER PRIMARY KEY AUTOINCREMENT,city_id VARCHAR,city_name VARCHAR)",
                new Rows() {
                    public void insert(Connection db) throws Exception {
                        PreparedStatement insert = db.prepareStatement("INSERT INTO city_message(city_id,city_name) VALUES(?,?)");
                        for (City city : cities.values()) {
                            insert.setString(1, city.code);
                            insert.setString(2, city.name);
                            insert.executeUpdate();
                        }
                    }
                });
    }

    /** The zip of one city's line database, in the column order the app reads. */
    public byte[] lineDatabaseZip(final City city) throws Exception {
        return zip(city.filePrefix() + "_line_database.db",
                "CREATE TABLE line_info(_id INTEGER PRIMARY KEY AUTOINCREMENT,city_id VARCHAR(8),line_id VARCHAR(10),line_name VARCHAR(40),terminal_stop VARCHAR(60),stop_list VARCHAR(1024),return_stop_list VARCHAR(1024),one_way_fare VARCHAR(128),positive_forward_run_time VARCHAR(64),nagative_forward_run_time VARCHAR(64),line_type VARCHAR(4));"
                        + "CREATE INDEX city_line_index ON line_info(city_id, line_name)",
                new Rows() {
                    public void insert(Connection db) throws Exception {
                        PreparedStatement insert = db.prepareStatement("INSERT INTO line_info(city_id,line_id,line_name,terminal_stop,stop_list,return_stop_list,one_way_fare,positive_forward_run_time,nagative_forward_run_time,line_type) VALUES(?,?,?,?,?,?,?,?,?,?)");
                        for (Line line : city.lines.values()) {
                            insert.setString(1, city.code);
                            insert.setString(2, Integer.toHexString(line.code));
                            insert.setString(3, line.name);
                            insert.setString(4, line.stops.get(0).name + "," + line.stops.get(line.stops.size() - 1).name);
                            insert.setString(5, line.stopNames(true));
                            insert.setString(6, line.stopNames(false));
                            insert.setString(7, line.fare);
                            insert.setString(8, line.forwardTimes);
                            insert.setString(9, line.backwardTimes);
                            insert.setString(10, "0");
                            insert.executeUpdate();
                        }
                    }
                });
    }

    /** The zip of one city's stop database: each stop with the lines through it. */
    public byte[] stopDatabaseZip(final City city) throws Exception {
        return zip(city.filePrefix() + "_stop_site_database.db",
                "CREATE TABLE stop_site_message(_id INTEGER PRIMARY KEY AUTOINCREMENT,city_id VARCHAR,stop_site_name VARCHAR,all_line_name VARCHAR);"
                        + "CREATE INDEX stop_site_index ON stop_site_message(city_id ASC,stop_site_name ASC)",
                new Rows() {
                    public void insert(Connection db) throws Exception {
                        Map<String, String> stops = new LinkedHashMap<String, String>();
                        for (Line line : city.lines.values()) {
                            for (Stop stop : line.stops) {
                                String lines = stops.get(stop.name);
                                stops.put(stop.name, lines == null ? line.name : lines + "," + line.name);
                            }
                        }
                        PreparedStatement insert = db.prepareStatement("INSERT INTO stop_site_message(city_id,stop_site_name,all_line_name) VALUES(?,?,?)");
                        for (Map.Entry<String, String> stop : stops.entrySet()) {
                            insert.setString(1, city.code);
                            insert.setString(2, stop.getKey());
                            insert.setString(3, stop.getValue());
                            insert.executeUpdate();
                        }
                    }
                });
    }

    private interface Rows {
        void insert(Connection db) throws Exception;
    }

    private static byte[] zip(String name, String schema, Rows rows) throws Exception {
        File file = File.createTempFile("standin", ".db");
        file.delete();
        try {
            Connection db = new org.sqlite.JDBC().connect("jdbc:sqlite:" + file.getPath(), new Properties());
            Statement statement = db.createStatement();
            for (String sql : schema.split(";")) {
                statement.execute(sql);
            }
            rows.insert(db);
            // The app's open helpers are at version 1; they must not run their onCreate again.
            statement.execute("PRAGMA user_version=1");
            db.close();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry(name));
            zip.write(Files.readAllBytes(file.toPath()));
            zip.closeEntry();
            zip.close();
            return bytes.toByteArray();
        } finally {
            file.delete();
        }
    }
}
