// Stand-in for Facebook's sharer, holding the type of a successful share's result.
package com.facebook.share;

public interface Sharer {
    /**
     * Carries no post id, unlike the library's Result with its getPostId.
     */
    class Result {
    }
}
