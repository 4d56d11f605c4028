/*
 * Lists up to 20 saved favorite cities from the preferences file Global.REGISTRY_NAME. A tap
 * resolves the favorite's saved city code, clears the shared city table, shows the progress bar
 * and starts RetreiveFeedTask_Favorites. setAllGUIData then either reports that the cities could
 * not be fetched or shows the interstitial and opens PrayTimingsActivity for the stored favorite
 * city name.
 */
package org.teldeno.WorldPrayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.NavUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class FavoritesActivity extends Activity {
	
	GridView gridView;
	ArrayAdapter<String> adapter;
	ArrayList<String> city_names = new ArrayList<String>();
	/**
	 * City part of the last tapped favorite; setAllGUIData sends it to the timings screen as
	 * CITY_SELECTED_1.
	 */
	String favorite_city = "";
	private AdView adView;

	/**
	 * Runs after a favorite has been tapped and relies on favorite_city set by that tap. If the
	 * shared table is still marked unloaded, it shows a long toast, hides the progress bar and
	 * stops.
	 */
	public void setAllGUIData() {

	    if (Global.IsCityDataLoaded == false)
        {
			Toast.makeText(getApplicationContext(), "Unable to fetch cities for this country. Please make sure internet is working on your device and try after some time. ", Toast.LENGTH_LONG).show();

			// Dismiss the progress dialog
			final ProgressBar pg = findViewById(R.id.progressBar1);
			pg.setVisibility(View.GONE);
			return;
	    }

		// Interstitial Ad
		if (Global.interstitial!=null)
			Global.interstitial.show(this);

		Intent cityTimeIntent;
        cityTimeIntent = new Intent( FavoritesActivity.this, PrayTimingsActivity.class);
        // At run time, make sure POSITION is -1 so that it never matches!
        Global.CURRENT_SELECTED_CITY = -1;
        cityTimeIntent.putExtra("CITY_SELECTED_1", favorite_city);
        try {
        	startActivity(cityTimeIntent);
        } catch (Exception e) {
        	e.printStackTrace();
        }
		// Dismiss the progress dialog
		final ProgressBar pg = findViewById(R.id.progressBar1);
		pg.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);

		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		this.setTitle(getResources().getString(R.string.title_activity_favorites));

        // Dismiss the progress dialog
        final ProgressBar pg = findViewById(R.id.progressBar1);
        pg.setVisibility(View.GONE);

        SharedPreferences sharedPref = this.getSharedPreferences(
                Global.REGISTRY_NAME, Context.MODE_PRIVATE);

        // Favorites are stored as FAVORITECITY1 to FAVORITECITY20 and read until the first empty
        // key. With keys 1 and 2 set and 3 empty, two cities are listed and key 4 is never read.
        int intCnt = 1;
        while (true) {
        	String fav = sharedPref.getString("FAVORITECITY" + intCnt, "");
        	if (fav.equals(""))
        		break;
        	if (!fav.equals(""))
            city_names.add(fav);
        	intCnt ++;
        	if (intCnt > 20)
        		break;
        }

		gridView = findViewById(R.id.gridView1);
		
		adapter = new ArrayAdapter<String>(this, R.layout.custom_style_en,
				city_names);

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
			
                String keyWord = (String) parent.getAdapter().getItem(position);
                // Each pick starts as a country tap does, from an empty table and "not loaded".
                Global.IsCityDataLoaded = false;
                CountryListActivity.cleanCityList();

	    		// Show the progress dialog
	    		final ProgressBar pg = findViewById(R.id.progressBar1);
	    		pg.setVisibility(View.VISIBLE);

                // Determine the city code for the favorite city selected
                SharedPreferences sharedPref = FavoritesActivity.this.getSharedPreferences(
                        Global.REGISTRY_NAME, Context.MODE_PRIVATE);
                // Finds the slot whose name equals the tapped text and copies FAVORITECITYCODE of
                // the same index. With no match the code stays "" from cleanCityList.
                int intCnt = 1;
                while (true) {
                	String fav = sharedPref.getString("FAVORITECITY" + intCnt, "");
                	if (fav.equals("")) {
                		break;
                	}
                	if (!fav.equals(""))
                      if (fav.equals(keyWord)) {
                          Global.city_internet_code = sharedPref.getString("FAVORITECITYCODE" + intCnt,
                                  "");
                          break;
                      }
                	intCnt ++;
                	if (intCnt > 20)
                		break;
                }

                // Entries are read as "city, country". For example, "Dubai, United Arab Emirates"
                // gives favorite_city "Dubai" and the country "United Arab Emirates", both
                // trimmed.
                String[] result = keyWord.split(",");
                favorite_city = result[0].trim();
                String  country_name_selected = result[1].trim();
                Global.selected_country_name = country_name_selected;

               new RetreiveFeedTask_Favorites().execute(FavoritesActivity.this);

			}
		});
	}

    @Override
    protected void onStart() {
        super.onStart();
        Global.globalContextForAD = this;
        // Shows the interstitial, if loaded, each time this screen becomes visible; the context is
        // set first so the ad attaches to this screen.
        Global.showAd();
    }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.favorites, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        // This ID represents the Home or Up button. Use NavUtils to
	        // navigate up one level in the application structure.
	        NavUtils.navigateUpFromSameTask(this);
	        overridePendingTransition(android.R.anim.slide_in_left,
	                android.R.anim.slide_out_right);
	        return true;
	    }
	    return super.onOptionsItemSelected(item);
	}

}
