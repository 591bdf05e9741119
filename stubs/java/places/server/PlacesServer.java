package places.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the places servers the app calls (Google Places nearby/text search, HERE browse,
 * Mapbox geocoding, Nominatim search, Groupon deals), which can't be reached here. It answers
 * each on 127.0.0.1 from the places in stubs/data/places.tsv: the places of the asked category
 * or keyword inside the asked radius or box, nearest first, in each server's JSON. The app goes
 * to it when the system property "places.server" holds its URL (NetworkModule.baseUrl): each
 * request path then starts with the real server's host, e.g. /nominatim.openstreetmap.org/search.
 * Start: new PlacesServer(0).start(); or run main() (port argument, 8089 by default).
 */
public final class PlacesServer {
    private final HttpServer server;
    private final List<String[]> places = new ArrayList<>();

    public PlacesServer(int port) throws IOException {
        this(port, Paths.get("stubs", "data", "places.tsv"));
    }

    public PlacesServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) places.add(line.split("\t"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        PlacesServer server = new PlacesServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        server.start();
        System.out.println("places server: " + server.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for the "places.server" system property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    // columns of places.tsv
    private static final int ID = 0, NAME = 1, LAT = 2, LNG = 3, ADDRESS = 4, TYPE = 5, HERE = 6, OSM = 7,
            MAPBOX = 8, RATING = 9, DEAL = 10;

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, List<String>> query = parse(uri.getRawQuery());
        String path = uri.getPath();
        String body;
        int status = 200;
        if (path.startsWith("/maps.googleapis.com/maps/api/place/nearbysearch/")) {
            body = google(query, p -> p[TYPE].equals(first(query, "type")));
        } else if (path.startsWith("/maps.googleapis.com/maps/api/place/textsearch/")) {
            body = google(query, p -> matchesWords(p[NAME] + " " + p[TYPE].replace('_', ' '), first(query, "query")));
        } else if (path.startsWith("/browse.search.hereapi.com/v1/browse")) {
            body = here(query);
        } else if (path.startsWith("/api.mapbox.com/geocoding/v5/mapbox.places/")) {
            String keyword = decode(path.substring(path.lastIndexOf('/') + 1).replace(".json", ""));
            body = mapbox(query, keyword);
        } else if (path.startsWith("/nominatim.openstreetmap.org/search")) {
            body = nominatim(query);
        } else if (path.startsWith("/partner-api.groupon.com/deals.json") || path.startsWith("/partner-int-api.groupon.com/deals.json")) {
            body = groupon(query);
        } else {
            status = 404;
            body = "{\"error\":\"no such endpoint\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Places passing the filter within radius metres of (lat, lng), nearest first, at most limit. */
    private List<String[]> near(double lat, double lng, double radius, int limit, Predicate<String[]> filter) {
        List<String[]> found = new ArrayList<>();
        for (String[] p : places) {
            if (filter.test(p) && distance(lat, lng, p) <= radius) found.add(p);
        }
        found.sort(Comparator.comparingDouble(p -> distance(lat, lng, p)));
        return found.subList(0, Math.min(limit, found.size()));
    }

    private String google(Map<String, List<String>> query, Predicate<String[]> filter) {
        double[] at = point(first(query, "location"), false);
        String radius = first(query, "radius");
        List<String[]> found = near(at[0], at[1], radius == null ? 50_000 : Double.parseDouble(radius), 20, filter);
        StringBuilder json = new StringBuilder("{\"html_attributions\":[],\"results\":[");
        for (int i = 0; i < found.size(); i++) {
            String[] p = found.get(i);
            if (i > 0) json.append(',');
            json.append("{\"geometry\":{\"location\":{\"lat\":").append(p[LAT]).append(",\"lng\":").append(p[LNG])
                    .append("}},\"name\":").append(str(p[NAME])).append(",\"place_id\":").append(str(p[ID]))
                    .append(p[RATING].equals("-") ? "" : ",\"rating\":" + p[RATING])
                    .append(",\"types\":[").append(str(p[TYPE])).append(",\"point_of_interest\"],\"vicinity\":")
                    .append(str(p[ADDRESS])).append('}');
        }
        return json.append("],\"status\":\"").append(found.isEmpty() ? "ZERO_RESULTS" : "OK").append("\"}").toString();
    }

    private String here(Map<String, List<String>> query) {
        double[] at = point(first(query, "at"), false);
        double radius = 50_000;
        String area = first(query, "in");
        if (area != null && area.startsWith("circle:")) {
            String[] parts = area.substring("circle:".length()).split(";r=");
            at = point(parts[0], false);
            radius = Double.parseDouble(parts[1]);
        }
        List<String> categories = Arrays.asList(first(query, "categories").split(","));
        double lat = at[0], lng = at[1];
        List<String[]> found = near(lat, lng, radius, limit(query, 20), p -> categories.contains(p[HERE]));
        StringBuilder json = new StringBuilder("{\"items\":[");
        for (int i = 0; i < found.size(); i++) {
            String[] p = found.get(i);
            if (i > 0) json.append(',');
            String position = "{\"lat\":" + p[LAT] + ",\"lng\":" + p[LNG] + "}";
            json.append("{\"title\":").append(str(p[NAME])).append(",\"id\":").append(str("here:" + p[ID]))
                    .append(",\"resultType\":\"place\",\"address\":{\"label\":").append(str(p[NAME] + ", " + p[ADDRESS]))
                    .append("},\"position\":").append(position).append(",\"access\":[").append(position)
                    .append("],\"distance\":").append((int) distance(lat, lng, p))
                    .append(",\"categories\":[{\"id\":").append(str(p[HERE])).append("}]}");
        }
        return json.append("]}").toString();
    }

    private String mapbox(Map<String, List<String>> query, String keyword) {
        double[] at = point(first(query, "proximity"), true);
        double[] box = box(first(query, "bbox"));
        List<String[]> found = near(at[0], at[1], Double.MAX_VALUE, limit(query, 5),
                p -> Arrays.asList(p[MAPBOX].split(",")).contains(keyword) && inside(box, p));
        StringBuilder json = new StringBuilder("{\"type\":\"FeatureCollection\",\"query\":[").append(str(keyword)).append("],\"features\":[");
        for (int i = 0; i < found.size(); i++) {
            String[] p = found.get(i);
            if (i > 0) json.append(',');
            String center = "[" + p[LNG] + "," + p[LAT] + "]";
            json.append("{\"id\":").append(str("poi." + p[ID])).append(",\"type\":\"Feature\",\"place_type\":[\"poi\"],\"relevance\":1,")
                    .append("\"properties\":{\"landmark\":true,\"foursquare\":").append(str(p[ID])).append(",\"address\":")
                    .append(str(p[ADDRESS])).append(",\"category\":").append(str(p[MAPBOX])).append("},\"text_en\":")
                    .append(str(p[NAME])).append(",\"place_name_en\":").append(str(p[NAME] + ", " + p[ADDRESS]))
                    .append(",\"text\":").append(str(p[NAME])).append(",\"place_name\":").append(str(p[NAME] + ", " + p[ADDRESS]))
                    .append(",\"center\":").append(center).append(",\"geometry\":{\"coordinates\":").append(center)
                    .append(",\"type\":\"Point\"},\"context\":[]}");
        }
        return json.append("],\"attribution\":\"places server replacement\"}").toString();
    }

    private String nominatim(Map<String, List<String>> query) {
        double[] box = box(first(query, "viewbox"));
        String q = first(query, "q");
        Predicate<String[]> filter = q.startsWith("[")
                ? p -> q.equals("[\"" + p[OSM] + "\"]")
                : p -> matchesWords(q, p[OSM].replace('_', ' ')) || matchesWords(p[OSM].replace('_', ' ') + " " + p[NAME], q);
        double lat = (box[1] + box[3]) / 2, lng = (box[0] + box[2]) / 2;
        List<String[]> found = near(lat, lng, Double.MAX_VALUE, limit(query, 10), p -> filter.test(p) && inside(box, p));
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < found.size(); i++) {
            String[] p = found.get(i);
            if (i > 0) json.append(',');
            json.append("{\"place_id\":").append(Math.abs(p[ID].hashCode())).append(",\"licence\":\"test data\",\"osm_type\":\"node\",\"osm_id\":")
                    .append(Math.abs(p[ID].hashCode())).append(",\"boundingbox\":[").append(p[LAT]).append(',').append(p[LAT]).append(',')
                    .append(p[LNG]).append(',').append(p[LNG]).append("],\"lat\":").append(p[LAT]).append(",\"lon\":").append(p[LNG])
                    .append(",\"display_name\":").append(str(p[NAME] + ", " + p[ADDRESS])).append(",\"place_rank\":30,\"category\":\"amenity\",\"type\":")
                    .append(str(p[OSM])).append(",\"importance\":0.5}");
        }
        return json.append(']').toString();
    }

    private String groupon(Map<String, List<String>> query) {
        double lat = Double.parseDouble(first(query, "lat")), lng = Double.parseDouble(first(query, "lng"));
        double radius = Double.parseDouble(first(query, "radius")) * 1000;
        String category = first(query, "category");
        List<String[]> found = near(lat, lng, radius, limit(query, 20), p -> p[DEAL].equals(category));
        StringBuilder json = new StringBuilder("{\"deals\":[");
        for (int i = 0; i < found.size(); i++) {
            String[] p = found.get(i);
            if (i > 0) json.append(',');
            json.append("{\"id\":").append(str("deal-" + p[ID])).append(",\"dealUrl\":").append(str("https://deals.example/" + p[ID]))
                    .append(",\"merchant\":{\"id\":").append(str(p[ID])).append(",\"name\":").append(str(p[NAME]))
                    .append(p[RATING].equals("-") ? "" : ",\"recommendations\":[{\"rating\":" + p[RATING] + "}]")
                    .append("},\"options\":[{\"id\":\"1\",\"redemptionLocations\":[{\"id\":1,\"lat\":").append(p[LAT])
                    .append(",\"lng\":").append(p[LNG]).append(",\"streetAddress1\":").append(str(p[ADDRESS])).append("}]}]}");
        }
        return json.append("]}").toString();
    }

    private static boolean matchesWords(String text, String words) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : words.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!lower.contains(word)) return false;
        }
        return true;
    }

    private static double distance(double lat, double lng, String[] p) {
        double lat2 = Double.parseDouble(p[LAT]), lng2 = Double.parseDouble(p[LNG]);
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** "a,b" as {lat, lng}; lngFirst for "lng,lat". */
    private static double[] point(String value, boolean lngFirst) {
        String[] parts = value.split(",");
        double a = Double.parseDouble(parts[0]), b = Double.parseDouble(parts[1]);
        return lngFirst ? new double[]{b, a} : new double[]{a, b};
    }

    /** "minLng,minLat,maxLng,maxLat". */
    private static double[] box(String value) {
        return Arrays.stream(value.split(",")).mapToDouble(Double::parseDouble).toArray();
    }

    private static boolean inside(double[] box, String[] p) {
        double lat = Double.parseDouble(p[LAT]), lng = Double.parseDouble(p[LNG]);
        return lng >= box[0] && lat >= box[1] && lng <= box[2] && lat <= box[3];
    }

    private static int limit(Map<String, List<String>> query, int otherwise) {
        String limit = first(query, "limit");
        return limit == null ? otherwise : Integer.parseInt(limit);
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static Map<String, List<String>> parse(String rawQuery) {
        Map<String, List<String>> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            query.computeIfAbsent(name, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return query;
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static String str(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
