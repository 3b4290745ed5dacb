/*
 * A plain mutable holder for one message with no checks: every field stays null, or 0 for the id,
 * until its setter runs, and each getter returns exactly what was set.
 */
package com.valvavio.FeelMyLoveMarathi.Model;

/**
 * One message of the feed, as the server sends it and the store keeps it.
 */
public class RaviMessages {
    /**
     * The by-number ranges are matched against this id, so ids 51 to 100 fill the second row.
     */
    private int id;
    private String name;
    private String status;
    private String imageUrl;
    private String profilePic;
    /**
     * Kept as text; the tests store milliseconds as a decimal string.
     */
    private String timeStamp;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
