package org.teldeno.WorldPrayer;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubsite.PrayerSite;

/**
 * The start of the app, whose host here is Robolectric: `mvn test -Dtest=StartApp`. It starts the
 * stand-in of the two web sites, points the app at it, launches CountryListActivity and prints its
 * title and the names its grid shows. It is no test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		PrayerSite site = new PrayerSite(0);
		Global.CITY_SITE_URL = site.url(PrayerSite.WORLD);
		Global.DATE_SITE_URL = site.url(PrayerSite.DATE_PAGE);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		CountryListActivity activity = Robolectric.buildActivity(CountryListActivity.class).setup().get();
		System.out.println("\n" + activity.getTitle());
		GridView grid = activity.findViewById(R.id.gridViewCountry);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			System.out.println(grid.getAdapter().getItem(i));
	}
}
