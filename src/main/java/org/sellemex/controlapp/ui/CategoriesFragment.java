/*
 * Supplies a fragment whose view is the inflated categories layout; passing false for attachToRoot
 * leaves attaching the view to the fragment host.
 */
package org.sellemex.controlapp.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellemex.controlapp.R;

public class CategoriesFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_categories, container, false);
	}
}
