// Part of the Android device under Robolectric (the host): each test is a new app process.
package standin;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Runs before each test's application is created (registered in META-INF/services). A process
 * starts with no WorkManager, no record of the startup initializers run, no local broadcast
 * receivers (screens never paused), no file provider roots read (they name the test's own storage) and a new ProcessLifecycleOwner; the sandbox keeps them for all tests, so they are dropped here, with the
 * activities the owner counted and the observers that earlier tests' applications added to it.
 * {@link Device#server()} starts them for the new application, as their providers do when a
 * process starts.
 */
public final class NewProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
        ReflectionHelpers.setField(owner, "mHandler", null);
        // A device gives each process its own owner; here the sandbox keeps one owner object, so
        // its state is reset and it gets a new registry, which starts with no observers.
        ReflectionHelpers.setField(owner, "mRegistry", new LifecycleRegistry(owner));
    }
}
