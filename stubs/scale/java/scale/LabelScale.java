// Stand-in for the network label scale (a device: ToBalanceFragment and ChengFragment reach it on TCP port 4001
// of the address typed into ChengFragment's ed_ip, kept as DK "dahua_ip"). It reads the app's command lines, each
// ended by CR LF as the scale takes them (a bare LF ends no command; the ETX after a PLU record is skipped), and
// answers each as the app expects: a PLU line "!0V<plu>A..." with "0v<plu>", "!0IA" with "0iaa" (the PLUs are
// cleared), "!0HA" with "0ha", the template lines "!0R..", "!0Z.." and "!0O.." with "0r<nn>", "0z<nn>" and "0o<nn>"
// ("0o01" ends the template upload). It keeps the PLUs and the template lines it was sent and prints
// each one as it comes (a PLU with its goods code, price field and the name decoded from its area codes).
// Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=scale.LabelScale
// [-Dexec.args="PORT"] (default 4001, on 127.0.0.1); stop with Ctrl-C.
package scale;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LabelScale {
    /** One PLU as the scale keeps it: the fields of its "!0V" line. */
    public static class Plu {
        public final String number, code, price, name, line;

        Plu(String number, String code, String price, String name, String line) {
            this.number = number;
            this.code = code;
            this.price = price;
            this.name = name;
            this.line = line;
        }

        @Override
        public String toString() {
            return "PLU " + number + "  code " + code + "  price " + price + "  " + name;
        }
    }

    private final Map<String, Plu> plus = new TreeMap<>();
    private final List<String> template = new ArrayList<>();
    private final List<String> commands = new ArrayList<>();
    private ServerSocket server;

    public static void main(String[] args) throws Exception {
        LabelScale scale = new LabelScale();
        scale.start(args.length > 0 ? Integer.parseInt(args[0]) : 4001);
        System.out.println("label scale stand-in on 127.0.0.1:" + scale.port()
                + "  (type 127.0.0.1 into the setup's scale IP, or set DK dahua_ip)");
        Thread.currentThread().join(); // its threads are daemons: serve until Ctrl-C
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and serves each connection on a thread of its own. */
    public int start(int port) throws IOException {
        return start("127.0.0.1", port);
    }

    /** Binds host:port, host an address of this machine (e.g. another 127.x.x.x where 127.0.0.1:port is taken). */
    public synchronized int start(String host, int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getByName(host), port));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread t = new Thread(() -> serve(s), "label-scale-connection");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "label-scale");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    public synchronized int port() {
        return server.getLocalPort();
    }

    public synchronized void stop() throws IOException {
        server.close();
    }

    private void serve(Socket socket) {
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                line.append((char) c);
                int n = line.length();
                if (c != '\n' || n < 2 || line.charAt(n - 2) != '\r') continue;
                String reply = command(line.substring(0, n - 2).trim());
                line.setLength(0);
                if (reply != null) {
                    out.print(reply + "\r\n");
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    /** Handles one command line and gives the reply (null for a blank or unknown line). */
    synchronized String command(String line) {
        if (!line.startsWith("!0") || line.length() < 4) return null;
        commands.add(line);
        char cmd = line.charAt(2);
        switch (cmd) {
            case 'V': {
                int a = line.indexOf('A', 3);
                int b = line.indexOf('B', a);
                int c = line.indexOf('C', b);
                String number = line.substring(3, a);
                // between A and B: goods code, price (6 digits), "0000000008", 2 digits, 48 zeros
                String fields = line.substring(a + 1, b);
                String codePrice = fields.substring(0, Math.max(0, fields.length() - 60));
                String code = codePrice.substring(0, Math.max(0, codePrice.length() - 6));
                String price = codePrice.substring(code.length());
                Plu plu = new Plu(number, code, price, name(line.substring(b + 1, c < 0 ? line.length() : c)), line);
                plus.put(number, plu);
                System.out.println(plu);
                return "0v" + number;
            }
            case 'I':
                plus.clear();
                System.out.println("PLUs cleared");
                return "0iaa";
            case 'H':
                System.out.println("clear done");
                return "0ha";
            case 'R':
            case 'Z':
            case 'O':
                template.add(line);
                System.out.println("template " + line);
                return "0" + Character.toLowerCase(cmd) + line.substring(3, 5);
            default:
                return null;
        }
    }

    /** The text whose GB2312 area codes (four digits a character) are given. */
    static String name(String areaCodes) {
        byte[] gb = new byte[areaCodes.length() / 4 * 2];
        for (int i = 0; i + 4 <= areaCodes.length(); i += 4) {
            gb[i / 2] = (byte) (Integer.parseInt(areaCodes.substring(i, i + 2)) + 0xA0);
            gb[i / 2 + 1] = (byte) (Integer.parseInt(areaCodes.substring(i + 2, i + 4)) + 0xA0);
        }
        return new String(gb, java.nio.charset.Charset.forName("GB2312"));
    }

    /** The PLUs kept, by number. */
    public synchronized Map<String, Plu> plus() {
        return new TreeMap<>(plus);
    }

    /** The template lines sent ("!0R", "!0Z", "!0O"), in order. */
    public synchronized List<String> template() {
        return new ArrayList<>(template);
    }

    /** Every command line received, in order. */
    public synchronized List<String> commands() {
        return new ArrayList<>(commands);
    }

    /** Forgets what it was sent (a fresh scale). */
    public synchronized void reset() {
        plus.clear();
        template.clear();
        commands.clear();
    }
}
