package org.ixvelor.guard.ui;

import android.os.Bundle;

import listener.ActionClickListener;
import navigation.Navigator;

import org.ixvelor.guard.R;

/**
 * Back is sent to the home screen instead of finishing, so the previous screen never reappears.
 */
public class BlockActivity extends BaseActivity {

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_block);

    findViewById(R.id.clickGoToLauncher).setOnClickListener(new ActionClickListener(3, this));
  }

  @Override
  public final void onBackPressed() {
    Navigator.goHome(this);
  }

}
