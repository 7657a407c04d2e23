/*
 * Tests DLNA casting end to end, plus the discovery rules of Dlna. Class setup builds a private
 * LAN with the ip command and runs DlnaRenderer as a separate JVM inside a network namespace. Its
 * printed lines collect in renderer; tests steer it by writing lines to its stdin with tell() and
 * wait on its output with said(). wifi() registers a connected Wi-Fi network with
 * ConnectivityManager and returns a new Dlna for it. Peer runs an in-process SSDP responder and
 * HTTP server to check which replies and control URLs Dlna accepts. Setup needs the right to
 * create namespaces and links; otherwise ip() throws and the class fails.
 */
package com.hb.yiqikan.replica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.hb.yiqikan.replica.cast.Dlna;
import com.hb.yiqikan.replica.ui.CastActivity;
import com.hb.yiqikan.replica.ui.PlaybackActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.DlnaRenderer;

/**
 * Casting on a LAN of its own: a network namespace (a veth pair, host side .1, namespace side .2
 * of a free 10.77.N.0/24) holds the stand-in renderer as its own process; the app's Wi-Fi network
 * is the host side. Set up and torn down by the class, every step bounded in time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CastTest.NetworkLookup.class)
public class CastTest {
    /** Robolectric lacks Android's per-network lookup (InetAddress.getAllByNameOnNet): it resolves through the JVM. */
    @Implements(Network.class)
    public static class NetworkLookup extends ShadowNetwork {
        @Implementation
        protected InetAddress[] getAllByName(String host) throws UnknownHostException {
            // The network the lookup is made on is ignored, so names resolve exactly as the test
            // JVM resolves them.
            return InetAddress.getAllByName(host);
        }
    }

    private static final String TV = "客厅电视";
    private static final long PID = ProcessHandle.current().pid();
    /**
     * Names derive from the pid so runs on one host do not collide. The link names take pid mod
     * 1,000,000, so three letters plus at most six digits stay within the 15-character Linux
     * interface name limit.
     */
    private static final String NS = "replica-cast-" + PID, HOST_LINK = "rch" + PID % 1_000_000, NS_LINK = "rcn" + PID % 1_000_000;
    /**
     * Written by the reader thread and read by test threads, hence a copy-on-write list.
     */
    private static final List<String> renderer = new CopyOnWriteArrayList<>();
    /**
     * Prefixes that end in a dot, such as 10.77.4., to which a host number is appended.
     */
    private static String lan, loop;
    private static Process device;

    @BeforeClass
    public static void up() throws Exception {
        String used = ip("-o", "-4", "addr");
        // n runs from 1 to 250, starting from the pid and wrapping after 250. For example, pid
        // 1003 gives 1003 % 250 + 1 = 4, and if 10.77.4. is taken it tries 5. The leading space
        // and trailing dot keep 110.77.4. or 10.77.40. from counting as a clash.
        int n = (int) (PID % 250) + 1;
        while (used.contains(" 10.77." + n + ".")) n = n % 250 + 1;
        lan = "10.77." + n + ".";
        // Same n under 127.77, for a loopback peer that must be refused.
        loop = "127.77." + n + ".";
        // Creates the namespace first, because the veth peer end is moved into it at creation.
        // Then the host end gets .1/24 and the namespace end .2/24, and both are brought up.
        ip("netns", "add", NS);
        ip("link", "add", HOST_LINK, "type", "veth", "peer", "name", NS_LINK, "netns", NS);
        ip("addr", "add", lan + "1/24", "dev", HOST_LINK);
        ip("link", "set", HOST_LINK, "up");
        ip("-n", NS, "addr", "add", lan + "2/24", "dev", NS_LINK);
        ip("-n", NS, "link", "set", NS_LINK, "up");
        // the stand-ins' class folder or jar, as the class path holds it
        String file = DlnaRenderer.class.getName().replace('.', '/') + ".class";
        // Turns the class's resource URL into a class path entry. A jar URL is unwrapped to the
        // jar file; for a folder, the class's relative path is cut off the end, leaving the
        // classes folder.
        String where = ClassLoader.getSystemResource(file).toString().replaceFirst("^jar:(.*)!/.*$", "$1");
        String classes = Paths.get(new URI(where.endsWith(file) ? where.substring(0, where.length() - file.length()) : where)).toString();
        // The renderer runs under the same java binary inside the namespace, so it holds the .2
        // address; its arguments are that address and its friendly name.
        device = new ProcessBuilder("ip", "netns", "exec", NS, Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classes, DlnaRenderer.class.getName(), lan + "2", TV).redirectErrorStream(true).start();
        // Drains the merged output so the child cannot stall on a full pipe, echoing and keeping
        // each line until the stream closes. As a daemon it never holds the JVM open.
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(device.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = out.readLine()) != null; ) {
                    System.out.println(line);
                    renderer.add(line);
                }
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        // Setup blocks until the renderer reports ready, or fails after 10 s.
        said("ready");
    }

    @AfterClass
    public static void down() throws Exception {
        // Undoes what wifi() set, so later classes in the JVM do not inherit the search host.
        System.clearProperty("replica.ssdp.host");
        if (device != null) {
            // Closes stdin first and gives the process 5 s to end, then kills it and waits up to 5
            // s more.
            device.getOutputStream().close();
            if (!device.waitFor(5, TimeUnit.SECONDS)) device.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
        }
        try {
            // Deleting one veth end removes its peer too; the finally removes the namespace even
            // if that step throws.
            ip("link", "del", HOST_LINK);
        } finally {
            ip("netns", "del", NS);
        }
    }

    /**
     * Runs ip with the arguments, waits at most 10 s, and returns the merged output. A timeout or
     * a nonzero exit becomes an IOException naming the command, which fails setup or teardown.
     */
    private static String ip(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("ip"));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        if (!process.waitFor(10, TimeUnit.SECONDS)) throw new IOException(command + ": timed out, " + process.destroyForcibly());
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.exitValue() != 0) throw new IOException(command + ": " + out);
        return out;
    }

    /** Waits (at most 10 s) until the renderer has printed a line holding text. */
    private static void said(String text) throws InterruptedException {
        // Polls every 50 ms for up to 200 rounds. The final assert puts the renderer's whole
        // output in the failure message.
        for (int i = 0; i < 200 && renderer.stream().noneMatch(line -> line.contains(text)); i++) Thread.sleep(50);
        assertTrue("renderer never said: " + text + " " + renderer, renderer.stream().anyMatch(line -> line.contains(text)));
    }

    private static void tell(String command) throws IOException {
        // One command per line, flushed so the renderer sees it at once.
        device.getOutputStream().write((command + "\n").getBytes(StandardCharsets.UTF_8));
        device.getOutputStream().flush();
    }

    /** Gives the device one Wi-Fi network whose LinkProperties hold address/prefix, and points the search at host. */
    private static Dlna wifi(String host, String address, int prefix) throws Exception {
        // Read when a search runs, so a test can re-aim a later refresh by changing it.
        System.setProperty("replica.ssdp.host", host);
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // One network carries the CONNECTED Wi-Fi info, the Wi-Fi transport and the link address,
        // so Dlna finds its own address and prefix from it.
        Network network = ShadowNetwork.newInstance(77);
        shadowOf(manager).addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(network, capabilities);
        LinkProperties links = new LinkProperties();
        links.addLinkAddress(new LinkAddress(InetAddress.getByName(address), prefix));
        shadowOf(manager).setLinkProperties(network, links);
        return new Dlna(RuntimeEnvironment.getApplication());
    }

    private static List<String> names(List<Dlna.Device> devices) {
        List<String> names = new ArrayList<>();
        for (Dlna.Device device : devices) names.add(device.name);
        return names;
    }

    @Test
    public void castsTheEpisodeToTheRendererFoundOnTheLan() throws Exception {
        ReplicaApp app = (ReplicaApp) Screens.home().getApplication();
        // The app sits on .1 (the host end), while the first search aims at .3, where no device
        // lives.
        wifi(lan + "3", lan + "1", 24);
        PlaybackActivity playback = Robolectric.buildActivity(PlaybackActivity.class,
                new Intent(app, PlaybackActivity.class).putExtra("mediaId", "m1")).setup().get();
        // Dismisses the dialog that opens with playback, so the cast button can be reached.
        Screens.tap(playback, "取消");
        Screens.tap(playback, "投屏");
        // The 24-hour offer takes three rewarded videos. Each round clicks the row showing its
        // progress (0/3, then 1/3, 2/3) and waits until an activity was started, or the ad is idle
        // and the unlock sheet shows again.
        for (int done = 0; done < 3; done++) {
            Screens.find(playback, "24h不限次投屏  " + done + "/3").performClick();
            Screens.watch(playback, Duration.ofSeconds(20), () -> shadowOf(playback).peekNextStartedActivity() != null
                    || !app.ads.busy() && Screens.show(playback).contains("解锁投屏功能"));
        }
        assertEquals("完成三次奖励，可查看本次设备列表", Screens.toast());
        // Consuming this start leaves only the single-unlock start for the next wait.
        assertEquals(CastActivity.class.getName(), shadowOf(playback).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(playback, "投屏");
        Screens.find(playback, "看视频解锁单次投屏").performClick();
        Screens.watch(playback, Duration.ofSeconds(20), () -> shadowOf(playback).peekNextStartedActivity() != null);
        // The single-cast unlock also ends in a started CastActivity, and that intent builds the
        // screen under test.
        CastActivity cast = Robolectric.buildActivity(CastActivity.class, shadowOf(playback).getNextStartedActivity()).setup().get();

        Screens.tap(cast, "刷新设备");
        Screens.tap(cast, "允许扫描");
        // Scanning asks for permission first; with the search aimed at .3, the list reports no
        // DLNA device.
        Screens.await(cast, Duration.ofSeconds(10), () -> Screens.show(cast).contains("未发现可用 DLNA 设备"));
        // Aiming at the renderer's .2 makes the next refresh list it, as friendly name and device
        // type.
        System.setProperty("replica.ssdp.host", lan + "2");
        Screens.tap(cast, "刷新设备");
        Screens.await(cast, Duration.ofSeconds(10), () -> Screens.show(cast).contains("请选择投屏设备"));
        String row = TV + "  ·  MediaRenderer";

        // Arms the renderer to fail Play, and waits for its echo so the tap cannot overtake the
        // command.
        tell("fail Play");
        said("fail Play");
        Screens.tap(cast, row);
        Screens.tap(cast, "投屏");
        // The app shows the not-accepted message while the renderer logs a 500. Sending fail alone
        // makes it report fail none before the retry.
        Screens.await(cast, Duration.ofSeconds(10), () -> Screens.show(cast).contains("设备没有接受播放指令"));
        said("Play 500");
        tell("fail");
        said("fail none");

        Screens.tap(cast, row);
        Screens.tap(cast, "投屏");
        // The retry is accepted: the renderer logs 200, PLAYING and the URL it was sent for m1.
        Screens.await(cast, Duration.ofSeconds(10), () -> Screens.show(cast).contains("设备已接收播放指令"));
        said("Play 200 state=PLAYING uri=https://media.example.com/m1/full.mp4");
        Screens.tap(cast, "停止投屏");
        Screens.await(cast, Duration.ofSeconds(10), () -> Screens.show(cast).contains("设备已接收停止指令"));
        said("Stop 200 state=STOPPED");
    }
    /**
     * AVTransport service type without its version digit; callers append 1 or 2.
     */
    private static final String AV = "urn:schemas-upnp-org:service:AVTransport:";

    /**
     * A peer on the LAN for Dlna's own rules: answers every M-SEARCH sent to address:1900 with its
     * replies ("%s" stands for its http base) and serves its pages on every address; records each
     * SOAP call as "Host/path SOAPACTION arguments".
     */
    private static final class Peer implements AutoCloseable {
        /**
         * Every search gets every entry of replies. calls gathers the POSTs, and pages maps
         * request paths to bodies.
         */
        final List<String> replies = new CopyOnWriteArrayList<>(), calls = new CopyOnWriteArrayList<>();
        final Map<String, String> pages = new ConcurrentHashMap<>();
        /**
         * Port 0 takes a free port on all addresses, while base names the given address with that
         * port.
         */
        final HttpServer http = HttpServer.create(new InetSocketAddress(0), 0);
        final DatagramSocket ssdp;
        final int port = http.getAddress().getPort();
        final String base;

        Peer(String address) throws IOException {
            base = "http://" + address + ":" + port;
            http.createContext("/", exchange -> {
                // The regex drops everything up to the opening u: action element and from its
                // closing tag on, leaving only the inner arguments of a single-line SOAP body.
                String path = exchange.getRequestURI().getPath(), body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if ("POST".equals(exchange.getRequestMethod())) calls.add(exchange.getRequestHeaders().getFirst("Host") + path + " "
                        + exchange.getRequestHeaders().getFirst("SOAPACTION") + " " + body.replaceAll(".*<u:\\w+ xmlns:u=\"[^\"]*\">|</u:.*", ""));
                // A path with no page gets 404 and no body (length -1). A POST gets 200 even
                // without a page, so any SOAP call succeeds.
                byte[] page = pages.getOrDefault(path, "").getBytes(StandardCharsets.UTF_8);
                boolean found = page.length > 0 || "POST".equals(exchange.getRequestMethod());
                exchange.sendResponseHeaders(found ? 200 : 404, page.length > 0 ? page.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(page);
                }
            });
            http.start();
            // UDP 1900 is bound on the given address only, so each peer answers searches aimed at
            // its own host.
            ssdp = new DatagramSocket(new InetSocketAddress(address, 1900));
            // Replies go to the sender's address and port with base substituted. The loop ends
            // when close() closes the socket and receive throws.
            Thread answer = new Thread(() -> {
                byte[] buffer = new byte[2048];
                try {
                    while (true) {
                        DatagramPacket search = new DatagramPacket(buffer, buffer.length);
                        ssdp.receive(search);
                        for (String reply : replies) {
                            byte[] data = reply.replace("%s", base).getBytes(StandardCharsets.US_ASCII);
                            ssdp.send(new DatagramPacket(data, data.length, search.getSocketAddress()));
                        }
                    }
                } catch (IOException closed) {
                }
            });
            answer.setDaemon(true);
            answer.start();
        }

        @Override
        public void close() {
            ssdp.close();
            http.stop(0);
        }
    }

    private static String reply(String status, String location) {
        // An SSDP search response with the given status line and LOCATION, advertising
        // AVTransport:1.
        return "HTTP/1.1 " + status + "\r\nCACHE-CONTROL: max-age=1800\r\nLOCATION: " + location + "\r\nST: " + AV + "1\r\n\r\n";
    }

    /** A device description: URLBase, friendlyName and services given as serviceType, controlURL pairs. */
    private static String description(String urlBase, String name, String... services) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><URLBase>" + urlBase
                + "</URLBase><device><friendlyName>" + name + "</friendlyName><serviceList>");
        // Reads pairs two at a time: services[0] is a type, services[1] its control URL, and so
        // on.
        for (int i = 0; i < services.length; i += 2) {
            xml.append("<service><serviceType>").append(services[i]).append("</serviceType><controlURL>").append(services[i + 1]).append("</controlURL></service>");
        }
        return xml.append("</serviceList></device></root>").toString();
    }

    @Test
    public void takesRepliesOnlyFromPeersOfItsSubnetWhoseLocationIsTheReplyingHost() throws Exception {
        // One peer on the LAN's .1 and one on 127.77.n.1, each serving descriptions a to d and
        // replying with a.
        try (Peer peer = new Peer(lan + "1"); Peer local = new Peer(loop + "1")) {
            for (Peer each : List.of(peer, local)) {
                for (String page : List.of("a", "b", "c", "d")) each.pages.put("/" + page + ".xml", description("", page, AV + "1", "/" + page));
                each.replies.add(reply("200 OK", "%s/a.xml"));
            }
            // An app at .9/24 searching .1 takes a from the LAN peer.
            assertEquals(List.of("a"), names(wifi(lan + "1", lan + "9", 24).discover()));
            // its own address, outside its /29 (.8 to .15), loopback
            assertEquals(List.of(), names(wifi(lan + "1", lan + "1", 24).discover()));
            assertEquals(List.of(), names(wifi(lan + "1", lan + "9", 29).discover()));
            // Both ends on loopback are refused even with a matching prefix.
            assertEquals(List.of(), names(wifi(loop + "1", loop + "9", 24).discover()));
            peer.replies.clear();
            peer.replies.addAll(List.of(reply("404 Not Found", "%s/a.xml"), reply("200 OK", "http://127.0.0.1:" + peer.port + "/b.xml"),
                    reply("200 OK", "http://user@" + lan + "1:" + peer.port + "/c.xml"), reply("200 OK", "%s/d.xml")));
            assertEquals(List.of("d"), names(wifi(lan + "1", lan + "9", 24).discover()));
        }
    }

    @Test
    public void usesTheFirstAvTransportControlOnTheDescribingHost() throws Exception {
        try (Peer peer = new Peer(lan + "1")) {
            String elsewhere = "http://127.0.0.1:" + peer.port;
            // a's name has edge spaces, a tab and a zero-width space, and is expected as the plain
            // name. Its first service is RenderingControl, so the AVTransport:2 entry with
            // relative av is used, resolved against the replying host rather than the URLBase.
            peer.pages.put("/a.xml", description(elsewhere + "/", " 客厅\t电视\u200b ", AV.replace("AVTransport", "RenderingControl") + "1", "/rc", AV + "2", "av"));
            // b carries a DOCTYPE, and c's only control URL points elsewhere; neither reaches the
            // list.
            peer.pages.put("/b.xml", description("", "b", AV + "1", "/b").replace("<root", "<!DOCTYPE root []><root"));
            peer.pages.put("/c.xml", description("", "c", AV + "1", elsewhere + "/c"));
            // d's empty name lists under the default name.
            peer.pages.put("/d.xml", description("", "", AV + "1", "/d"));
            for (String page : List.of("a", "b", "c", "d")) peer.replies.add(reply("200 OK", "%s/" + page + ".xml"));
            Dlna dlna = wifi(lan + "1", lan + "9", 24);
            List<Dlna.Device> devices = dlna.discover();
            assertEquals(List.of("客厅电视", "DLNA 设备"), names(devices));
            // The file URI is refused before any request, as calls ends up holding only the three
            // below.
            assertThrows(IOException.class, () -> dlna.play(devices.get(0), "file:///sdcard/a.mp4"));
            // In CurrentURI, & is escaped as &amp;. play sends SetAVTransportURI, then Play at
            // speed 1, with the versioned SOAPACTION quoted.
            dlna.play(devices.get(0), "https://media.example.com/a.mp4?x=1&y=2");
            dlna.stop(devices.get(1));
            String host = lan + "1:" + peer.port;
            assertEquals(List.of(host + "/av \"" + AV + "2#SetAVTransportURI\" <InstanceID>0</InstanceID>"
                    + "<CurrentURI>https://media.example.com/a.mp4?x=1&amp;y=2</CurrentURI><CurrentURIMetaData></CurrentURIMetaData>",
                    host + "/av \"" + AV + "2#Play\" <InstanceID>0</InstanceID><Speed>1</Speed>",
                    host + "/d \"" + AV + "1#Stop\" <InstanceID>0</InstanceID>"), peer.calls);
        }
    }
}
