package org.ixvelor.guard.service

import android.app.admin.DeviceAdminReceiver

/**
 * The app's device admin component (res/xml/device_admin.xml): while it is active the app cannot be uninstalled.
 */
class DPMTestReceiver : DeviceAdminReceiver()
