// Stand-in for the ad SDK's video resource cache (internal), entries by key; this stand-in's ad
// server sends no video resources, so it holds none.
package com.mintegral.msdk.videocommon;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
    private static final Map<String, Object> entries = new ConcurrentHashMap<>();

    public static void b(String key) {
        entries.remove(key);
    }
}
