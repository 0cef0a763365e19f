/*
 * List screen for choosing the active gamma profile. GammaProfiles supplies the names shown as
 * single-choice rows and the active index, and a click stores the chosen index back through it. A
 * gradient image sits above the list as a header view, which shifts every row position up by one.
 */
package org.sellemex.controlapp.activities;

import android.app.ListActivity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import app.engine.Engine;

import org.sellemex.controlapp.App;
import org.sellemex.controlapp.R;
import org.sellemex.controlapp.legacy.GammaProfiles;
import org.sellemex.util.Logger;

public class GammaTableChooser extends ListActivity {
	GammaProfiles tables;
	
	/**
	 * Asks for 32-bit ARGB without dithering and logs the config the decoder actually returned.
	 */
	private View createGradientHeader() {  
        // Loads the color gradient image...
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.gradient_800x480, options);
        Logger.info("GammaTableChooser", "bitmap config " + b.getConfig());
        ImageView gradient = new ImageView(this);
        gradient.setImageBitmap(b);
        return gradient;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		Engine.prepare();
		tables = new GammaProfiles();
		
		ListView listView = getListView();
		listView.addHeaderView(createGradientHeader());
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setListAdapter(new ArrayAdapter<String>(this,
												android.R.layout.simple_list_item_single_choice,
												tables.getProfileNames()));
		// The header takes position 0, so profile index i is list position i + 1.
		listView.setItemChecked(tables.getActiveProfile(getBaseContext()) + 1, true);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Position 0 is the header and is ignored; for rows the id comes from the wrapped
		// ArrayAdapter, which uses the row's index within the profile names, that is position - 1.
		if (position > 0)
			tables.setProfile(getApplicationContext(), (int)id);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Engine.startSession(this, App.getLicenseKey());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Engine.endSession(this);
	}
}
