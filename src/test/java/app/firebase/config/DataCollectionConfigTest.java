/*
 * Checks the order in which DataCollectionConfig settles its flag. It is true when nothing is set
 * and false when the manifest metadata says so. A true stored in the device-protected preferences
 * file named after the key overrides the manifest. A config for key "other" reads a different
 * file, so it falls back to the manifest's false.
 */
package app.firebase.config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCollectionConfigTest {
    private static final String FLAG = "firebase_data_collection_default_enabled";

    @Test
    public void flagComesFromPreferencesThenManifestThenTrue() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new DataCollectionConfig(context, "k", null).dataCollectionEnabled);

        Bundle metaData = new Bundle();
        metaData.putBoolean(FLAG, false);
        // Metadata set on the shadow package info is what later application-info lookups return.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
        assertFalse(new DataCollectionConfig(context, "k", null).dataCollectionEnabled);

        context.createDeviceProtectedStorageContext().getSharedPreferences("com.google.firebase.common.prefs:k", 0)
                .edit().putBoolean(FLAG, true).commit();
        assertTrue(new DataCollectionConfig(context, "k", null).dataCollectionEnabled);
        assertFalse(new DataCollectionConfig(context, "other", null).dataCollectionEnabled);
    }
}
