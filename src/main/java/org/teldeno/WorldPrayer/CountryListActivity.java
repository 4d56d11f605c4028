/*
 * Entry screen of the app: lists the countries read from the asset cntlist.txt, whose rows also
 * fill Global.ArrCountryList, in a searchable grid. Tapping a country clears the shared city table
 * and opens CityListActivity with the country name as an extra. On creation it also does three
 * things at startup: it loads the banner and the one-time interstitial ad, creates the azan
 * notification channel and starts the date fetch if needed. When the screen is launched with
 * extras carrying INTENT_NOTIFY, it loops the chosen azan sound and posts a prayer alert for the
 * saved city.
 */
package org.teldeno.WorldPrayer;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CountryListActivity extends Activity {
	GridView gridView;
	/**
	 * Extra keys read from the launching intent in onCreate: INTENT_NOTIFY selects the alert path
	 * and INTENT_PRAYER names the prayer. INTENT_CITY is declared alongside them.
	 */
	public static String INTENT_NOTIFY = "org.teldeno.worldprayer.prayernotification.fired";
	public static String INTENT_PRAYER = "org.teldeno.worldprayer.prayernotification.prayername";
    public static String INTENT_CITY = "org.teldeno.worldprayer.prayernotification.cityname";

	/**
	 * Display names for the grid, taken from the second "="-separated field with spaces kept, plus
	 * one blank cell added at the end.
	 */
	ArrayList<String> country_names = new ArrayList<String>();

	/**
	 * Request code passed when opening the azkaar list.
	 */
	private static final int RESULT_SETTINGS = 1;
	ArrayAdapter<String> adapter;
	private AdView adView;

	/**
	 * Resets the shared city state before a new country or favorite is loaded: the city code
	 * becomes "" and all 50 by 8 cells of Global.ArrCityList become "". This matches the size the
	 * table is allocated with in Global.
	 */
	static void cleanCityList() {

		Global.city_internet_code = "";

        int i, j;
        for (i=0; i<50; i++) {
            for (j=0; j<8; j++) {
                Global.ArrCityList[i][j] = "";
            }
        }
		
	}

    @Override
    protected void onStart() {
        super.onStart();
        Global.globalContextForAD = this;
    }

    @Override
    public void onStop() {
        super.onStop();

	}


    @Override
    public void onPause() {
        super.onPause();

	}

    @Override
    public void onResume() {
        super.onResume();

	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops an azan that is still looping when this screen is destroyed.
        if (Global.pBackgroundSound != null)
          Global.pBackgroundSound.stop();
    }


	/**
	 * Plays Global.pBackgroundSound off the main thread; the player must be created before
	 * execute, as onCreate does. It sets the music stream to volume index 10 without showing UI.
	 * It then turns on looping, so the sound repeats until stopped elsewhere, and skips starting
	 * only when the ringer is in vibrate mode.
	 */
	public class BackgroundSound extends AsyncTask<Void, Void, Void> {
	    @Override
	    protected Void doInBackground(Void... params) {
	    	AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    	audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);

	    	int ringMode = audio.getRingerMode();
	    	Global.pBackgroundSound.setLooping(true);
	        if (ringMode != AudioManager.RINGER_MODE_VIBRATE)
	            Global.pBackgroundSound.start();

	        return null;
	    }

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country_list);

		// Interstitial Ads
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		// The flag is set as soon as the request is made, so later onCreate calls skip loading
		// whether or not the load succeeded. A failed load leaves Global.interstitial null, and
		// every show call checks for that.
		if (!Global.interstitial_isInitialized) {

			AdRequest adRequest = new AdRequest.Builder()
					.build();

			String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

			InterstitialAd.load(this, AD_UNIT_ID, adRequest,
					new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(InterstitialAd interstitialAd) {
							Global.interstitial = interstitialAd;
						}

						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							Global.interstitial = null;
						}
					});

			Global.interstitial_isInitialized = true;
		}

		adView = this.findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView.loadAd(adRequest1);

        Context appcontext = getApplicationContext();
        String packageName = appcontext.getPackageName();
		// Notification sound resource
		Uri alarmSound = Uri.parse("android.resource://" + packageName + "/" + R.raw.azan0);
        // Created at startup so the channel and its sound exist before any notification is posted
        // on Android 8 and later.
        createNotificationChannel(appcontext, alarmSound);

		EditText inputSearch = findViewById(R.id.inputSearchCountry);
		inputSearch.setHint(R.string.search_country);

        this.setTitle(getResources().getString(R.string.title_activity_country_list));
		// Each line is split on "=", and column 1 is the name shown. A line without "=", more
		// than 252 lines, or more than 3 fields throws inside the loop. Reading then stops,
		// keeping the rows read so far, and the asset is closed either way.
		try (InputStream inputStream = getAssets().open("cntlist.txt");
			InputStreamReader inputreader = new InputStreamReader(inputStream);
			BufferedReader buffreader = new BufferedReader(inputreader)) {
			int i = 0;

			String line;
			while (( line = buffreader.readLine()) != null) {

				String[] splitStr = line.split("=");
				// The grid keeps the name with its spaces, while the table copy below has
				// whitespace removed; CityListActivity strips the name the same way before
				// matching.
				country_names.add( splitStr[1] );
				int j;

				for (j=0; j<splitStr.length; j++) {
					// Row i receives every field of line i, so column 1 is the stripped name and
					// column 2 is the code CityListActivity copies into Global.city_internet_code.
					Global.ArrCountryList[i][j] = splitStr[j].replaceAll("[\\n\\t ]", "");
				}
				i++;
				System.out.print(i);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		gridView = findViewById(R.id.gridViewCountry);

		gridView.setVerticalSpacing(10);
        gridView.setHorizontalSpacing(10);

		// A blank trailing cell; the tap handler returns early when this empty entry is tapped.
		country_names.add("");
		adapter = new ArrayAdapter<String>(this, R.layout.custom_style_en,
				country_names);
		gridView.setAdapter(adapter);

		// The date is fetched at most until Global.IsDateLoaded turns true. If starting the task
		// throws, the Hijri date is left empty.
		if (Global.IsDateLoaded == false)
		{
           try {
			 new RetreiveFeedTaskDate().execute(this); 
            } catch (Exception e) {
            	Global.strHijriDate = "";
            }
		}

		inputSearch.setBackgroundColor(0xffcccccc);
		/** Enabling Search Filter */
		inputSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

				// Filtering replaces the adapter's visible items, so the tap handler reads the
				// name from the adapter rather than from country_names by position.
				adapter.getFilter().filter(cs);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
				Intent citiesList;
                citiesList = new Intent( CountryListActivity.this, CityListActivity.class);
                // Taking the item from the adapter gives the right name even while a search filter
                // has reordered or shortened the list.
                String keyWord = (String) parent.getAdapter().getItem(position);
                if (keyWord.equals(""))
                	return;
                citiesList.putExtra("COUNTRY_SELECTED_1", keyWord );
                Global.selected_country_name = keyWord;
                // Marking the table unloaded and clearing it makes CityListActivity fetch the
                // chosen country instead of showing the previous one.
                Global.IsCityDataLoaded = false;
                cleanCityList();
                try {
                	startActivity(citiesList);
                } catch (Exception e) {
                	e.printStackTrace();
                }

			}
		});

        // Find the extra data sent with the intent to this Activity.
		Bundle bundle = getIntent().getExtras();
		// A plain launch without extras returns here, so the Global.showAd call at the end runs
		// only when the screen was started with extras.
		if (bundle == null) {
            PreferenceManager.getDefaultSharedPreferences(this);
			return;
		}
		
		String title1 = "";

		// Alert path: the prayer name comes from the extras and the city from the saved CITYNAME
		// preference. The azan is the one saved under AZANID, falling back to azan0.
		if( bundle.getBoolean(INTENT_NOTIFY)==true) {
			String this_prayer_notification = bundle.getString(INTENT_PRAYER);
            SharedPreferences sharedPref = this.getSharedPreferences(
                    Global.REGISTRY_NAME, Context.MODE_PRIVATE);
            String cityselected = sharedPref.getString("CITYNAME", "");
            // Loops the azan chosen in AzanListActivity until AzanListActivity or onDestroy stops it.
            Global.pBackgroundSound = MediaPlayer.create(this, sharedPref.getInt("AZANID", R.raw.azan0));
            new BackgroundSound().execute();
			// Maps the English prayer name to its localized title; any other name leaves title1
			// empty in the message.
			switch (this_prayer_notification) {
				case "Fajr":
					title1 = getResources().getString(R.string.text_fajr);
					break;
				case "Dhuhr":
					title1 = getResources().getString(R.string.text_dhuhr);
					break;
				case "Asr":
					title1 = getResources().getString(R.string.text_asr);
					break;
				case "Maghrib":
					title1 = getResources().getString(R.string.text_maghrib);
					break;
				case "Isha":
					title1 = getResources().getString(R.string.text_isha);
					break;
			}
			CharSequence contentTitle = getResources().getString(R.string.text_prayer_alert);
			CharSequence contentText = getResources().getString(R.string.prayer_alert_1) + " " + title1 +
					" " + getResources().getString(R.string.prayer_alert_2) + " " + cityselected;
			Intent notificationIntent = new Intent(this, CountryListActivity.class);
			// Tapping the alert starts a fresh task with a plain CountryListActivity that has no
			// extras, so it does not replay the azan.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 1000, notificationIntent, 0);

		// Null below Android 8, where NotificationCompat ignores the channel id.
		String newchannelid = createNotificationChannel(appcontext, alarmSound);

        NotificationCompat.Builder notificationBuilder =
					new NotificationCompat.Builder(appcontext, newchannelid)
				    .setContentTitle(contentTitle)
				    .setContentText(contentText)
				    .setSmallIcon(R.drawable.ic_launcher)
				    .setAutoCancel(true)
				    .setContentIntent(pendingIntent)
				    .setTicker(contentText)
				    .setPriority(NotificationCompat.PRIORITY_MAX)
				    .setDefaults(NotificationCompat.DEFAULT_VIBRATE);
		    // The id is the prayer name's first letter as a char: Fajr 70, Dhuhr 68, Asr 65,
		    // Maghrib 77, Isha 73. The five ids are distinct, so each prayer replaces only its own
		    // earlier alert.
		    NotificationManagerCompat.from(this).notify(this_prayer_notification.charAt(0), notificationBuilder.build());
      	}
 	
      	Global.showAd();
		return;
	}

	/**
	 * Returns null below Android 8 without creating anything. Otherwise it registers the channel
	 * with a fixed id, default importance, vibration, lights, public lock-screen visibility and
	 * the given sound with notification usage, then returns that id. Android keeps the sound of a
	 * channel once created, so calling again with the same id does not change it.
	 */
	public static String createNotificationChannel(Context context, Uri alarmSound) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
			return null;

		CharSequence name = "World Prayer Azan";
		String description = "Azan Notification Channel";
		String channelid = "World Prayer_Azan_Settings";

		NotificationChannel mChannel = new NotificationChannel(channelid, name, NotificationManager.IMPORTANCE_DEFAULT);
		mChannel.setDescription(description);
		mChannel.enableVibration(true);
		mChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
		AudioAttributes audioAttributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_NOTIFICATION)
				.build();

		mChannel.enableLights(true);
		mChannel.enableVibration(true);
		mChannel.setSound(alarmSound, audioAttributes);
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.createNotificationChannel(mChannel);

		return channelid;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.country_list, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_azkaar) {

			Intent azkaarIntent = new Intent(this, AzkaarListActivity.class);
			try {
				// Started with RESULT_SETTINGS as its request code.
				startActivityForResult(azkaarIntent, RESULT_SETTINGS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;

		}
		else if (id == R.id.action_favorite)
		{
			Intent favoriteIntent;
	        favoriteIntent = new Intent(this, FavoritesActivity.class );
            try {
                // Reset so the favorites flow starts from an unloaded city table.
                Global.IsCityDataLoaded = false;
                startActivity(favoriteIntent);
            } catch (Exception e) {
                e.printStackTrace();
                }

			return true;
		}

		return super.onOptionsItemSelected(item);

	}

}
