/*
 * Checks UTDevice against a file named utdid in the app's files directory. getUtdidForUpdate
 * returns the id stored there, and when the file is missing it writes a 24-character id followed
 * by a newline. The file is read again on every call, so content written by anyone else is
 * returned as it stands. getUtdid is checked to keep its first result once ANDROID_ID changes.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.provider.Settings;

import com.dj.game.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(AppTestRunner.class)
public class UTDeviceTest {
    /**
     * The value that getUtdid must not return once an ANDROID_ID is set.
     */
    private static final String NONE = "ffffffffffffffffffffffff";
    private final Context app = RuntimeEnvironment.getApplication();
    private final File store = new File(app.getFilesDir(), "utdid");

    @Test
    public void utdidIsTheStoredIdTheSameAcrossCalls() throws Exception {
        String forUpdate = UTDevice.getUtdidForUpdate(app);
        // The file holds the id followed by one newline; the returned id has that newline
        // stripped.
        assertEquals(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8), forUpdate + "\n");
        assertEquals(24, forUpdate.length());
        assertEquals(forUpdate, UTDevice.getUtdidForUpdate(app));

        // The device of the sandbox has no ANDROID_ID; a phone has one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String utdid = UTDevice.getUtdid(app);
        assertNotEquals(NONE, utdid);
        // Changing ANDROID_ID afterwards leaves getUtdid unchanged, so its result does not follow
        // the setting once made.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        assertEquals(utdid, UTDevice.getUtdid(app));
    }

    @Test
    public void anIdAlreadyStoredIsKeptAndReadAgainOnEachUpdateCall() throws Exception {
        // Whatever the file holds is returned without its trailing newline, whatever its length,
        // and a rewrite is picked up on the next call.
        Files.write(store.toPath(), "storedByAnotherSdk\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("storedByAnotherSdk", UTDevice.getUtdidForUpdate(app));

        Files.write(store.toPath(), "storedAgain\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("storedAgain", UTDevice.getUtdidForUpdate(app));
    }
}
