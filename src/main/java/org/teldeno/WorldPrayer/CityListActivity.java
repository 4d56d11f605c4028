/*
 * Shows the cities of the country picked on the previous screen as a grid and opens the prayer
 * timings screen for the tapped city. onCreate loads a native ad, resolves the country's code into
 * Global.city_internet_code, and then takes one of two paths. If the shared city table is not
 * loaded yet, it shows the progress bar and starts RetreiveFeedTask. If the table is already
 * loaded, it fills the grid at once through setAllGUIData.
 */
package org.teldeno.WorldPrayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

public class CityListActivity extends Activity {
	
	GridView gridView;
	ArrayAdapter<String> adapter;
	/**
	 * Backing list for the grid adapter, filled by setAllGUIData from column 0 of the shared city
	 * table.
	 */
	ArrayList<String> city_names = new ArrayList<String>();
	private AdView adView;
	private NativeAd nativeAd;

	/**
	 * Builds the grid from Global.ArrCityList. While the table is still not loaded and the
	 * progress bar is showing, it shows the error text on a red background and returns without
	 * building anything. Otherwise it hides the bar, fills the list, wires the tap handler and
	 * shows the interstitial if one has loaded.
	 */
	public void setAllGUIData() {

        // Dismiss the progress dialog
		ProgressBar pBar1 =  findViewById(R.id.progressBar1);
        if( (Global.IsCityDataLoaded == false ) && (pBar1.getVisibility()==View.VISIBLE))
        {
           if (pBar1.getVisibility()==View.VISIBLE) {
                TextView textViewError1 = findViewById( R.id.textViewError);
                textViewError1.setBackgroundColor(0xffff0000);
            	  textViewError1.setVisibility(View.VISIBLE);
           }
            return;
        }
        pBar1.setVisibility(View.INVISIBLE);

		gridView = findViewById(R.id.gridView1);
		gridView.setVerticalSpacing(10);
		gridView.setHorizontalSpacing(10);

		// Reads the 50 rows Global.ArrCityList is allocated with; column 0 is the name shown in
		// each cell.
		int cnt;
		for (cnt = 0; cnt < 50; cnt++) {
			if (Global.ArrCityList[cnt][0] != "")
				city_names.add(Global.ArrCityList[cnt][0]);
		}

		adapter = new ArrayAdapter<String>(this, R.layout.custom_style_en,
				city_names);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

				Intent cityTimeIntent;
                cityTimeIntent = new Intent( CityListActivity.this, PrayTimingsActivity.class);
                // The intent carries no extras, so the tapped grid position reaches the next
                // screen only through this shared field.
                Global.CURRENT_SELECTED_CITY = position;
                try {
                	startActivity(cityTimeIntent);
                } catch (Exception e) {
                	e.printStackTrace();
                }

			}
		});

        // Dismiss the progress dialog
		final ProgressBar pBar2 =  findViewById(R.id.progressBar1);
		pBar2.setVisibility(View.INVISIBLE);

		// Global.interstitial is loaded once at startup by CountryListActivity and stays null if
		// that load failed.
		if (Global.interstitial!=null)
		    Global.interstitial.show(this);

	}


    @Override
    protected void onStart() {
        super.onStart();
        Global.globalContextForAD = this;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);

		AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.ADMOB_NATIVEAD))
				.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
					@Override
					public void onNativeAdLoaded(NativeAd ad){
						TemplateView template = findViewById(R.id.my_template);
						template.setNativeAd(ad);
						nativeAd = ad;
						// The callback can arrive after the screen is gone; onDestroy has then
						// already run, so the ad is released here instead.
						if (isDestroyed()){
							ad.destroy();
						}
					}
				}).withAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
					}
				}
				)
				.withNativeAdOptions(new NativeAdOptions.Builder().build())
				.build();

		adLoader.loadAd(new AdRequest.Builder().build());

		// Set up Search box for Cities
  		EditText inputSearch = findViewById(R.id.inputSearchCountry);
  		inputSearch.setHint(R.string.search_city);
  		inputSearch.setBackgroundColor(0xffcccccc);
  		// Hide search box for now.
  		inputSearch.setVisibility(View.INVISIBLE);

  		/** Enabling Search Filter */
		inputSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

				// The adapter only exists after setAllGUIData has run, which may still be waiting
				// on the feed task, so typing before then is ignored.
				if (adapter != null)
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

        // Obtain the intent object to be used later
        Intent intent = getIntent();

        Global.data_am =  getResources().getString(R.string.text_am);
        Global.data_pm =  getResources().getString(R.string.text_pm);
        
		this.setTitle(Global.selected_country_name);

		String countrySelected;
		countrySelected = intent.getStringExtra("COUNTRY_SELECTED_1");

        // The extra keeps its spaces, but column 1 of Global.ArrCountryList was stored with
        // spaces, tabs and newlines removed, so whitespace is stripped before comparing; "United
        // Kingdom" becomes "UnitedKingdom" and matches that row. Unused rows hold null and never
        // match, and with no match the code keeps its old value, which is "" after a country tap.
        if (countrySelected != null) {
            int i;
            for (i = 0; i < Global.ArrCountryList.length; i++) {
                String country = Global.ArrCountryList[i][1];
                if (countrySelected.replaceAll("\\s+","").equals(country)) {
                    Global.city_internet_code = Global.ArrCountryList[i][2];
                    break;
                }
            }

            if (Global.IsCityDataLoaded == false)
            {
                ProgressBar pBar =  findViewById(R.id.progressBar1);
                pBar.setVisibility(View.VISIBLE);
                new RetreiveFeedTask().execute(this);
            }
            else
                setAllGUIData();
        } else {
        	// Without a country extra no fetch starts, so the grid is built from whatever the
        	// shared table already holds.
        	setAllGUIData();
        }

		// Find the extra data sent with the intent to this Activity.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null)
			return;
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.city_list, menu);
		return true;
	}


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null when no native ad has loaded.
        if (nativeAd != null)
            nativeAd.destroy();
    }

    private void decideDisplayLanguage(String language) {
    }
	
}
