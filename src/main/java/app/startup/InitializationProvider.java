/*
 * The content provider that Android creates at the app's start, before any activity. It hands the
 * meta-data of its manifest entry, which lists the start-up components, to the one shared
 * StartupInitializer. It serves no data.
 */
package app.startup;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * onCreate makes sure StartupInitializer.instance exists, creating it under
 * StartupInitializer.lock. It then reads this provider's own entry with GET_META_DATA and passes
 * that entry's meta-data Bundle to discoverInitializers on the instance. If the lookup fails, it
 * throws a StartupException, which fails the provider's creation. Every data method throws
 * IllegalStateException.
 */
public final class InitializationProvider extends ContentProvider {
    @Override
    public final boolean onCreate() {
        Context context = getContext();
        // The null check and the creation share the lock, so two threads arriving together build
        // one instance. The later call to discoverInitializers reads the field outside the lock.
        synchronized (StartupInitializer.lock) {
            if (StartupInitializer.instance == null) {
                StartupInitializer.instance = new StartupInitializer(context);
            }
        }
        try {
            ComponentName component = new ComponentName(context, InitializationProvider.class);
            StartupInitializer.instance.discoverInitializers(context.getPackageManager().getProviderInfo(component, PackageManager.GET_META_DATA).metaData);
        } catch (PackageManager.NameNotFoundException e) {
            // onCreate declares no checked exceptions, so wrapping the checked exception lets it
            // rethrow the failure unchecked.
            throw new StartupException(e);
        }
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public final String getType(Uri uri) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new IllegalStateException("Not allowed.");
    }
}
