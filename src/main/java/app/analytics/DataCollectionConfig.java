/*
 * Decides once, during construction, whether data collection is on by default. A boolean stored
 * under the key in private shared preferences wins; otherwise the same key in the application's
 * manifest meta-data is used; otherwise the answer is true. The result is cached in a field and
 * returned by a synchronized getter, so an existing instance does not see later preference or
 * manifest changes.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.firebase.events.Publisher;

import androidx.core.content.ContextCompat;

//  Reads whether Firebase data collection is enabled by default, from the shared preferences
//  or else from the application manifest meta-data.
//
public class DataCollectionConfig
{
    /**
     * Used both as the preference key and as the manifest meta-data name.
     */
    private static final String firebaseDataCollectionDefaultEnabled="firebase_data_collection_default_enabled";

    private final Context appContext;
    private final SharedPreferences prefs;
    private final Publisher provider;
    private boolean enabled;

    public DataCollectionConfig(Context context,String preferencesName,Publisher provider)
    {
        // On API 24 (N) and above, the preferences come from the context returned by
        // createDeviceProtectedStorageContext; older versions use the given context.
        appContext=getStorageContext(context);
        // For preferencesName "main" the file is "com.google.firebase.common.prefs:main";
        // MODE_PRIVATE keeps it to this app.
        prefs=appContext.getSharedPreferences("com.google.firebase.common.prefs:"+preferencesName,Context.MODE_PRIVATE);
        this.provider=provider;
        // Must run last, because readEnabledFlag reads prefs and appContext, which are both set
        // above.
        enabled=readEnabledFlag();
    }

    private static Context getStorageContext(Context context)
    {
        // createDeviceProtectedStorageContext exists only from API 24.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N) return context;
        return ContextCompat.createDeviceProtectedStorageContext(context);
    }

    private boolean readManifestFlag()
    {
        try
        {
            PackageManager pm=appContext.getPackageManager();
            if(pm!=null)
            {
                ApplicationInfo info=pm.getApplicationInfo(appContext.getPackageName(),PackageManager.GET_META_DATA);
                if((info!=null)&&(info.metaData!=null))
                {
                    if(info.metaData.containsKey(firebaseDataCollectionDefaultEnabled))
                        return info.metaData.getBoolean(firebaseDataCollectionDefaultEnabled);
                }
            }
        }
        catch(PackageManager.NameNotFoundException e)
        {
            // application package should always found.
        }
        // Reached when there is no package manager, no meta-data or no such key, or when the
        // package lookup fails.
        return true;
    }

    private boolean readEnabledFlag()
    {
        // contains separates an absent value from a stored one, so only a preference that is
        // really missing falls back to the manifest.
        if(prefs.contains(firebaseDataCollectionDefaultEnabled))
            return prefs.getBoolean(firebaseDataCollectionDefaultEnabled,true);
        else
            return readManifestFlag();
    }

    public synchronized boolean isDataCollectionEnabled()
    {
        return enabled;
    }
}
