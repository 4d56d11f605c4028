/*
 * Lets the user choose the azan sound from a grid of 22 numbered entries and shows the current
 * choice above the grid. onCreate builds labels for the device language and installs a plain
 * ArrayAdapter. A tap maps the position to a raw resource and saves it under "AZANID" in shared
 * preferences. It then plays a preview through the shared Global.pAzanSampleSound player and
 * refreshes the header with displaySelectedAzan. The preview player lives in Global, so this
 * screen stops and releases it both before each new preview and in onDestroy. The screen also
 * loads a banner ad and shows Global.interstitial when one exists.
 */
package org.teldeno.WorldPrayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class AzanListActivity extends Activity {
	
	GridView gridView;

	AzanGridViewCustomAdapter gridViewCustomAdapter;
	MediaPlayer mPlayer;
	
	private AdView adView;
	
    /**
     * Must equal the 22 case arms (positions 0 to 21) in the click switch and in
     * displaySelectedAzan. Any extra position would fall to the default arm and save an id of 0.
     */
    int iNumberOfAzans = 22;
    ArrayList<String> azan_names = new ArrayList<String>();
    
	/**
	 * Stops and releases the shared sample player so a preview does not keep playing after this
	 * screen is gone.
	 */
	public void onDestroy()	{
		super.onDestroy();
    	
		// No preview may have been played yet, so the player is checked first. Setting it to null
		// afterwards makes later checks skip a player that was already released.
		if(Global.pAzanSampleSound != null)
		{
			Global.pAzanSampleSound.stop();
			Global.pAzanSampleSound.release();
			Global.pAzanSampleSound = null;
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs each time the screen becomes visible, so the most recently started screen is the
		// one stored as Global.globalContextForAD.
		Global.globalContextForAD = this;
	}
	
	/**
	 * Reads the saved resource id and turns it back into the one-based number shown in the grid,
	 * reversing the click switch. The result is written to textView_CurrentAzan, in Arabic when
	 * the default locale language is "ar".
	 */
	private void displaySelectedAzan()
	{
		SharedPreferences settings = getSharedPreferences(Global.REGISTRY_NAME, MODE_PRIVATE);
		// Before any choice is saved, azan0 is assumed, so the header shows "1".
		int iResource = settings.getInt("AZANID", R.raw.azan0); // gets the azan ID previously saved, default=azan0
		String sLanguage = Locale.getDefault().getLanguage();
		
		String sAzanNum = "1";
		// Example: a saved R.raw.azan3 gives "4", matching the cell at position 3 labelled "Azan
		// 4". Any unmatched id, including the 0 the click handler can save, shows "1".
		switch(iResource)
		{
		case R.raw.azan0: sAzanNum = "1";       break;
		case R.raw.azan1: sAzanNum = "2";       break;
		case R.raw.azan2: sAzanNum = "3";       break;
		case R.raw.azan3: sAzanNum = "4";       break;
		case R.raw.azan4: sAzanNum = "5";       break;
		case R.raw.azan5: sAzanNum = "6";       break;
		case R.raw.azan6: sAzanNum = "7";       break;
		case R.raw.azan7: sAzanNum = "8";       break;
		case R.raw.azan8: sAzanNum = "9";       break;
		case R.raw.azan9: sAzanNum = "10";      break;
		case R.raw.azan10: sAzanNum = "11";     break;
		case R.raw.azan11: sAzanNum = "12";     break;
		case R.raw.azan12: sAzanNum = "13";     break;
		case R.raw.azan13: sAzanNum = "14";     break;
		case R.raw.azan14: sAzanNum = "15";     break;
		case R.raw.azan15: sAzanNum = "16";     break;
		case R.raw.azan16: sAzanNum = "17";     break;
		case R.raw.azan17: sAzanNum = "18";     break;
		case R.raw.azan18: sAzanNum = "19";     break;
		case R.raw.azan19: sAzanNum = "20";     break;
		case R.raw.azan20: sAzanNum = "21";     break;
		case R.raw.azan21: sAzanNum = "22";     break;
		default: sAzanNum = "1";                break;
		}

		String sFinal = "";
		if(sLanguage.equals("ar"))
		{
			sFinal = "   أذان   "+sAzanNum+"  ";
		}
		else
		{
			sFinal = "Selected:  Azan "+sAzanNum;
		}
		
		TextView tv = findViewById(R.id.textView_CurrentAzan);
		tv.setText(sFinal);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_azan_list);

		// Banner ad
		adView = findViewById(R.id.adView);
	    AdRequest adReq = new AdRequest.Builder().build();
	    adView.loadAd(adReq);

		gridView = findViewById(R.id.gridView_Azan);

		// Fixed spacing between the grid cells
		gridView.setVerticalSpacing(10);
		gridView.setHorizontalSpacing(10);

		displaySelectedAzan();

		ArrayAdapter<String> adapter;

		// The locale language chooses three things together: the title, the label text and the row
		// layout (custom_style_ar or custom_style_en).
		String sLanguage = Locale.getDefault().getLanguage();
		if(sLanguage.equals("ar")){
			setTitle("خيارات أذان");
			for(int i=0; i<iNumberOfAzans; i++)
				azan_names.add("    أذان  "  +  (i+1));


			adapter = new ArrayAdapter<String>(this,R.layout.custom_style_ar,azan_names);

		}else{
			setTitle("Azan Options");
			for(int i=0; i<iNumberOfAzans; i++)
				azan_names.add("Azan "+  (i + 1));


			adapter = new ArrayAdapter<String>(this,R.layout.custom_style_en,azan_names);

		}


		// The adapter shows azan_names in order, so cell position i carries the label i+1, the
		// same numbering the click switch and displaySelectedAzan use.
		gridView.setAdapter(adapter);	

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int azan_id  = 0;
				// Position 0 maps to azan0 and position 21 to azan21. Any other position leaves
				// azan_id at 0.
				switch(position)
				{ 
				case 0: azan_id = R.raw.azan0; break;
				case 1: azan_id = R.raw.azan1; break;
				case 2: azan_id = R.raw.azan2; break;
				case 3: azan_id = R.raw.azan3; break;
				case 4: azan_id = R.raw.azan4; break;
				case 5: azan_id = R.raw.azan5; break;
				case 6: azan_id = R.raw.azan6; break;
				case 7: azan_id = R.raw.azan7; break;
				case 8: azan_id = R.raw.azan8; break;
				case 9: azan_id = R.raw.azan9; break;
				case 10: azan_id = R.raw.azan10; break;
				case 11: azan_id = R.raw.azan11; break;
				case 12: azan_id = R.raw.azan12; break;
				case 13: azan_id = R.raw.azan13; break;
				case 14: azan_id = R.raw.azan14; break;
				case 15: azan_id = R.raw.azan15; break;
				case 16: azan_id = R.raw.azan16; break;
				case 17: azan_id = R.raw.azan17; break;
				case 18: azan_id = R.raw.azan18; break;
				case 19: azan_id = R.raw.azan19; break;
				case 20: azan_id = R.raw.azan20; break;
				case 21: azan_id = R.raw.azan21; break;
				default: azan_id = 0;
				}


				//save the selected azan
				SharedPreferences settings = getSharedPreferences(Global.REGISTRY_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("AZANID", azan_id);
				// commit writes synchronously, so the displaySelectedAzan call at the end of this
				// handler reads the new value.
				editor.commit();
				
	    		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    		// Sets the music stream to a fixed index of 10 before every preview. Passing no
	    		// flags means no volume UI is shown.
	    		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
	    		
				//stop the sound if already playing! 
				if(Global.pAzanSampleSound != null)
				{
					// The previous preview must be stopped and released here because the shared
					// reference is overwritten below. Otherwise the old player would keep playing
					// and could no longer be reached.
					Global.pAzanSampleSound.stop();
					Global.pAzanSampleSound.release();
				}
				
				
				
				// Stop the background sound as well
				if(Global.pBackgroundSound != null)
				{
					// The background player is only stopped; its reference is kept and it is not
					// released.
					Global.pBackgroundSound.stop();
				}


				
			    // create returns a player that is already prepared, so start can follow at once.
			    Global.pAzanSampleSound = MediaPlayer.create(AzanListActivity.this, azan_id);		    
	            Global.pAzanSampleSound.start();	
	            
	            displaySelectedAzan();
			}
		});

		//Show the interstitial if there is one.
		if(Global.interstitial !=null)
			Global.interstitial.show(AzanListActivity.this);


	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.azan_list, menu);
		// Returning true makes the inflated menu appear.
		return true;
	}

}
