/*
 * Decides once, at construction, whether Firebase data collection is on by default. It reads a
 * per-key SharedPreferences file first and the app manifest metadata second, and falls back to
 * true when neither holds the flag. The Publisher is only stored alongside the result.
 */
package app.firebase.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.google.firebase.events.Publisher;

public final class DataCollectionConfig {
   public final Publisher collectionSource;
   public final boolean dataCollectionEnabled;

   public DataCollectionConfig(Context context, String persistenceKey, Publisher publisher) {
      // From API 24 (N) the preferences come from device-protected storage, so they can be read
      // before the user unlocks the device; older versions use the given context.
      Context storageContext = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N ? context : androidx.core.content.ContextCompat.createDeviceProtectedStorageContext(context);
      SharedPreferences sharedPreferences = storageContext.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, Context.MODE_PRIVATE);
      this.collectionSource = publisher;
      boolean enabled = true;
      // A stored preference wins over the manifest, even when it is stored as false.
      if (sharedPreferences.contains("firebase_data_collection_default_enabled")) {
         enabled = sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
      } else {
         try {
            PackageManager packageManager = storageContext.getPackageManager();
            if (packageManager != null) {
               ApplicationInfo applicationInfo = packageManager.getApplicationInfo(storageContext.getPackageName(), PackageManager.GET_META_DATA);
               if (applicationInfo != null) {
                  BaseBundle metaData = applicationInfo.metaData;
                  if (metaData != null && metaData.containsKey("firebase_data_collection_default_enabled")) {
                     // If the key is present but holds a non-boolean value, getBoolean returns
                     // false.
                     enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                  }
               }
            }
         } catch (PackageManager.NameNotFoundException e) {
            // keep the default when the package info is unavailable
         }
      }

      this.dataCollectionEnabled = enabled;
   }
}
