/*
 * Stand-in for the Facebook SDK (share service, not rebuilt): a share's result, its post id.
 */
package com.facebook.share;

public interface Sharer {

    /**
     * Has no getPostId(), which the SDK's Result offers.
     */
    class Result {
        final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
