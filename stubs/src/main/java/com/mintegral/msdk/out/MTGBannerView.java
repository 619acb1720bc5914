// Stand-in for Mintegral's banner view (an ad service; no server is called): a plain view that
// shows its unit's banner as a line of text.
package com.mintegral.msdk.out;

import android.content.Context;
import android.widget.TextView;

public class MTGBannerView extends TextView {
    public MTGBannerView(Context context, String unitId) {
        super(context);
        setText("Mintegral banner " + unitId);
    }
}
