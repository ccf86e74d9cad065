/*
 * Holds app-control state as three LiveData sets of package names (limited, free and forbidden)
 * and answers whether a package may be used. applyControlStrategy rebuilds those sets from
 * UserSession.currentUser according to the user's guard mode and logs the outcome. isAppAllowed
 * first checks the fixed black list in WhiteListConfig, then reads the free and limited sets.
 * UserSession.saveUser posts a ControlRefreshTask to mainHandler, so the refresh runs on the main
 * looper.
 */
package org.ixvelor.guard.data;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import java.util.HashSet;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import config.WhiteListConfig;
import app.zenletra.IfaaCommonUtils;

import org.ixvelor.guard.data.model.ControlStrategy;
import org.ixvelor.guard.data.model.UserInfo;

public abstract class ControlManager {
  public static final MutableLiveData<HashSet<String>> freeList;
  public static final MutableLiveData<HashSet<String>> limitedApps;
  /**
   * Bound to the main looper because applyControlStrategy calls MutableLiveData.setValue, which
   * must run on the main thread.
   */
  public static final Handler mainHandler;
  public static final MutableLiveData<HashSet<String>> forbidList;

  static {
    mainHandler = new Handler(Looper.getMainLooper());

    // Each set starts empty rather than null, so the checkNotNull calls in isAppAllowed pass
    // before any strategy is applied.
    limitedApps = new MutableLiveData<>(new HashSet<>());
    freeList = new MutableLiveData<>(new HashSet<>());
    forbidList = new MutableLiveData<>(new HashSet<>());
  }

  /**
   * A black-listed package is refused even if it also sits in the free or limited set. Otherwise
   * it is allowed when it is in either set, so a package in neither returns false. forbidList is
   * not consulted here.
   */
  public static boolean isAppAllowed(String packageName) {
    if (WhiteListConfig.appBlackList.contains(packageName)) {
      return false;
    } else {
      Object freeApps = freeList.getValue();
      Intrinsics.checkNotNull(freeApps);
      boolean allowed = false;
      if (((HashSet) freeApps).contains(packageName)) {
        return true;
      } else {
        Object limitApps = limitedApps.getValue();
        Intrinsics.checkNotNull(limitApps);
        if (((HashSet) limitApps).contains(packageName)) {
          allowed = true;
        }

        return allowed;
      }
    }
  }

  public static void applyControlStrategy() {
    StringBuilder builder;
    String message;
    UserInfo user = UserSession.currentUser;
    // With no user nothing changes, so the sets keep whatever they last held.
    if (user == null) {
      return;
    }

    // Free mode empties all three sets in place without calling setValue, so LiveData observers
    // are not notified of this change.
    if (user.isGuardFree()) {
      HashSet limitApps = (HashSet) limitedApps.getValue();
      if (limitApps != null) {
        limitApps.clear();
      }

      HashSet forbidApps = (HashSet) forbidList.getValue();
      if (forbidApps != null) {
        forbidApps.clear();
      }

      HashSet freeApps = (HashSet) freeList.getValue();
      if (freeApps != null) {
        freeApps.clear();
      }

      message = "isGuardFree";
    } else if (user.isGuardTemp()) {
      HashSet limitApps = (HashSet) limitedApps.getValue();
      if (limitApps != null) {
        limitApps.clear();
      }

      HashSet freeApps = (HashSet) freeList.getValue();
      if (freeApps != null) {
        freeApps.clear();
      }

      HashSet forbidApps = (HashSet) forbidList.getValue();
      if (forbidApps != null) {
        forbidApps.clear();
      }

      builder = new StringBuilder();
      builder.append("isGuardTemp, sAlwaysNotAllowApps:");
      Object currentForbid = forbidList.getValue();
      Intrinsics.checkNotNull(currentForbid);
      // A limit of -1 joins every element, so the "..." truncation text is never used.
      builder.append(CollectionsKt.joinToString((Iterable) currentForbid, ", ", "", "", -1, "...", null));
      message = builder.toString();
    } else {
      // Only strict mode goes on to rebuild the sets. Any other mode returns here without logging.
      if (!user.isGuardStrict()) {
        return;
      }

      ControlStrategy strategies = user.getStrategies();
      Intrinsics.checkNotNull(strategies);
      // Strict mode replaces each LiveData value with a fresh HashSet copy of the guard's lists,
      // so observers are notified. The limit and forbid lists are copied without a null check,
      // while a null free list becomes an empty set.
      limitedApps.setValue(CollectionsKt.toHashSet(strategies.getGuard().getLimitList()));
      strategies = user.getStrategies();
      Intrinsics.checkNotNull(strategies);
      forbidList.setValue(CollectionsKt.toHashSet(strategies.getGuard().getForbidList()));
      strategies = user.getStrategies();
      Intrinsics.checkNotNull(strategies);
      Set<String> strategyFreeList = strategies.getGuard().getFreeList();
      freeList.setValue(strategyFreeList != null ? CollectionsKt.toHashSet(strategyFreeList) : new HashSet());

      builder = new StringBuilder();
      builder.append("isGuardStrict sAlwaysNotAllowApps:");
      Object currentForbid = forbidList.getValue();
      Intrinsics.checkNotNull(currentForbid);
      builder.append(CollectionsKt.joinToString((Iterable) currentForbid, ", ", "", "", -1, "...", null));
      builder.append(" sAlwaysAllowApps:");
      Object currentFree = freeList.getValue();
      Intrinsics.checkNotNull(currentFree);
      builder.append(CollectionsKt.joinToString((Iterable) currentFree, ", ", "", "", -1, "...", null));
      message = builder.append('}').toString();
    }

    // The message names the branch taken. In strict mode it also lists both the forbid set and the
    // free set.
    IfaaCommonUtils.logWithTag(message, "ControlManager");
  }
}
