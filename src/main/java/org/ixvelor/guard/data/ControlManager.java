package org.ixvelor.guard.data;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.i3_2;
import androidx.lifecycle.g0_2;

import java.util.HashSet;
import java.util.Set;

import kotlin.collections.t_2;

import config.WhiteListConfig;
import logging.LogUtil;
import util.CipherUtil;

import org.ixvelor.guard.data.model.ControlStrategy;
import org.ixvelor.guard.data.model.UserInfo;

/**
 * Holds the free, limit and forbid package sets that the user's guard mode fills or empties.
 */
public abstract class ControlManager {
  public static final g0_2 freeList;
  public static final g0_2 limitList;
  public static final Handler mainHandler;
  public static final g0_2 forbidList;

  static {
    // Each set starts as an empty HashSet, so the HashSet casts below hold before any strategy is
    // applied.
    mainHandler = new Handler(Looper.getMainLooper());

    g0_2 limitData = new g0_2();
    Set limitSet = new HashSet();
    limitData.setValue(limitSet);
    limitList = limitData;

    g0_2 freeData = new g0_2();
    Set freeSet = new HashSet();
    freeData.setValue(freeSet);
    freeList = freeData;

    g0_2 forbidData = new g0_2();
    Set forbidSet = new HashSet();
    forbidData.setValue(forbidSet);
    forbidList = forbidData;
  }

  /**
   * blockedApps is checked first, so it wins over the free list. A package is allowed only if it
   * is in the free or limit set. The forbid set is not consulted here, and any other package is
   * refused.
   */
  public static boolean isAppAllowed(String packageName) {
    if (WhiteListConfig.blockedApps.contains(packageName)) {
      return false;
    } else {
      Object freeApps = freeList.getValue();
      CipherUtil.checkNotNull(freeApps);
      boolean allowed = false;
      if (((HashSet) freeApps).contains(packageName)) {
        return true;
      } else {
        Object limitApps = limitList.getValue();
        CipherUtil.checkNotNull(limitApps);
        if (((HashSet) limitApps).contains(packageName)) {
          allowed = true;
        }

        return allowed;
      }
    }
  }

  /**
   * Reads UserSession.currentUser. Nothing changes and nothing is logged when no user is set or
   * the user is in none of the free, temp or strict modes.
   */
  public static void applyControlStrategy() {
    StringBuilder builder;
    String message;
    UserInfo user = UserSession.currentUser;
    if (user == null) {
      return;
    }

    // Free and temp modes both empty all three sets in place rather than replacing them.
    if (user.isGuardFree()) {
      HashSet limitApps = (HashSet) limitList.getValue();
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
      HashSet limitApps = (HashSet) limitList.getValue();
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
      Object currentFree = freeList.getValue();
      CipherUtil.checkNotNull(currentFree);
      builder.append(t_2.J0((Iterable) currentFree, null, null, null, null, 63));
      message = builder.toString();
    } else {
      if (!user.isGuardStrict()) {
        return;
      }

      // Strict mode replaces each set from the user's guard strategy. A missing strategy free list
      // becomes an empty set.
      ControlStrategy strategies = user.getStrategies();
      CipherUtil.checkNotNull(strategies);
      limitList.setValue(t_2.Z0(strategies.getGuard().getLimitList()));
      strategies = user.getStrategies();
      CipherUtil.checkNotNull(strategies);
      forbidList.setValue(t_2.Z0(strategies.getGuard().getForbidList()));
      strategies = user.getStrategies();
      CipherUtil.checkNotNull(strategies);
      Set<String> strategyFreeList = strategies.getGuard().getFreeList();
      freeList.setValue(strategyFreeList != null ? t_2.Z0(strategyFreeList) : new HashSet());

      builder = new StringBuilder();
      builder.append("isGuardStrict sAlwaysNotAllowApps:");
      Object currentForbid = forbidList.getValue();
      CipherUtil.checkNotNull(currentForbid);
      builder.append(t_2.J0((Iterable) currentForbid, null, null, null, null, 63));
      builder.append(" sAlwaysAllowApps:");
      Object currentFree = freeList.getValue();
      CipherUtil.checkNotNull(currentFree);
      message = i3_2.g(builder, t_2.J0((Iterable) currentFree, null, null, null, null, 63), '}');
    }

    LogUtil.logWithTag(message, "ControlManager");
  }
}
