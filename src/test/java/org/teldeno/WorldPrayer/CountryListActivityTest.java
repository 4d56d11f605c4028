/*
 * Checks the country grid against the asset cntlist.txt, whose lines read "key=name" and show only
 * the name, and checks that the search box filters it. The @Before marks the date as loaded, so no
 * launch starts the date fetch.
 */
package org.teldeno.WorldPrayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryListActivityTest {

	@Before
	public void noDateFetch() {
		Global.IsDateLoaded = true;
	}

	@Test
	public void launchShowsEveryCountryAndTheBlankLastCellOpensNothing() throws Exception {
		CountryListActivity activity = Robolectric.buildActivity(CountryListActivity.class).setup().get();
		List<String> lines = new BufferedReader(new InputStreamReader(
				activity.getAssets().open("cntlist.txt"))).lines().collect(Collectors.toList());
		GridView grid = activity.findViewById(R.id.gridViewCountry);

		// One cell per asset line plus a trailing empty cell. Tapping that last cell must start
		// nothing.
		assertEquals(lines.size() + 1, grid.getCount());
		// A grid with zero height would show no rows even though its adapter holds them.
		assertTrue("the grid is laid out with room for its rows", grid.getHeight() > 0);
		for (int i = 0; i < lines.size(); i++)
			assertEquals(lines.get(i).split("=")[1], grid.getItemAtPosition(i));
		int last = grid.getCount() - 1;
		assertEquals("", grid.getItemAtPosition(last));
		grid.performItemClick(null, last, last);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void typingInTheSearchBoxFiltersTheGrid() throws Exception {
		CountryListActivity activity = Robolectric.buildActivity(CountryListActivity.class).setup().get();
		GridView grid = activity.findViewById(R.id.gridViewCountry);
		((EditText) activity.findViewById(R.id.inputSearchCountry)).setText("Saudi");
		// ArrayAdapter filtering runs on a worker thread and posts its result to the main thread.
		// The loop therefore sleeps and drains the main looper up to 100 times, about two seconds,
		// until one cell is left.
		for (int i = 0; i < 100 && grid.getCount() != 1; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(1, grid.getCount());
		assertEquals("Saudi Arabia", grid.getItemAtPosition(0));
	}
}
