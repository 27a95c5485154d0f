package com.zaltedex.rajasthan_gk_in_hindi.activity;

import android.app.Activity;

import com.zaltedex.rajasthan_gk_in_hindi.signin.GoogleSignInActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void server() throws Exception {
        Device.server();
    }

    @Test
    public void withNoCacheAndNoUserReachesSignInOnceTheServerHasAnswered() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ModelsUtils models = new ModelsUtils(splash);
        MyPersonalData personalData = new MyPersonalData(splash);
        assertTrue(Device.runUntil(() -> models.getBasicInfo("basicdata_" + personalData.getDataVersion()) != null, 5000));
        Activity[] next = new Activity[1];
        assertTrue(Device.runUntil(() -> (next[0] = Device.next()) != null, 5000));
        assertEquals(GoogleSignInActivity.class, next[0].getClass());
    }

    @Test
    public void withNoCacheAPauseBeforeTheDataArrivesStillGoesOn() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup().pause().resume();
        Activity[] next = new Activity[1];
        assertTrue(Device.runUntil(() -> (next[0] = Device.next()) != null, 5000));
        assertEquals(GoogleSignInActivity.class, next[0].getClass());
    }

    @Test
    public void withCachedDataAndAStoredUserGoesOnToHome() throws Exception {
        MyPersonalData personalData = new MyPersonalData(RuntimeEnvironment.getApplication());
        new ModelsUtils(RuntimeEnvironment.getApplication()).saveListToAppPrefs(new java.util.ArrayList<>(java.util.Arrays.asList(new Object(), new Object())), "basicdata_" + personalData.getDataVersion());
        personalData.savePref("email", "reader@example.com");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity[] next = new Activity[1];
        assertTrue(Device.runUntil(() -> (next[0] = Device.next()) != null, 5000));
        assertEquals(MainActivity.class, next[0].getClass());
    }
}
