/*
 * Shows a grid of azkar titles and opens AzkarActivity for the one tapped. The choice is passed
 * through Global.selected_azkar_int (one-based) and Global.selected_azkar_title rather than
 * through Intent extras. The screen also loads a native ad into my_template1. Each time it starts,
 * it registers itself as the ad context and shows Global.interstitial if one exists.
 */
package org.teldeno.WorldPrayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

public class AzkaarListActivity extends Activity {

	AdView adView;
	GridView gridView;
	private ArrayList<String> dua_titles;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_azkaar_list);
		
        // The native ad unit id comes from the ADMOB_NATIVEAD string resource. A loaded ad is
        // bound into the my_template1 template view.
        AdLoader adLoader = new AdLoader.Builder(AzkaarListActivity.this, getResources().getString(R.string.ADMOB_NATIVEAD))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        TemplateView template = findViewById(R.id.my_template1);
                        template.setNativeAd(nativeAd);

                        // The ad can arrive after the activity has been destroyed; in that case
                        // the ad is destroyed too.
                        if (isDestroyed()) {
                            nativeAd.destroy();
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    // Load failures are ignored, so the template simply stays without an ad.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
		
		// The order of the titles matters: position + 1 is the entry number AzkarActivity looks up
		// in azkar.txt, so the first title maps to entry 1.
		dua_titles = new ArrayList<String>();
		
		dua_titles.add("Allah-o-Akbar  \u0627\u0644\u0644\u0647 \u0627\u06a9\u0628\u0631");
		dua_titles.add("AstaghfiruAllah أستغفر الله");
		dua_titles.add("Tasleem  تسليمة");
		dua_titles.add("Dua After Fardh  دعاء بعد صلاة الفرض");
		dua_titles.add("Dua after Tasleem  دعاء بعد تسليمة");
		dua_titles.add("Tasbeeh Fatima  \u062a\u0633\u0628\u06cc\u062d \u0641\u0627\u0637\u0645\u0629");
		dua_titles.add("Quranic Ayat  آية قرآنية");
		dua_titles.add("Ayat-ul-Kursi  آية الكرسي");
		dua_titles.add("Surah Ikhlas  سورة الإخلاص");
		dua_titles.add("Surah Falaq  سورة الفلق");
		dua_titles.add("Surah Naas  سورة الناس");
		dua_titles.add("Darood Ibrahimi  \u062f\u0631\u0648\u0648\u062f \u0627\u0628\u0631\u0627\u0647\u064a\u0645\u0649");
		
		setTitle("Azkaar الأذكار");
		
		
		gridView = findViewById(R.id.gridView4);
		
		// Fixed spacing between the grid cells
		gridView.setVerticalSpacing(10);
		gridView.setHorizontalSpacing(10);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.custom_style_azkaarlist, dua_titles);

		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AzkaarListActivity.this, AzkarActivity.class);
				// Both fields must be set before startActivity, because AzkarActivity reads them
				// in onCreate. Example: tapping the third cell (position 2) sets 3 and "Tasleem
				// تسليمة".
				Global.selected_azkar_int = position + 1;
				Global.selected_azkar_title = dua_titles.get(position);
				// If the activity cannot be started, the error is printed and the tap does nothing
				// more.
				try{
					startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}     
				
			}
		});
	}

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so returning to this screen registers it again and can show the
        // interstitial again.
        Global.globalContextForAD = this;
        // Show the interstitial if there is one.
        if(Global.interstitial !=null)
        {
        	Global.interstitial.show(AzkaarListActivity.this);
        }
    }		
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_azkaar_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No menu items are handled here; every selection goes to the default handling.
		return super.onOptionsItemSelected(item);
	}
}
