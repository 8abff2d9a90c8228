/*
 * Stand-in for the photo picker's FunctionOptions (not served). Only images are picked and
 * nothing is cropped or previewed here, so the picker reads compression alone.
 */
package com.luck.picture.lib.model;

public class FunctionOptions {

    private boolean compress;

    public boolean isCompress() {
        return compress;
    }

    public static class Builder {

        private final FunctionOptions options = new FunctionOptions();

        // picker type: images only in this stand-in
        public Builder setType(int type) {
            return this;
        }

        public Builder setCompress(boolean compress) {
            options.compress = compress;
            return this;
        }

        // system or third-party compression: this stand-in re-encodes with the system's Bitmap
        public Builder setCompressFlag(int compressFlag) {
            return this;
        }

        // no cropping in this stand-in
        public Builder setEnableCrop(boolean enableCrop) {
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            return this;
        }

        public Builder setCheckNumMode(boolean checkNumMode) {
            return this;
        }

        public FunctionOptions create() {
            return options;
        }
    }
}
