/*
 * Uploads a 1234-byte file through the prescription repository to the ServerRule server. The
 * server's upload record must show the user id, the file name and the full byte count. The
 * callback completes a future with "sent", the failure message or "invalid auth", so any outcome
 * other than success fails the first equality check.
 */
package com.lorvevan.elvasense.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.lorvevan.elvasense.settings.prescription.data.PrescriptionParams;
import com.lorvevan.elvasense.settings.prescription.data.PrescriptionRepository;
import com.lorvevan.elvasense.settings.prescription.data.PrescriptionRepositoryImp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrescriptionUploadTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * A folder JUnit creates before the test and deletes after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void prescriptionFileIsUploadedAsMultipart() throws Exception {
        String token = rule.join("kim@example.com", "secret1");
        File photo = folder.newFile("prescription.jpg");
        // 1234 zero bytes; only the name and size are checked on the server.
        Files.write(photo.toPath(), new byte[1234]);

        CompletableFuture<String> done = new CompletableFuture<>();
        new PrescriptionRepositoryImp().sendPrescription(new PrescriptionParams("kim@example.com", photo), token,
                new PrescriptionRepository.LoadPrescriptionCallBack() {
                    public void onPrescriptionCallBackData() { done.complete("sent"); }
                    public void onFail(String message) { done.complete(message); }
                    public void onInvalidAuthFail() { done.complete("invalid auth"); }
                });
        assertEquals("sent", ServerRule.await(done));
        JsonObject upload = rule.server.data.get("kim@example.com").get("upload").get(0);
        assertEquals("kim@example.com", upload.get("userid").getAsString());
        assertEquals("prescription.jpg", upload.get("filename").getAsString());
        // The size the server received must match the 1234 bytes written, so the whole file went
        // up.
        assertEquals(1234, upload.get("size").getAsInt());
    }
}
