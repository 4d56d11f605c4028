/*
 * Drives PrayTimingsActivity on a two-city table that the test writes into Global.ArrCityList. It
 * checks the alarm toggles, the alert notification and azan, the azan picker, favorites, sharing
 * and up navigation. setUp sends AsyncTask work to a paused executor, which a test runs with
 * tasks.runAll(). It also gives every MediaPlayer source empty media info, so Robolectric can
 * prepare it, and resets the globals the screens read. Each row holds the city name, an empty
 * cell, then six times in "h:mm AM" form, with Fajr first and Isha last. Toggle, azan and favorite
 * state lives in the shared preferences named Global.REGISTRY_NAME.
 */
package org.teldeno.WorldPrayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The prayer timings screen and what it starts, on a city table the test fills. */
@RunWith(RobolectricTestRunner.class)
public class PrayTimingsTest {
	private final PausedExecutorService tasks = new PausedExecutorService();
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		Global.ArrCityList[0] = new String[] {"Cairo", "", "5:01 AM", "6:30 AM", "12:45 PM", "3:05 PM", "5:00 PM", "6:20 PM"};
		Global.ArrCityList[1] = new String[] {"Dubai", "", "5:30 AM", "6:50 AM", "12:20 PM", "3:20 PM", "5:40 PM", "7:40 PM"};
		Global.selected_country_name = "Egypt";
		Global.city_internet_code = "egypt";
		Global.IsDateLoaded = true;
		Global.pBackgroundSound = null;
		Global.pAzanSampleSound = null;
	}

	/**
	 * The activity is built with no intent, so the city row comes from
	 * Global.CURRENT_SELECTED_CITY, which must be set before the build.
	 */
	private PrayTimingsActivity open(int city) {
		Global.CURRENT_SELECTED_CITY = city;
		return Robolectric.buildActivity(PrayTimingsActivity.class).setup().get();
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences(Global.REGISTRY_NAME, Context.MODE_PRIVATE);
	}

	private List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** Each alarm as "prayer hour:minute". */
	private List<String> alarmTimes() {
		// Reads the prayer extra from each alarm's saved PendingIntent and turns the trigger time
		// into a local hour and minute without zero padding. An Asr at 3:05 PM therefore reads
		// "Asr 15:5".
		List<String> times = new ArrayList<>();
		for (ScheduledAlarm alarm : alarms()) {
			Intent fired = shadowOf(alarm.operation).getSavedIntent();
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.triggerAtTime);
			times.add(fired.getStringExtra(CountryListActivity.INTENT_PRAYER) + " " + at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
		}
		return times;
	}

	/**
	 * Presses home, then checks that the activity finishes and that the intent it started has
	 * CLEAR_TOP. It returns the parent's short class name, such as ".CityListActivity".
	 */
	private static String upTarget(Activity activity) {
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		Intent up = shadowOf(activity).getNextStartedActivity();
		assertTrue(activity.isFinishing());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return up.getComponent().getShortClassName();
	}

	@Test
	public void anAlarmToggleSchedulesTheDailyAlertAndCancelsIt() {
		// One click on Asr for Cairo gives a single alarm at 15:05 that repeats every day. The
		// alarm targets CountryListActivity with the notify extra, and the toggle and city name
		// are saved.
		open(0).findViewById(R.id.ToggleButton_Asr).performClick();

		assertEquals(List.of("Asr 15:5"), alarmTimes());
		ScheduledAlarm alarm = alarms().get(0);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(CountryListActivity.class.getName(), fired.getComponent().getClassName());
		assertTrue(fired.getBooleanExtra(CountryListActivity.INTENT_NOTIFY, false));
		assertTrue(prefs().getBoolean("ASR", false));
		assertEquals("Cairo", prefs().getString("CITYNAME", ""));

		// A new activity restores the toggle from the saved "ASR" flag. Clicking it again cancels
		// the alarm and stores false.
		ToggleButton asr = open(0).findViewById(R.id.ToggleButton_Asr);
		assertTrue(asr.isChecked());
		asr.performClick();
		assertEquals(List.of(), alarms());
		assertEquals(false, prefs().getBoolean("ASR", true));
	}

	@Test
	public void aPmHourGainsTwelveButNoonStaysAndAnotherCityCancelsTheAlarmsBefore() {
		PrayTimingsActivity cairo = open(0);
		cairo.findViewById(R.id.ToggleButton_Dhuhr).performClick();
		cairo.findViewById(R.id.ToggleButton_Fajr).performClick();
		assertEquals(Set.of("Fajr 5:1", "Dhuhr 12:45"), new HashSet<>(alarmTimes()));

		open(1).findViewById(R.id.ToggleButton_Isha).performClick();
		assertEquals(List.of("Isha 19:40"), alarmTimes());
		assertEquals("Dubai", prefs().getString("CITYNAME", ""));
		PrayTimingsActivity dubai = open(1);
		for (int id : new int[] {R.id.ToggleButton_Fajr, R.id.ToggleButton_Dhuhr, R.id.ToggleButton_Isha})
			assertEquals(id == R.id.ToggleButton_Isha, ((ToggleButton) dubai.findViewById(id)).isChecked());
	}

	@Test
	public void aTimeThatDidNotParseSetsNoAlarm() {
		// Fajr becomes "5:01" with no AM or PM. The test expects both toggles it clicks, Fajr and
		// Dhuhr, to stay off, with no alarm set and no flag saved.
		Global.ArrCityList[0][2] = "5:01";
		PrayTimingsActivity cairo = open(0);
		for (int id : new int[] {R.id.ToggleButton_Fajr, R.id.ToggleButton_Dhuhr}) {
			ToggleButton toggle = cairo.findViewById(id);
			toggle.performClick();
			assertFalse(toggle.isChecked());
		}
		assertEquals(List.of(), alarms());
		assertFalse(prefs().getBoolean("FAJR", false));
	}

	@Test
	public void theAlertPostsTheNotificationAndLoopsTheChosenAzan() {
		// The preferences and launch intent are set up as a fired alarm would leave them: city,
		// chosen azan, notify flag, prayer and city extras.
		prefs().edit().putString("CITYNAME", "Cairo").putInt("AZANID", R.raw.azan5).commit();
		Intent alert = new Intent(app, CountryListActivity.class)
				.putExtra(CountryListActivity.INTENT_NOTIFY, true)
				.putExtra(CountryListActivity.INTENT_PRAYER, "Maghrib")
				.putExtra(CountryListActivity.INTENT_CITY, "Cairo");
		Robolectric.buildActivity(CountryListActivity.class, alert).setup();
		// The notification and the sound come from an AsyncTask, so they exist only after the
		// paused executor runs.
		tasks.runAll();

		// The notification is read under the char id 'M'. Its title is fixed, and its text is
		// built from the prayer and city extras. The azan saved under AZANID must loop in
		// Global.pBackgroundSound.
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification('M');
		assertEquals("World Prayer_Azan_Settings", notification.getChannelId());
		assertEquals("Prayer Alert", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("It is time for Maghrib prayer in Cairo",
				notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.raw.azan5, shadowOf(Global.pBackgroundSound).getSourceResId());
		assertTrue(Global.pBackgroundSound.isLooping());
		assertTrue(Global.pBackgroundSound.isPlaying());
	}

	@Test
	public void changeAzanSavesPlaysAndLabelsTheChoice() {
		PrayTimingsActivity cairo = open(0);
		cairo.findViewById(R.id.btn_ChangeAzan).performClick();
		AzanListActivity azans = Robolectric.buildActivity(AzanListActivity.class,
				shadowOf(cairo).getNextStartedActivity()).setup().get();
		GridView grid = azans.findViewById(R.id.gridView_Azan);
		// The picker lists 22 azans. Tapping position 4 saves and plays R.raw.azan4, while the
		// label names it one higher, "Azan 5", after two spaces.
		assertEquals(22, grid.getCount());

		grid.performItemClick(null, 4, 4);
		assertEquals(R.raw.azan4, prefs().getInt("AZANID", 0));
		assertEquals(R.raw.azan4, shadowOf(Global.pAzanSampleSound).getSourceResId());
		assertTrue(Global.pAzanSampleSound.isPlaying());
		assertEquals("Selected:  Azan 5", ((TextView) azans.findViewById(R.id.textView_CurrentAzan)).getText().toString());
	}

	@Test
	public void addToFavoritesTakesTheFirstFreeSlotOnce() {
		// Slot 1 is taken, so Cairo goes to slot 2 as "city, country" together with its country
		// code. A second add finds it, shows a toast and leaves slot 3 empty.
		prefs().edit().putString("FAVORITECITY1", "Dubai, United Arab Emirates").commit();
		PrayTimingsActivity cairo = open(0);
		cairo.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorite_add));
		assertEquals("Cairo, Egypt", prefs().getString("FAVORITECITY2", ""));
		assertEquals("egypt", prefs().getString("FAVORITECITYCODE2", ""));

		cairo.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorite_add));
		assertEquals("Cairo, Egypt is already in favorites", ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs().getString("FAVORITECITY3", ""));
	}

	@Test
	public void shareOpensTheChooserWithTheTimes() {
		PrayTimingsActivity cairo = open(0);
		cairo.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
		Intent chooser = shadowOf(cairo).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent in EXTRA_INTENT. The shared text pads hours to two
		// digits, so "5:01 AM" appears as "05:01 AM".
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Prayer Timings in Cairo", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		for (String time : new String[] {"05:01 AM", "06:30 AM", "12:45 PM", "03:05 PM", "05:00 PM", "06:20 PM"})
			assertTrue(text, text.contains(time));
	}

	@Test
	public void upGoesToTheManifestParent() {
		// Parents come from the manifest: the timings screen goes up to CityListActivity,
		// favorites to CountryListActivity.
		assertEquals(".CityListActivity", upTarget(open(0)));
		assertEquals(".CountryListActivity", upTarget(Robolectric.buildActivity(FavoritesActivity.class).setup().get()));
	}
}
