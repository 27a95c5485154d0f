/*
 * Gson-mapped user profile record, as the sign-in reply returns it in usersdata. Every field,
 * counts and scores included, is held as a String, so callers must parse numbers themselves and
 * allow null for any key the server omits. Some JSON keys are read under other getter names, and
 * two getters share one field.
 */
package com.zaltedex.rajasthan_gk_in_hindi.signin;

import com.google.gson.annotations.SerializedName;

public class UserInfoAddModel {
    @SerializedName("_id")
    private String _id;
    @SerializedName("name")
    private String name;

    @SerializedName("dob")
    private String dob;
    @SerializedName("gender")
    private String gender;

    @SerializedName("email")
    private String email;

    @SerializedName("phonenumber")
    private String phonenumber;

    @SerializedName("country")
    private String country;
    @SerializedName("state")
    private String state;

    @SerializedName("district")
    private String district;

    @SerializedName("occupation")
    private String occupation;

    @SerializedName("referral")
    private String referral;

    /**
     * userid is separate from _id; the sign-in screen saves userid to preferences and sends it
     * back on the next sign-in.
     */
    @SerializedName("userid")
    private String userid;

    /**
     * The sign-in screen treats a null, empty, "no" or "0" username as no profile yet and opens
     * profile editing.
     */
    @SerializedName("username")
    private String username;

    @SerializedName("photo")
    private String photo;

    @SerializedName("uid")
    private String uid;

    @SerializedName("appversion")
    private String appversion;

    @SerializedName("score")
    private String score;
    @SerializedName("tscore")
    private String tscore;
    @SerializedName("power")
    private String power;
    @SerializedName("totalcertificates")
    private String totalcertificates;
    /**
     * Follower, following and certificate counts arrive as text; arithmetic on them needs parsing
     * that copes with null or non-numeric values.
     */
    @SerializedName("total_follower")
    private String total_follower;
    @SerializedName("total_following")
    private String total_following;

    @SerializedName("dated")
    private String dated;
    @SerializedName("self")
    private String self;
    @SerializedName("photostatus")
    private String photostatus;
    @SerializedName("profile_image")
    private String profile_image;

    @SerializedName("public_profile")
    private String public_profile;

    @SerializedName("followed")
    private String followed;

    /**
     * Only adfree_verified, profile_image and public_profile have setters; they change this object
     * alone, not the server record.
     */
    @SerializedName("adfree_verified")
    private String adfree_verified;

    public String getAdfreeVerified() {
        return adfree_verified;
    }

    public void setAdfreeVerified(String adfree_verified) {
        this.adfree_verified = adfree_verified;
    }
    public String getFollowed() { return followed; }
    public String getDated() { return dated; }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public String getTscore() {
        return tscore;
    }
    /**
     * getId returns the record's _id key, which differs from getUserid.
     */
    public String getId() { return _id; }
    // The profile's city is sent as the district, its school as the occupation and its about line
    // is the state.
    public String getCity() { return district; }
    public String getSchool() { return occupation; }
    public String getAbout() { return state; }
    public String getScore() {return score; }
    public String getTotalFollower() { return total_follower; }
    public String getTotalFollowing() { return total_following; }
    public String getTotalCertificates() { return totalcertificates; }
    public String getPhotostatus() {
        return photostatus;
    }
    public String getUserid() {
        return userid;
    }
    public String getUsername() {
        return username;
    }

    public String getProfileImage() { return profile_image; }

    public void setProfileImage(String profile_image) {
        this.profile_image = profile_image;
    }
    public String getPublicProfile() { return public_profile; }

    public void setPublicProfile(String public_profile) {
        this.public_profile = public_profile;
    }
    /**
     * Returns the same field as getAbout.
     */
    public String getState() {
        return state;
    }
}
