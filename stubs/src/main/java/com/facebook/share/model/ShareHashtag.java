// Stand-in for Facebook's share hashtag.
package com.facebook.share.model;

public class ShareHashtag {
    String hashtag;

    public static class Builder {
        private final ShareHashtag h = new ShareHashtag();

        public Builder setHashtag(String hashtag) {
            h.hashtag = hashtag;
            return this;
        }

        /**
         * Reused object; Facebook's build makes new.
         */
        public ShareHashtag build() {
            return h;
        }
    }
}
