/*
 * Fills a grid with 22 cells labelled "Azan 1" to "Azan 22". The cell count comes from the length
 * of GRID_DATA. Each cell reuses the recycled view or inflates grid_row, then writes a one-based
 * label into textView_AzanName. getItem returns null and getItemId returns 0, so only position
 * identifies a cell.
 */
package org.teldeno.WorldPrayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class AzanGridViewCustomAdapter extends BaseAdapter {
	private Context context;

    static final String[] GRID_DATA = new String[] {"Azan 0","Azan 1", "Azan 2",
    	"Azan 3","Azan 4", "Azan 5",
    	"Azan 6","Azan 7", "Azan 8",
    	"Azan 9","Azan 10", "Azan 11",
    	"Azan 12","Azan 13", "Azan 14",
    	"Azan 15","Azan 16", "Azan 17",
    	"Azan 18","Azan 19", "Azan 20",
    	"Azan 21"}; 
    
    MediaPlayer mPlayer;
    
    public AzanGridViewCustomAdapter(Context context){
    	this.context = context;
    }
    
	@Override
	public int getCount() {
		// Only the array's length matters here; getView builds the labels itself, so the 22
		// entries fix the number of cells.
		return GRID_DATA.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
		
		if (convertView == null) {

            // A recycled convertView already holds the grid_row layout, so inflation happens only
            // for cells not yet created.
            convertView = inflater.inflate(R.layout.grid_row, null);
        }
		
		TextView textView_AzanName = convertView.findViewById(R.id.textView_AzanName);
		// The label is one-based and ignores GRID_DATA's text: position 0 shows "Azan 1", not
		// "Azan 0".
		textView_AzanName.setText("Azan "+(position+1));		
		return convertView;
	}

}
