/*
 * Keeps the signed-in user, auth token and device id in static fields backed by preferences. Class
 * initialisation reads the saved user JSON and token, and creates a random device id when none is
 * stored. A restored user goes through saveUser just like a fresh one. saveUser fills missing
 * strategy parts with empty defaults, merges the fixed lists from WhiteListConfig into them, and
 * marks the strategy that matches the guard type as online. It then stores the token, posts a
 * ControlRefreshTask to the main thread and signals userChanged.
 */
package org.ixvelor.guard.data;

import android.content.Context;
import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import me.hgj.jetpackmvvm.base.KtxKt;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.hgj.jetpackmvvm.ext.util.StringExtKt;

import config.WhiteListConfig;
import types.GuardType;

import org.ixvelor.guard.data.model.ControlStrategy;
import org.ixvelor.guard.data.model.FamilyNumber;
import org.ixvelor.guard.data.model.Guard;
import org.ixvelor.guard.data.model.GuardFree;
import org.ixvelor.guard.data.model.GuardTemp;
import org.ixvelor.guard.data.model.TimeSlice;
import org.ixvelor.guard.data.model.UserInfo;
import org.ixvelor.guard.ui.permission.PermissionHelper;

public abstract class UserSession {
  public static List<FamilyNumber> familyNumbers;
  public static final MutableLiveData<Boolean> userChanged;
  public static UserInfo currentUser;
  public static String token;

  static {
    token = "";
    familyNumbers = CollectionsKt.emptyList();
    userChanged = new MutableLiveData<>();
    // If parsing yields null, currentUser stays null and saveUser is skipped.
    String userJson = (String) PermissionHelper.readPreference("", "user");
    currentUser = new Gson().fromJson(userJson, UserInfo.class);
    if (currentUser != null) {
      saveUser(currentUser);
    }

    // The device id is created once and reused afterwards, because later runs find a non-empty
    // stored value.
    if (getDeviceId().length() == 0) {
      PermissionHelper.writePreference(UUID.randomUUID().toString(), "deviceid");
    }

    // This is read after saveUser, so the stored token wins. When the restored user carried a
    // token, saveUser has just written that same value.
    token = (String) PermissionHelper.readPreference("", "user_token");
  }

  // Estimates the current time from the stored time plus the realtime elapsed since it was stored.
  public static long getServerTime() {
    // Until "walltime" is stored there is no reference point, so the device clock is returned.
    if (!KtxKt.getAppContext().getSharedPreferences("guard_preference", Context.MODE_PRIVATE).contains("walltime")) {
      return System.currentTimeMillis();
    } else {
      long storedTime = ((Number) PermissionHelper.readPreference(System.currentTimeMillis(), "currenttime")).longValue();
      long realtimeNow = SystemClock.elapsedRealtime();
      long storedRealtime = ((Number) PermissionHelper.readPreference(SystemClock.elapsedRealtime(), "walltime")).longValue();
      // For example, a stored time of 1,000,000 ms captured at realtime 50,000 ms, with realtime
      // now 80,000 ms, gives 1,030,000. elapsedRealtime keeps counting when the wall clock is
      // changed.
      return storedTime + (realtimeNow - storedRealtime);
    }
  }

  public static String getDeviceId() {
    return (String) PermissionHelper.readPreference("", "deviceid");
  }

  /**
   * Having no current user counts as not in control.
   */
  public static boolean isNotInControl() {
    UserInfo user = currentUser;
    boolean notInControl;
    if (user != null) {
      notInControl = user.isGuardNotInControl();
    } else {
      notInControl = true;
    }

    return notInControl;
  }

  /**
   * Being logged in needs a non-blank token and a current user whose id is not 0. Neither
   * condition alone is enough.
   */
  public static boolean isLoggedIn() {
    boolean loggedIn;
    if (!StringsKt.isBlank(token)) {
      UserInfo user = currentUser;
      if (user != null && user.getUserId() != 0L) {
        loggedIn = true;
        return loggedIn;
      }
    }

    loggedIn = false;
    return loggedIn;
  }

  public static void saveUser(UserInfo user) {
    Intrinsics.checkNotNullParameter(user, "user");

    ControlStrategy strategies;

    // The JSON is written before the defaults and list merges below, so the stored copy reflects
    // the user as passed in.
    PermissionHelper.writePreference(StringExtKt.toJson(user),"user");

    // Missing parts get empty sets, a zero TimeSlice and GuardType.UNKNOWN. This lets the
    // online-flag code below dereference guard, guardTemp and guardFree without null checks.
    if (user.getStrategies() == null) {
      Set limitSet = new HashSet();
      Set forbidSet = new HashSet();
      Set freeSet = new HashSet();
      Guard item = new Guard(limitSet, forbidSet, 0, new HashMap<>(), false, freeSet);
      GuardFree guardFree = new GuardFree(new TimeSlice(0L, 0), false, GuardType.UNKNOWN.getValue(), new HashSet());
      GuardTemp guardTemp = new GuardTemp(new TimeSlice(0L, 0), new HashSet(), false, GuardType.UNKNOWN.getValue());
      user.setStrategies(new ControlStrategy(item, guardTemp, guardFree));
    } else {
      strategies = user.getStrategies();
      Intrinsics.checkNotNull(strategies);
      if (strategies.getGuard() == null) {
        strategies = user.getStrategies();
        Intrinsics.checkNotNull(strategies);
        strategies.setGuard(new Guard(new HashSet(), new HashSet(), 0, new HashMap(), false, new HashSet()));
      }

      strategies = user.getStrategies();
      Intrinsics.checkNotNull(strategies);
      if (strategies.getGuardFree() == null) {
        strategies = user.getStrategies();
        Intrinsics.checkNotNull(strategies);
        strategies.setGuardFree(new GuardFree(new TimeSlice(0L, 0), false, GuardType.UNKNOWN.getValue(), new HashSet()));
      }

      strategies = user.getStrategies();
      Intrinsics.checkNotNull(strategies);
      if (strategies.getGuardTemp() == null) {
        strategies = user.getStrategies();
        Intrinsics.checkNotNull(strategies);
        strategies.setGuardTemp(new GuardTemp(new TimeSlice(0L, 0), new HashSet(), false, GuardType.UNKNOWN.getValue()));
      }

      strategies = user.getStrategies();
      Intrinsics.checkNotNull(strategies);
      // Only the guard's free list is backfilled; the limit and forbid lists of an existing guard
      // are left untouched.
      if (strategies.getGuard().getFreeList() == null) {
        strategies = user.getStrategies();
        Intrinsics.checkNotNull(strategies);
        strategies.getGuard().setFreeList(new HashSet());
      }
    }

    strategies = user.getStrategies();
    Guard guard;
    Set<String> guardFreeList;
    if (strategies != null && (guard = strategies.getGuard()) != null) {
      guardFreeList = guard.getFreeList();
    } else {
      guardFreeList = null;
    }

    HashSet freeApps;
    // The merge happens only when the set is a HashSet. Any other Set implementation is left
    // without the whitelist entries.
    if (guardFreeList instanceof HashSet) {
      freeApps = (HashSet) guardFreeList;
    } else {
      freeApps = null;
    }

    if (freeApps != null) {
      // This mutates the user's own set, and repeated saves add no duplicates because the target
      // is a set.
      freeApps.addAll(WhiteListConfig.whiteList);
    }

    strategies = user.getStrategies();
    Set<String> guardForbidList;
    if (strategies != null && (guard = strategies.getGuard()) != null) {
      guardForbidList = guard.getForbidList();
    } else {
      guardForbidList = null;
    }

    HashSet forbidApps;
    if (guardForbidList instanceof HashSet) {
      forbidApps = (HashSet) guardForbidList;
    } else {
      forbidApps = null;
    }

    if (forbidApps != null) {
      // The restricted apps go into both the strict guard's forbid list and, below, the free
      // mode's forbid list.
      forbidApps.addAll(WhiteListConfig.restrictedApps);
    }

    strategies = user.getStrategies();
    GuardFree guardFree;
    Set<String> freeForbidList;
    if (strategies != null && (guardFree = strategies.getGuardFree()) != null) {
      freeForbidList = guardFree.getForbidList();
    } else {
      freeForbidList = null;
    }

    HashSet freeForbidApps = null;
    if (freeForbidList instanceof HashSet) {
      freeForbidApps = (HashSet) freeForbidList;
    }

    if (freeForbidApps != null) {
      freeForbidApps.addAll(WhiteListConfig.restrictedApps);
    }

    // Strict, temporary and free types each mark exactly one strategy online. Any other type
    // leaves the online flags as they were.
    int guardType = user.getGuardType();
    if (guardType == GuardType.STRICT.getValue()) {
      strategies = user.getStrategies();
      Intrinsics.checkNotNull(strategies);
      strategies.getGuard().setOnline(true);
      strategies = user.getStrategies();
      Intrinsics.checkNotNull(strategies);
      strategies.getGuardTemp().setOnline(false);
      strategies = user.getStrategies();
      Intrinsics.checkNotNull(strategies);
      strategies.getGuardFree().setOnline(false);
    } else if (guardType == GuardType.TEMP.getValue()) {
      strategies = user.getStrategies();
      Intrinsics.checkNotNull(strategies);
      strategies.getGuard().setOnline(false);
      strategies = user.getStrategies();
      Intrinsics.checkNotNull(strategies);
      strategies.getGuardTemp().setOnline(true);
      strategies = user.getStrategies();
      Intrinsics.checkNotNull(strategies);
      strategies.getGuardFree().setOnline(false);
    } else if (guardType == GuardType.FREE.getValue()) {
      strategies = user.getStrategies();
      Intrinsics.checkNotNull(strategies);
      strategies.getGuard().setOnline(false);
      strategies = user.getStrategies();
      Intrinsics.checkNotNull(strategies);
      strategies.getGuardTemp().setOnline(false);
      strategies = user.getStrategies();
      Intrinsics.checkNotNull(strategies);
      strategies.getGuardFree().setOnline(true);
    }

    currentUser = user;
    // A user without a token leaves the previous token in place, both in memory and in
    // preferences.
    if (user.getToken() != null) {
      String newToken = user.getToken();
      Intrinsics.checkNotNullParameter(newToken, "token");
      token = newToken;
      PermissionHelper.writePreference(newToken, "user_token");
    }

    // Crash reports are tagged with the numeric user id.
    CrashReport.setUserId(String.valueOf(user.getUserId()));

    // The refresh is posted rather than called directly because applyControlStrategy uses
    // setValue, which must run on the main thread. By the time it runs it reads the currentUser
    // assigned above.
    ControlManager.mainHandler.post(new ControlRefreshTask());

    // postValue may be called from any thread. Observers receive true after every save, including
    // the one made during class initialisation.
    userChanged.postValue(true);
  }
}
