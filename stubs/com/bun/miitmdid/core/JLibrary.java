// Stand-in for the device-id (OAID) SDK com.bun.miitmdid, which no registry serves.
// It holds only the members the SDK calls; see MdidSdkHelper for what it answers.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    //  The real library loads its native part here; the stand-in has none to load.
    public static void InitEntry(Context context) {
    }
}
