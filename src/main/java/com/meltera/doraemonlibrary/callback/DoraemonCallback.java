package com.meltera.doraemonlibrary.callback;

/**
 * Handed to the auth calls by the host app; the service calls of DoraemonServiceImpl return their
 * results instead of calling it.
 */
public interface DoraemonCallback {
}
