/*
 * Stand-in for the train server that TrainQuery asks: GET /trains?from=&to=&date=yyyyMMdd gives
 * the trains of timetable.txt that stop at from and later at to, in order of departure. Run it
 * from the project's root: java stubs/trainserver/TrainServer.java [port]
 */
package trainserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TrainServer {

	public static HttpServer start(int port, String timetable) throws IOException {
		List<String> trains = new ArrayList<String>();
		for (String line : Files.readAllLines(Paths.get(timetable), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				trains.add(line);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/trains", exchange -> answer(exchange, trains));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, List<String> trains) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] parts = pair.split("=", 2);
			params.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
		}
		String error = null;
		for (String name : new String[] { "from", "to", "date" }) {
			if (error == null && params.getOrDefault(name, "").isEmpty()) {
				error = "缺少参数 " + name;
			}
		}
		try {
			if (error == null) {
				LocalDate.parse(params.get("date"), DateTimeFormatter.BASIC_ISO_DATE);
			}
		} catch (DateTimeParseException exception) {
			error = "日期应为 yyyyMMdd";
		}
		String body = "{\"status\":\"" + (error == null) + "\",\"code\":" + (error == null ? 200 : 400)
				+ ",\"message\":\"" + (error == null ? "query_success" : error) + "\",\"data\":["
				+ (error == null ? String.join(",", find(trains, params.get("from"), params.get("to")).values()) : "")
				+ "]}";
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream output = exchange.getResponseBody()) {
			output.write(bytes);
		}
	}

	// The trains that stop at from and later at to, as JSON, keyed by departure time and number.
	static TreeMap<String, String> find(List<String> trains, String from, String to) {
		TreeMap<String, String> found = new TreeMap<String, String>();
		for (String line : trains) {
			String[] fields = line.split("\\|");
			int minutes = -1;
			int start = -1;
			String startTime = null;
			for (String stop : fields[1].split(",")) {
				String[] parts = stop.split(" ");
				int time = Integer.parseInt(parts[1].substring(0, 2)) * 60
						+ Integer.parseInt(parts[1].substring(3));
				// A stop earlier in the day than the one before it is on the next day.
				while (time < minutes) {
					time += 24 * 60;
				}
				minutes = time;
				if (parts[0].equals(from) && start < 0) {
					start = minutes;
					startTime = parts[1];
				} else if (parts[0].equals(to) && start >= 0) {
					found.put(startTime + fields[0], "{\"train_no\":\"" + fields[0]
							+ "\",\"from_station\":\"" + from + "\",\"to_station\":\"" + to
							+ "\",\"start_time\":\"" + startTime + "\",\"arrive_time\":\"" + parts[1]
							+ "\",\"duration\":\"" + String.format("%02d:%02d", (minutes - start) / 60,
									(minutes - start) % 60)
							+ "\",\"seats\":[" + fields[2].replaceAll("([^ ,]+) ([^ ,]+) ([^ ,]+)",
									"{\"seat_type\":\"$1\",\"price\":$2,\"count\":$3}") + "]}");
					break;
				}
			}
		}
		return found;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8674;
		start(port, "stubs/trainserver/timetable.txt");
		System.out.println("Train server stand-in on http://127.0.0.1:" + port + "/trains");
	}

}
