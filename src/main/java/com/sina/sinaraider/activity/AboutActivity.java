package com.sina.sinaraider.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * About the app: its name and the installed version.
 */
public class AboutActivity extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitledContentView(R.string.newclasses_about_title, R.layout.newclasses_about);
		// Stays empty if the package lookup fails, so the version line shows without a number
		// rather than "null".
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// the app's own package is always there
		}
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.newclasses_about_version, version));
	}
}
