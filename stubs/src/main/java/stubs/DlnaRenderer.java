/*
 * Answers discovery and AVTransport control from fixed strings. Unlike a real UPnP renderer, it
 * never announces itself with NOTIFY messages and only replies to searches.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a DLNA media renderer (a device such as a TV), JDK only, run as its own process so
 * that it can sit on a host of its own, e.g. in a network namespace:
 * {@code java -cp stubs/target/classes stubs.DlnaRenderer ADDRESS [FRIENDLY_NAME]}.
 * It answers an SSDP M-SEARCH sent to ADDRESS:1900 for a MediaRenderer:1 or AVTransport:1 with
 * {@code HTTP/1.1 200} and a LOCATION on ADDRESS, serves its device description there and takes
 * the AVTransport actions SetAVTransportURI, Play and Stop, keeping the URI and the transport
 * state. Each request is printed on stdout. A stdin line {@code fail ACTION} makes that action
 * answer with a UPnP error, {@code fail} alone clears it; the renderer ends when stdin ends.
 */
public final class DlnaRenderer {
    private static final String DEVICE = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final String AV = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String UDN = "uuid:" + UUID.randomUUID();
    private static final Pattern URI_TAG = Pattern.compile("<CurrentURI>(.*?)</CurrentURI>", Pattern.DOTALL);

    private static String uri = "";
    private static String state = "NO_MEDIA_PRESENT";
    private static volatile String failing = "";

    private DlnaRenderer() {
    }

    public static void main(String[] args) throws IOException {
        InetAddress address = InetAddress.getByName(args[0]);
        String name = args.length > 1 ? args[1] : "Stand-in renderer";
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 0), 0);
        String location = "http://" + address.getHostAddress() + ":" + http.getAddress().getPort() + "/description.xml";
        http.createContext("/description.xml", exchange -> answer(exchange, 200, description(name)));
        http.createContext("/AVTransport/control", DlnaRenderer::control);
        http.start();
        DatagramSocket ssdp = new DatagramSocket(new InetSocketAddress(address, 1900));
        Thread search = new Thread(() -> search(ssdp, location));
        search.setDaemon(true);
        search.start();
        log("ready " + location + " friendlyName=" + name);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            if (!line.trim().startsWith("fail")) continue;
            failing = line.trim().substring(4).trim();
            log("fail " + (failing.isEmpty() ? "none" : failing));
        }
        System.exit(0);
    }

    private static void search(DatagramSocket socket, String location) {
        byte[] buffer = new byte[8192];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String request = new String(buffer, 0, packet.getLength(), StandardCharsets.US_ASCII);
                Matcher st = Pattern.compile("(?im)^ST:\\s*(\\S+)").matcher(request);
                if (!request.startsWith("M-SEARCH") || !st.find()) continue;
                String target = st.group(1);
                if (!target.equals(DEVICE) && !target.equals(AV) && !target.equals("ssdp:all")) continue;
                byte[] reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + location
                        + "\r\nSERVER: Linux UPnP/1.0 DlnaRenderer/1.0\r\nST: " + target + "\r\nUSN: " + UDN + "::" + target
                        + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                // The reply goes out at once, whereas a real device waits a random time up to the
                // request's MX seconds before it answers.
                socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                log("M-SEARCH from " + packet.getAddress().getHostAddress() + " ST=" + target);
            } catch (IOException e) {
                log("ssdp: " + e);
            }
        }
    }

    /**
     * The description lists only AVTransport, with no SCPDURL or eventSubURL. A real MediaRenderer
     * also offers ConnectionManager and RenderingControl and gives each service both of those
     * URLs.
     */
    private static String description(String name) {
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion>"
                + "<device><deviceType>" + DEVICE + "</deviceType><friendlyName>" + escape(name) + "</friendlyName>"
                + "<manufacturer>stand-in</manufacturer><modelName>DlnaRenderer</modelName><UDN>" + UDN + "</UDN>"
                + "<serviceList><service><serviceType>" + AV + "</serviceType><serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>"
                + "<controlURL>/AVTransport/control</controlURL></service></serviceList></device></root>";
    }

    private static synchronized void control(HttpExchange exchange) throws IOException {
        String header = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPACTION")).replace("\"", "");
        String action = header.substring(header.indexOf('#') + 1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int error = 0;
        // Only SetAVTransportURI, Play and Stop are taken. Any other action gets 401, including
        // GetTransportInfo, which a real AVTransport service must answer. The stored state is only
        // logged, never sent back or evented.
        if (!"POST".equals(exchange.getRequestMethod()) || !header.startsWith(AV + "#")) error = 401;
        else if (action.equals(failing)) error = 501;
        else if (action.equals("SetAVTransportURI")) {
            Matcher found = URI_TAG.matcher(body);
            if (found.find() && !found.group(1).trim().isEmpty()) {
                uri = found.group(1).trim().replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
                state = "STOPPED";
            } else error = 402;
        } else if (action.equals("Play") || action.equals("Stop")) {
            if (uri.isEmpty()) error = 701;
            else state = action.equals("Play") ? "PLAYING" : "STOPPED";
        } else error = 401;
        log(action + " " + (error == 0 ? 200 : 500 + " error=" + error) + " state=" + state + " uri=" + uri);
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>";
        if (error == 0) answer(exchange, 200, envelope + "<u:" + action + "Response xmlns:u=\"" + AV + "\"/></s:Body></s:Envelope>");
        else answer(exchange, 500, envelope + "<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + error + "</errorCode></UPnPError>"
                + "</detail></s:Fault></s:Body></s:Envelope>");
    }

    private static void answer(HttpExchange exchange, int status, String xml) throws IOException {
        byte[] data = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(data);
        }
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void log(String line) {
        System.out.println("[renderer] " + line);
        System.out.flush();
    }
}
