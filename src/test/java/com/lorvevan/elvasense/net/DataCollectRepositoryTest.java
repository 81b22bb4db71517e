/*
 * Saves one data-collect glucose result through the repository against the ServerRule server and
 * checks the stored value. It then stops the server and saves again, to check that the connection
 * failure reaches onFail with the app's generic error message.
 */
package com.lorvevan.elvasense.net;

import static org.junit.Assert.assertEquals;

import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.dataCollect.DataCollectGlucose;
import com.lorvevan.elvasense.main.dataCollect.DataCollectResultParams;
import com.lorvevan.elvasense.main.dataCollect.data.DataCollectRepository;
import com.lorvevan.elvasense.main.dataCollect.data.DataCollectRepositoryImp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataCollectRepositoryTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private static class Result extends CompletableFuture<String> implements DataCollectRepository.LoadSaveResultCallBack {
        public void onSaveResultDataLoaded() { complete("saved"); }
        public void onFail(String message) { complete(message); }
    }

    /**
     * Each call sends the same result and blocks until the callback has completed the future.
     */
    private static String save() throws Exception {
        Result result = new Result();
        new DataCollectRepositoryImp().saveResultData(new DataCollectResultParams("kim@example.com",
                new DataCollectGlucose(1, "777", "b0", 1766044800, "110", "1", "")), result);
        return ServerRule.await(result);
    }

    @Test
    public void resultIsSavedAndAFailedSaveIsReported() throws Exception {
        assertEquals("saved", save());
        // The server keeps data-collect results in the collect table under the user id.
        assertEquals("110", rule.server.data.get("kim@example.com").get("collect").get(0).get("glucose").getAsString());

        rule.server.stop();
        // With the server stopped the request cannot connect, and the reported message must equal
        // what PHLib maps the key "error" to.
        assertEquals(PHLib.getErrorMsg("error"), save());
    }
}
