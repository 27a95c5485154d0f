/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit turns each method
 * into a Call, which sends nothing until execute() or enqueue() is invoked, and each Call can run
 * only once. Every path is relative, so it resolves against the base URL of the Retrofit instance
 * that builds the proxy. ApiClient's base URL ends in a slash, so each file name is appended after
 * api/v3/. Form methods send their @Field values as a url-encoded body, the one GET puts @Query
 * values in the URL, and the two @Multipart uploads send form-data parts. List return types expect
 * a top-level JSON array, while ResponseBody hands back raw bytes that the caller must close.
 */
package com.zaltedex.rajasthan_gk_in_hindi.retrofitapi;

import androidx.annotation.Keep;

import com.zaltedex.rajasthan_gk_in_hindi.addscore.ScoresModel;
import com.zaltedex.rajasthan_gk_in_hindi.adfree.AdFreeModel;
import com.zaltedex.rajasthan_gk_in_hindi.alerts.AlertsListModel;
import com.zaltedex.rajasthan_gk_in_hindi.currentaffairs.MonthsModel;
import com.zaltedex.rajasthan_gk_in_hindi.currentaffairs.ShortNotesModel;
import com.zaltedex.rajasthan_gk_in_hindi.favorites.FavQuestionsModel;
import com.zaltedex.rajasthan_gk_in_hindi.favorites.FavoriteModel;
import com.zaltedex.rajasthan_gk_in_hindi.feeds.FeedModel;
import com.zaltedex.rajasthan_gk_in_hindi.importantqu.NotesModel;
import com.zaltedex.rajasthan_gk_in_hindi.leaderboard.TestToppersModel;
import com.zaltedex.rajasthan_gk_in_hindi.lessons.LessonsModel;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.QuestionsModel;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.TestsModel;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.toppers.LeaderboardModel;
import com.zaltedex.rajasthan_gk_in_hindi.pdf.PdfCatModel;
import com.zaltedex.rajasthan_gk_in_hindi.pdf.PdfsModel;
import com.zaltedex.rajasthan_gk_in_hindi.signin.BasicInfoModel;
import com.zaltedex.rajasthan_gk_in_hindi.signin.ResultSignInModel;
import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * With no parameters, the request URL is just the base URL plus this file name, and the whole
     * lesson list arrives as one JSON array.
     */
    @GET("lessons_api.php")
    @Keep
    Call<List<LessonsModel>> getLessonsData();

    /**
     * Unlike the form calls, these four values travel in the URL query string, each URL-encoded; a
     * null argument leaves its parameter out rather than sending an empty one.
     */
    @GET("firebasetoken_api.php")
    @Keep
    Call<ResponseBody> firebaseTokenUpdate(@Query("fbtoken") String fbtokendata,
                                           @Query("appversion") String appversion,
                                           @Query("userkey") String userkey,
                                           @Query("apikey") String apikey
    );

    /**
     * Both Integer fields are written as decimal text, for example 20 becomes "20", and a null
     * Integer omits that field from the form entirely.
     */
    @FormUrlEncoded
    @POST("shortnotes_api.php")
    @Keep
    Call<List<ShortNotesModel>> getShortNotesData(@Field("userid") String userId,
                                                   @Field("monthdata") String monthdata,
                                                   @Field("offsetvalue") Integer offsetValue,
                                                   @Field("itemcount") Integer itemcount,
                                                    @Field("apikey") String apikey
    );

    /**
     * Sends exactly the same five fields as getShortNotesData and decodes the same model, so the
     * two calls differ only in the endpoint file name.
     */
    @FormUrlEncoded
    @POST("favcurrent_api.php")
    @Keep
    Call<List<ShortNotesModel>> getFavNotesData(@Field("userid") String userId,
                                                @Field("monthdata") String monthdata,
                                                @Field("offsetvalue") Integer offsetValue,
                                                @Field("itemcount") Integer itemcount,
                                                @Field("apikey") String apikey
    );

    /**
     * Uses the same five-field form as the short-notes calls, but the array is decoded as
     * NotesModel, the type getImportantquData also returns.
     */
    @FormUrlEncoded
    @POST("favoldqu_api.php")
    @Keep
    Call<List<NotesModel>> getFavOldQuData(@Field("userid") String userId,
                                           @Field("monthdata") String monthdata,
                                           @Field("offsetvalue") Integer offsetValue,
                                           @Field("itemcount") Integer itemcount,
                                           @Field("apikey") String apikey
    );

    @POST("addfavorite_api.php")
    @Keep
    Call<ResponseBody> addFavInfo(@Body List<FavoriteModel> user);

    @FormUrlEncoded
    @POST("monthdate_api.php")
    @Keep
    Call<List<MonthsModel>> getMonthData(@Field("apikey") String apikey);
    @FormUrlEncoded
    @POST("apps_noti_api.php")
    @Keep
    Call<List<AlertsListModel>> getAlertsData(@Field("apipin") String apipin,
                                              @Field("applink") String applink);
    @FormUrlEncoded
    @POST("basicinfo_api.php")
    @Keep
    Call<List<BasicInfoModel>> getBasicInfoData(@Field("userid") String userId,
                                                @Field("appversion") String appversion,
                                                @Field("apikey") String apikey);
    @FormUrlEncoded
    @POST("adfree_api.php")
    @Keep
    Call<List<AdFreeModel>> getAdFreeData(@Field("userid") String userId,
                                          @Field("apikey") String apikey);

    @FormUrlEncoded
    @POST("favquizqu_api.php")
    @Keep
    Call<List<FavQuestionsModel>> getFavQuData(@Field("userid") String userId,
                @Field("apikey") String apikey
    );

    /**
     * The only field sent is lessonid; no user id or apikey goes with it.
     */
    @FormUrlEncoded
    @POST("importantqu_new_api.php")
    @Keep
    Call<List<NotesModel>> getImportantquData(@Field("lessonid") String lessonId
    );

    @FormUrlEncoded
    @POST("onlinetests_api_new.php")
    @Keep
    Call<List<TestsModel>> getOnlineTestData(@Field("offsetvalue") Integer offsetvalue,
                                             @Field("userid") String userId,
                                             @Field("testtype") String testtype,
                                             @Field("testcat") String testcat,
                                             @Field("apikey") String apikey
                                             );

    @FormUrlEncoded
    @POST("prepaper_question_api.php")
    @Keep
    Call<List<QuestionsModel>> getPreTestQuestionsData(@Field("userid") String userId,
                                                         @Field("testid") String testid,
                                                        @Field("apikey") String apikey
                                                         );

    @FormUrlEncoded
    @POST("pdffiles_api.php")
    @Keep
    Call<List<PdfsModel>> getPDFsData(@Field("userid") String userId,
                                      @Field("lessonid") String lessonId,
                                      @Field("offsetvalue") Integer offsetValue,
                                      @Field("itemcount") Integer itemcount,
                                        @Field("apikey") String apikey
    );

    /**
     * Here apikey precedes the offset in the argument list, and unlike the other paged calls no
     * item count is sent.
     */
    @FormUrlEncoded
    @POST("pdfcat_api.php")
    @Keep
    Call<List<PdfCatModel>> getPDFCatData(@Field("apikey") String apikey,
                                         @Field("offsetvalue") Integer offsetValue);
    @FormUrlEncoded
    @POST("send_score_data.php")
    @Keep
    Call<List<ScoresModel>> getScoreData(@Field("userid") String userId,
                                         @Field("apikey") String apikey
    );

    /**
     * All profile fields are Strings, dob included, so the caller must format the date beforehand;
     * no user id is sent with them.
     */
    @FormUrlEncoded
    @POST("profile_api.php")
    @Keep
    Call<List<ResultSignInModel>> addusersinfo(@Field("username") String username,
                                               @Field("email") String email,
                                               @Field("gender") String gender,
                                               @Field("dob") String dob,
                                               @Field("state") String state,
                                               @Field("district") String district,
                                               @Field("phone") String phone,
                                               @Field("apikey") String apikey
    );

    /**
     * Certificate entries are decoded as TestsModel, reusing the test list model rather than a
     * separate type.
     */
    @FormUrlEncoded
    @POST("certilist_api.php")
    @Keep
    Call<List<TestsModel>> getCertiList(@Field("userid") String userId,
                                        @Field("apikey") String apikey
                                        );

    /**
     * The Integer flag is written as decimal text, for example 1 becomes "1", and the reply is
     * left as an undecoded body.
     */
    @FormUrlEncoded
    @POST("public_profile_api.php")
    @Keep
    Call<ResponseBody> set_public_profile(@Field("userid") String userId,
                                          @Field("public_profile") Integer public_profile,
                                          @Field("apikey") String apikey
    );
    /**
     * Each array element is a UserProfileInfoModel holding three nested lists; the two ids are
     * separate fields and no apikey is sent.
     */
    @FormUrlEncoded
    @POST("profile_data_api.php")
    @Keep
    Call<List<UserProfileInfoModel>> usersinfo(@Field("userid") String userid,
                                               @Field("youruserid") String youruserid
    );
    /**
     * Takes the same five fields in the same order as leaderboardonlineinfo, so one set of
     * arguments can feed both calls.
     */
    @FormUrlEncoded
    @POST("attempted_singletest_api.php")
    @Keep
    Call<List<TestsModel>> attemptedsingleinfo(@Field("lessonid") String lessonid,
                                               @Field("testcat") String testcat,
                                               @Field("mainclassid") String mainclassid,
                                               @Field("userid") String userid,
                                               @Field("apikey") String apikey
    );
    @FormUrlEncoded
    @POST("leaderboardonline_api.php")
    @Keep
    Call<List<LeaderboardModel>> leaderboardonlineinfo(@Field("lessonid") String lessonid,
                                                       @Field("testcat") String testcat,
                                                       @Field("mainclassid") String mainclassid,
                                                       @Field("userid") String userid,
                                                       @Field("apikey") String apikey
    );

    @FormUrlEncoded
    @POST("reported_api.php")
    @Keep
    Call<ResponseBody> reporteddata(@Field("userid") String userid,
                                    @Field("contype") String contype,
                                    @Field("report_num") String report_num,
                                    @Field("detail") String detail,
                                    @Field("apikey") String apikey
    );
    @FormUrlEncoded
    @POST("cert_api.php")
    @Keep
    Call<ResponseBody> getcertificateinfo(@Field("certid") String certid,
                                          @Field("apikey") String apikey
    );
    /**
     * Every value here, including score and time, is a String, whereas onlinetestscoreapi sends
     * testid, quizid, testcat and lstatus as Integers.
     */
    @FormUrlEncoded
    @POST("test_score_api.php")
    @Keep
    Call<ResponseBody> testscoreapi(@Field("userid") String userid,
                                    @Field("testid") String testid,
                                    @Field("testscore") String testscore,
                                    @Field("quizid") String quizid,
                                    @Field("totaltime") String totaltime,
                                    @Field("apikey") String apikey
    );

    /**
     * answers is a single String, so the caller must already have joined multiple answers into one
     * text; a null Integer such as lstatus drops that field.
     */
    @FormUrlEncoded
    @POST("test_score_new_api.php")
    @Keep
    Call<List<UserInfoAddModel>> onlinetestscoreapi(@Field("userid") String userid,
                                                      @Field("testid") Integer testid,
                                                      @Field("testscore") String testscore,
                                                      @Field("answers") String answers,
                                                      @Field("quizid") Integer quizid,
                                                      @Field("totaltime") String totaltime,
                                                    @Field("testcat") Integer testcat,
                                                    @Field("lstatus") Integer lstatus
    );


    /**
     * This call and insertquapi each take a user id plus one marker value, ludate or lastquid, and
     * both decode FavQuestionsModel arrays, as getFavQuData does.
     */
    @FormUrlEncoded
    @POST("updatequ_api.php")
    @Keep
    Call<List<FavQuestionsModel>> updatequapi(@Field("userid") String userid,
                                              @Field("ludate") String ludate,
                                              @Field("apikey") String apikey
                                                );
    @FormUrlEncoded
    @POST("insertqu_api.php")
    @Keep
    Call<List<FavQuestionsModel>> insertquapi(@Field("userid") String userid,
                                              @Field("lastquid") String lastquid,
                                              @Field("apikey") String apikey
    );

    /**
     * Boolean self is sent as "true" or "false" and usercurrentid as decimal text; any of the
     * eleven arguments that is null is simply absent from the form.
     */
    @FormUrlEncoded
    @POST("reg_new_api.php")
    @Keep
    Call<List<ResultSignInModel>> dosignin(@Field("name") String name,
                                           @Field("email") String email,
                                           @Field("photo") String photo,
                                           @Field("phonenumber") String phonenumber,
                                           @Field("appversion") String appversion,
                                           @Field("self") Boolean self,
                                           @Field("usercurrentid") Integer usercurrentid,
                                           @Field("uid") String uid,
                                           @Field("userid") String userid,
                                           @Field("referrerUrl") String referrerUrl,
                                           @Field("androidid") String androidid
    );

    /**
     * The image part carries its own name and file name, set when the caller builds the
     * MultipartBody.Part; userid and apikey are parts named by their annotations, with media types
     * taken from how the caller built each RequestBody.
     */
    @Multipart
    @POST("upload_profile_image.php")
    Call<ResponseBody> uploadImage(
            @Part MultipartBody.Part image,
            @Part("userid") RequestBody userid,
            @Part("apikey") RequestBody apikey
    );

    /**
     * Has the same shape as uploadImage with an extra email part, and again the image part names
     * itself.
     */
    @Multipart
    @POST("upload_payment_recipt.php")
    Call<ResponseBody> uploadPaymentRecipt(
            @Part MultipartBody.Part image,
            @Part("email") RequestBody email,
            @Part("userid") RequestBody userid,
            @Part("apikey") RequestBody apikey
    );

    /**
     * following_status is a String rather than a Boolean, so the caller chooses the exact text
     * that is sent.
     */
    @FormUrlEncoded
    @POST("followuser_api.php")
    @Keep
    Call<ResponseBody> followUserapi(@Field("userid") String userid,
                                     @Field("following_user") String following_user,
                                     @Field("following_status") String following_status,
                                     @Field("apikey") String apikey
                                                );

    @FormUrlEncoded
    @POST("activeusers_api.php")
    @Keep
    Call<ResponseBody> activeUserapi(@Field("userid") String userid,
                                     @Field("apikey") String apikey
    );

    /**
     * datatype is passed as free text, and results decode to UserInfoAddModel, the same type the
     * online-test score call returns.
     */
    @FormUrlEncoded
    @POST("followers_list_api.php")
    @Keep
    Call<List<UserInfoAddModel>> getFollowersListData(@Field("datatype") String datatype,
                                                      @Field("userid") String userid,
                                                      @Field("offsetvalue") Integer offsetValue,
                                                      @Field("apikey") String apikey
    );

    /**
     * feed_id and feed_actionid are Integers while the receiver and mapping id are Strings; the
     * reply stays a raw body.
     */
    @FormUrlEncoded
    @POST("addfeed_api.php")
    @Keep
    Call<ResponseBody> addFeedData(@Field("userid") String userId,
                                   @Field("receiver") String receiverId,
                                   @Field("feed_id") Integer feedId,
                                   @Field("feed_actionid") Integer actionId,
                                   @Field("feedmappingid") String mappingId,
                                   @Field("apikey") String apikey
                                   );

    /**
     * The whole contacts list goes in one String field, so the caller must flatten it into text
     * first, and a long list makes the url-encoded body grow with it.
     */
    @FormUrlEncoded
    @POST("addcontacts_list_api.php")
    @Keep
    Call<ResponseBody> addcontactsListData(@Field("userid") String userid,
                                     @Field("contactsList") String contactsList,
                                           @Field("apikey") String apikey,
                                          @Field("offsetvalue") Integer offsetvalue
    );
    @FormUrlEncoded
    @POST("feed_list_api.php")
    @Keep
    Call<List<FeedModel>> getFeedsListData(@Field("userid") String userId,
                                           @Field("offsetvalue") Integer offsetValue,
                                           @Field("apikey") String apikey);
    /**
     * ranktype is passed through as free text, and each element decodes as TestToppersModel rather
     * than the LeaderboardModel that leaderboardonlineinfo returns.
     */
    @FormUrlEncoded
    @POST("leaderboard_new_api.php")
    @Keep
    Call<List<TestToppersModel>> getLeaderboard(@Field("userid") String userId,
                                         @Field("ranktype") String ranktype,
                                                @Field("apikey") String apikey);

}
