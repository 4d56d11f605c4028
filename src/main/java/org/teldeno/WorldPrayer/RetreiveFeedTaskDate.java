/*
 * Downloads a web page in the background and extracts a Hijri date string from its HTML into
 * shared global state. doInBackground reads the whole body from Global.DATE_SITE_URL as text and
 * returns null if the request fails. onPostExecute then runs on the UI thread, cuts the text after
 * the "date_cal" marker, and stores the trimmed piece in Global.strHijriDate.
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

class RetreiveFeedTaskDate extends AsyncTask<Activity, Void, String> {

    private Exception exception;
    private Activity mainUI;

    protected String doInBackground(Activity... p_Activity) {
        try {
            mainUI = p_Activity[0];
            String strUrl = Global.DATE_SITE_URL;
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

                // Each line gets "\n" appended, so the result ends with a newline. A read error
                // partway through keeps the text gathered so far.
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
            // A null result reaches onPostExecute, where contents.split throws a
            // NullPointerException that is caught there, so the date stays "".
            this.exception = e;
            return null;
        }
    }

    protected void onProgressUpdate(){

    }

    protected void onPreExecute() {
        super.onPreExecute();
    }


    protected void onPostExecute(String contents) {

        Global.strHijriDate = "";

        try
        {
        // A missing "date_cal" marker makes arrDateParts[1] throw, which leaves the date as "".
        String[] arrDateParts = contents.split("date_cal");

       // Only the part before the first "</ul>" after the marker is kept, which limits the later
       // "</span>" search to that list.
       String list = arrDateParts[1].split("</ul>")[0];
        System.out.println(list);

        // get hijri date value
       String arr = list.split("</span>")[1];
       // remove </div>
       arr = arr.split("</div>")[0];

        Global.strHijriDate = arr.trim();

        }catch(Exception ex1){
            Global.strHijriDate = "";
        }

        // This is set even when parsing failed, so readers must also check strHijriDate for "".
        Global.IsDateLoaded = true;

    }
}
