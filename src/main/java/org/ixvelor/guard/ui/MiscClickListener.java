package org.ixvelor.guard.ui;

import android.view.View;

import com.google.gson.Gson;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.ixvelor.guard.data.UserSession;
import org.ixvelor.guard.data.model.UserInfo;
import org.ixvelor.guard.ui.main.FetchUserInfoKt;
import org.ixvelor.guard.utils.AppScope;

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
        // The user info from the server carries the token; fetchUserInfo saves both.
        BuildersKt.launch(AppScope.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> FetchUserInfoKt.fetchUserInfo(continuation));
        break;
      case 1:
        // an empty JSON string parses to null, so no user is saved
        UserInfo user = new Gson().fromJson("", UserInfo.class);
        if (user != null) {
          UserSession.saveUser(user);
        }
        break;
      case 2:
        break;
    }
  }
}
