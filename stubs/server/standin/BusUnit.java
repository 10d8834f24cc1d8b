/*
 * Stand-in for the unit on a bus (a device): a TCP server that, while the phone is joined to a
 * bus's access point, sends that bus's 32-byte record framed as AA AA 20 <record> 55 55, and keeps
 * the hail frames the phone sends back. Record rules as in stubs/jni/bus_data_parse.c.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BusUnit {
    /** The record each bus sends, by the SSID of its access point. */
    public final Map<String, byte[]> buses = new ConcurrentHashMap<String, byte[]>();
    /** The bus whose access point the phone is joined to; null when none. */
    public volatile String inRange;
    /** Valid records received from the phone (hails), in arrival order. */
    public final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>());
    private ServerSocket server;

    /**
     * A bus unit's record: the city id (12 bits), up to ten text codes and the direction (0 not
     * known, 1 forward, -1 backward).
     */
    public static byte[] record(int cityId, int[] codes, int direction) {
        byte[] record = new byte[32];
        record[3] = (byte) (0x10 | ((cityId >> 8) & 0x0F));
        record[4] = (byte) cityId;
        for (int i = 0; i < codes.length && i < 10; i++) {
            record[5 + 2 * i] = (byte) (codes[i] >> 8);
            record[6 + 2 * i] = (byte) codes[i];
        }
        record[25] = (byte) (direction == 0 ? 0 : direction > 0 ? 1 : 3);
        record[31] = checksum(record);
        return record;
    }

    static byte checksum(byte[] record) {
        int sum = 0;
        for (int i = 0; i < 31; i++) {
            sum += record[i] & 0xFF;
        }
        return (byte) sum;
    }

    static byte[] frame(byte[] record) {
        byte[] frame = new byte[37];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) 0xAA;
        frame[2] = 32;
        System.arraycopy(record, 0, frame, 3, 32);
        frame[35] = 0x55;
        frame[36] = 0x55;
        return frame;
    }

    void start(InetAddress address) throws IOException {
        server = new ServerSocket(0, 50, address);
        Thread accept = new Thread(new Runnable() {
            public void run() {
                while (!server.isClosed()) {
                    try {
                        serve(server.accept());
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "bus-unit");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    private void serve(final Socket phone) throws IOException {
        final OutputStream out = phone.getOutputStream();
        final InputStream in = phone.getInputStream();
        Thread send = new Thread(new Runnable() {
            public void run() {
                try {
                    while (!phone.isClosed()) {
                        String ssid = inRange;
                        byte[] record = ssid == null ? null : buses.get(ssid);
                        if (record != null) {
                            out.write(frame(record));
                            out.flush();
                        }
                        Thread.sleep(300);
                    }
                } catch (Exception ignored) {
                }
            }
        }, "bus-unit-send");
        send.setDaemon(true);
        send.start();
        Thread read = new Thread(new Runnable() {
            public void run() {
                byte[] buffer = new byte[37];
                try {
                    while (true) {
                        int n = 0;
                        while (n < 37) {
                            int r = in.read(buffer, n, 37 - n);
                            if (r < 0) {
                                return;
                            }
                            n += r;
                        }
                        if ((buffer[0] & 0xFF) == 0xAA && (buffer[1] & 0xFF) == 0xAA && buffer[2] == 32 && buffer[35] == 0x55 && buffer[36] == 0x55) {
                            byte[] record = new byte[32];
                            System.arraycopy(buffer, 3, record, 0, 32);
                            if (checksum(record) == record[31]) {
                                received.add(record);
                            }
                        }
                    }
                } catch (IOException ignored) {
                } finally {
                    try {
                        phone.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "bus-unit-read");
        read.setDaemon(true);
        read.start();
    }
}
