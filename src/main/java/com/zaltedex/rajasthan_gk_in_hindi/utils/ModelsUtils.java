/*
 * Stores lists of model objects as JSON strings in SharedPreferences and reads them back as typed
 * lists using Gson. Two stores are used: the default preferences held in sharedPreferences, and a
 * private file named from the app_name string plus "_prefs". Each writer turns the list into JSON,
 * puts it under the key and calls apply. Each reader fetches that key and parses it with a
 * TypeToken for one model type. A key must be read from the store it was written to. Most readers
 * return null when the key is missing.
 */
package com.zaltedex.rajasthan_gk_in_hindi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.adfree.AdFreeModel;
import com.zaltedex.rajasthan_gk_in_hindi.currentaffairs.MonthsModel;
import com.zaltedex.rajasthan_gk_in_hindi.currentaffairs.ShortNotesModel;
import com.zaltedex.rajasthan_gk_in_hindi.favorites.FavQuestionsModel;
import com.zaltedex.rajasthan_gk_in_hindi.importantqu.NotesModel;
import com.zaltedex.rajasthan_gk_in_hindi.leaderboard.TestToppersModel;
import com.zaltedex.rajasthan_gk_in_hindi.lessons.LessonsModel;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.QuestionsModel;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.TestsModel;
import com.zaltedex.rajasthan_gk_in_hindi.pdf.PdfCatModel;
import com.zaltedex.rajasthan_gk_in_hindi.pdf.PdfsModel;
import com.zaltedex.rajasthan_gk_in_hindi.signin.BasicInfoModel;
import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ModelsUtils {

    private final Context context;
    /**
     * The default preference store, fetched once in the constructor; writers and getters without
     * "AppPrefs" in their logic use it, while the others open the named file on each call.
     */
    final SharedPreferences sharedPreferences;

    // Save model data list in model String preference
    public void saveListToAppPrefs(List modelList, String key) {

        String appname = context.getString(R.string.app_name);
        String prefname = appname + "_prefs";
        SharedPreferences prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        // Gson encodes each element by its runtime class; a null list is stored as the string
        // "null", which readers turn back into null.
        String json = gson.toJson(modelList);
        editor.putString(key, json);
        // apply updates the in-memory store at once and writes to disk in the background, so a
        // read made right after sees the new value.
        editor.apply();
    }

    // Save model data list in model String preference
    public void saveListToDefaultPrefs(List modelList, String key) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(modelList);
        editor.putString(key, json);
        editor.apply();
    }

    // Save model data list in model String preference
    public void storeListInDefaultPrefs(List modelList, String key) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(modelList);
        editor.putString(key, json);
        editor.apply();
    }

    // Save model data list in model String preference
    public void putListInDefaultPrefs(List modelList, String key) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(modelList);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Identical in effect to saveListToAppPrefs, writing to the named file.
     */
    public void storeListInAppPrefs(List modelList, String key) {

        String appname = context.getString(R.string.app_name);
        String prefname = appname + "_prefs";
        SharedPreferences prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(modelList);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Reads from the default store; a missing key gives a null json, and Gson returns null for
     * that, so callers must check the result.
     */
    public List getAdFreeModels(String key) {

        Gson gson = new Gson();
        String json = sharedPreferences.getString(key,null);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // AdFreeModel objects; without it, elements would come back as generic maps.
        Type type = new TypeToken<List<AdFreeModel>>() {
        }.getType();
        return gson.fromJson(json, type);

    }


    /**
     * Reads from the named file and is the matching reader for saveStringList and fillYourAnswers;
     * it gives null when the key is missing.
     */
    public ArrayList getStringList(String key) {
        // Get List from String preference
        String appname = context.getResources().getString(R.string.app_name);
        String prefname = appname + "_prefs";
        SharedPreferences prefs = context.getSharedPreferences(prefname,
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString(key,null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Reads from the named file; null when the key is missing.
     */
    public List getFavQuestions(String key) {

        String appname = context.getResources().getString(R.string.app_name);
        String prefname = appname + "_prefs";
        SharedPreferences prefs = context.getSharedPreferences(prefname,
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString(key,null);
        Type type = new TypeToken<List<FavQuestionsModel>>() {
        }.getType();
        return gson.fromJson(json, type);

    }

    /**
     * Reads from the named file; null when the key is missing.
     */
    public List getNotes(String key) {

        String appname = context.getResources().getString(R.string.app_name);
        String prefname = appname + "_prefs";
        SharedPreferences prefs = context.getSharedPreferences(prefname,
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString(key,null);
        Type type = new TypeToken<List<NotesModel>>() {
        }.getType();
        return gson.fromJson(json, type);

    }

    /**
     * Reads from the named file; null when the key is missing.
     */
    public List getLessons(String key) {
        String appname = context.getResources().getString(R.string.app_name);
        String prefname = appname + "_prefs";
        SharedPreferences prefs = context.getSharedPreferences(prefname,
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString(key,null);
        Type type = new TypeToken<List<LessonsModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Reads from the default store; null when the key is missing.
     */
    public List getMonths(String key) {
        Gson gson = new Gson();
        String json = sharedPreferences.getString(key,null);
        Type type = new TypeToken<List<MonthsModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Reads from the default store; null when the key is missing.
     */
    public List getPdfCategories(String key) {
        Gson gson = new Gson();
        String json = sharedPreferences.getString(key,null);
        Type type = new TypeToken<List<PdfCatModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Reads from the default store; null when the key is missing.
     */
    public List getPdfs(String key) {
        Gson gson = new Gson();
        String json = sharedPreferences.getString(key,null);
        Type type = new TypeToken<List<PdfsModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Reads from the named file. AdsUtils.isAdFree calls this with "profiledata" and takes element
     * 0, so it expects a non-empty list written to this file.
     */
    public List getUserInfoAppPrefs(String key) {

        String appname = context.getString(R.string.app_name);
        String prefname = appname + "_prefs";
        SharedPreferences prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString(key,null);
        Type type = new TypeToken<List<UserInfoAddModel>>() {
        }.getType();
        return gson.fromJson(json, type);

    }

    /**
     * Identical in effect to saveListToDefaultPrefs.
     */
    public void writeListToDefaultPrefs(List modelList, String key) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(modelList);
        editor.putString(key, json);
        editor.apply();

    }

    /**
     * Reads from the default store; null when the key is missing.
     */
    public List getShortNotes(String key) {

        Gson gson = new Gson();
        String json = sharedPreferences.getString(key,null);
        Type type = new TypeToken<List<ShortNotesModel>>() {
        }.getType();
        return gson.fromJson(json, type);

    }

    /**
     * Unlike the other getters, a missing key gives an empty list, not null. A stored JSON "null"
     * still parses to null.
     */
    public List getTests(String key) {

        List modelList = new ArrayList<>();

        Gson gson = new Gson();
        String json = sharedPreferences.getString(key,null);
        if(json!=null) {
            Type type = new TypeToken<List<TestsModel>>() {
            }.getType();
            modelList = gson.fromJson(json, type);
        }

        return modelList;

    }

    //to get list of question models
    public List getQuestions(String key) {
        // Reads from the default store; null when the key is missing.
        Gson gson = new Gson();
        String json = sharedPreferences.getString(key,null);
        Type type = new TypeToken<List<QuestionsModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Reads from the named file; null when the key is missing.
     */
    public List getTestToppers(String key) {
        String appname = context.getResources().getString(R.string.app_name);
        String prefname = appname + "_prefs";
        SharedPreferences prefs = context.getSharedPreferences(prefname,
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString(key,null);
        Type type = new TypeToken<List<TestToppersModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }


    /**
     * Identical in effect to saveListToDefaultPrefs.
     */
    public void persistListInDefaultPrefs(List modelList, String key) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(modelList);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Reads from the named file; null when the key is missing.
     */
    public List getBasicInfo(String key) {

        String appname = context.getString(R.string.app_name);
        String prefname = appname + "_prefs";
        SharedPreferences prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString(key,null);
        Type type = new TypeToken<List<BasicInfoModel>>() {
        }.getType();
        return gson.fromJson(json, type);

    }


    /**
     * Identical in effect to saveListToAppPrefs.
     */
    public void putListInAppPrefs(List modelList, String key) {

        String appname = context.getString(R.string.app_name);
        String prefname = appname + "_prefs";
        SharedPreferences prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(modelList);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Writes to the named file, where getStringList reads it back as a list of strings.
     */
    public void saveStringList(ArrayList modelList, String key) {
        // Save List
        String appname = context.getResources().getString(R.string.app_name);
        String prefname = appname + "_prefs";
        SharedPreferences prefs = context.getSharedPreferences(prefname,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(modelList);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Identical in effect to saveListToAppPrefs.
     */
    public void writeListToAppPrefs(List modelList, String key) {
        // Save List
        String appname = context.getString(R.string.app_name);
        String prefname = appname + "_prefs";
        SharedPreferences prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(modelList);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Identical in effect to saveListToAppPrefs.
     */
    public void persistListInAppPrefs(List modelList, String key) {
        // Save List
        String appname = context.getString(R.string.app_name);
        String prefname = appname + "_prefs";
        SharedPreferences prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(modelList);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Same model type as getUserInfoAppPrefs, but reads the default store, so a list saved to the
     * named file is not found here.
     */
    public List getUserInfo(String key) {

        Gson gson = new Gson();
        String json = sharedPreferences.getString(key,null);
        Type type = new TypeToken<List<UserInfoAddModel>>() {
        }.getType();
        return gson.fromJson(json, type);

    }

    /**
     * Identical in effect to saveListToAppPrefs.
     */
    public void saveJsonToAppPrefs(List modelList, String key) {
        // Save List
        String appname = context.getString(R.string.app_name);
        String prefname = appname + "_prefs";
        SharedPreferences prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(modelList);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Identical in effect to saveListToDefaultPrefs.
     */
    public void saveJsonToDefaultPrefs(List modelList, String key) {
        // Save List
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(modelList);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Identical in effect to saveListToDefaultPrefs.
     */
    public void storeJsonInDefaultPrefs(List modelList, String key) {
        // Save List
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(modelList);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Identical in effect to saveListToDefaultPrefs.
     */
    public void writeJsonToDefaultPrefs(List modelList, String key) {
        // Save List
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(modelList);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Identical in effect to saveListToAppPrefs.
     */
    public void storeJsonInAppPrefs(List modelList, String key) {
        // Save List
        String appname = context.getString(R.string.app_name);
        String prefname = appname + "_prefs";
        SharedPreferences prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(modelList);
        editor.putString(key, json);
        editor.apply();
    }

    public ModelsUtils(Context context) {
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

    }

    /**
     * Appends totalqu "0" entries to the caller's list in place, then saves the whole list,
     * including any earlier items, under "youranswer" in the named file. For example, a list of 2
     * with totalqu 3 saves 5 entries; a totalqu of zero or less saves the list unchanged.
     */
    public void fillYourAnswers(ArrayList yourAnswers, int totalqu){

        for (int i = 0; i < totalqu; i++) {
            yourAnswers.add("0");
        }

        // save your answers
        saveStringList(yourAnswers, "youranswer");

    }
}
