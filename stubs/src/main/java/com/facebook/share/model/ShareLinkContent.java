// Stand-in for Facebook's link share content: link, quote and hashtag.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    public static class Builder {
        private final ShareLinkContent c = new ShareLinkContent();

        public Builder setContentUrl(Uri url) {
            // A null url throws here, while the library's builder accepts null.
            c.extras.putString("link", url.toString());
            return this;
        }

        public Builder setShareHashtag(ShareHashtag hashtag) {
            c.extras.putString("hashtag", hashtag.hashtag);
            return this;
        }

        public Builder setQuote(String quote) {
            c.extras.putString("quote", quote);
            return this;
        }

        public ShareLinkContent build() {
            return c;
        }
    }
}
