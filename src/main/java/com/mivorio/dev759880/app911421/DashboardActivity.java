package com.mivorio.dev759880.app911421;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Base class for dashboard activities.
 */
public abstract class DashboardActivity extends MivorioActivity {
    /**
     * The index of this activity in the list of activity class names, or -1 if not found.
     */
    int activityIndex = -1;
    private ImageView backgroundImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The class-name lookup below only runs when the action bar is shown, so activityIndex
        // stays -1 for activities that hide it.
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (activityIndex == -1) {
            // Find this activity's class among the activity class names
            String[] activityNames = getActivityClassNames();
            String activityName = getClass().getName();
            // An entry matches only as the package name plus '.' plus the entry, so a class
            // outside the package root leaves activityIndex at -1.
            String packagePrefix = getPackageName() + '.';

            for (int idx = 0, len = activityNames.length; idx < len; ++idx) {
                if (activityName.equals(packagePrefix + activityNames[idx])) {
                    activityIndex = idx;
                    break;
                }
            }
        }

        LinearLayout contentAdLayout = null;

        if (shouldShowAds()) {
            // The ad container is only looked up when ads are shown. AdManager.onActivityCreated
            // below runs either way.
            contentAdLayout = findViewById(R.id.contentAdLayout);
            AdManager.setupContentAds(this, contentAdLayout);
        }

        AdManager.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();

        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added after inflation and always shown in the action bar. Its ID
        // R.id.share is what onOptionsItemSelected checks first.
        final MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Remove references to resources, if any.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing both image and background keeps the view from holding drawables after
        // destruction.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.share) {
            startActivity(DeviceCompat.createShareIntent(this));
            return true;
        }

        // ConfigStore is given the item before the superclass. The superclass result is used only
        // when ConfigStore does not handle it.
        if (!ConfigStore.handleOptionsItem(this, item)) {
            if (super.onOptionsItemSelected(item)) {
                return true;
            }

            return false;
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Check to see if this activity should hide the action bar.
     *
     * @return <code>true</code> to hide the action bar.
     */
    protected abstract boolean shouldHideActionBar();

    /**
     * Check to see if this activity should show ads.
     *
     * @return <code>true</code> if ads should be shown; <code>false</code> if not
     */
    protected abstract boolean shouldShowAds();
}
