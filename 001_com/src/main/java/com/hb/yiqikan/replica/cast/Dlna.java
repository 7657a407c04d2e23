/*
 * Finds DLNA media renderers on the local Wi-Fi or Ethernet network and sends them playback
 * commands. The constructor picks one non-VPN network that has an IPv4 address, and every later
 * socket and HTTP request is bound to that network. discover() sends SSDP searches, keeps LOCATION
 * URLs from replies on the same subnet, and fetches each description to find an AVTransport
 * control URL. play() and stop() then post SOAP actions to the control URL of a Device that
 * discover() returned.
 */
package com.hb.yiqikan.replica.cast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.util.Xml;

import com.hb.yiqikan.replica.data.Catalog;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class Dlna {
    /**
     * Service type prefix without the version; discover() appends "1" to search for version 1.
     */
    private static final String AV = "urn:schemas-upnp-org:service:AVTransport:";
    private final Network network;
    /**
     * Chosen once in the constructor; sameSubnet() checks reply addresses against these prefixes.
     */
    private final List<LinkAddress> addresses;

    /**
     * control is an absolute URL on the renderer's own host, and type is the advertised
     * serviceType string, which soap() reuses as the action namespace and the SOAPACTION header.
     */
    public static final class Device {
        public final String name;
        private final URI control;
        private final String type;
        private Device(String name, URI control, String type) {
            this.name = name; this.control = control; this.type = type;
        }
    }

    /**
     * Throws IOException when the system has no ConnectivityManager or no usable network, so a
     * Dlna instance always has a network and at least one address.
     */
    public Dlna(Context context) throws IOException {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) throw new IOException();
        NetworkCapabilities capabilities;
        LinkProperties links;
        Network selected = null;
        List<LinkAddress> selectedAddresses = new ArrayList<>();
        for (Network candidate : manager.getAllNetworks()) {
            capabilities = manager.getNetworkCapabilities(candidate);
            links = manager.getLinkProperties(candidate);
            if (capabilities == null || links == null) continue;
            // VPNs are skipped, and so is any transport that is not Wi-Fi or Ethernet, because
            // SSDP multicast only reaches the local link.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) || (!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) continue;
            for (LinkAddress item : links.getLinkAddresses()) {
                // A zero prefix would make sameSubnet() accept every address, so such entries are
                // skipped.
                if (item.getAddress() instanceof Inet4Address && item.getPrefixLength() > 0) selectedAddresses.add(item);
            }
            // The list only grows for a network that then gets selected, so it never mixes
            // addresses from two networks.
            if (!selectedAddresses.isEmpty()) { selected = candidate; break; }
        }
        if (selected == null) throw new IOException();
        network = selected; addresses = selectedAddresses;
    }

    public List<Device> discover() throws IOException {
        Map<URI, InetAddress> locations = new LinkedHashMap<>();
        byte[] buffer = new byte[8192];
        // The search address is a setting (system property replica.ssdp.host), so that a run can
        // point it at one renderer; by default it is the SSDP multicast group.
        String host = System.getProperty("replica.ssdp.host", "239.255.255.250");
        InetAddress group = InetAddress.getByName(host);
        try (DatagramSocket socket = new DatagramSocket()) {
            network.bindSocket(socket);
            // A renderer may answer both searches with the same LOCATION; the map keyed by URI
            // keeps one entry.
            String[] targets = {"urn:schemas-upnp-org:device:MediaRenderer:1", AV + "1"};
            for (String target : targets) {
                byte[] request = ("M-SEARCH * HTTP/1.1\r\nHOST: " + host + ":1900\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: " + target + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                socket.send(new DatagramPacket(request, request.length, group, 1900));
            }
            // The window covers the 2-second MX delay that renderers may wait before replying,
            // plus some margin.
            long end = SystemClock.elapsedRealtime() + 2600;
            while (locations.size() < 8 && !Thread.currentThread().isInterrupted() && SystemClock.elapsedRealtime() < end) {
                // The timeout is the time left, clamped to at least 1 ms, because a timeout of 0
                // would block with no limit.
                socket.setSoTimeout((int) Math.max(1, end - SystemClock.elapsedRealtime()));
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                // Expiry of the remaining time ends collection rather than failing the whole
                // discovery.
                try { socket.receive(packet); } catch (SocketTimeoutException expired) { break; }
                InetAddress remote = packet.getAddress();
                if (!sameSubnet(remote)) continue;
                // Only the bytes of this packet are decoded, because the buffer is reused for
                // every reply.
                String[] lines = new String(buffer, 0, packet.getLength(), StandardCharsets.US_ASCII).split("\r?\n");
                if (lines.length == 0 || !lines[0].startsWith("HTTP/1.1 200")) continue;
                for (String line : lines) {
                    // Header names are matched case-insensitively, and substring(9) drops the 9
                    // characters of "location:". Only the first LOCATION line of a reply is used.
                    if (!line.toLowerCase(Locale.ROOT).startsWith("location:")) continue;
                    try {
                        URI location = URI.create(line.substring(9).trim());
                        // The description fetch only goes to the address that sent the reply.
                        if (sameHost(location, remote)) locations.put(location, remote);
                    } catch (IllegalArgumentException ignored) {}
                    break;
                }
            }
        }
        // Keyed by control URL, so two description URLs that lead to the same AVTransport endpoint
        // give one Device.
        Map<URI, Device> devices = new LinkedHashMap<>();
        for (Map.Entry<URI, InetAddress> location : locations.entrySet()) {
            if (Thread.currentThread().isInterrupted()) break;
            try {
                Device device = describe(location.getKey(), location.getValue());
                if (device != null) devices.put(device.control, device);
            } catch (Exception ignored) {}
        }
        return new ArrayList<>(devices.values());
    }

    /**
     * Accepts a unicast IPv4 address inside one of the chosen prefixes, excluding our own address.
     * Each byte is compared under a mask. For a /20 prefix the masks are 0xff and 0xff; then
     * prefix is 4, giving (0xff << 4) & 0xff = 0xf0; the loop then stops with prefix -4.
     */
    private boolean sameSubnet(InetAddress remote) {
        if (!(remote instanceof Inet4Address) || remote.isLoopbackAddress() || remote.isMulticastAddress() || remote.isAnyLocalAddress()) return false;
        byte[] value = remote.getAddress();
        for (LinkAddress item : addresses) {
            byte[] local = item.getAddress().getAddress();
            int prefix = item.getPrefixLength();
            boolean match = true;
            for (int i = 0; i < 4 && prefix > 0; i++, prefix -= 8) {
                int mask = (0xff << Math.max(0, 8 - prefix)) & 0xff;
                match &= (value[i] & mask) == (local[i] & mask);
            }
            if (match && !remote.equals(item.getAddress())) return true;
        }
        return false;
    }

    /**
     * The URL host must equal the sender's literal IPv4 text, so a host name never matches. A
     * missing port (-1) passes, while 0 and values above 65535 are rejected.
     */
    private static boolean sameHost(URI location, InetAddress source) {
        return ("http".equalsIgnoreCase(location.getScheme()) || "https".equalsIgnoreCase(location.getScheme()))
                && source.getHostAddress().equals(location.getHost()) && location.getUserInfo() == null
                && location.getFragment() == null && location.getPort() != 0 && location.getPort() <= 65535;
    }

    private HttpURLConnection open(URI uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) network.openConnection(uri.toURL(), Proxy.NO_PROXY);
        connection.setConnectTimeout(2000);
        connection.setReadTimeout(2000);
        // Redirects are not followed, so a redirect response fails the 200 check in describe() and
        // soap().
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    private Device describe(URI uri, InetAddress remote) throws Exception {
        HttpURLConnection connection = open(uri);
        // The description body is read through a 128 KiB cap.
        try (InputStream input = limited(connection.getInputStream())) {
            if (connection.getResponseCode() != 200) return null;
            XmlPullParser parser = Xml.newPullParser();
            // Together with the DOCDECL check below, a document that declares a DTD is rejected.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL, false);
            parser.setInput(input, null);
            // The first friendlyName and the first URLBase in the document win.
            String name = "", base = "", type = "", control = "";
            URI found = null;
            String foundType = null;
            // Depth of the open service element, or -1 outside one. serviceType and controlURL are
            // only taken inside a service.
            int serviceDepth = -1;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.nextToken()) {
                // Documents carrying a DTD are rejected outright
                if (event == XmlPullParser.DOCDECL) return null;
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("friendlyName".equals(tag) && name.isEmpty()) name = parser.nextText().trim();
                    else if ("URLBase".equals(tag) && base.isEmpty()) base = parser.nextText().trim();
                    else if ("service".equals(tag)) { serviceDepth = parser.getDepth(); type = ""; control = ""; }
                    else if (serviceDepth > 0 && "serviceType".equals(tag)) type = parser.nextText().trim();
                    else if (serviceDepth > 0 && "controlURL".equals(tag)) control = parser.nextText().trim();
                } else if (event == XmlPullParser.END_TAG && serviceDepth == parser.getDepth() && "service".equals(parser.getName())) {
                    // The first AVTransport service with a version from 1 to 99 and a non-empty
                    // control URL wins.
                    if (found == null && type.matches("urn:schemas-upnp-org:service:AVTransport:[1-9][0-9]?") && !control.isEmpty()) {
                        // URLBase is used only if it points at the responding host; otherwise the
                        // description URL is the base.
                        URI candidate = (base.isEmpty() ? uri : URI.create(base));
                        if (!sameHost(candidate, remote)) candidate = uri;
                        candidate = candidate.resolve(control);
                        // An absolute controlURL that names another host is dropped.
                        if (sameHost(candidate, remote)) { found = candidate; foundType = type; }
                    }
                    serviceDepth = -1;
                }
            }
            if (found == null) return null;
            // Control and format characters are removed, and the name is cut to 100 characters. A
            // name left empty falls back to the fixed label.
            name = name.replaceAll("[\\p{Cntrl}\\p{Cf}]", "");
            return new Device(name.isEmpty() ? "DLNA 设备" : name.substring(0, Math.min(100, name.length())), found, foundType);
        } finally { connection.disconnect(); }
    }

    public void play(Device device, String url) throws IOException {
        // The URL must pass Catalog.http before anything is sent.
        if (Catalog.http(url).isEmpty()) throw new IOException();
        soap(device, "SetAVTransportURI", "<CurrentURI>" + escape(url) + "</CurrentURI><CurrentURIMetaData></CurrentURIMetaData>");
        // The transport URI may already be set, but Play is skipped if the thread was interrupted
        // in between.
        if (Thread.currentThread().isInterrupted()) throw new IOException();
        soap(device, "Play", "<Speed>1</Speed>");
    }

    public void stop(Device device) throws IOException { soap(device, "Stop", ""); }
    private void soap(Device device, String action, String body) throws IOException {
        // InstanceID 0 addresses the renderer's default transport instance. Only the action name
        // and the body differ between calls.
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + action + " xmlns:u=\"" + device.type + "\"><InstanceID>0</InstanceID>" + body + "</u:" + action + "></s:Body></s:Envelope>";
        HttpURLConnection connection = open(device.control);
        try {
            connection.setRequestMethod("POST"); connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPACTION", "\"" + device.type + "#" + action + "\"");
            byte[] data = envelope.getBytes(StandardCharsets.UTF_8);
            // A fixed-length body sends a Content-Length header instead of chunked transfer.
            connection.setFixedLengthStreamingMode(data.length);
            try (OutputStream output = connection.getOutputStream()) { output.write(data); }
            // Any status other than 200 throws, including the 500 that carries a SOAP fault.
            if (connection.getResponseCode() != 200) throw new IOException();
        } finally { connection.disconnect(); }
    }
    /**
     * The ampersand is replaced first, so the entities added afterwards are not escaped a second
     * time.
     */
    private static String escape(String value) { return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
    // Caps the number of bytes read from a device description
    private static InputStream limited(InputStream stream) { return new FilterInputStream(stream) {
        // Read budget of 131072 bytes. Once it is used up, the next read throws instead of
        // returning data.
        private int remaining = 131072;
        @Override public int read() throws IOException { if (remaining <= 0) throw new IOException(); int value = in.read(); if (value >= 0) remaining--; return value; }
        // Each bulk read asks for at most the remaining budget, so the total read never exceeds
        // the cap.
        @Override public int read(byte[] buffer, int offset, int count) throws IOException { if (remaining <= 0) throw new IOException(); int read = in.read(buffer, offset, Math.min(count, remaining)); if (read > 0) remaining -= read; return read; }
    }; }
}
