/*
 * Gson-mapped ad-free request record whose seven fields are all Strings taken from the JSON keys
 * shown. Getters expose the date, payment receipt and verify status, which AdFreeActivity
 * Base64-decodes.
 */
package com.zaltedex.rajasthan_gk_in_hindi.adfree;

import com.google.gson.annotations.SerializedName;

public class AdFreeModel {
    @SerializedName("_id")
    private String _id;
    @SerializedName("userid")
    private String userid;
    @SerializedName("email")
    private String email;
    @SerializedName("payment_recipt")
    private String payment_recipt;
    @SerializedName("verify_status")
    private String verify_status;
    @SerializedName("verify_date")
    private String verify_date;
    @SerializedName("dated")
    private String dated;

    public String getDated() {
        return dated;
    }

    public String getPaymentRecipt() {
        return payment_recipt;
    }

    public String getVerifyStatus() {
        return verify_status;
    }

    /**
     * The parameters follow the field order one to one; a swapped argument would land silently in
     * the wrong field, since all are Strings.
     */
    public AdFreeModel(String _id, String userid, String email, String payment_recipt, String verify_status,
                       String verify_date, String dated) {
        this._id = _id;
        this.userid = userid;
        this.email = email;
        this.payment_recipt = payment_recipt;
        this.verify_status = verify_status;
        this.verify_date = verify_date;
        this.dated = dated;
    }
}
