// Stand-in for the Android device under Robolectric (the host of the start and the tests): it runs
// the services the app starts, opens the activities it starts and lets the main looper run while the
// server stand-in answers.
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.startup.InitializationProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class Device {

    private static ApiServer server;
    private static Application process;

    private Device() {
    }

    /**
     * The server stand-in, started once with stubs/data.json; the app reaches it through "api.base".
     * Called before each test (each test is a new app process), it also starts the manifest's
     * initialization providers (WorkManager, the process lifecycle that {@link NewProcess} made
     * new), as Android does when a process starts.
     */
    public static synchronized ApiServer server() throws Exception {
        if (server == null) {
            server = ApiServer.start(0, Paths.get("stubs/data.json"));
            System.setProperty("api.base", server.baseUrl());
            // The device's network is the stand-in: http(s) to any other host (an image the app
            // names, e.g. a YouTube thumbnail) goes to it as a proxy, which serves none, so no run
            // reaches a host outside 127.0.0.1 (the app's own calls to 127.0.0.1 go direct).
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(server.port()));
            }
            // Retrofit hands its answers to the main thread only on Android, which it tells by the
            // VM's name: its platform is chosen under that name, as on a device.
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Platform");
            System.setProperty("java.vm.name", vm);
        }
        if (process != RuntimeEnvironment.getApplication()) {
            process = RuntimeEnvironment.getApplication();
            // Android names an app's default process after its package; WorkManager runs work at
            // once only in that process (Robolectric leaves the name empty).
            process.getApplicationInfo().processName = process.getPackageName();
            // The device's network is connected and validated (work waiting for a network runs).
            ConnectivityManager connectivity = (ConnectivityManager) process.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
            // On a device these initializers run before Application.onCreate; here the application
            // was already created, so they run after it.
            Robolectric.setupContentProvider(InitializationProvider.class);
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        }
        return server;
    }

    /**
     * A signed-in user with a filled profile, as sign-in and the profile form leave it: recorded by
     * the server stand-in, with the email, userid and profile data the app stores.
     */
    public static Store.User signIn(String name) throws Exception {
        Map<String, String> posted = new HashMap<>();
        posted.put("email", name.toLowerCase().replace(' ', '.') + "@example.com");
        posted.put("name", name);
        Store.User user = server().store().signIn(posted);
        user.name = user.username = name;
        Context context = RuntimeEnvironment.getApplication();
        MyPersonalData personalData = new MyPersonalData(context);
        personalData.savePref("email", user.email);
        personalData.savePref("userid", user.userid);
        List<UserInfoAddModel> profile = new Gson().fromJson(new Gson().toJson(Endpoints.list(new Endpoints(server.store()).userInfo(user))),
                new TypeToken<List<UserInfoAddModel>>() { }.getType());
        new ModelsUtils(context).saveListToAppPrefs(profile, "profiledata");
        return user;
    }

    /**
     * Lets the app run until done holds or ms have passed: the main looper, its clock (which keeps
     * pace with real time, so delayed posts fire when they would), the services it starts and the
     * server's answers.
     */
    public static boolean runUntil(BooleanSupplier done, long ms) throws InterruptedException {
        long start = System.currentTimeMillis();
        long last = start;
        while (true) {
            step();
            if (done.getAsBoolean()) {
                return true;
            }
            long now = System.currentTimeMillis();
            if (now - start > ms) {
                return false;
            }
            // On a device the clock runs on its own; here it moves only when this loop steps, by
            // at most 100 ms a step, so it falls behind real time after a slow step and delayed
            // posts fire late.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, now - last)));
            last = now;
            Thread.sleep(10);
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            startService(intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Android creates a running service once and passes each later start a rising start
            // id; here every intent builds a new instance with start id 1, and it is never
            // destroyed.
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the activity that the app started last (null when none was started). */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // The screen shown before is not paused or stopped here, unlike Android.
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a screen shows: its class, title and the visible texts, in layout order. */
    public static String screen(Activity activity) {
        StringBuilder text = new StringBuilder("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"\n");
        texts(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void texts(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
