/*
 * Downloads the page for the current city code in the background. On the UI thread it parses the
 * HTML table after the "top-city-table" marker into Global.ArrCityList, with one array row per
 * table row. Finally it calls setAllGUIData on the launching activity, which must be a
 * FavoritesActivity for that cast to succeed. Global.IsCityDataLoaded is true only if every row
 * parsed, and rows written before a failure stay in the array.
 */
package org.teldeno.WorldPrayer;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

class RetreiveFeedTask_Favorites extends AsyncTask<Activity, Void, String> {

    private Exception exception;
    private Activity mainUI;

    protected String doInBackground(Activity... p_Activity) {
        try {
            // The activity is kept so onPostExecute can refresh it after parsing.
            mainUI = p_Activity[0];
            String strUrl = Global.CITY_SITE_URL + Global.city_internet_code;

            HttpClient httpClient2 = new DefaultHttpClient();
            BasicHttpContext localContext2 = new BasicHttpContext();
            HttpGet httpGet2 = new HttpGet(strUrl);

            String text = "";
            BufferedReader reader2 = null;

            HttpResponse httpResponse2 = httpClient2.execute(httpGet2,
                    localContext2);
            reader2 = new BufferedReader(new InputStreamReader(httpResponse2
                    .getEntity().getContent()));

            String line = "";
            try {

                while ((line = reader2.readLine()) != null) {
                    text += line + "\n";
                }
            } catch (Exception ex) {
                System.out.println("error occured");
                ex.printStackTrace();

            }
            // Closes the connection and the response stream read above.
            httpClient2.getConnectionManager().shutdown();
            System.out.println("exiting doonbackground....");
            return text;

        } catch (Exception e) {
            this.exception = e;
            return null;
        }
    }

    /**
     * Drops "</a>", keeps the text after the last '>', removes newlines and trims. For "<td><a
     * href=x>Cairo</a>" the result is "Cairo". With no '>', lastIndexOf gives -1 and the whole
     * string is kept. On an exception the six-space default trims to "".
     */
    private String getCleanedString(String strVal) {

        String returnVal = "      ";
        try {
            strVal = strVal.replace("</a>", "");

            int mPos = strVal.lastIndexOf(">");

            returnVal = strVal.substring(mPos + 1);
            returnVal = returnVal.replace("\n", "");

        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }

        return returnVal.trim();
    }

    protected void onProgressUpdate(){

    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Pads only strings of exactly four characters, so "5:12" becomes "05:12". Every other length
     * is returned unchanged.
     */
    private String formatTimeforZero(String strTime) {

        if (strTime.length() == 4) {
            strTime = "0" + strTime;
        }

        return strTime;
    }

    protected void onPostExecute(String contents) {

        String nArrSeparator = "top-city-table";

        try {
            // A null download result throws a NullPointerException here, which is handled by the
            // catch below.
            String[] arrCities = contents.split(nArrSeparator);
            String[] arr = arrCities[1].split("</table>");

            String str_list = arr[0];

            nArrSeparator = "<tr>";


            // '--- each city
            String[] list_city = str_list.split(nArrSeparator);

            // '--- each city's data
            String[] dt;

            int nCounter = 0;

            // Index 0 is the text before the first "<tr>", so rows start at 1 and nCounter always
            // equals i - 1. A row with fewer than seven "</td>" pieces, or more rows than
            // ArrCityList holds, throws an exception that is caught below.
            for (int i = 1; i < list_city.length; i++) {
                dt = list_city[i].split("</td>");

                Global.ArrCityList[nCounter][0] = getCleanedString(dt[0]);

                // Column 1 is blanked instead of filled from the page. Column 4 is the only parsed
                // cell that skips zero-padding.
                Global.ArrCityList[nCounter][1] = "";
                Global.ArrCityList[nCounter][2] = formatTimeforZero(getCleanedString(dt[1]));
                Global.ArrCityList[nCounter][3] = formatTimeforZero(getCleanedString(dt[2]));
                Global.ArrCityList[nCounter][4] = getCleanedString(dt[3]);
                Global.ArrCityList[nCounter][5] = formatTimeforZero(getCleanedString(dt[4]));
                Global.ArrCityList[nCounter][6] = formatTimeforZero(getCleanedString(dt[5]));
                Global.ArrCityList[nCounter][7] = formatTimeforZero(getCleanedString(dt[6]));

                nCounter++;
            }

            // This is reached only when every row was stored without an exception.
            Global.IsCityDataLoaded = true;

        } catch (Exception ex1) {
            // The load counts as failed, and the activity is still refreshed below to say so.
            Global.IsCityDataLoaded = false;
        }

        ((FavoritesActivity) mainUI).setAllGUIData();
    }
}
