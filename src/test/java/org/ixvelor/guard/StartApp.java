package org.ixvelor.guard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import java.nio.file.Paths;
import loginbinding.FragmentLoginBinding;
import loginbinding.FragmentLoginByemailBinding;
import me.hgj.jetpackmvvm.state.ResultState;
import org.ixvelor.guard.data.model.SmsVerifyUserResponse;
import org.ixvelor.guard.ui.login.LoginFragment;
import org.ixvelor.stub.api.ApiServer;
import org.ixvelor.guard.ui.login.EmailLoginFragment;
import org.ixvelor.guard.ui.login.LoginActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the program in its host (Robolectric) as Android would: the manifest's providers, its launcher activity, then
 * each activity and service started from there, printing every screen reached with the texts it shows. With
 * -Dguard.login=e-mail:password it logs in on the e-mail login screen as a user would (the binding's passwordEdit holds
 * the e-mail, emailEdit the password); with -Dguard.locale=zh-rCN -Dguard.login=phone on the phone screen, with the SMS
 * code that the API server started by -Dguard.data=file issues.
 * Run: mvn -o -q test -Dtest=StartApp (README: pointing it at the API server).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /** The API server replacement started here with -Dguard.data=file, so that a phone login can read its SMS code. */
    static ApiServer server;

    @Test
    public void start() throws Exception {
        if (System.getProperty("guard.data") != null) {
            server = ApiServers.startApiServer(Paths.get(System.getProperty("guard.data")));
        }
        if (System.getProperty("guard.locale") != null) RuntimeEnvironment.setQualifiers(System.getProperty("guard.locale"));
        for (Activity activity : launch()) {
            System.out.println("screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\""
                    + (activity.isFinishing() ? " (finished)" : "") + " " + texts(activity.getWindow().getDecorView(), new ArrayList<>()));
        }
    }

    /** The screen in front after launch(): a caller stops it as the user does by leaving the app. */
    public static ActivityController<? extends Activity> front;

    /** Starts the launcher activity and follows the activities and services it starts; returns the activities in order. */
    public static List<Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers at process start; Robolectric only when their authority is resolved.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> reached = new ArrayList<>();
        front = null;
        while (intent != null && reached.size() < 10) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).setup();
            if (front != null) front.pause().stop();   // the screen it covers, as Android does
            reached.add((front = next).get());
            settle();
            String login = System.getProperty("guard.login");
            if (login != null && type == LoginActivity.class) {
                Fragment fragment = ((LoginActivity) reached.get(reached.size() - 1)).getSupportFragmentManager().findFragmentByTag("FragmentTag");
                if (fragment instanceof LoginFragment) {
                    FragmentLoginBinding form = ((LoginFragment) fragment).getMDatabind();
                    form.smsCodeEdit.setText(login);
                    form.sendCodeText.performClick();
                    MutableLiveData<ResultState<SmsVerifyUserResponse>> sent = ((LoginFragment) fragment).getViewModel().codeResult;
                    for (int i = 0; i < 10 && !(sent.getValue() instanceof ResultState.Success); i++) settle();
                    form.phoneEdit.setText(server.issuedCode(((ResultState.Success<SmsVerifyUserResponse>) sent.getValue()).getData().getId()));
                    form.privacyCheckBox.setChecked(true);
                    form.loginButton.performClick();
                } else {
                    FragmentLoginByemailBinding form = ((EmailLoginFragment) fragment).getMDatabind();
                    form.passwordEdit.setText(login.substring(0, login.indexOf(':')));
                    form.emailEdit.setText(login.substring(login.indexOf(':') + 1));
                    form.privacyCheckBox.setChecked(true);
                    form.loginButton.performClick();
                }
                for (int i = 0; i < 10 && !reached.get(reached.size() - 1).isFinishing(); i++) settle();
            }
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; settle()) {
                Class<? extends Service> started = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(started, service).create().startCommand(0, 1);
            }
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
