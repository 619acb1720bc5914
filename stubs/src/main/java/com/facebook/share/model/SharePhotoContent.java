// Stand-in for Facebook's photo share content: the photos' uris and hashtag.
package com.facebook.share.model;

import android.net.Uri;

import java.util.ArrayList;

public class SharePhotoContent extends ShareContent {
    public static class Builder {
        private final SharePhotoContent c = new SharePhotoContent();
        private final ArrayList<Uri> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            // A null photo throws here, while the library's builder skips it.
            photos.add(photo.imageUrl);
            return this;
        }

        public Builder setShareHashtag(ShareHashtag hashtag) {
            c.extras.putString("hashtag", hashtag.hashtag);
            return this;
        }

        public SharePhotoContent build() {
            c.extras.putParcelableArrayList("photos", photos);
            return c;
        }
    }
}
