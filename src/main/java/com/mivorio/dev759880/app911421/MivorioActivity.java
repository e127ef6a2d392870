package com.mivorio.dev759880.app911421;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate applies getThemeStyle(); setUpActivity() runs the licence
 * check and then sets the layout, the title and, on detail screens, the Up button.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * The key "none" means the app names no licence key, so there is nothing to check. Any other
	 * key would need the store's licensing service, which this build does not have: it is refused.
	 */
	public static class LicenseChecker {
		public boolean check(Activity activity, String key) {
			return "none".equals(key);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		int theme = getThemeStyle();
		if (theme != 0) {
			setTheme(theme);
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * The theme that the manifest gives this screen.
	 */
	protected int getThemeStyle() {
		try {
			return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			return getApplicationInfo().theme;
		}
	}

	/**
	 * A refused licence finishes the screen before anything is shown.
	 */
	protected void setUpActivity() {
		if (!checkLicense()) {
			finish();
			return;
		}
		setMainLayout();
		setTitle(getActivityTitle());
		ActionBar actionBar = getSupportActionBar();
		if (isDetailActivity() && actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		if (shouldShowAds()) {
			loadContentAd();
		}
	}

	/**
	 * Up closes a detail screen, back to the screen that opened it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return ConfigStore.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected boolean shouldShowAds() {
		return true;
	}

	/**
	 * Screens that show ads load their content ad here.
	 */
	public void loadContentAd() {
	}

	public abstract String[] getActivityClassNames();

	protected abstract String getActivityTitle();

	protected abstract boolean checkLicense();

	protected abstract void setMainLayout();
}
