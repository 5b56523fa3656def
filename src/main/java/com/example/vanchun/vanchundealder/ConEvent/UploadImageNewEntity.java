/*
 * Pairs an image path with an isPlus flag and a separately stored fileName. It derives a file name
 * from the path when asked for one.
 */
package com.example.vanchun.vanchundealder.ConEvent;

public class UploadImageNewEntity {
    private String imagePath;
    private boolean isPlus;
    private String fileName;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isPlus() {
        return isPlus;
    }

    public void setIsPlus(boolean isPlus) {
        this.isPlus = isPlus;
    }

    /**
     * Derives the name from imagePath, not from the fileName field. For "/sdcard/pic/a.jpg",
     * lastIndexOf gives 11 and the result is "/a.jpg", slash included. A path with no "/" gives
     * -1, and substring then throws StringIndexOutOfBoundsException; a null path throws
     * NullPointerException.
     */
    public String getFileName() {
        return imagePath.substring(imagePath.lastIndexOf("/"));
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        // Prints the stored fileName field, which can differ from what getFileName returns.
        return "UploadImageNewEntity{" +
                "imagePath='" + imagePath + '\'' +
                ", isPlus=" + isPlus +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
