package org.ixvelor.guard.ui;

import android.view.View;

import com.google.gson.Gson;

import api.ApiProvider;

import org.ixvelor.guard.data.UserSession;
import org.ixvelor.guard.data.model.UserInfo;

/**
 * Action 2 does nothing, and codes other than 0, 1 and 2 are ignored.
 */
public final class MiscClickListener implements View.OnClickListener {
  public final int action;

  public MiscClickListener(int action) {
    this.action = action;
  }

  @Override
  public void onClick(View v) {
    switch (action) {

      case 0:
        ApiProvider.fetchToken();
        break;
      case 1:
        // an empty JSON string parses to null, so no user is saved
        UserSession.saveUser(new Gson().fromJson("", UserInfo.class));
        break;
      case 2:
        break;
    }
  }
}
