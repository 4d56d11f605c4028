/*
 * Shows one city's prayer times for today from its row in the shared Global.ArrCityList, lets the
 * user switch daily alarms on or off for five prayers, and offers sharing and a favourites list.
 * onCreate picks the row, reformats each time with formatNormalLocaleTime, fills the views and
 * restores the toggle states from SharedPreferences. onToggleClicked then turns a shown time back
 * into an hour and minute for scheduleAlarm, or calls cancelAlarm. The preferences file
 * Global.REGISTRY_NAME holds the per-prayer flags, the CITYNAME those flags belong to, and the
 * favourite slots. Alarms are kept for one city at a time: switching a toggle on for another city
 * first clears the previous city's alarms and flags.
 */
package org.teldeno.WorldPrayer;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.NavUtils;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PrayTimingsActivity extends Activity{

	/**
	 * Row index into Global.ArrCityList; stays 0 when the name lookup in onCreate finds no match.
	 */
	int iSelectedCity =0;
	/**
	 * After onCreate this holds column 0 of the chosen row; it is the name saved as CITYNAME and
	 * sent with alarms and shares.
	 */
	String strSelectedCity="";
	private AdView adView;		
	private NativeAd nativeAd;
	/**
	 * Display strings built in onCreate: a two-digit hour and minute followed by the localized am
	 * or pm text. onToggleClicked parses them back into numbers and the share menu quotes them.
	 * When Fajr cannot be formatted, strTimeFajr is empty and all the others stay null.
	 */
	private String strTimeFajr;
	private String strTimeSunrise;
	private String strTimeImsak;
	private String strTimeDhuhr;
	private String strTimeAsr;
	private String strTimeMaghrib;
	private String strTimeIsha;
	/**
	 * Set in onCreate before any toggle can be clicked; both scheduleAlarm and cancelAlarm rely on
	 * it.
	 */
	private AlarmManager alarmManager;							

	/**
	 * Takes a time already formatted by formatNormalLocaleTime and keeps the part before the first
	 * space. It builds today's time from that hour and minute, then moves it ten minutes back.
	 * Example: "05:12" gives 05:02, and "05:05" crosses the hour to 04:55.
	 */
	private String getImsakTime(String fajr){
		
		String fajrprayertime=fajr.split(" ")[0];//removing the AM/PM suffix at the end of the string before the subtraction below.
		
		String str_t[] = fajrprayertime.split(":");
		Calendar fajrtime = Calendar.getInstance();
		fajrtime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str_t[0]));
		fajrtime.set(Calendar.MINUTE, Integer.parseInt(str_t[1]));
		fajrtime.set(Calendar.SECOND, 0);
		
		//Imsak is 10 minutes before Fajr.
		fajrtime.add(Calendar.MINUTE,-10);		
		// HH keeps the 24-hour number, and aa appends the AM/PM marker that the next
		// formatNormalLocaleTime call reads as str[1].
		String imsaktime=new SimpleDateFormat("HH:mm aa").format(fajrtime.getTime());
		
		return imsaktime;		
	}
	/**
	 * Turns "hour:minute marker" text into a two-digit "HH:mm" followed by Global.data_am or
	 * Global.data_pm. Only a marker of exactly "PM" gets the pm text; anything else gets am.
	 * Example: "5:07 PM" gives "05:07 " plus Global.data_pm. The result is empty when the input is
	 * null, has no space, or has a non-numeric hour or minute, because every such failure happens
	 * before formattedtime is set.
	 */
	private String formatNormalLocaleTime(String dt)
	{
		String formattedtime="";
		try
		{				
			String str[] = dt.split(" ");
			String strAmPm= str[1];
			String strTime = str[0];
			
			//converting the time to 24hr format
			String str_t[] = strTime.split(":");
			Calendar prayertime = Calendar.getInstance();
			// The hour goes straight into HOUR_OF_DAY, so a 12-hour value keeps its number; only
			// the suffix below reflects the marker.
			prayertime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str_t[0]));
			prayertime.set(Calendar.MINUTE, Integer.parseInt(str_t[1]));
			prayertime.set(Calendar.SECOND, 0);
			formattedtime=new SimpleDateFormat("HH:mm").format(prayertime.getTime());
			
			//adding the country specific AM or PM to the time for readability			
			
			//incase the time is not in correct format, it will catch the exception in catch block, by displaying the error message saying cannot display timings.
			if (strAmPm.equals("PM"))
				formattedtime=formattedtime + " "+ Global.data_pm;
			else
				formattedtime=formattedtime + " "+ Global.data_am;			
			
		}catch (Exception e) {			
			// The toast is the only signal of failure; the caller just receives the empty string.
			Toast.makeText(getApplicationContext(),
					"ERROR: Cannot Display timings",
					Toast.LENGTH_LONG).show();
		}	
		return formattedtime;
	}
	@Override
	protected void onStart() {
		super.onStart();

		Global.globalContextForAD = PrayTimingsActivity.this;
		if (Global.interstitial != null) {
			Global.interstitial.show(PrayTimingsActivity.this);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pray_timings);
		
		
		// Stored globally because formatNormalLocaleTime and onToggleClicked compare against these
		// exact strings; they must be set before any time is formatted below.
		Global.data_am=getResources().getString(R.string.text_am);
		Global.data_pm=getResources().getString(R.string.text_pm);

		 // The loaded native ad goes into the my_template view and is kept in nativeAd so that
		 // onDestroy can release it. Load failures are ignored.
		 AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.ADMOB_NATIVEAD));
		    builder.forNativeAd(
		            new NativeAd.OnNativeAdLoadedListener() {
		                @Override
		                public void onNativeAdLoaded(NativeAd nativeAd) {
		                    TemplateView template = findViewById(R.id.my_template);
		                    template.setNativeAd(nativeAd);
		                    PrayTimingsActivity.this.nativeAd = nativeAd;

		                    // If this callback occurs after the activity is destroyed, destroy the ad
		                    // to avoid a memory leak.
		                    if (isDestroyed()) {
		                        nativeAd.destroy();
		                    }
		                }
		            });
		    AdLoader adLoader =
		            builder
		                    .withAdListener(
		                            new AdListener() {
		                                @Override
		                                public void onAdFailedToLoad(LoadAdError loadAdError) {
		                                }
		                            })
		                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
		                    .build();
		    adLoader.loadAd(new AdRequest.Builder().build());



		setupActionBar();
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Intent intent = getIntent();
		// -1 means no city is chosen globally, so the row is found by matching the CITY_SELECTED_1
		// extra against column 0, skipping rows whose name is null.
		if(Global.CURRENT_SELECTED_CITY==-1)
			{
				
				strSelectedCity = intent.getStringExtra("CITY_SELECTED_1");
				for(int i=0;i<Global.ArrCityList.length;i++){
					if(Global.ArrCityList[i][0]!=null&&(strSelectedCity.equals(Global.ArrCityList[i][0]))){
					iSelectedCity = i;
					break;
					}
				}
			}
		else
			{
				iSelectedCity = Global.CURRENT_SELECTED_CITY;
			}

		// Re-read from the row so that strSelectedCity equals column 0 exactly, whichever branch
		// picked the index.
		strSelectedCity = Global.ArrCityList[iSelectedCity][0];
		setTitle(Global.ArrCityList[iSelectedCity][0]);

		// Columns 2 to 7 hold Fajr, sunrise, Dhuhr, Asr, Maghrib and Isha. Fajr decides the rest:
		// when it cannot be formatted, none of the other times are computed.
		strTimeFajr = formatNormalLocaleTime(Global.ArrCityList[iSelectedCity][2]);
		if (strTimeFajr.length() > 0) {

			// Imsak is not read from the row; it is derived from the formatted Fajr and then
			// formatted again.
			strTimeImsak=formatNormalLocaleTime(getImsakTime(strTimeFajr));
			strTimeSunrise = formatNormalLocaleTime(Global.ArrCityList[iSelectedCity][3]);
			strTimeDhuhr = formatNormalLocaleTime(Global.ArrCityList[iSelectedCity][4]);
			strTimeAsr = formatNormalLocaleTime(Global.ArrCityList[iSelectedCity][5]);
			strTimeMaghrib = formatNormalLocaleTime(Global.ArrCityList[iSelectedCity][6]);
			strTimeIsha = formatNormalLocaleTime(Global.ArrCityList[iSelectedCity][7]);

		}
		Date date = new Date();
		SimpleDateFormat sdf1 = new SimpleDateFormat("EEE, d MMM yyyy");


		TextView uiTextView_Date = findViewById(R.id.TextView_Date);
		// Global.strHijriDate is shown above today's device date.
		uiTextView_Date.setText(Global.strHijriDate + "\n"
				+ sdf1.format(date));

		TextView uiTextView_Fajr = findViewById(R.id.TextView_Fajr);
		uiTextView_Fajr.setText(strTimeFajr);	
		uiTextView_Fajr.setGravity(Gravity.RIGHT);

		TextView uiTextView_Imsak = findViewById(R.id.TextView_Imsak);
		uiTextView_Imsak.setText(getResources().getString(R.string.text_imsak) + "   " + strTimeImsak);			
		uiTextView_Imsak.setGravity(Gravity.LEFT);

		TextView uiTextView_Sunrise = findViewById(R.id.TextView_Sunrise);
		uiTextView_Sunrise.setText(getResources().getString(R.string.text_sunrise) + "   " + strTimeSunrise);			
		uiTextView_Sunrise.setGravity(Gravity.RIGHT);

		TextView uiTextView_Dhuhr = findViewById(R.id.TextView_Dhuhr);
		uiTextView_Dhuhr.setText(strTimeDhuhr);
		uiTextView_Dhuhr.setGravity(Gravity.RIGHT);

		TextView uiTextView_Asr = findViewById(R.id.TextView_Asr);
		uiTextView_Asr.setText(strTimeAsr);
		uiTextView_Asr.setGravity(Gravity.RIGHT);

		TextView uiTextView_Maghrib = findViewById(R.id.TextView_Maghrib);
		uiTextView_Maghrib.setText(strTimeMaghrib);
		uiTextView_Maghrib.setGravity(Gravity.RIGHT);

		TextView uiTextView_Isha = findViewById(R.id.TextView_Isha);
		uiTextView_Isha.setText(strTimeIsha);
		uiTextView_Isha.setGravity(Gravity.RIGHT);

		SharedPreferences prefs_TIME = getSharedPreferences(Global.REGISTRY_NAME,
				Context.MODE_PRIVATE);
		String strPreviousCityName_TIME = prefs_TIME.getString("CITYNAME","").trim();

		// Saved toggle flags count only for the city stored as CITYNAME, so any other city starts
		// with all five toggles off. The stored flags themselves are not changed here.
		if (strPreviousCityName_TIME.equals(strSelectedCity) == true) {
			setToggleButtons();
		} else {
			ToggleButton uiToggleButton_Fajr = findViewById(R.id.ToggleButton_Fajr);
			uiToggleButton_Fajr.setChecked(false);

			ToggleButton uiToggleButton_Dhuhr = findViewById(R.id.ToggleButton_Dhuhr);
			uiToggleButton_Dhuhr.setChecked(false);

			ToggleButton uiToggleButton_Asr = findViewById(R.id.ToggleButton_Asr);
			uiToggleButton_Asr.setChecked(false);

			ToggleButton uiToggleButton_Maghrib = findViewById(R.id.ToggleButton_Maghrib);
			uiToggleButton_Maghrib.setChecked(false);

			ToggleButton uiToggleButton_Isha = findViewById(R.id.ToggleButton_Isha);
			uiToggleButton_Isha.setChecked(false);
		}

		String lang = Locale.getDefault().getLanguage();

		Button btn_ChangeAzan = findViewById(R.id.btn_ChangeAzan);
		if(lang=="ar")
			{
				btn_ChangeAzan.setText("تغير أذان");
				btn_ChangeAzan.setTextSize(30);
			}
		else
			{
				btn_ChangeAzan.setText("Change Azan");
				btn_ChangeAzan.setTextSize(13);
			}

		// Opens the azan list; a failure to start it is only logged.
		btn_ChangeAzan.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				Intent movetoAzanListActivity = new Intent(
						PrayTimingsActivity.this,
						AzanListActivity.class);

				try
					{
						startActivity(movetoAzanListActivity);
					}
				catch (Exception e)
					{
						e.printStackTrace();
					}


			}});

		}
	@Override
	public void onDestroy()
		{
			// Releases an ad that loaded while the screen was alive; an ad that arrives after
			// destruction is destroyed by the load callback itself.
			super.onDestroy();
			if (nativeAd != null)
				nativeAd.destroy();
		}

	/**
	 * Restores the five toggles from their FAJR to ISHA flags, each defaulting to off; onCreate
	 * calls this only when CITYNAME matches the city on screen.
	 */
	private void setToggleButtons()
		{

			SharedPreferences prefs_TIME = getSharedPreferences(Global.REGISTRY_NAME,
					Context.MODE_PRIVATE);

			boolean bFajr = prefs_TIME.getBoolean("FAJR", false);
			boolean bDhuhr = prefs_TIME.getBoolean("DHUHR", false);
			boolean bAsr = prefs_TIME.getBoolean("ASR", false);
			boolean bMaghrib = prefs_TIME.getBoolean("MAGHRIB", false);
			boolean bIsha = prefs_TIME.getBoolean("ISHA", false);
			ToggleButton uiToggleButton_Fajr = findViewById(R.id.ToggleButton_Fajr);
			uiToggleButton_Fajr.setChecked(bFajr);

			ToggleButton uiToggleButton_Dhuhr = findViewById(R.id.ToggleButton_Dhuhr);
			uiToggleButton_Dhuhr.setChecked(bDhuhr);

			ToggleButton uiToggleButton_Asr = findViewById(R.id.ToggleButton_Asr);
			uiToggleButton_Asr.setChecked(bAsr);

			ToggleButton uiToggleButton_Maghrib = findViewById(R.id.ToggleButton_Maghrib);
			uiToggleButton_Maghrib.setChecked(bMaghrib);

			ToggleButton uiToggleButton_Isha = findViewById(R.id.ToggleButton_Isha);
			uiToggleButton_Isha.setChecked(bIsha);

		}

	/**
	 * Handles a click on any of the five prayer toggles, passed in as view. Switching on parses
	 * the displayed time, clears the previous city's alarms if CITYNAME names another city,
	 * schedules a daily alarm, then saves the flag and the city. Switching off cancels that
	 * prayer's alarm and clears its flag. strAlarmForPray names the prayer for the alarm intent
	 * and request code; strAlarmForPrayReg is its preference key.
	 */
	public void onToggleClicked(View view)
		{
			// Is the toggle on?
			boolean on = ((ToggleButton) view).isChecked();

			String strAlarmForPray = "";
			String strTimeForPray = "";
			int iHour = 0;
			int iMinutes = 0;
			String strAlarmForPrayReg="";

			if (on)
				{
						// A time that did not parse at create is "" or null. Parsing it throws, so the toggle
						// goes back off and no alarm is set.
						try {
						switch (view.getId())
							{

								case R.id.ToggleButton_Fajr:
								{
									// find time of prayer fajr
									strTimeForPray = strTimeFajr;

									strAlarmForPray = "Fajr";
									// The hour ends at the colon and the minute ends at the next
									// space; the rest is the am/pm text. Example: "05:40 " plus
									// Global.data_pm gives iHour 17 and iMinutes 40, while the am
									// text leaves the hour at 5.
									int iColPos_01 = strTimeForPray.indexOf(":");
									int iColPos_02 = strTimeForPray.indexOf(" ", iColPos_01);

									iHour = Integer.parseInt(strTimeForPray.substring(0,iColPos_01));
									iMinutes = Integer.parseInt(strTimeForPray.substring(iColPos_01 + 1, iColPos_02));


									String str_ampm = strTimeForPray.substring(iColPos_02 + 1, strTimeForPray.length());
										// Adds 12 when the suffix is the shown pm text, Global.data_pm.
										// The iHour < 12 check keeps "12:30 PM" at 12.
										if (str_ampm.equals(Global.data_pm) && iHour < 12) {
											iHour = iHour + 12;
										}

										strAlarmForPrayReg = "FAJR";
									break;

							}

								case R.id.ToggleButton_Dhuhr:
								{
									// find time of prayer Dhuhr
									strTimeForPray = strTimeDhuhr;

									strAlarmForPray = "Dhuhr";
									// Same parsing as in the Fajr case.
									int iColPos_01 = strTimeForPray.indexOf(":");
									int iColPos_02 = strTimeForPray.indexOf(" ", iColPos_01);

									iHour = Integer.parseInt(strTimeForPray.substring(0,iColPos_01));
									iMinutes = Integer.parseInt(strTimeForPray.substring(iColPos_01 + 1, iColPos_02));


									String str_ampm = strTimeForPray.substring(iColPos_02 + 1, strTimeForPray.length());
									if (str_ampm.equals(Global.data_pm) && iHour < 12) {
										iHour = iHour + 12;
									}

									strAlarmForPrayReg="DHUHR";

									break;
								}

								case R.id.ToggleButton_Asr:
								{
									// find time of prayer Asr
									strTimeForPray = strTimeAsr;

									strAlarmForPray = "Asr";
									// Same parsing as in the Fajr case.
									int iColPos_01 = strTimeForPray.indexOf(":");
									int iColPos_02 = strTimeForPray.indexOf(" ", iColPos_01);

									iHour = Integer.parseInt(strTimeForPray.substring(0,iColPos_01));
									iMinutes = Integer.parseInt(strTimeForPray.substring(iColPos_01 + 1, iColPos_02));


									String str_ampm = strTimeForPray.substring(iColPos_02 + 1, strTimeForPray.length());
									if (str_ampm.equals(Global.data_pm) && iHour < 12) {
										iHour = iHour + 12;
									}

									strAlarmForPrayReg="ASR";
									break;
								}
								case R.id.ToggleButton_Maghrib:
								{
									// find time of prayer Maghrib
									strTimeForPray = strTimeMaghrib;

									strAlarmForPray = "Maghrib";
									// Same parsing as in the Fajr case.
									int iColPos_01 = strTimeForPray.indexOf(":");
									int iColPos_02 = strTimeForPray.indexOf(" ", iColPos_01);

									iHour = Integer.parseInt(strTimeForPray.substring(0,iColPos_01));
									iMinutes = Integer.parseInt(strTimeForPray.substring(iColPos_01 + 1, iColPos_02));


									String str_ampm = strTimeForPray.substring(iColPos_02 + 1, strTimeForPray.length());
									if (str_ampm.equals(Global.data_pm) && iHour < 12) {
										iHour = iHour + 12;
									}


									strAlarmForPrayReg="MAGHRIB";
									break;
								}
								case R.id.ToggleButton_Isha:
								{
									// find time of prayer Isha
									strTimeForPray = strTimeIsha;

									strAlarmForPray = "Isha";
									// Same parsing as in the Fajr case.
									int iColPos_01 = strTimeForPray.indexOf(":");
									int iColPos_02 = strTimeForPray.indexOf(" ", iColPos_01);

									iHour = Integer.parseInt(strTimeForPray.substring(0,iColPos_01));
									iMinutes = Integer.parseInt(strTimeForPray.substring(iColPos_01 + 1, iColPos_02));


									String str_ampm = strTimeForPray.substring(iColPos_02 + 1, strTimeForPray.length());
									if (str_ampm.equals(Global.data_pm) && iHour < 12) {
										iHour = iHour + 12;
									}


									strAlarmForPrayReg="ISHA";
									break;
								}
							}
						} catch (RuntimeException e) {
							((ToggleButton) view).setChecked(false);
							return;
						}

						SharedPreferences prefs_NEW = getSharedPreferences(Global.REGISTRY_NAME,
								Context.MODE_PRIVATE);

						String strPreviousCityName_NEW = prefs_NEW.getString("CITYNAME","");//get the previous selected city name from the pref

						// An empty CITYNAME, as before any alarm was ever saved, also differs from
						// the row name, so cancelAllAlarms runs then too.
						if(strPreviousCityName_NEW!=null && (!strPreviousCityName_NEW.equals(Global.ArrCityList[iSelectedCity][0])))
							{
								// on selecting any new city, cancel all the previous alarms. then set the new city toggles.
								cancelAllAlarms(strPreviousCityName_NEW);
							}

						// strSelectedCity equals the row's column 0, so the name saved below
						// matches the check above on later clicks.
						scheduleAlarm(strSelectedCity, strAlarmForPray, iHour, iMinutes);

						// The flag and the city are saved together so that onCreate can later tell
						// whether these flags belong to the city on screen; commit writes
						// synchronously.
						SharedPreferences.Editor editor = prefs_NEW.edit();
						editor.putBoolean(strAlarmForPrayReg, true);//set toggle button regtistry to ON for specific alarm
						editor.putString("CITYNAME", strSelectedCity);
						editor.commit();	//update the city preference.

				}//if the alarm is on ends
			else
				{

					// Cancelling needs only the names, so no time is parsed and this branch does
					// not depend on whether the times were formatted.
					switch (view.getId())
						{
							case R.id.ToggleButton_Fajr:
									strAlarmForPray = "Fajr";
									strAlarmForPrayReg = "FAJR";
								break;
							case R.id.ToggleButton_Dhuhr:
									strAlarmForPray = "Dhuhr";
									strAlarmForPrayReg="DHUHR";
								break;
							case R.id.ToggleButton_Asr:
									strAlarmForPray = "Asr";
									strAlarmForPrayReg="ASR";
								break;
							case R.id.ToggleButton_Maghrib:
									strAlarmForPray = "Maghrib";
									strAlarmForPrayReg = "MAGHRIB";
								break;
							case R.id.ToggleButton_Isha:
									strAlarmForPray = "Isha";
									strAlarmForPrayReg="ISHA";
								break;
						}

					Toast.makeText(
							getApplicationContext(),
							strAlarmForPray + " "
									+ getResources().getString(R.string.disable_alarm),
							Toast.LENGTH_LONG).show();

					// The city passed here is carried only as an extra, so it does not affect
					// which alarm is matched.
					cancelAlarm(Global.ArrCityList[iSelectedCity][0], strAlarmForPray);

					SharedPreferences prefs = getSharedPreferences(Global.REGISTRY_NAME,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean(strAlarmForPrayReg, false);
					editor.commit();

				}

		}

	/**
	 * Cancels every prayer alarm except Imsak and clears their toggles; the city name is carried
	 * only as an intent extra.
	 */
	private void cancelAllAlarms(String strPreviousCityName) {
		cancelAlarm(strPreviousCityName, "Fajr");
		cancelAlarm(strPreviousCityName, "Dhuhr");
		cancelAlarm(strPreviousCityName, "Asr");
		cancelAlarm(strPreviousCityName, "Maghrib");
		cancelAlarm(strPreviousCityName, "Isha");
		getSharedPreferences(Global.REGISTRY_NAME, Context.MODE_PRIVATE).edit().putBoolean("FAJR", false)
				.putBoolean("DHUHR", false).putBoolean("ASR", false).putBoolean("MAGHRIB", false)
				.putBoolean("ISHA", false).commit();

	}

	/*
	 * Cancels any alarms scheduled for the given CityName for the given prayer
	 */
	private void cancelAlarm(String strCityName, String prayer) {
		// Intent of the alarm
		Intent notifyIntent = new Intent(
				PrayTimingsActivity.this, CountryListActivity.class);
		// Rebuilds the same target class, extras and request code that scheduleAlarm uses.
		// AlarmManager.cancel matches on the intent's class and the request code, not on its
		// extras, so this clears the alarm for this prayer whatever city it was set for.
		notifyIntent.putExtra(CountryListActivity.INTENT_NOTIFY, true);
		notifyIntent.putExtra(CountryListActivity.INTENT_CITY, strCityName);
		notifyIntent.putExtra(CountryListActivity.INTENT_PRAYER, prayer);

		// request code: fixed for Imsak, otherwise the first letter of the prayer
		int ntf_id = 987;

		// The first letters give a distinct code for each of the five prayers: F is 70, D 68, A
		// 65, M 77 and I 73.
		if(prayer.equals("Imsak")==false)
		ntf_id=prayer.charAt(0);

		PendingIntent pendingIntent = PendingIntent.getActivity(
					PrayTimingsActivity.this, ntf_id,
					notifyIntent, PendingIntent.FLAG_IMMUTABLE);

		// Cancel any existing similar alarm
		alarmManager.cancel(pendingIntent);
	}

	/*
	 * Schedules a daily alarm for the given CityName for the given prayer at the
	 * given hour and minute
	 */
	private void scheduleAlarm(String strCityName, String prayer, int iHour,
			int iMinute) {
		// Intent of the alarm
		Intent notifyIntent = new Intent(
				PrayTimingsActivity.this, CountryListActivity.class);
		// Built exactly as in cancelAlarm so that a later cancel finds this alarm. Enabling the
		// same prayer again reuses its request code, so the new alarm replaces the earlier one.
		notifyIntent.putExtra(CountryListActivity.INTENT_NOTIFY, true);
		notifyIntent.putExtra(CountryListActivity.INTENT_CITY, strCityName);
		notifyIntent.putExtra(CountryListActivity.INTENT_PRAYER, prayer);
		// request code: fixed for Imsak, otherwise the first letter of the prayer
		int ntf_id = 987;

		if(prayer.equals("Imsak")==false)
		ntf_id=prayer.charAt(0);

		PendingIntent pendingIntent = PendingIntent.getActivity(
					PrayTimingsActivity.this,ntf_id,
					notifyIntent, PendingIntent.FLAG_IMMUTABLE);

			// Set the alarm from selected time
		Calendar calendar = Calendar.getInstance();
		// Today's date at the given hour and minute; seconds are zeroed, and milliseconds are kept
		// from the current time.
		calendar.set(Calendar.HOUR_OF_DAY, iHour);
		calendar.set(Calendar.MINUTE, iMinute);
		calendar.set(Calendar.SECOND, 0);

		// A time that has already passed today starts tomorrow instead. Example: at 18:00, an Asr
		// of 15:30 first fires tomorrow at 15:30 and then roughly every 24 hours; the repeat is
		// inexact, so the system may shift it.
		if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
			calendar.setTimeInMillis(calendar.getTimeInMillis()
					+ AlarmManager.INTERVAL_DAY);
		}
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				pendingIntent);

		// Show toast message
		String strPrayer = "";
		// Any prayer name outside the five gives an empty name in the toast.
		switch (prayer) {
		case "Fajr":
			strPrayer = getResources().getString(R.string.text_fajr);
			break;
		case "Dhuhr":
			strPrayer = getResources().getString(R.string.text_dhuhr);
			break;
		case "Asr":
			strPrayer = getResources().getString(R.string.text_asr);
			break;
		case "Maghrib":
			strPrayer = getResources().getString(R.string.text_maghrib);
			break;
		case "Isha":
			strPrayer = getResources().getString(R.string.text_isha);
			break;
		default:
			strPrayer = "";
			break;
		}
		String strTost = strPrayer + " "
				+ getResources().getString(R.string.enable_alarm);
		Toast toast = Toast
				.makeText(PrayTimingsActivity.this, strTost, Toast.LENGTH_LONG);

			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	private void setupActionBar()
		{
			// getActionBar is only available from API 11 on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					getActionBar().setDisplayHomeAsUpEnabled(true);
				}
		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
		{
			// Inflate the menu; this adds items to the action bar if it is
			// present.
			getMenuInflater().inflate(R.menu.pray_timings, menu);
			return true;
		}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
		{
			switch (item.getItemId())
				{
					case android.R.id.home:
							// This ID represents the Home or Up button. In the case of this
							// activity, the Up button is shown. Use NavUtils to allow users
							// to navigate up one level in the application structure.
							NavUtils.navigateUpFromSameTask(this);
							overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
							return true;

					// Adds the current city and country to the favourites list.
					case R.id.action_favorite_add:
						Add_City_To_Favorite_List();
						return true;

					// Shares the times exactly as formatted on screen, together with today's
					// device date; Imsak is not included.
					case R.id.action_share:
							SimpleDateFormat sdf1 = new SimpleDateFormat("EEE, d MMM yyyy");
							Date dateFromDevice_SystemTime = new Date();
							String strPrayTimesDeviceTime = sdf1.format(dateFromDevice_SystemTime);


							String strMessage_Line =	"Prayer Timings in " + strSelectedCity + " on "+strPrayTimesDeviceTime+" is"+" \n"+
									" Fajr : " + strTimeFajr+"\n Sunrise : "+ strTimeSunrise + "\n Dhuhr : " + strTimeDhuhr+"\n Asr : " + strTimeAsr+"\n Maghrib : "+ strTimeMaghrib+"\n Isha : "+ strTimeIsha+"\n";


							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("text/plain");
							shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

							String strSubjectTitle = "Prayer Timings in " + strSelectedCity;
							shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, strSubjectTitle);
							shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, strMessage_Line);

							startActivity(Intent.createChooser(shareIntent,
									getResources().getString(R.string.share_via)));



							return true;

				}

					return super.onOptionsItemSelected(item);
		}

	/**
	 * Stores "city, country" in the first empty slot among FAVORITECITY1 to FAVORITECITY20, and
	 * Global.city_internet_code under the FAVORITECITYCODE key with the same number. Example: with
	 * slots 1 to 3 filled and none equal to the new entry, both keys for slot 4 are written.
	 */
	private void Add_City_To_Favorite_List()
		{

			String strNewCity_input = strSelectedCity + ", " + Global.selected_country_name;

			SharedPreferences prefs_FAV = getSharedPreferences(Global.REGISTRY_NAME,
					Context.MODE_PRIVATE);
			String strListItem = "";
			boolean bDuplicateItem = false;
			int iFoundEmptyLocation = 0;// using this index for later addition

			// Stops at the first empty slot, so the list is kept gap-free. Only slots before that
			// gap are checked for duplicates. If all 20 slots are filled and none match, the loop
			// ends with index 21, and nothing is written.
			for (iFoundEmptyLocation = 1; iFoundEmptyLocation < 21; iFoundEmptyLocation++)
				{
					strListItem = prefs_FAV.getString(
							"FAVORITECITY" + iFoundEmptyLocation, "");

					if (strListItem.equals(""))
						{
							break;
						}
					else
						{
							// trap if the city to add exists
							if (strListItem != null && strListItem.equals(strNewCity_input))
								{
									bDuplicateItem = true;
									Toast.makeText(getApplicationContext(),
											strNewCity_input + " " + getResources().getString(R.string.favorites_exists),
											Toast.LENGTH_LONG).show();
									break;
								}

						}

				}

			// A duplicate has already shown its own toast, so neither branch runs in that case.
			if (bDuplicateItem == false && iFoundEmptyLocation == 21)// all 20 slots are taken
				Toast.makeText(getApplicationContext(), strNewCity_input + " "
						+ getResources().getString(R.string.favorites_full), Toast.LENGTH_LONG).show();
			else if (bDuplicateItem == false)// if the city is not found in the list
				{
					SharedPreferences.Editor prefs_FAV_editor_PUT = prefs_FAV.edit();

					prefs_FAV_editor_PUT.putString("FAVORITECITY"
							+ iFoundEmptyLocation, strNewCity_input);

					prefs_FAV_editor_PUT.putString("FAVORITECITYCODE"
							+ iFoundEmptyLocation, Global.city_internet_code);
					prefs_FAV_editor_PUT.commit();
					Toast.makeText(getApplicationContext(), strNewCity_input
							+ " "
							+ getResources().getString(
									R.string.favorites_declare),
							Toast.LENGTH_LONG).show();
				}

		}

}
