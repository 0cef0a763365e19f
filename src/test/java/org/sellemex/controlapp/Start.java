package org.sellemex.controlapp;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.sellemex.controlapp.activities.Main;

/**
 * Starts the app as a phone's launcher would and prints what Main shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("org.sellemex.controlapp", Main.class.getName());
		Main main = Robolectric.buildActivity(Main.class, launcher).setup().get();
		print(main.getPreferenceScreen(), "");
	}

	private static void print(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			System.out.println(indent + p.getTitle() + (p.getSummary() == null ? "" : ": " + p.getSummary())
					+ (p.isEnabled() || p instanceof PreferenceCategory ? "" : " (disabled)"));
			if (p instanceof PreferenceGroup) print((PreferenceGroup) p, indent + "  ");
		}
	}
}
