/*
 * Runs the screens' web jobs against a local PrayerSite server. It covers a country tap leading to
 * the city list, a city tap leading to timings, favorites fetched by country code, the Hijri date
 * fetch and broken pages. AsyncTasks go to a paused executor, and runTasks executes them and then
 * drains the main looper so their results reach the views. setUp points both Global site URLs at
 * the server and resets the load flags. tearDown stops it and any page server a test started.
 * Fetched rows reach later screens through Global.ArrCityList.
 */
package org.teldeno.WorldPrayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubsite.PrayerSite;

/** The jobs that read the two web sites, with their stand-in as the server. */
@RunWith(RobolectricTestRunner.class)
public class SiteJobsTest {
	private final PausedExecutorService tasks = new PausedExecutorService();
	private PrayerSite site;
	private HttpServer page;

	@Before
	public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		site = new PrayerSite(0);
		Global.CITY_SITE_URL = site.url(PrayerSite.WORLD);
		Global.DATE_SITE_URL = site.url(PrayerSite.DATE_PAGE);
		Global.IsDateLoaded = true;
		Global.IsCityDataLoaded = false;
		Global.strHijriDate = "";
	}

	@After
	public void tearDown() {
		site.stop();
		if (page != null)
			page.stop(0);
	}

	private void runTasks() {
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Serves one page for every path, in place of the city site. */
	private void serveCityPage(String html) throws Exception {
		// Port 0 lets the system choose a free port, which is read back into CITY_SITE_URL. Every
		// path answers 200 with the same HTML.
		page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		page.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, html.length());
			exchange.getResponseBody().write(html.getBytes());
			exchange.close();
		});
		page.start();
		Global.CITY_SITE_URL = "http://127.0.0.1:" + page.getAddress().getPort() + "/";
	}

	/**
	 * Finds the country's position by its name in the adapter and taps it. It then checks that
	 * CityListActivity was started, builds it from that intent and runs its fetch, so the cities
	 * are in place on return.
	 */
	private CityListActivity openCountry(String country) {
		CountryListActivity countries = Robolectric.buildActivity(CountryListActivity.class).setup().get();
		GridView grid = countries.findViewById(R.id.gridViewCountry);
		@SuppressWarnings("unchecked")
		int position = ((ArrayAdapter<String>) grid.getAdapter()).getPosition(country);
		grid.performItemClick(null, position, position);
		Intent next = shadowOf(countries).getNextStartedActivity();
		assertEquals(CityListActivity.class.getName(), next.getComponent().getClassName());
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, next).setup().get();
		runTasks();
		return cities;
	}

	/**
	 * A null adapter gives an empty list, so a screen with no cities compares equal to List.of().
	 */
	private static List<Object> items(GridView grid) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
			items.add(grid.getAdapter().getItem(i));
		return items;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aCountryTapShowsTheCitiesOfItsPage() {
		CityListActivity cities = openCountry("Saudi Arabia");

		assertEquals(List.of("Mecca", "Medina", "Riyadh", "Jeddah"), items(cities.findViewById(R.id.gridView1)));
		assertEquals(View.GONE, cities.findViewById(R.id.textViewError).getVisibility());

		// Created again with the same country extra, as after a rotation: the loaded cities show.
		CityListActivity again = Robolectric.buildActivity(CityListActivity.class, cities.getIntent()).setup().get();
		assertEquals(List.of("Mecca", "Medina", "Riyadh", "Jeddah"), items(again.findViewById(R.id.gridView1)));
	}

	@Test
	public void aCountryThatTheSiteDoesNotKnowShowsTheErrorAndNoCities() {
		// The site has no page for this country, so the error shows and the grid stays empty.
		CityListActivity cities = openCountry("Afghanistan");

		assertEquals(View.VISIBLE, cities.findViewById(R.id.textViewError).getVisibility());
		assertEquals(List.of(), items(cities.findViewById(R.id.gridView1)));
	}

	@Test
	public void aCityTapShowsItsTimesForToday() {
		// A fixed Hijri string lets the date line be checked exactly: Hijri first, then today's
		// date.
		Global.strHijriDate = "8 Rajab 1448";
		GridView grid = openCountry("Egypt").findViewById(R.id.gridView1);
		// The city tap starts the timings screen from the application context, so the next intent
		// is read from the application's shadow.
		grid.performItemClick(null, 1, 1);
		PrayTimingsActivity times = Robolectric.buildActivity(PrayTimingsActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

		assertEquals("Alexandria", times.getTitle());
		assertEquals("8 Rajab 1448\n" + new SimpleDateFormat("EEE, d MMM yyyy").format(new Date()),
				text(times, R.id.TextView_Date));
		String fajr = text(times, R.id.TextView_Fajr);
		// The screen pads a one-digit hour with a zero, so a fetched "4:50 AM" shows as "04:50
		// AM". Imsak is ten minutes before Fajr, which would give "04:40 AM".
		assertEquals("0" + Global.ArrCityList[1][2], fajr);
		DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
		assertEquals("Imsak   " + LocalTime.parse(fajr.substring(0, 5)).minusMinutes(10).format(hhmm) + " AM",
				text(times, R.id.TextView_Imsak));
		// These times depend on today's page, so only their form is checked.
		assertTrue(text(times, R.id.TextView_Sunrise).matches("Sunrise   0\\d:\\d\\d AM"));
		assertTrue(text(times, R.id.TextView_Dhuhr).matches("1[12]:\\d\\d (AM|PM)"));
		for (int id : new int[] {R.id.TextView_Asr, R.id.TextView_Maghrib, R.id.TextView_Isha})
			assertTrue(text(times, id).matches("0\\d:\\d\\d PM"));
	}

	@Test
	public void eachFavoriteTapFetchesItsCountryByCodeAndOpensTheCity() {
		// The third favorite's code "nowhere" has no page on the site.
		RuntimeEnvironment.getApplication().getSharedPreferences(Global.REGISTRY_NAME, Context.MODE_PRIVATE).edit()
				.putString("FAVORITECITY1", "Lahore, Pakistan").putString("FAVORITECITYCODE1", "pakistan")
				.putString("FAVORITECITY2", "Cairo, Egypt").putString("FAVORITECITYCODE2", "egypt")
				.putString("FAVORITECITY3", "Atlantis, Nowhere").putString("FAVORITECITYCODE3", "nowhere").commit();
		CountryListActivity countries = Robolectric.buildActivity(CountryListActivity.class).setup().get();
		countries.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorite));
		FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class,
				shadowOf(countries).getNextStartedActivity()).setup().get();
		GridView grid = favorites.findViewById(R.id.gridView1);
		assertEquals(List.of("Lahore, Pakistan", "Cairo, Egypt", "Atlantis, Nowhere"), items(grid));

		// A favorite tap fetches its country by code before it opens anything. The city goes into
		// "CITY_SELECTED_1", and the test expects Lahore's Fajr in row 1 of the fetched table.
		grid.performItemClick(null, 0, 0);
		runTasks();
		Intent next = shadowOf(favorites).getNextStartedActivity();
		assertEquals("Lahore", next.getStringExtra("CITY_SELECTED_1"));
		PrayTimingsActivity times = Robolectric.buildActivity(PrayTimingsActivity.class, next).setup().get();
		assertEquals("Lahore", times.getTitle());
		assertEquals("0" + Global.ArrCityList[1][2], text(times, R.id.TextView_Fajr));

		grid.performItemClick(null, 1, 1);
		runTasks();
		times = Robolectric.buildActivity(PrayTimingsActivity.class, shadowOf(favorites).getNextStartedActivity()).setup().get();
		// Up from a favorite's timings leads to a city list showing the cities just fetched for
		// Egypt.
		times.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class,
				shadowOf(times).getNextStartedActivity()).setup().get();
		assertEquals(List.of("Cairo", "Alexandria"), items(cities.findViewById(R.id.gridView1)));

		grid.performItemClick(null, 2, 2);
		runTasks();
		// A failed fetch gives a toast and starts no screen.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to fetch cities"));
		assertNull(shadowOf(favorites).getNextStartedActivity());
	}

	@Test
	public void theLaunchFetchesTheHijriDate() {
		// The date fetch runs only while IsDateLoaded is false. The result is today's Hijri date
		// in the "d MMMM y" US form, such as "8 Rajab 1448".
		Global.IsDateLoaded = false;
		Robolectric.buildActivity(CountryListActivity.class).setup();
		runTasks();

		assertEquals(DateTimeFormatter.ofPattern("d MMMM y", Locale.US).format(HijrahDate.now()), Global.strHijriDate);
		assertTrue(Global.IsDateLoaded);
	}

	@Test
	public void brokenPagesAndTimesLeaveTheDataUnset() throws Exception {
		// A date page without the marker: the date stays empty, and the fetch counts as done.
		Global.IsDateLoaded = false;
		// A country page lacks the date marker.
		Global.DATE_SITE_URL = site.url(PrayerSite.WORLD + "egypt");
		Robolectric.buildActivity(CountryListActivity.class).setup();
		runTasks();
		assertEquals("", Global.strHijriDate);
		assertTrue(Global.IsDateLoaded);

		// A row with too few cells: the load stays unset and the error shows.
		serveCityPage("<table class=\"top-city-table\"><tr><td><a>Cairo</a></td><td>5:01 AM</td></tr></table>");
		CityListActivity cities = openCountry("Egypt");
		assertFalse(Global.IsCityDataLoaded);
		assertEquals(View.VISIBLE, cities.findViewById(R.id.textViewError).getVisibility());

		// A time without AM or PM: the error toast and an empty time.
		Global.ArrCityList[0] = new String[] {"Cairo", "", "5:01 AM", "6:30 AM", "11:45", "2:40 PM", "5:00 PM", "6:20 PM"};
		Global.CURRENT_SELECTED_CITY = 0;
		PrayTimingsActivity times = Robolectric.buildActivity(PrayTimingsActivity.class).setup().get();
		assertEquals("ERROR: Cannot Display timings", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(times, R.id.TextView_Dhuhr));
		assertEquals("02:40 PM", text(times, R.id.TextView_Asr));
	}
}
