/*
 * Stand-in for the Facebook SDK's ShareLinkContent. The stand-in ShareDialog shares the link and
 * the quote; title, description and image are Facebook's own card fields and are not kept.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    /**
     * Public fields here, while the SDK's class offers getContentUrl() and getQuote() instead.
     */
    public final Uri contentUrl;
    public final String quote;

    private ShareLinkContent(Builder builder) {
        contentUrl = builder.contentUrl;
        quote = builder.quote;
    }

    public static final class Builder {
        private Uri contentUrl;
        private String quote;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public Builder setContentTitle(String title) {
            return this;
        }

        public Builder setContentDescription(String description) {
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
