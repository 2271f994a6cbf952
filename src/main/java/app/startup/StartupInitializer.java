/*
 * Reads component class names out of a Bundle, keeps those marked with the app's startup string
 * and assignable to ProfileInstallerInitializer, and creates each one through its no-argument
 * constructor. discoverInitializers collects the classes into discovered, then calls
 * initializeComponent for each one and passes all of them a single in-progress set.
 * initializeComponent uses that set to reject cycles and uses the initialized map to skip classes
 * already done. It then schedules each new instance on Choreographer for a later frame. Failures
 * while loading or constructing a class surface as StartupException.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import br.com.velnoren.tecnico.R;

import app.util.UrlHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.result.InitResult;

import app.callback.InitFrameCallback;

public final class StartupInitializer {
    public static volatile StartupInitializer instance;
    public static final Object lock = new Object();
    public final Context context;
    public final HashSet discovered;
    public final HashMap initialized;

    public StartupInitializer(Context context) {
        // Only the application-wide context is stored, whatever kind of Context the caller passed
        // in.
        this.context = context.getApplicationContext();
        this.discovered = new HashSet();
        this.initialized = new HashMap();
    }

    public final void discoverInitializers(Bundle bundle) {
        String startup = this.context.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                // Shared across all components so that dependency cycles are detected
                HashSet initializing = new HashSet();
                // Each key is treated as a class name; its value must be a string equal to the
                // startup marker, so keys with other values, or with non-string values where
                // getString falls back to null, are skipped.
                for (String key : bundle.keySet()) {
                    if (startup.equals(bundle.getString(key, null))) {
                        // A listed name with no matching class ends the whole scan with
                        // StartupException through the catch below.
                        Class candidate = Class.forName(key);
                        if (ProfileInstallerInitializer.class.isAssignableFrom(candidate)) {
                            this.discovered.add(candidate);
                        }
                    }
                }
                // discovered is a HashSet, so duplicate classes collapse and the order in which
                // components are initialized is not defined.
                Iterator components = this.discovered.iterator();
                while (components.hasNext()) {
                    Class component = (Class) components.next();
                    this.initializeComponent(component, initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    public final void initializeComponent(Class component, HashSet dependencies) {
        boolean isTraceEnabled = UrlHelper.isTraceEnabled();
        try {
            if (isTraceEnabled) {
                String name = component.getSimpleName();
                UrlHelper.beginTrace(name);
            }
            // A component already in the in-progress set was reached again while it was still
            // being built, so it falls through to the cycle exception below.
            if (!dependencies.contains(component)) {
                // Components that are already initialized return early, so calling this twice for
                // the same class creates only one instance.
                if (initialized.containsKey(component)) {
                    return;
                }
                // The component is marked as in progress before construction and removed only
                // after success, so the set holds the chain currently being built.
                dependencies.add(component);
                try {
                    ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) component.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List emptyList = Collections.EMPTY_LIST;
                    if (!emptyList.isEmpty()) {
                        Iterator it = emptyList.iterator();
                        while (true) {
                            boolean hasNext = it.hasNext();
                            if (!hasNext) {
                                break;
                            }
                            Class dependency = (Class) it.next();
                            if (!initialized.containsKey(dependency)) {
                                this.initializeComponent(dependency, dependencies);
                            }
                        }
                    }
                    final Context applicationContext = this.context.getApplicationContext();
                    // The initializer is not run here; it is handed to Choreographer as a frame
                    // callback, so its work happens on a later frame.
                    Choreographer.getInstance().postFrameCallback(new InitFrameCallback(initializer, applicationContext));
                    InitResult initResult = new InitResult(3);
                    dependencies.remove(component);
                    initialized.put(component, initResult);
                    return;
                } catch (Throwable th) {
                    // Any failure from reflection or construction, including a missing no-argument
                    // constructor, is wrapped, and the component is never added to initialized.
                    throw new StartupException(th);
                }
            }
            // This sits outside the inner try, so the cycle error reaches the caller as
            // IllegalStateException rather than StartupException.
            throw new IllegalStateException("Cannot initialize " + component.getName() + ". Cycle detected.");
        } finally {
            Trace.endSection();
        }
    }
}
