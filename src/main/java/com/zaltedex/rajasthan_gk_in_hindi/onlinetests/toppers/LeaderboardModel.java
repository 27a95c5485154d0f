/*
 * Gson-mapped shape of the leaderboard response, with every field held as a string that callers
 * decode before use. One class serves two roles. In the top-level response, element 0 carries
 * leaderboardusers, the ranked entries, and element 1 carries singleuserdata, the current user's
 * score, rank and status. Each entry in those lists uses the name, photo, score, state and id
 * fields.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.toppers;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

    /**
     * Fields are filled by Gson through reflection; the class has no setters, only getters for the
     * fields that are read.
     */
    public class LeaderboardModel {
        @SerializedName("leaderboardusers")
        private ArrayList<LeaderboardModel> leaderboardusers;

        /**
         * Returns a raw ArrayList whose elements are LeaderboardModel. The activity hands it
         * straight to the adapter.
         */
        public ArrayList getLeaderboardUsers() {
            return leaderboardusers;
        }

        @SerializedName("singleuserdata")
        private ArrayList<LeaderboardModel> singleuserdata;

        /**
         * The activity reads only the first element of this list.
         */
        public ArrayList getSingleuserdata() {
            return singleuserdata;
        }

        /**
         * sc must decode to a number and lstatus to an integer string, because showTopperInfo
         * parses them.
         */
        @SerializedName("sc")
        private String sc;

        public String getSc() {
            return sc;
        }

        /**
         * Shown as the current user's rank after decoding, without parsing.
         */
        @SerializedName("rank_a")
        private String rank_a;

        public String getRankA() {
            return rank_a;
        }

        @SerializedName("lstatus")
        private String lstatus;

        public String getLstatus() {
            return lstatus;
        }

        /**
         * When this decodes to null or blank, the adapter shows the decoded name field.
         */
        @SerializedName("username")
        private String username;

        public String getUsername() {
            return username;
        }

        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }

        @SerializedName("photo")
        private String photo;

        public String getPhoto() {
            return photo;
        }

        /**
         * A decoded value of exactly "0" stops the adapter from loading the photo.
         */
        @SerializedName("photostatus")
        private String photostatus;

        public String getPhotostatus() {
            return photostatus;
        }

        @SerializedName("sumscore")
        private String sumscore;

        public String getSumscore() {
            return sumscore;
        }

        /**
         * Checked for null or empty before decoding; in that case the adapter shows "---".
         */
        @SerializedName("userstate")
        private String userstate;

        public String getUserstate() {
            return userstate;
        }

        @SerializedName("country")
        private String country;

        @SerializedName("userid")
        private String userid;

        /**
         * Decoded and compared with the stored "userid" preference to find the signed-in user's
         * own row.
         */
        public String getUserid() {
            return userid;
        }

        @SerializedName("profile_image")
        private String profile_image;

        /**
         * Preferred over photo whenever the raw value is non-empty.
         */
        public String getProfileImage() {
            return profile_image;
        }

        @SerializedName("email")
        private String email;
    }
