/*
 * Holds one feed entry, filled by Gson from JSON using the keys named in each SerializedName, so a
 * field can be renamed only if its annotation string still matches the payload. The getters return
 * the raw strings, and FeedListAdapter decodes them before use.
 */
package com.zaltedex.rajasthan_gk_in_hindi.feeds;

import com.google.gson.annotations.SerializedName;

public class FeedModel {
    @SerializedName("_id")
    private String _id;

    @SerializedName("userid")
    private String userid;

    @SerializedName("username")
    private String username;

    @SerializedName("email")
    private String email;

    @SerializedName("photo")
    private String photo;

    @SerializedName("sender")
    private String sender;

    @SerializedName("receiver")
    private String receiver;

    @SerializedName("feed_action")
    private String feed_action;

    /**
     * Kept as a string; the adapter decodes it and parses it as an int, and the values 0, 2 and 3
     * select the button's behaviour.
     */
    @SerializedName("feed_actionid")
    private String feed_actionid;

    @SerializedName("feed_msg")
    private String feed_msg;

    @SerializedName("feed_id")
    private String feed_id;

    @SerializedName("feedmappingid")
    private String feedmappingid;

    /**
     * The adapter hides an action-2 button when this decodes to "1".
     */
    @SerializedName("followed")
    private String followed;

    /**
     * A status that decodes to "0" makes the adapter disable the action button.
     */
    @SerializedName("status")
    private String status;

    /**
     * Must decode to "yyy-MM-dd HH:mm:ss" text for formatTimeAgo to parse it.
     */
    @SerializedName("dated")
    private String dated;

    public String getUserId() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getPhoto() {
        return photo;
    }

    public String getFollowed() {
        return followed;
    }

    public String getFeedAction() {
        return feed_action;
    }

    public String getFeedActionId() {
        return feed_actionid;
    }

    public String getFeedMappingId() {
        return feedmappingid;
    }

    public String getFeedMsg() {
        return feed_msg;
    }

    public String getDated() {
        return dated;
    }

    public String getStatus() {
        return status;
    }
}
