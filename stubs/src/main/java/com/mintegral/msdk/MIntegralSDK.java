// Stand-in for Mintegral's SDK entry (an ad service; no server is called): init keeps the
// application context for the SDK's parts.
package com.mintegral.msdk;

import android.content.Context;
import android.util.Log;

import com.mintegral.msdk.base.controller.a_2;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> map, Context context) {
        a_2.b().a(context.getApplicationContext());
        Log.i("Mintegral", "init app " + map.get("appId"));
    }
}
