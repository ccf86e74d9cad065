/** Stand-in servers that run on this machine in place of the app's remote servers (see the README). */
package org.ixvelor.stub;
