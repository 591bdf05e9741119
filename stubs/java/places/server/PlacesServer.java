/*
 * Every endpoint answers from the rows loaded once in the constructor and checks no API key, token
 * or credentials, so the key and quota errors the real services give never occur here.
 */
package places.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the places servers the app calls (Google Places nearby/text search and the older
 * search (types, keyword or name), HERE browse,
 * Mapbox geocoding, Nominatim search, Groupon deals, and for the older place details Google Places
 * details and photos, Foursquare venue search, venues and photos), which can't be reached here. It
 * answers each on 127.0.0.1 from the places in stubs/data/places.tsv: the places of the asked
 * category or keyword inside the asked radius or box, nearest first, in each server's JSON; a
 * place's details add stubs/data/place-details.tsv, and each photo is a PNG drawn in a colour of
 * its own. It also answers the hotels API (HotelsCombined's hotels search and a hotel's details)
 * from stubs/data/hotels.tsv: the hotels within the radius of the destination that pass the
 * filters, with the filters' counts, and a hotel's rooms priced for the nights asked, and serves
 * the files that the firebase-storage stand-in keeps at their download URLs, and the sign-in
 * accounts' pictures (Facebook's Graph API picture, a Google account's photo) at the size asked.
 * The app goes to it when the system property "places.server" holds its URL
 * (NetworkModule.baseUrl): each request path then starts with the real server's host, e.g.
 * /nominatim.openstreetmap.org/search.
 * Start: new PlacesServer(0).start(); or run main() (port argument, 8089 by default).
 */
public final class PlacesServer {
    private final HttpServer server;
    private final List<String[]> places = new ArrayList<>();
    private final Map<String, String[]> details = new HashMap<>();
    private final List<String[]> hotels = new ArrayList<>();

    public PlacesServer(int port) throws IOException {
        this(port, Paths.get("stubs", "data", "places.tsv"));
    }

    public PlacesServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) places.add(line.split("\t"));
        }
        Path detailsData = data.resolveSibling("place-details.tsv");
        if (Files.exists(detailsData)) {
            for (String line : Files.readAllLines(detailsData, StandardCharsets.UTF_8)) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) details.put(line.split("\t")[0], line.split("\t"));
            }
        }
        Path hotelsData = data.resolveSibling("hotels.tsv");
        if (Files.exists(hotelsData)) {
            for (String line : Files.readAllLines(hotelsData, StandardCharsets.UTF_8)) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) hotels.add(line.split("\t", -1));
            }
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

    // the objects that the firebase-storage stand-in keeps, under their download URLs' path
    private static final String STORAGE = "/firebasestorage.googleapis.com/v0/b/firebase-storage/o/";
    private static final Path STORED = Paths.get(System.getProperty("java.io.tmpdir"), "firebase-storage");

    // columns of places.tsv
    private static final int ID = 0, NAME = 1, LAT = 2, LNG = 3, ADDRESS = 4, TYPE = 5, HERE = 6, OSM = 7,
            MAPBOX = 8, RATING = 9, DEAL = 10;
    // columns of place-details.tsv
    private static final int PHONE = 1, WEBSITE = 2, HOURS = 3, PHOTOS = 4, REVIEWS = 5, PRICE = 6, WIFI = 7, PAYMENTS = 8,
            RESERVATIONS = 9, OUTDOOR = 10, TIPS = 11, FSQ_PHOTOS = 12;

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, List<String>> query = parse(uri.getRawQuery());
        String path = uri.getPath();
        String body;
        int status = 200;
        // Storage objects are served as raw bytes whatever the query holds; Firebase Storage's
        // REST download path returns the object's metadata as JSON unless alt=media is asked, and
        // checks the download token, which this stub ignores.
        if (path.startsWith(STORAGE)) {
            Path file = STORED.resolve(path.substring(STORAGE.length())).normalize();
            byte[] bytes = file.startsWith(STORED) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.getResponseHeaders().add("Content-Type", String.valueOf(URLConnection.guessContentTypeFromName(file.toString())));
            exchange.sendResponseHeaders(bytes != null ? 200 : 404, bytes != null ? bytes.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (bytes != null) out.write(bytes);
            }
            return;
        }
        if (path.startsWith("/maps.googleapis.com/maps/api/place/photo") || path.startsWith("/fastly.4sqi.net/img/")
                || path.startsWith("/www.hotelscombined.com/images/")) {
            // Photo requests get a 64 by 48 PNG directly with status 200, and maxwidth and
            // maxheight are ignored; Google's Place Photo endpoint answers with a redirect to an
            // image scaled to those limits.
            String reference = path.startsWith("/maps") ? first(query, "photoreference") : path.substring(path.lastIndexOf('/') + 1);
            send(exchange, photo(reference, 64, 48));
            return;
        }
        // a Facebook user's picture at the width and height asked, a Google account's photo at its size (".../s360-c/...")
        Matcher picture = Pattern.compile("/graph\\.facebook\\.com/([^/]+)/picture|/lh3\\.googleusercontent\\.com/a/([^/]+)/s(\\d+)-c/.*").matcher(path);
        if (picture.matches()) {
            boolean facebook = picture.group(1) != null;
            int width = Integer.parseInt(facebook ? first(query, "width") : picture.group(3));
            int height = facebook ? Integer.parseInt(first(query, "height")) : width;
            // The picture is always sent itself with status 200; the Graph API's picture edge
            // answers with a redirect to the image unless redirect=0 is asked.
            send(exchange, photo(facebook ? picture.group(1) : picture.group(2), width, height));
            return;
        }
        if (path.startsWith("/maps.googleapis.com/maps/api/place/details/")) {
            body = googleDetails(first(query, "placeid"));
        } else if (path.startsWith("/api.foursquare.com/v2/venues/search")) {
            body = foursquareSearch(query);
        } else if (path.startsWith("/api.foursquare.com/v2/venues/")) {
            body = foursquareVenue(path.substring(path.lastIndexOf('/') + 1), "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
        } else if (path.startsWith("/maps.googleapis.com/maps/api/place/search/")) {
            body = google(query, p -> olderSearch(query, p));
        } else if (path.startsWith("/maps.googleapis.com/maps/api/place/nearbysearch/")) {
            body = google(query, p -> p[TYPE].equals(first(query, "type")));
        } else if (path.startsWith("/maps.googleapis.com/maps/api/place/textsearch/")) {
            body = google(query, p -> matchesWords(p[NAME] + " " + p[TYPE].replace('_', ' '), first(query, "query")));
        } else if (path.startsWith("/www.hotelscombined.com/api/1.0/hotels")) {
            body = hotels(query);
            status = body.startsWith("{\"error") ? 400 : 200;
        } else if (path.startsWith("/www.hotelscombined.com/api/1.0/hotel")) {
            body = hotel(query);
            status = body.startsWith("{\"error") ? 404 : 200;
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
        // A missing radius becomes 50 km, and results come nearest first, capped at 20, with no
        // next_page_token. Google ranks nearby results by prominence by default, pages further
        // results through next_page_token, and rejects a nearby search that has neither radius nor
        // rankby=distance.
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

    /** Google's older search: any of the "|"-joined types (or the one type), or the keyword in name and type, or the name. */
    private static boolean olderSearch(Map<String, List<String>> query, String[] p) {
        String types = first(query, "types"), keyword = first(query, "keyword"), name = first(query, "name");
        if (types == null) types = first(query, "type");
        if (types != null) return Arrays.asList(types.split("\\|")).contains(p[TYPE]);
        if (keyword != null) return matchesWords(p[NAME] + " " + p[TYPE].replace('_', ' '), keyword);
        return name != null && matchesWords(p[NAME], name);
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
        // Here proximity orders the matches strictly by distance and every feature gets relevance
        // 1; Mapbox uses proximity only to bias relevance.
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
        // The viewbox always bounds the results here; Nominatim only prefers places inside the
        // viewbox unless bounded=1 is given.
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

    private String[] place(String id) {
        for (String[] p : places) {
            if (p[ID].equals(id)) return p;
        }
        return null;
    }

    /** The place's column of place-details.tsv, null when it has none. */
    private String detail(String id, int column) {
        String[] d = details.get(id);
        return d == null || d.length <= column || d[column].equals("-") ? null : d[column];
    }

    private List<String> items(String id, int column) {
        String value = detail(id, column);
        return value == null ? new ArrayList<>() : Arrays.asList(value.split(";;"));
    }

    private String googleDetails(String id) {
        String[] p = id == null ? null : place(id);
        // A missing placeid also gives NOT_FOUND here, where Google answers INVALID_REQUEST. The
        // fields parameter is ignored, so the photos and reviews arrays are always present, even
        // when empty.
        if (p == null) return "{\"html_attributions\":[],\"status\":\"NOT_FOUND\"}";
        StringBuilder json = new StringBuilder("{\"html_attributions\":[],\"result\":{\"place_id\":").append(str(p[ID]))
                .append(",\"name\":").append(str(p[NAME])).append(",\"formatted_address\":").append(str(p[ADDRESS]))
                .append(",\"geometry\":{\"location\":{\"lat\":").append(p[LAT]).append(",\"lng\":").append(p[LNG]).append("}}")
                .append(",\"types\":[").append(str(p[TYPE])).append(",\"point_of_interest\",\"establishment\"]")
                .append(p[RATING].equals("-") ? "" : ",\"rating\":" + p[RATING]);
        if (detail(id, PHONE) != null) json.append(",\"formatted_phone_number\":").append(str(detail(id, PHONE)));
        if (detail(id, WEBSITE) != null) json.append(",\"website\":").append(str(detail(id, WEBSITE)));
        List<String> hours = items(id, HOURS);
        if (!hours.isEmpty()) {
            String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
            List<List<String>> byDay = new ArrayList<>();
            for (int d = 0; d < 7; d++) byDay.add(new ArrayList<>());
            json.append(",\"opening_hours\":{\"periods\":[");
            for (int i = 0; i < hours.size(); i++) {
                String[] period = hours.get(i).split("[:-]", -1);
                if (i > 0) json.append(',');
                json.append("{\"open\":{\"day\":").append(period[0]).append(",\"time\":").append(str(period[1])).append('}');
                if (period[2].isEmpty()) {
                    for (List<String> day : byDay) day.add("Open 24 hours");
                } else {
                    json.append(",\"close\":{\"day\":").append(period[0]).append(",\"time\":").append(str(period[2])).append('}');
                    byDay.get(Integer.parseInt(period[0])).add(time(period[1]) + " \u2013 " + time(period[2]));
                }
                json.append('}');
            }
            json.append("],\"weekday_text\":[");
            for (int d = 1; d <= 7; d++) {
                List<String> day = byDay.get(d % 7);
                if (d > 1) json.append(',');
                json.append(str(days[d % 7] + ": " + (day.isEmpty() ? "Closed" : String.join(", ", day))));
            }
            json.append("]}");
        }
        json.append(",\"photos\":[");
        List<String> photos = items(id, PHOTOS);
        for (int i = 0; i < photos.size(); i++) {
            if (i > 0) json.append(',');
            json.append("{\"photo_reference\":").append(str(photos.get(i))).append(",\"height\":48,\"width\":64,\"html_attributions\":[")
                    .append(str("<a href=\"https://maps.google.com/\">" + p[NAME] + "</a>")).append("]}");
        }
        json.append("],\"reviews\":[");
        List<String> reviews = items(id, REVIEWS);
        for (int i = 0; i < reviews.size(); i++) {
            String[] review = reviews.get(i).split("\\|", 3);
            if (i > 0) json.append(',');
            json.append("{\"author_name\":").append(str(review[0])).append(",\"time\":").append(review[1])
                    .append(",\"text\":").append(str(review[2])).append('}');
        }
        return json.append("]},\"status\":\"OK\"}").toString();
    }

    /** Venues within 200 m of ll whose name has every word of the query, nearest first. */
    private String foursquareSearch(Map<String, List<String>> query) {
        double[] at = point(first(query, "ll"), false);
        String name = first(query, "query");
        // The 200 m circle is fixed, so any radius or intent parameter is ignored. The version and
        // client credentials that Foursquare's v2 API requires are not checked.
        List<String[]> found = near(at[0], at[1], 200, limit(query, 10), p -> name == null || matchesWords(p[NAME], name));
        StringBuilder json = new StringBuilder("{\"meta\":{\"code\":200},\"response\":{\"venues\":[");
        for (int i = 0; i < found.size(); i++) {
            String[] p = found.get(i);
            if (i > 0) json.append(',');
            json.append("{\"id\":").append(str("4sq" + p[ID])).append(",\"name\":").append(str(p[NAME]))
                    .append(",\"location\":{\"lat\":").append(p[LAT]).append(",\"lng\":").append(p[LNG])
                    .append(",\"distance\":").append((int) distance(at[0], at[1], p)).append("}}");
        }
        return json.append("]}}").toString();
    }

    private String foursquareVenue(String venueId, String server) {
        String id = venueId.startsWith("4sq") ? venueId.substring(3) : venueId;
        String[] p = place(id);
        if (p == null) return "{\"meta\":{\"code\":400,\"errorType\":\"param_error\"},\"response\":{}}";
        StringBuilder json = new StringBuilder("{\"meta\":{\"code\":200},\"response\":{\"venue\":{\"id\":").append(str(venueId))
                .append(",\"name\":").append(str(p[NAME])).append(",\"canonicalUrl\":").append(str("https://foursquare.com/v/" + venueId));
        if (detail(id, PRICE) != null) json.append(",\"price\":{\"message\":").append(str(detail(id, PRICE))).append('}');
        json.append(",\"attributes\":{\"groups\":[");
        String[][] attributes = {{"wifi", detail(id, WIFI)}, {"payments", detail(id, PAYMENTS)},
                {"reservations", detail(id, RESERVATIONS)}, {"outdoorSeating", detail(id, OUTDOOR)}};
        boolean first = true;
        for (String[] attribute : attributes) {
            if (attribute[1] == null) continue;
            if (!first) json.append(',');
            first = false;
            json.append("{\"type\":").append(str(attribute[0])).append(",\"summary\":").append(str(attribute[1]))
                    .append(",\"items\":[{\"displayValue\":").append(str(attribute[1])).append("}]}");
        }
        json.append("]},\"tips\":{\"groups\":[{\"type\":\"others\",\"items\":[");
        List<String> tips = items(id, TIPS);
        for (int i = 0; i < tips.size(); i++) {
            String[] tip = tips.get(i).split("\\|", 3);
            String[] user = tip[0].split(" ", 2);
            if (i > 0) json.append(',');
            json.append("{\"text\":").append(str(tip[2])).append(",\"createdAt\":").append(tip[1]).append(",\"user\":{\"firstName\":")
                    .append(str(user[0])).append(user.length > 1 ? ",\"lastName\":" + str(user[1]) : "").append("}}");
        }
        json.append("]}]},\"photos\":{\"groups\":[{\"type\":\"venue\",\"items\":[");
        List<String> photos = items(id, FSQ_PHOTOS);
        for (int i = 0; i < photos.size(); i++) {
            String[] photo = photos.get(i).split("\\|", 2);
            String[] user = photo[0].split(" ", 2);
            if (i > 0) json.append(',');
            json.append("{\"prefix\":").append(str(server + "fastly.4sqi.net/img/general/")).append(",\"suffix\":")
                    .append(str("/" + photo[1])).append(",\"user\":{\"firstName\":").append(str(user[0]))
                    .append(user.length > 1 ? ",\"lastName\":" + str(user[1]) : "").append("}}");
        }
        return json.append("]}]}}}}").toString();
    }

    // columns of hotels.tsv
    private static final int STARS = 5, GUEST_RATING = 6, PROPERTY_TYPE = 7, FACILITIES = 8, THEMES = 9,
            DESCRIPTION = 10, FEATURES = 11, REVIEWS_ASPECTS = 12, IMAGES = 13, PROVIDERS = 14, ROOMS = 15;
    /** The currency of the hotels' rates. */
    private static final String HOTELS_CURRENCY = "GBP";
    /** The deals a hotel has, from its rooms: free cancellation, breakfast included, pay later. */
    private static final String[] DEALS = {"1:Free cancellation", "2:Breakfast included", "3:Pay later"};

    /**
     * The hotels search: the hotels within radius metres (5 km unless given) of the destination
     * ("lat,lng") that have any of the star ratings, property types, themes and deals and all the
     * facilities asked ("|"-joined ids), nearest first; and, for the filters, how many hotels within
     * the radius have each star rating, property type, facility, theme and deal.
     */
    private String hotels(Map<String, List<String>> query) {
        String destination = first(query, "destination");
        if (destination == null) return "{\"error\":\"no destination\"}";
        double[] at = point(destination, false);
        String radius = first(query, "radius");
        double metres = radius == null ? 5000 : Double.parseDouble(radius);
        List<String[]> area = new ArrayList<>();
        for (String[] h : hotels) {
            if (distance(at[0], at[1], h) <= metres) area.add(h);
        }
        area.sort(Comparator.comparingDouble(h -> distance(at[0], at[1], h)));
        StringBuilder json = new StringBuilder("{\"sessionId\":").append(str(String.valueOf(first(query, "sessionID"))))
                .append(",\"currencyCode\":\"").append(HOTELS_CURRENCY).append("\",\"results\":[");
        boolean firstHotel = true;
        for (String[] h : area) {
            if (!anyOf(query, "starRating", Arrays.asList(h[STARS])) || !anyOf(query, "propertyType", ids(h[PROPERTY_TYPE]))
                    || !anyOf(query, "theme", ids(h[THEMES])) || !anyOf(query, "deal", ids(deals(h)))) continue;
            String facilities = first(query, "facility");
            if (facilities != null && !ids(h[FACILITIES]).containsAll(Arrays.asList(facilities.split("\\|")))) continue;
            if (!firstHotel) json.append(',');
            firstHotel = false;
            json.append("{\"id\":").append(str(h[ID])).append(",\"name\":").append(str(h[NAME])).append(",\"latitude\":")
                    .append(h[LAT]).append(",\"longitude\":").append(h[LNG]).append(",\"address\":").append(str(h[ADDRESS]))
                    .append(",\"starRating\":").append(h[STARS]).append(",\"guestRating\":")
                    .append(h[GUEST_RATING].equals("-") ? "null" : h[GUEST_RATING]).append(",\"distance\":")
                    .append((int) distance(at[0], at[1], h)).append('}');
        }
        json.append("],\"starRatings\":[");
        for (int stars = 1; stars <= 5; stars++) {
            int count = 0;
            for (String[] h : area) {
                if (h[STARS].equals(String.valueOf(stars))) count++;
            }
            json.append(stars > 1 ? "," : "").append("{\"key\":").append(stars).append(",\"value\":").append(count).append('}');
        }
        json.append("],\"propertyTypes\":").append(facet(area, h -> h[PROPERTY_TYPE]))
                .append(",\"facilities\":").append(facet(area, h -> h[FACILITIES]))
                .append(",\"themes\":").append(facet(area, h -> h[THEMES]))
                .append(",\"deals\":").append(facet(area, PlacesServer::deals));
        return json.append('}').toString();
    }

    /** True when the query doesn't ask for the group, or asks for one of the ids. */
    private static boolean anyOf(Map<String, List<String>> query, String group, List<String> ids) {
        String asked = first(query, group);
        if (asked == null) return true;
        for (String id : asked.split("\\|")) {
            if (ids.contains(id)) return true;
        }
        return false;
    }

    /** The ids of "id:name;id:name". */
    private static List<String> ids(String idsAndNames) {
        List<String> ids = new ArrayList<>();
        for (String each : idsAndNames.split(";")) {
            if (!each.isEmpty()) ids.add(each.split(":")[0]);
        }
        return ids;
    }

    /** The deals of a hotel's rooms, as "id:name;id:name". */
    private static String deals(String[] hotel) {
        boolean cancel = false, breakfast = false, later = false;
        for (String room : hotel[ROOMS].split(";;")) {
            String[] r = room.split("\\|");
            cancel |= r[4].equals("yes");
            later |= r[5].equals("yes");
            breakfast |= r[6].contains("0");
        }
        return (cancel ? DEALS[0] + ";" : "") + (breakfast ? DEALS[1] + ";" : "") + (later ? DEALS[2] : "");
    }

    /** Each id:name that the hotels have (of every hotel known), with how many of the area's have it. */
    private String facet(List<String[]> area, java.util.function.Function<String[], String> column) {
        Map<Integer, String> names = new java.util.TreeMap<>();
        for (String[] h : hotels) {
            for (String each : column.apply(h).split(";")) {
                if (!each.isEmpty()) names.put(Integer.parseInt(each.split(":")[0]), each.split(":", 2)[1]);
            }
        }
        StringBuilder json = new StringBuilder("[");
        for (Map.Entry<Integer, String> entry : names.entrySet()) {
            int count = 0;
            for (String[] h : area) {
                if (ids(column.apply(h)).contains(String.valueOf(entry.getKey()))) count++;
            }
            if (json.length() > 1) json.append(',');
            json.append("{\"id\":").append(entry.getKey()).append(",\"name\":").append(str(entry.getValue()))
                    .append(",\"hotelCount\":").append(count).append('}');
        }
        return json.append(']').toString();
    }

    /**
     * A hotel's details, and its rooms for the rooms and nights asked (checkin to checkout), the
     * cheapest first, each with the path of its booking page on the hotels site.
     */
    private String hotel(Map<String, List<String>> query) {
        String[] h = null;
        for (String[] each : hotels) {
            if (each[ID].equals(first(query, "hotel"))) h = each;
        }
        if (h == null) return "{\"error\":\"no such hotel\"}";
        String checkin = first(query, "checkin"), checkout = first(query, "checkout");
        long nights = Math.max(1, java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(checkin),
                java.time.LocalDate.parse(checkout)));
        int rooms = first(query, "rooms") == null ? 1 : Integer.parseInt(first(query, "rooms"));
        StringBuilder json = new StringBuilder("{\"currencyCode\":\"").append(HOTELS_CURRENCY).append("\",\"latitude\":")
                .append(h[LAT]).append(",\"longitude\":").append(h[LNG]).append(",\"address\":").append(str(h[ADDRESS]))
                .append(",\"starRating\":").append(h[STARS]).append(",\"guestRatingSentiment\":")
                .append(h[GUEST_RATING].equals("-") ? "null" : str(sentiment(Double.parseDouble(h[GUEST_RATING])) + ", " + h[GUEST_RATING]))
                .append(",\"description\":").append(str(h[DESCRIPTION].replace("\\n", "\n")))
                .append(",\"providers\":[");
        String[] providers = h[PROVIDERS].split(";");
        for (int i = 0; i < providers.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"name\":").append(str(providers[i])).append('}');
        }
        List<String[]> offers = new ArrayList<>();
        for (String room : h[ROOMS].split(";;")) offers.add(room.split("\\|"));
        offers.sort(Comparator.comparingDouble(r -> Double.parseDouble(r[1])));
        json.append("],\"results\":[");
        for (int i = 0; i < offers.size(); i++) {
            String[] r = offers.get(i);
            long total = Math.round(Double.parseDouble(r[1]) * nights * rooms);
            String inclusions = r[6].equals("-") ? "" : String.join(",", r[6].split(""));
            String book = "/Book?hotel=" + h[ID] + "&room=" + i + "&provider=" + r[2] + "&checkin=" + checkin + "&checkout="
                    + checkout + "&rooms=" + rooms + "&languageCode=" + first(query, "languageCode");
            json.append(i > 0 ? "," : "").append("{\"roomName\":").append(str(r[0])).append(",\"totalRate\":").append(total)
                    .append(",\"providerIndex\":").append(r[2]).append(",\"isCheapestRate\":")
                    .append(r[1].equals(offers.get(0)[1])).append(",\"bookUri\":").append(str(book))
                    .append(",\"availableRooms\":").append(r[3]).append(",\"hasFreeCancellation\":").append(r[4].equals("yes"))
                    .append(",\"canPayLater\":").append(r[5].equals("yes")).append(",\"inclusions\":[").append(inclusions)
                    .append("],\"includesAllTaxes\":").append(r[7].equals("yes")).append('}');
        }
        json.append("],\"features\":[");
        List<String> features = items(h[FEATURES]);
        for (int i = 0; i < features.size(); i++) {
            String[] feature = features.get(i).split(":", 2);
            json.append(i > 0 ? "," : "").append("{\"name\":").append(str(feature[0])).append(",\"description\":")
                    .append(str(feature[1])).append('}');
        }
        json.append("],\"reviewAspects\":[");
        List<String> aspects = items(h[REVIEWS_ASPECTS]);
        for (int i = 0; i < aspects.size(); i++) {
            json.append(i > 0 ? "," : "").append("{\"text\":").append(str(aspects.get(i))).append('}');
        }
        json.append("],\"images\":[");
        for (int i = 1; i <= Integer.parseInt(h[IMAGES]); i++) {
            json.append(i > 1 ? "," : "").append("{\"large\":").append(str("https://www.hotelscombined.com/images/" + h[ID] + "-" + i + ".png"))
                    .append('}');
        }
        return json.append("]}").toString();
    }

    private static List<String> items(String value) {
        return value.isEmpty() ? new ArrayList<>() : Arrays.asList(value.split(";;"));
    }

    private static String sentiment(double rating) {
        return rating >= 9 ? "Exceptional" : rating >= 8 ? "Excellent" : rating >= 7 ? "Very good" : rating >= 6 ? "Good" : "Fair";
    }

    /** A PNG of the size given in one colour, the same for the same reference. */
    private static byte[] photo(String reference, int width, int height) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = (reference == null ? 0 : reference.hashCode()) & 0xFFFFFF;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, byte[] png) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    /** "HHMM" as "HH:MM". */
    private static String time(String hhmm) {
        return hhmm.substring(0, 2) + ":" + hhmm.substring(2);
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
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
