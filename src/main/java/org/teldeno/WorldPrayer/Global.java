/*
 * Static state shared by all screens: the country and city tables, load flags, the current
 * selection, ad objects and sound players. Each screen sets globalContextForAD in onStart before
 * calling showAd.
 */
package org.teldeno.WorldPrayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Calendar;

public class Global {

	public Global() {

	}
	public static PrayTime prayers_data = null;
    public static boolean adLoaded = false;
	public static String selected_country_name = "";
	public static String data_am;
	public static String data_pm;
    public static int selected_azkar_int;
    public static boolean interstitial_isshown = false;
    public static boolean interstitial_isInitialized = false;
    public static String selected_azkar_title = "";
	public static String strHijriDate = "";
	/**
	 * Tapped grid position from CityListActivity, or -1 when FavoritesActivity opens the timings
	 * screen by name.
	 */
	public static int CURRENT_SELECTED_CITY;
	/**
	 * Name of the preferences file that holds CITYNAME, AZANID and the FAVORITECITY entries.
	 */
	public static String REGISTRY_NAME = "WORLDPRAYERTIMINGS";
	/**
	 * The sites read for the city tables (followed by a country's code) and for the Hijri date.
	 */
	public static String CITY_SITE_URL = "https://www.islamicfinder.org/world/";
	public static String DATE_SITE_URL = "http://www.khaleejtimes.com/prayer-time-uae";
	public static MediaPlayer pBackgroundSound;
	public static MediaPlayer pAzanSampleSound;
	public static ProgressDialog progressDialog;
	/**
	 * 252 rows filled from cntlist.txt; column 1 is the name with whitespace removed and column 2
	 * the city code.
	 */
	public static String[][] ArrCountryList = new String[252][3];
	/**
	 * 50 rows by 8 columns; column 0 holds the city name shown in the grid.
	 */
	public static String[][] ArrCityList = new String[50][8];
	public static boolean IsCityDataLoaded = false;
	public static boolean IsDateLoaded = false;
	public static Calendar prayer_calendar = null;
	public static InterstitialAd interstitial = null;
	public static String city_internet_code = "";
	public static Activity globalContextForAD;

	public static final int MAX_DELAY_BETWEEN_INTERSTITIAL = 40000;

	/**
	 * Needs globalContextForAD set, which each screen does in onStart.
	 */
	public static void showAd() {
		if (interstitial != null)
			interstitial.show(globalContextForAD);
	}

}
