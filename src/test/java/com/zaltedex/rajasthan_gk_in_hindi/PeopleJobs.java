package com.zaltedex.rajasthan_gk_in_hindi;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;

import standin.Device;

/** What the tests of the sign-in, profile and people jobs share. */
public abstract class PeopleJobs {

    @Before
    public void server() throws Exception {
        Device.server();
    }

    /** Every endpoint of the server stand-in answers its own answer again after a test. */
    @After
    public void restoreServer() throws Exception {
        Device.server().restore();
    }

    /** The screen the app starts next, opened once it is started (null when none is within 5 s). */
    public static Activity next() throws Exception {
        Activity[] next = new Activity[1];
        Device.runUntil(() -> (next[0] = Device.next()) != null, 5000);
        return next[0];
    }
}
