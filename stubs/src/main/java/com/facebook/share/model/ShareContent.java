// Stand-in for the base of Facebook's share contents: the content as the share screen's extras.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
    public final Bundle extras = new Bundle();
}
