// Stand-in for the online list's avatar server (http://server.example/app/avatarserver/, a game's server that can't be
// had here): a small local HTTP server on the JDK's com.sun.net.httpserver. It lists the works of a folder of PNGs named
// <owner>_<id>.png (owner = the user id of the install that made it; a work's date is its file's last-modified time),
// 12 a page, filtered by owner and ordered by date or by mean rating, newest/highest first or ascending; serves their
// thumbnails; and keeps the ratings and comments comments/addrank.xml is sent. The game reaches it unchanged when Java's
// http.proxyHost/http.proxyPort point at it: requests then carry absolute URIs, whose path the context still matches.
// Start: java avatarserver.AvatarServer <port> <folder> (port 0: any free port).
package avatarserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AvatarServer {
    public static final String BASE = "/app/avatarserver/";
    public static final int PAGE_SIZE = 12;

    public final File folder;
    public final HttpServer http;
    /** work id → the ranks it was sent. */
    public final Map<String, List<Integer>> ranks = new HashMap<>();
    /** Each rating as it arrived: username, rank, comment (decoded), work_id. */
    public final List<String[]> comments = new ArrayList<>();

    public AvatarServer(int port, File folder) throws IOException {
        // Headers and body go out as two writes: without TCP_NODELAY each answer waits ~40 ms for a delayed ACK.
        System.setProperty("sun.net.httpserver.nodelay", "true");
        this.folder = folder;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(BASE, this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(BASE.length());
        try {
            if (path.startsWith("works/getallworks/")) {
                String[] p = path.split("/", -1);
                if (p.length != 6) {
                    throw new IllegalArgumentException(path);
                }
                String last = p[5];
                int page = last.equals(".xml") ? 1 : Integer.parseInt(last.substring("page:".length(), last.length() - 4));
                send(ex, 200, "text/xml; charset=UTF-8", list(p[2], p[3].equals("nrank"), p[4].equals("asc"), page));
            } else if (path.startsWith("img/") && new File(folder, path.substring(4)).isFile()) {
                send(ex, 200, "image/png", Files.readAllBytes(new File(folder, path.substring(4)).toPath()));
            } else if (path.equals("comments/addrank.xml") && ex.getRequestMethod().equals("POST")) {
                send(ex, 200, "text/xml; charset=UTF-8", addRank(new String(ex.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)));
            } else {
                send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", ("bad request: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** One page (1-based) of the works of owner ("empty": everyone), as the game's list parser reads it. */
    synchronized byte[] list(String owner, boolean byRank, boolean asc, int page) {
        List<File> works = new ArrayList<>();
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".png") && name.indexOf('_') > 0);
        for (File f : files == null ? new File[0] : files) {
            if (owner.equals("empty") || owner(f).equals(owner)) {
                works.add(f);
            }
        }
        Comparator<File> order = Comparator.comparingLong(File::lastModified);
        if (byRank) {
            order = Comparator.<File>comparingDouble(f -> mean(id(f))).thenComparing(order);
        }
        order = order.thenComparing(AvatarServer::id);
        works.sort(asc ? order : order.reversed());
        int pages = Math.max(1, (works.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int start = Math.min((page - 1) * PAGE_SIZE, works.size());
        int end = Math.min(start + PAGE_SIZE, works.size());
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n");
        for (int i = start; i < end; i++) {
            File f = works.get(i);
            String id = id(f);
            List<Integer> r = ranks.getOrDefault(id, List.of());
            xml.append("<_").append(i - start).append("><Work><path>img/").append(esc(f.getName())).append("</path><id>")
                    .append(esc(id)).append("</id><user_id>").append(esc(owner(f))).append("</user_id><rank>")
                    .append(r.stream().mapToInt(Integer::intValue).sum()).append("</rank><nrank>").append(mean(id))
                    .append("</nrank></Work></_").append(i - start).append(">\n");
        }
        xml.append("<Counter page=\"").append(page).append("\" pages=\"").append(pages).append("\" current=\"")
                .append(end - start).append("\" count=\"").append(works.size()).append("\" start=\"")
                .append(end > start ? start + 1 : 0).append("\" end=\"").append(end).append("\"/>\n</response>\n");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Keeps a rating (form fields username, rank 1..5, info = Base64 of the UTF-8 comment, work_id). */
    synchronized byte[] addRank(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        int rank = Integer.parseInt(fields.get("rank"));
        if (rank < 1 || rank > 5 || fields.get("work_id") == null) {
            throw new IllegalArgumentException("rank " + rank + ", work_id " + fields.get("work_id"));
        }
        String comment = new String(Base64.getDecoder().decode(fields.get("info")), StandardCharsets.UTF_8);
        ranks.computeIfAbsent(fields.get("work_id"), k -> new ArrayList<>()).add(rank);
        comments.add(new String[] {fields.get("username"), String.valueOf(rank), comment, fields.get("work_id")});
        System.out.println("avatarserver: work " + fields.get("work_id") + " rank " + rank + " from "
                + fields.get("username") + ": " + comment);
        return ("<response><result>ok</result><work_id>" + esc(fields.get("work_id")) + "</work_id></response>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private double mean(String id) {
        return ranks.getOrDefault(id, List.of()).stream().mapToInt(Integer::intValue).average().orElse(0);
    }

    private static String owner(File f) {
        return f.getName().substring(0, f.getName().indexOf('_'));
    }

    private static String id(File f) {
        return f.getName().substring(f.getName().indexOf('_') + 1, f.getName().length() - 4);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2 || !new File(args[1]).isDirectory()) {
            System.err.println("usage: AvatarServer <port> <folder of <owner>_<id>.png>");
            System.exit(2);
        }
        AvatarServer server = new AvatarServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("avatarserver: http://127.0.0.1:" + server.port() + BASE + " serving " + server.folder
                + "; start the game with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
    }
}
