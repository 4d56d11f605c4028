/*
 * Downloads a city listing page in the background and fills Global.ArrCityList from its top-city
 * table. doInBackground fetches Global.CITY_SITE_URL followed by Global.city_internet_code and
 * returns the whole body, or null on failure. onPostExecute splits the table into rows and cells
 * and stores, for each row, a name, a blank, then six times. It then hides progressBar1 and calls
 * setAllGUIData. The activity passed to execute must be a CityListActivity, since onPostExecute
 * casts it and calls it even when parsing fails.
 */
package org.teldeno.WorldPrayer;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

class RetreiveFeedTask extends AsyncTask<Activity, Void, String> {

	private Exception exception;

	private Activity mainUI;

	@Override
	protected String doInBackground(Activity... p_Activity) {
		try {
			// Kept for onPostExecute, which runs on the UI thread.
			mainUI = p_Activity[0];

			String url = Global.CITY_SITE_URL + Global.city_internet_code ;
			System.out.println(url);

			HttpClient httpClient = new DefaultHttpClient();
			BasicHttpContext localContext = new BasicHttpContext();

			HttpGet httpGet = new HttpGet(url);

			HttpResponse response = httpClient.execute(httpGet, localContext);


			String htmlPage = "";
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			try {
				String temp = "";
				// Lines are joined with "\n"; a read error keeps whatever was read so far.
				while ((temp = reader.readLine()) != null) {
					htmlPage += temp + "\n";
				}
			} catch (Exception exTemp) {
				System.out.println("error occured");
				exTemp.printStackTrace();
			}

			// Closes the connection and the response stream read above.
			httpClient.getConnectionManager().shutdown();
			System.out.println("exiting doonbackground....");
			return htmlPage;

		} catch (Exception e) {
			// On any failure the task returns null, and onPostExecute then stores nothing.
			this.exception = e;

			return null;
		}

	}

	/**
	 * Extracts a cell's text: drops closing anchor tags, keeps what follows the last ">", removes
	 * newlines and trims. Example: "<td><a href=x>Cairo</a>" gives "Cairo". A null input ends as
	 * an empty string.
	 */
	private String getCleanedString(String p_strRawCity) {
		String cleanCity = "      ";
		try {
			p_strRawCity = p_strRawCity.replace("</a>", "");

			cleanCity = p_strRawCity.substring(p_strRawCity.lastIndexOf(">") + 1);
			cleanCity = cleanCity.replace("\n", "");

		} catch (Exception exTemp) {
			System.out.println(exTemp.getMessage());
		}

		return cleanCity.trim();

	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();


	}

	protected void onProgressUpdate() {
	}

	/**
	 * Pads a one-digit hour: "5:12" becomes "05:12"; strings of any other length pass through
	 * unchanged.
	 */
	private String formatTimeforZero(String strTime)
		{
			if(strTime.length()==4)
				strTime="0"+strTime;
			return strTime;
		}

	@Override
	protected void onPostExecute(String htmlPage) {
		  try
		  {
              // Part 0 of the row split is the text before the first "<tr>", so rows start at 1. A
              // null page, a row with fewer than seven cells, or more rows than ArrCityList holds
              // throws. Rows already written then stay, IsCityDataLoaded is not set and the
              // progress bar is not hidden.
              String city_tb = htmlPage.split("top-city-table")[1].split("</table>")[0];
              String cities[] = city_tb.split("<tr>");

			int index = 0;
              for (int j = 1; j < cities.length; j++)
                  {
                      String str_seg[] = cities[j].split("</td>");
                      Global.ArrCityList[index][0] = getCleanedString(str_seg[0]);
                      Global.ArrCityList[index][1] = "";
                      Global.ArrCityList[index][2] = formatTimeforZero(getCleanedString(str_seg[1]));//fajr
                      Global.ArrCityList[index][3] = formatTimeforZero(getCleanedString(str_seg[2]));//sunrise
                      Global.ArrCityList[index][4] = getCleanedString(str_seg[3]);//dhuhr
                      Global.ArrCityList[index][5] = formatTimeforZero(getCleanedString(str_seg[4]));//asr
                      Global.ArrCityList[index][6] = formatTimeforZero(getCleanedString(str_seg[5]));//maghrib
                      Global.ArrCityList[index][7] = formatTimeforZero(getCleanedString(str_seg[6]));//isha

                      index++;
                  }

              Global.IsCityDataLoaded=true;
              ProgressBar uiProgressBar = mainUI.findViewById(R.id.progressBar1);
              uiProgressBar.setVisibility(View.INVISIBLE);
          } catch (Exception exTemp)
                              {
                              }
		((CityListActivity)mainUI).setAllGUIData();

	}



}
