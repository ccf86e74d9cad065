package org.ixvelor.guard.ui.permission;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.ixvelor.guard.R;
import org.ixvelor.guard.ui.BaseActivity;

/**
 * The permission wizard: one page a permission. After the last page it sets permission_done and,
 * unless it was opened by hand from the settings (check_manual), starts the app again from its
 * launcher, which now goes on to the main screen.
 */
public class PermissionActivity extends BaseActivity {
    public final List<String> pageTitles = new ArrayList<>();
    public final List<Class<? extends Fragment>> fragmentClasses = new ArrayList<>();
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        addPage(R.string.locationPermission, LocationPermissionFragment.class);
        addPage(R.string.notificationPermission, NotificationPermissionFragment.class);
        addPage(R.string.autoStartPermission, AutoStartPermissionFragment.class);
        addPage(R.string.phoneCallPermission, PhoneCallPermissionFragment.class);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PermissionPagerAdapter(this, getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new PermissionPageChangeListener(this));
        setTitle(pageTitles.get(0));
    }

    private void addPage(int title, Class<? extends Fragment> fragmentClass) {
        pageTitles.add(getString(title));
        fragmentClasses.add(fragmentClass);
    }

    /** Called by a page once its permissions are granted. */
    public void nextPage() {
        int next = viewPager.getCurrentItem() + 1;
        if (next < fragmentClasses.size()) {
            viewPager.setCurrentItem(next);
            return;
        }
        PermissionHelper.writePreference(true, "permission_done");
        if (!getIntent().getBooleanExtra("check_manual", false)) {
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        }
        finish();
    }
}
