/*
 * Stand-in for the photo picker's LocalMedia (not served): one picked image, with the paths of
 * its compressed and cropped copies when those steps ran.
 */
package com.yalantis.ucrop.entity;

public class LocalMedia {

    private final String path;
    private String compressPath;
    private String cutPath;
    private boolean compressed;
    private boolean cut;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        this.compressed = true;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
        this.cut = true;
    }

    public boolean isCut() {
        return cut;
    }
}
