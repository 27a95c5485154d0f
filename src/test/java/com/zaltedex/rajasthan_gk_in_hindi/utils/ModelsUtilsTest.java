/*
 * Robolectric tests of ModelsUtils showing that lists written to app prefs and to default prefs
 * are kept apart, how absent keys read back, and how fillYourAnswers pads and saves.
 */
package com.zaltedex.rajasthan_gk_in_hindi.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModelsUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ModelsUtils models = new ModelsUtils(context);

    @Test
    public void eachListIsReadFromTheStoreItWasWrittenTo() {
        // An empty list saved to app prefs reads back empty through getBasicInfo, while
        // getUserInfo finds nothing under the same key, so the two getters read different stores.
        models.saveListToAppPrefs(new ArrayList<>(), "basicdata_47");
        assertEquals(0, models.getBasicInfo("basicdata_47").size());
        assertNull(models.getUserInfo("basicdata_47"));

        // The reverse holds for default prefs: getQuestions sees the list and getUserInfoAppPrefs
        // does not.
        models.saveListToDefaultPrefs(new ArrayList<>(), "livetest1_47");
        assertEquals(0, models.getQuestions("livetest1_47").size());
        assertNull(models.getUserInfoAppPrefs("livetest1_47"));
    }

    @Test
    public void absentListsAreNullButTestsAreEmpty() {
        assertNull(models.getBasicInfo("none"));
        assertNull(models.getStringList("none"));
        // getTests gives an empty list, not null, for a missing key.
        assertTrue(models.getTests("none").isEmpty());
    }

    @Test
    public void yourAnswersAreAppendedAsZerosAndSaved() {
        ArrayList<String> answers = new ArrayList<>(Arrays.asList("a"));
        // Two "0" entries are appended to ["a"], and the result is saved under "youranswer".
        models.fillYourAnswers(answers, 2);
        assertEquals(Arrays.asList("a", "0", "0"), models.getStringList("youranswer"));
    }
}
