/*
 * Stand-in for the two web sites that the app reads, which can't be reached here: the city tables
 * of the prayer times site (GET /world/<site code>) and the page that holds the Hijri date
 * (GET /prayer-time-uae). Own code on the JDK's HTTP server, bound to 127.0.0.1. The cities come
 * from stubs/site/cities.txt; their times are today's, computed by adhan with the Muslim World
 * League method for each city's coordinates in its time zone.
 */
package stubsite;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class PrayerSite {
	public static final String WORLD = "/world/";
	public static final String DATE_PAGE = "/prayer-time-uae";

	private final Map<String, List<String[]>> cities = new HashMap<>();
	private final HttpServer server;

	/** Starts on the given port, or on a free one when it is 0. */
	public PrayerSite(int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/site/cities.txt"))) {
			String[] city = line.split("=");
			cities.computeIfAbsent(city[0], code -> new ArrayList<>()).add(city);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(WORLD, this::cityTable);
		server.createContext(DATE_PAGE, this::hijriDate);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	private void cityTable(HttpExchange exchange) throws IOException {
		List<String[]> rows = cities.get(exchange.getRequestURI().getPath().substring(WORLD.length()));
		if (rows == null) {
			answer(exchange, 404, "<html><body>Not found</body></html>");
			return;
		}
		StringBuilder page = new StringBuilder("<html><body>\n<table class=\"top-city-table\">\n");
		for (String[] city : rows) {
			ZoneId zone = ZoneId.of(city[4]);
			LocalDate today = LocalDate.now(zone);
			PrayerTimes times = new PrayerTimes(
					new Coordinates(Double.parseDouble(city[2]), Double.parseDouble(city[3])),
					new DateComponents(today.getYear(), today.getMonthValue(), today.getDayOfMonth()),
					CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters());
			SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone(zone));
			page.append("<tr><td><a href=\"").append(WORLD).append(city[0]).append("\">")
					.append(city[1]).append("</a></td>");
			for (Date time : new Date[] {times.fajr, times.sunrise, times.dhuhr, times.asr, times.maghrib, times.isha})
				page.append("<td>").append(format.format(time)).append("</td>");
			page.append("</tr>\n");
		}
		answer(exchange, 200, page.append("</table>\n</body></html>\n").toString());
	}

	private void hijriDate(HttpExchange exchange) throws IOException {
		String date = DateTimeFormatter.ofPattern("d MMMM y", Locale.US).format(HijrahDate.now());
		answer(exchange, 200, "<html><body>\n<ul><li><div class=\"date_cal\"><span>Hijri</span> "
				+ date + "</div></li></ul>\n</body></html>\n");
	}

	private static void answer(HttpExchange exchange, int status, String page) throws IOException {
		byte[] body = page.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
