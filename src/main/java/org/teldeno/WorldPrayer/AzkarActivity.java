/*
 * Shows one azkar entry. onCreate sets the title from Global.selected_azkar_title, starts a native
 * ad load, then calls loadFileData with Global.selected_azkar_int. That method reads the whole
 * asset azkar.txt and cuts out the block for that number. It splits the block into six fields and
 * shows each under a heading, one cell per string, in gridView_azkaar.
 */
package org.teldeno.WorldPrayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AzkarActivity extends Activity {

    AdView adView;
	
    private ArrayList<String> azkar_text;
    
	/**
	 * The index is one-based, matching position + 1 from the list screen. The file is read in full
	 * on each call.
	 */
	private void loadFileData(int index){
		String text = "";
        // try-with-resources closes the whole reader chain. On a read error the trace is printed
        // and text stays empty, because it is only assigned once the loop finishes.
        try (InputStream is = getAssets().open("azkar.txt");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr)) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so "\n" is added back and fields can span several
                // lines.
                builder.append(line).append("\n");
            }
            text = builder.toString();            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } 

        // Entries look like "<azkar>N=f0=f1=f2=f3=f4=f5</azkar>". The trailing "=" keeps index 1
        // from matching "<azkar>10=", because there the character after 1 is '0'.
        String tag_open = "<azkar>"+index+"=";
        String tag_close = "</azkar>";
        
        // The cut starts one character before the end of the tag, at its '='. Example: "<azkar>3="
        // has length 9, so the cut starts 8 characters past the match.
        String subText = text.substring(text.indexOf(tag_open) + tag_open.length() - 1);
        // Dropping the first character removes that '='. The closing tag is searched from this
        // point on, so the first one found belongs to this entry.
        subText = subText.substring(1, subText.indexOf(tag_close) );
        
        // Fields: frequency, arabic, pronunciation, translation, benefits, reference
        String[] tokens = subText.split("=");
        
        // The block was split on '=', so field text cannot contain '='. Fewer than six pieces make
        // the tokens lookups below throw. Empty trailing fields also reduce the count, because
        // split drops them.
        azkar_text = new ArrayList<String>();
        
        // Headings and values alternate, giving 12 strings. Each heading after the first starts
        // with "\n" to leave a blank line above it.
        azkar_text.add("---------Frequency---------");
        azkar_text.add(tokens[0]);

        azkar_text.add("\n---------Arabic---------");
        azkar_text.add(tokens[1]);

        azkar_text.add("\n---------Pronunciation---------");
        azkar_text.add(tokens[2]);
        
        azkar_text.add("\n---------Translation---------");
        azkar_text.add(tokens[3]);

        azkar_text.add("\n---------Benefits---------");
        azkar_text.add(tokens[4]);
        
        azkar_text.add("\n---------Reference---------");
        azkar_text.add(tokens[5]);
        
        final GridView lv = findViewById(R.id.gridView_azkaar); 
        lv.setVerticalSpacing(10);
        lv.setHorizontalSpacing(10);
			lv.setAdapter(new ArrayAdapter<String>(this, R.layout.custom_style_azkaar, azkar_text));
        
    }
 	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_azkar);
		setTitle(Global.selected_azkar_title);
		
	    AdLoader adLoader = new AdLoader.Builder(AzkarActivity.this, getResources().getString(R.string.ADMOB_NATIVEAD) )
	            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
	                @Override
	                public void onNativeAdLoaded(NativeAd nativeAd) {
	                    TemplateView template = findViewById(R.id.my_template1);
	                    template.setNativeAd(nativeAd);

	                    if (isDestroyed()) {
	                        nativeAd.destroy();
	                    }
	                }
	            })
	            .withAdListener(new AdListener() {
	                @Override
	                public void onAdFailedToLoad(LoadAdError loadAdError) {
	                }
	            })
	            .withNativeAdOptions(new NativeAdOptions.Builder()
	                    .build())
	            .build();

	    adLoader.loadAd(new AdRequest.Builder().build());
		
		
        // Must run after setContentView, because loadFileData looks up gridView_azkaar in this
        // layout.
        loadFileData(Global.selected_azkar_int); // get azkar from here 
		
	}

    @Override
    protected void onStart() {
        super.onStart();

        Global.globalContextForAD = this;        
        // Called after this activity is registered, so Global.showAd sees this screen as its ad
        // context.
        Global.showAd();	
    }
    	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_azkar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No menu items are handled here; every selection goes to the default handling.
		return super.onOptionsItemSelected(item);
	}
}
