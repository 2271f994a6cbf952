/*
 * Exercises the start-up initializer. Creating the content provider sets the shared
 * StartupInitializer.instance, and initializing a component records it once in the initialized map
 * while its work waits for a later main-looper frame. The second test checks two failures: an
 * unknown class listed in the metadata Bundle raises StartupException, and a class already in the
 * building set is reported as a cycle.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.profileinstaller.ProfileInstallerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Test
    public void startCreatesTheListedComponentOnceAndRunsItsWorkOnALaterFrame() {
        // Cleared first, so the next line reads the instance set by this provider's creation and
        // not one left by an earlier test.
        StartupInitializer.instance = null;
        Robolectric.setupContentProvider(InitializationProvider.class, "br.com.velnoren.tecnico.androidx-startup");
        StartupInitializer initializer = StartupInitializer.instance;
        initializer.initializeComponent(ProfileInstallerInitializer.class, new HashSet());
        assertEquals(Set.of(ProfileInstallerInitializer.class), initializer.initialized.keySet());
        assertTrue(ShadowLog.getLogsForTag("ProfileInstaller").isEmpty());
        // Advancing the main looper by 100 ms lets the deferred ProfileInstaller work run; before
        // that, its tag has no log entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, ShadowLog.getLogsForTag("ProfileInstaller").size());
    }

    @Test
    public void aMissingClassOrACycleFails() {
        StartupInitializer initializer = new StartupInitializer(RuntimeEnvironment.getApplication());
        Bundle listed = new Bundle();
        listed.putString("app.startup.NoSuchInitializer", "androidx.startup");
        assertThrows(StartupException.class, () -> initializer.discoverInitializers(listed));
        HashSet building = new HashSet(Set.of(ProfileInstallerInitializer.class));
        IllegalStateException cycle = assertThrows(IllegalStateException.class,
                () -> initializer.initializeComponent(ProfileInstallerInitializer.class, building));
        assertTrue(cycle.getMessage().endsWith("Cycle detected."));
    }
}
