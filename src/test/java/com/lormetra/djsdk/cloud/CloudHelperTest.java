/*
 * Runs CloudHelper's createDir, uploadFile and deleteFile against StandInServer. Objects end up
 * under files/cos/<bucket>/<path>, which cos() builds. Every request first fetches a sign from the
 * sign URL, and results come back as JSON messages to UnityPlayer, which event() reads. Each test
 * starts from init and initCloudClient in initCloud. The last test shows that only init lets a new
 * client replace the first one.
 */
package com.lormetra.djsdk.cloud;

import android.content.Context;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class CloudHelperTest {
    /**
     * Given to every call; StandInServer logs the query string of each request to it.
     */
    private static final String SIGN_URL = StandInServer.ROOT + "/cos/sign";
    private final Context app = RuntimeEnvironment.getApplication();
    private final GameDriver driver = new GameDriver();

    @Before
    public void initCloud() {
        // init must come before initCloudClient: a second initCloudClient is ignored until init
        // resets the client.
        CloudHelper.init(app);
        CloudHelper.initCloudClient("1250000000", "ap-shanghai", "saves", "key", true);
    }

    /** Waits for the named event and returns its data. */
    private JSONObject event(String name) throws Exception {
        // Matches on the event name alone and waits up to 5 s. On failure the message lists
        // everything UnityPlayer received.
        String message = driver.waitForMessage("\"event\":\"" + name + "\"", 5000);
        assertNotNull(name + " not among " + UnityPlayer.getMessages(), message);
        return new JSONObject(message).getJSONObject("data");
    }

    /**
     * Where an object of a bucket appears on disk after a successful request.
     */
    private File cos(String bucket, String path) {
        return new File(app.getFilesDir(), "cos/" + bucket + "/" + path);
    }

    private File local(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Every byte equals the name's length (5 for a.dat), so files with names of different
        // lengths differ in content.
        Arrays.fill(bytes, (byte) name.length());
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void createDirMakesTheDirectoryWithAOnceSignFromTheGameServer() throws Exception {
        // The trailing slash stays in serverPath, and the directory is made without it.
        CloudHelper.createDir("user1/", SIGN_URL);

        JSONObject data = event("event_platform_create_dir_success");
        assertEquals("user1/", data.getString("serverPath"));
        assertEquals(SIGN_URL, data.getString("serverUrl"));
        assertEquals(0, data.getInt("code"));
        assertTrue(data.getLong("ctime") > 0);
        assertTrue(cos("saves", "user1").isDirectory());
        // Exactly one sign request, with the query once=1.
        assertEquals(Arrays.asList("once=1"), StandInServer.start().requests("/cos/sign"));
    }

    @Test
    public void uploadFileCopiesTheFileAndSendsProgressOnlyWhenAsked() throws Exception {
        File plain = local("a.dat", 20000);
        CloudHelper.uploadFile("user1/a.dat", plain.getPath(), SIGN_URL);
        JSONObject data = event("event_platform_upload_file_success");
        // Without the progress flag, the success data holds exactly serverPath, localPath and
        // serverUrl.
        assertEquals(new JSONObject().put("serverPath", "user1/a.dat").put("localPath", plain.getPath())
                .put("serverUrl", SIGN_URL).toString(), data.toString());
        assertArrayEquals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(cos("saves", "user1/a.dat").toPath()));
        assertFalse(UnityPlayer.getMessages().toString().contains("progress"));

        File withProgress = local("bb.dat", 20000);
        CloudHelper.uploadFile("user1/bb.dat", withProgress.getPath(), SIGN_URL, true);
        // Five messages: the first upload's success, three progress events, then this upload's
        // success.
        driver.waitFor(() -> UnityPlayer.getMessages().size() == 5, 5000);
        List<Long> progress = new ArrayList<>();
        for (String message : UnityPlayer.getMessages().subList(1, 4)) {
            JSONObject event = new JSONObject(message);
            assertEquals("event_platform_upload_file_progress", event.getString("event"));
            progress.add(event.getJSONObject("data").getLong("progress"));
        }
        // For a 20000-byte file the progress values are 40, 81 and 100.
        assertEquals(Arrays.asList(40L, 81L, 100L), progress);
        assertTrue(UnityPlayer.getMessages().get(4).contains("event_platform_upload_file_success"));
        assertTrue(cos("saves", "user1/bb.dat").isFile());
        // Uploads take the many-times sign: no once=1.
        assertEquals(Arrays.asList("", ""), StandInServer.start().requests("/cos/sign"));
    }

    @Test
    public void deleteFileRemovesTheObject() throws Exception {
        File object = cos("saves", "user1/old.dat");
        object.getParentFile().mkdirs();
        // Puts the object on disk by hand, so only the delete is under test.
        Files.write(object.toPath(), new byte[10]);

        CloudHelper.deleteFile("user1/old.dat", SIGN_URL);

        JSONObject data = event("event_platform_delete_file_success");
        assertEquals("user1/old.dat", data.getString("serverPath"));
        assertEquals(0, data.getInt("code"));
        assertFalse(object.exists());
        assertEquals(Arrays.asList("once=1"), StandInServer.start().requests("/cos/sign"));
    }

    @Test
    public void withoutASignEveryRequestFails() throws Exception {
        // An empty sign counts as no sign: each request fails with code -1 and changes nothing on
        // disk.
        StandInServer.start().setReply("/cos/sign", "{\"sign\":\"\"}");
        File object = cos("saves", "user1/old.dat");
        object.getParentFile().mkdirs();
        Files.write(object.toPath(), new byte[10]);

        CloudHelper.createDir("user2/", SIGN_URL);
        assertEquals(-1, event("event_platform_create_dir_failed").getInt("code"));
        CloudHelper.uploadFile("user1/a.dat", local("a.dat", 100).getPath(), SIGN_URL, true);
        assertEquals(-1, event("event_platform_upload_file_failed").getInt("code"));
        // A sign URL the game server does not answer (404) gives no sign either.
        CloudHelper.deleteFile("user1/old.dat", StandInServer.ROOT + "/cos/nosign");
        JSONObject data = event("event_platform_delete_file_failed");
        assertEquals(-1, data.getInt("code"));
        assertEquals("user1/old.dat", data.getString("serverPath"));

        // None of the three failed requests created or removed a file.
        assertFalse(cos("saves", "user2").exists());
        assertFalse(cos("saves", "user1/a.dat").exists());
        assertTrue(object.exists());
    }

    @Test
    public void initCloudClientKeepsTheFirstClientUntilInitResetsIt() throws Exception {
        // Without init this second client is ignored: d1 still lands in bucket saves.
        CloudHelper.initCloudClient("1250000001", "ap-beijing", "other", "key", false);
        CloudHelper.createDir("d1/", SIGN_URL);
        event("event_platform_create_dir_success");
        assertTrue(cos("saves", "d1").isDirectory());
        assertEquals("saves", CloudHelper.getBucket());

        CloudHelper.init(app);
        // init clears the client, so the bucket reads empty until the next initCloudClient.
        assertEquals("", CloudHelper.getBucket());
        CloudHelper.initCloudClient("1250000001", "ap-beijing", "other", "key", false);
        CloudHelper.createDir("d2/", SIGN_URL);
        // Waits for d2's event, the second message after d1's success.
        driver.waitFor(() -> UnityPlayer.getMessages().size() == 2, 5000);
        assertTrue(cos("other", "d2").isDirectory());
        assertEquals("ap-beijing", CloudHelper.getRegion());
    }
}
