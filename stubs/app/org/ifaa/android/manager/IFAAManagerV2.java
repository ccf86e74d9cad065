/*
 * Stand-in for the IFAA framework of the phone's ROM (org.ifaa.android.manager), not the vendor's
 * code: version 2 of the manager, whose processCmdV2 runs the same commands as processCmd.
 */
package org.ifaa.android.manager;

import android.content.Context;

public class IFAAManagerV2 extends IFAAManager {
    public IFAAManagerV2(int authType) {
        super(authType);
    }

    @Override
    public int getVersion() {
        return 2;
    }

    public byte[] processCmdV2(Context context, byte[] command) {
        return processCmd(context, command);
    }
}
