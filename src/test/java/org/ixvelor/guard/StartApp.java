package org.ixvelor.guard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program in its host (Robolectric) as Android would: the launcher activity of the manifest, then each
 * activity started from there, printing every screen reached with the texts it shows.
 * Run: mvn -o -q test -Dtest=StartApp (README: pointing it at the API server).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        for (Activity activity : launch()) {
            System.out.println("screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\""
                    + (activity.isFinishing() ? " (finished)" : "") + " " + texts(activity.getWindow().getDecorView(), new ArrayList<>()));
        }
    }

    /** Starts the launcher activity and follows the activities it starts; returns them in order. */
    public static List<Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> reached = new ArrayList<>();
        while (intent != null && reached.size() < 10) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            reached.add(Robolectric.buildActivity(type, intent).setup().get());
            settle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        return reached;
    }

    /** Lets background work (server calls) finish and runs what it posted to the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
