// Stand-in for Facebook's shared photo: its image uri.
package com.facebook.share.model;

import android.net.Uri;

public class SharePhoto {
    Uri imageUrl;

    public static class Builder {
        private final SharePhoto p = new SharePhoto();

        public Builder setImageUrl(Uri imageUrl) {
            p.imageUrl = imageUrl;
            return this;
        }

        /**
         * Reused object; Facebook's build makes new.
         */
        public SharePhoto build() {
            return p;
        }
    }
}
