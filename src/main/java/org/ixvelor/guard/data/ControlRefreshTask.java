package org.ixvelor.guard.data;

/**
 * Runnable that reapplies the current user's control strategy when run.
 */
public final class ControlRefreshTask implements Runnable {
  @Override
  public final void run() {
    ControlManager.applyControlStrategy();
  }
}
