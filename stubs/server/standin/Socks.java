/*
 * SOCKS5 front of the stand-ins: the JVM's socksProxyHost/socksProxyPort setting sends every
 * connection of the app here, and it hands each one to the local stand-in serving the
 * destination port (80 HTTP, 443 HTTPS, 9090 bus unit), whatever host the code names. Other
 * ports are refused.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

final class Socks {
    private final ServerSocket server;
    private final Map<Integer, Integer> ports;

    Socks(InetAddress address, int port, Map<Integer, Integer> ports) throws IOException {
        this.server = new ServerSocket(port, 50, address);
        this.ports = ports;
    }

    void start() {
        Thread accept = new Thread(new Runnable() {
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket client = server.accept();
                        new Thread(new Runnable() {
                            public void run() {
                                serve(client);
                            }
                        }, "socks-client").start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "socks");
        accept.setDaemon(true);
        accept.start();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    private void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            // Greeting: version 5, the methods offered; "no authentication" is chosen.
            in.readUnsignedByte();
            in.skipBytes(in.readUnsignedByte());
            // Always picks method 0 (no authentication) without reading the offered list; full
            // SOCKS5 servers choose only an offered method, else 0xFF.
            out.write(new byte[] { 5, 0 });
            // Request: version, command (1 connect), reserved, address type, address, port.
            in.readUnsignedByte();
            int command = in.readUnsignedByte();
            in.readUnsignedByte();
            int type = in.readUnsignedByte();
            in.skipBytes(type == 1 ? 4 : type == 4 ? 16 : in.readUnsignedByte());
            Integer local = ports.get(in.readUnsignedShort());
            if (command != 1 || local == null) {
                // Code 5 (connection refused) answers both non-connect commands and unmapped
                // ports; SOCKS5 has code 7 for unsupported commands.
                out.write(new byte[] { 5, 5, 0, 1, 0, 0, 0, 0, 0, 0 });
                client.close();
                return;
            }
            Socket target = new Socket(Proxy.NO_PROXY);
            target.connect(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), local));
            out.write(new byte[] { 5, 0, 0, 1, 127, 0, 0, 1, 0, 0 });
            out.flush();
            pipe(target.getInputStream(), out, client, target);
            pipe(in, target.getOutputStream(), client, target);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(final InputStream from, final OutputStream to, final Socket a, final Socket b) {
        Thread copy = new Thread(new Runnable() {
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    for (int n; (n = from.read(buffer)) > 0; ) {
                        to.write(buffer, 0, n);
                        to.flush();
                    }
                } catch (IOException ignored) {
                }
                try {
                    a.close();
                    b.close();
                } catch (IOException ignored) {
                }
            }
        }, "socks-pipe");
        copy.setDaemon(true);
        copy.start();
    }
}
