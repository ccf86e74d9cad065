/*
 * Base activity whose window carries no title bar.
 */
package app.auth.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 *
 * ClassName: NoTitleActivity <p>
 * Description: no title activity.
 */
public abstract class NoTitleActivity extends Activity {
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so subclasses set their
        // content view after this call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
