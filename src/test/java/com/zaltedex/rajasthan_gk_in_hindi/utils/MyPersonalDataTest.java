/*
 * Robolectric tests of how MyPersonalData reads app constants, the API key, the refresh interval
 * and login state from preferences. storeConstants writes a basic-info list through ModelsUtils
 * under "basicdata_" plus the data version, the same key MyPersonalData reads, so each test
 * controls the constants that get decoded.
 */
package com.zaltedex.rajasthan_gk_in_hindi.utils;

import android.content.Context;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.signin.BasicInfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyPersonalDataTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MyPersonalData personalData = new MyPersonalData(context);

    /** Stores basic info as the service does: the constants are the second entry, Base64-encoded. */
    private void storeConstants(String... values) {
        // For values k and v this builds
        // [{},{"appconstants":[{"stringvalue":"k"},{"stringvalue":"v"}]}]. The first entry is
        // empty, and values go in unescaped.
        StringBuilder json = new StringBuilder("[{},{\"appconstants\":[");
        for (int i = 0; i < values.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"stringvalue\":\"").append(values[i]).append("\"}");
        }
        List<BasicInfoModel> basicInfo = new Gson().fromJson(json + "]}]", new TypeToken<List<BasicInfoModel>>() { }.getType());
        new ModelsUtils(context).saveListToAppPrefs(basicInfo, "basicdata_" + personalData.getDataVersion());
    }

    @Test
    public void constantsAreDecodedFromTheSecondEntryWithDefaultsWhenMissingOrEmpty() {
        // With nothing stored, any constant reads "0" and the interval is 300000.
        assertEquals("0", personalData.getConstantValue(5));
        assertEquals(300000, personalData.getIntervalTime());
        // Constant 1 holds 60000 and constant 2 is empty, so the interval becomes 60000 and the
        // empty entry still reads "0".
        storeConstants(personalData.encodeBase64("key"), personalData.encodeBase64("60000"), "");
        assertEquals("60000", personalData.getConstantValue(1));
        assertEquals("0", personalData.getConstantValue(2));
        assertEquals(60000, personalData.getIntervalTime());
    }

    @Test
    public void apiKeyComesFromTheCacheThenConstantZeroThenTheDefault() {
        // With only constant 0 present, the default key is used and nothing is cached under
        // "apikey_value".
        storeConstants(personalData.encodeBase64("only"));
        assertEquals(context.getString(R.string.default_api_key), personalData.getApiKey());
        assertEquals("", personalData.getStringPref("apikey_value"));

        storeConstants(personalData.encodeBase64("server-key"), personalData.encodeBase64("1"));
        assertEquals("server-key", personalData.getApiKey());
        // The key cached by the earlier read wins over a changed constant 0.
        storeConstants(personalData.encodeBase64("new-key"), personalData.encodeBase64("1"));
        assertEquals("server-key", personalData.getApiKey());

        // After clearPrefs drops the cache, an empty constant 0 falls back to the default key.
        personalData.clearPrefs();
        storeConstants("", personalData.encodeBase64("1"));
        assertEquals(context.getString(R.string.default_api_key), personalData.getApiKey());
    }

    @Test
    public void basicInfoOfOneEntryKeepsTheDefaultKeyAndInterval() {
        // A list with no second entry has no constants, so both defaults hold.
        new ModelsUtils(context).saveListToAppPrefs(new Gson().fromJson("[{}]", new TypeToken<List<BasicInfoModel>>() { }.getType()), "basicdata_" + personalData.getDataVersion());
        assertEquals(context.getString(R.string.default_api_key), personalData.getApiKey());
        assertEquals(300000, personalData.getIntervalTime());
    }

    @Test
    public void aUserIsLoggedInOnceAnEmailIsStored() {
        assertEquals(false, personalData.isLoggedIn());
        // Storing an email is enough to count as logged in.
        personalData.savePref("email", "reader@example.com");
        assertEquals(true, personalData.isLoggedIn());
    }
}
