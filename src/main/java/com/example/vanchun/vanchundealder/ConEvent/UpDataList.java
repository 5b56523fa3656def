/*
 * Holds three strings, version, directions and download_link, each stored and returned unchanged.
 * Nothing here compares versions, and nothing checks the link's form.
 */
package com.example.vanchun.vanchundealder.ConEvent;

public class UpDataList {
    private String version;
    private String directions;
    private String download_link;

    public String getDownload_link() {
        return download_link;
    }

    public void setDownload_link(String download_link) {
        this.download_link = download_link;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public String getVersion() {
        return version;
    }


    public void setVersion(String version) {
        this.version = version;
    }
}
