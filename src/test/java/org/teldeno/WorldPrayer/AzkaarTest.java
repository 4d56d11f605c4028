/*
 * Opens the azkaar list through the country screen's menu, then taps each of its 12 titles and
 * checks that the opened entry carries that title and six header and value pairs. It ends by
 * checking one entry's Arabic text and reference in full. Global.IsDateLoaded is set first so that
 * the country screen starts no date fetch. The list activity and each entry activity are built
 * from the intent that the previous screen started, as the app would hand them on.
 */
package org.teldeno.WorldPrayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AzkaarTest {

	@Test
	public void eachTitleOpensItsOwnEntryWithTheFieldsUnderTheirHeaders() {
		Global.IsDateLoaded = true;
		CountryListActivity countries = Robolectric.buildActivity(CountryListActivity.class).setup().get();
		countries.onOptionsItemSelected(new RoboMenuItem(R.id.action_azkaar));
		AzkaarListActivity list = Robolectric.buildActivity(AzkaarListActivity.class,
				shadowOf(countries).getNextStartedActivity()).setup().get();
		GridView titles = list.findViewById(R.id.gridView4);
		assertEquals(12, titles.getCount());

		// The field grid alternates a header and its value, so header i sits at position 2*i and
		// its value at 2*i+1. Every header but the first starts with a newline; for i=1 that gives
		// "\n---------Arabic---------" at position 2.
		String[] headers = {"Frequency", "Arabic", "Pronunciation", "Translation", "Benefits", "Reference"};
		for (int position = 0; position < 12; position++) {
			titles.performItemClick(null, position, position);
			AzkarActivity entry = Robolectric.buildActivity(AzkarActivity.class,
					shadowOf(list).getNextStartedActivity()).setup().get();
			assertEquals(titles.getItemAtPosition(position), entry.getTitle());
			GridView fields = entry.findViewById(R.id.gridView_azkaar);
			assertEquals(12, fields.getCount());
			for (int i = 0; i < 6; i++) {
				assertEquals((i == 0 ? "" : "\n") + "---------" + headers[i] + "---------", fields.getItemAtPosition(2 * i));
				assertTrue(((String) fields.getItemAtPosition(2 * i + 1)).length() > 0);
			}
		}
		// Position 8 is checked in full: its Arabic value is at 3 (2*1+1) and its reference at 11
		// (2*5+1), which must cite Quran 112.
		titles.performItemClick(null, 8, 8);
		GridView ikhlas = Robolectric.buildActivity(AzkarActivity.class, shadowOf(list).getNextStartedActivity())
				.setup().get().findViewById(R.id.gridView_azkaar);
		assertEquals("قل هو الله أحد، الله الصمد، لم يلد ولم يولد، ولم يكن له كفوا أحد", ikhlas.getItemAtPosition(3));
		assertTrue(((String) ikhlas.getItemAtPosition(11)).startsWith("Quran 112;"));
	}
}
