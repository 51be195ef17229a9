/*
 * Stand-in for the live-status web API that the app asks, an outside server that can't be had here.
 * It reads the timetable beside it and answers, against this machine's clock, where a train that
 * left its source on the given date is now. Run from the project's root: java stubs/api/LiveStatusServer.java [port]
 * Request: GET /api/live/<train code>/date/<dd-MM-yyyy>/apikey/<key>
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * Serves the live-status route on localhost. It picks the timetable rows for the requested train
 * code and compares each stop's scheduled time plus its fixed delay with this machine's clock. The
 * API key segment is never read. Every answer, including the 400 and 404 error bodies, is sent
 * with HTTP status 200.
 */
public class LiveStatusServer {

    static final DateTimeFormatter JOURNEY_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH);

    public static void main(String[] args) throws Exception {
        // Each line: train code, station code, station name, arrival, departure, day of the journey, delay in minutes.
        List<String[]> timetable = Files.readAllLines(Path.of("stubs/api/timetable.csv")).stream()
                .filter(line -> !line.isBlank() && !line.startsWith("#")).map(line -> line.split(",")).toList();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
        server.createContext("/api/live/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            byte[] body = status(timetable, path[3], path.length > 5 ? path[5] : "").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    static String status(List<String[]> timetable, String code, String doj) {
        LocalDate start;
        try {
            start = LocalDate.parse(doj, JOURNEY_DATE);
        } catch (DateTimeException e) {
            return "{\"response_code\":400,\"error\":\"Unreadable date " + doj + "\"}";
        }
        List<String[]> stops = timetable.stream().filter(stop -> stop[0].equals(code)).toList();
        if (stops.isEmpty()) {
            return "{\"response_code\":404,\"error\":\"Unknown train " + code + "\"}";
        }
        LocalDateTime now = LocalDateTime.now();
        String position = "Yet to start from " + stops.get(0)[2];
        StringJoiner route = new StringJoiner(",");
        for (int i = 0; i < stops.size(); i++) {
            String[] stop = stops.get(i);
            LocalDateTime schArr = start.plusDays(Integer.parseInt(stop[5]) - 1).atTime(LocalTime.parse(stop[3]));
            LocalDateTime schDep = schArr.with(LocalTime.parse(stop[4]));
            if (schDep.isBefore(schArr)) {
                schDep = schDep.plusDays(1);
            }
            int delay = Integer.parseInt(stop[6]);
            LocalDateTime actArr = schArr.plusMinutes(delay);
            LocalDateTime actDep = schDep.plusMinutes(delay);
            boolean arrived = !now.isBefore(actArr);
            boolean departed = !now.isBefore(actDep);
            boolean last = i == stops.size() - 1;
            if (arrived) {
                position = (last ? "Reached " : departed ? "Departed from " : "At ") + stop[2] + ", " + delay + " mins late";
            }
            route.add(String.format("{\"station\":{\"code\":\"%s\",\"name\":\"%s\"},\"has_arrived\":%b,\"has_departed\":%b,"
                            + "\"scharr\":\"%s\",\"schdep\":\"%s\",\"actarr\":\"%s\",\"actdep\":\"%s\",\"status\":\"%d mins late\","
                            + "\"scharr_date\":\"%s\",\"actarr_date\":\"%s\"}",
                    stop[1], stop[2], arrived, departed, i == 0 ? "Source" : TIME.format(schArr), last ? "Destination" : TIME.format(schDep),
                    TIME.format(actArr), TIME.format(actDep), delay, DAY.format(schArr), DAY.format(actArr)));
        }
        return "{\"response_code\":200,\"position\":\"" + position + "\",\"route\":[" + route + "]}";
    }
}
