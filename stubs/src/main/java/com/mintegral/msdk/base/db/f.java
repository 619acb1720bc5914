// Stand-in for the ad SDK's database helper (internal): the campaign table (d) is in memory.
package com.mintegral.msdk.base.db;

import android.content.Context;

public class f {
    public static f a(Context context) {
        return new f();
    }
}
