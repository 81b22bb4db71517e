/*
 * Calls the add, update and delete glucose repositories one after another against the ServerRule's
 * server, using one joined member and its token. One row is created, then updated and deleted by
 * the seq the add returned. After each step the test checks both the callback and the server's
 * stored row. A last delete with a bad token must come back through the invalid-auth callback.
 */
package com.lorvevan.elvasense.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.lorvevan.elvasense.main.addEvent.data.AddEventRepository;
import com.lorvevan.elvasense.main.addEvent.data.AddEventRepositoryImp;
import com.lorvevan.elvasense.main.addEvent.data.DeleteEventRepository;
import com.lorvevan.elvasense.main.addEvent.data.DeleteEventRepositoryImp;
import com.lorvevan.elvasense.main.addEvent.data.UpdateEventRepository;
import com.lorvevan.elvasense.main.addEvent.data.UpdateEventRepositoryImp;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddResponseResult;
import com.lorvevan.elvasense.main.addEvent.data.vo.DeleteParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.GlucoseParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.UpdateDeleteResponseData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Hashtable;
import java.util.concurrent.CompletableFuture;

/**
 * The plain Application keeps the app's own Application class out of these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddEventRepositoryTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * One future serves as the callback for all three repositories. Each method completes it with
     * a value the test then casts; the type parameter T is not used.
     */
    private static class Result<T> extends CompletableFuture<Object> implements AddEventRepository.LoadAddGlucoseCallBack,
            UpdateEventRepository.LoadUpdateEventCallBack, DeleteEventRepository.LoadDeleteEventCallBack {
        /**
         * Only the first glucose entry of the add response is kept, since only one row is sent.
         */
        public void onAddGlucoseCallBackData(AddGlucoseResponseData d) { complete(d.getGlucose().get(0)); }
        public void onUpdateEventCallBackData(UpdateDeleteResponseData d) { complete(d); }
        public void onDeleteEventCallBackData(UpdateDeleteResponseData d) { complete(d); }
        /**
         * The invalid-auth and failure paths complete with a string. If one of them fires where a
         * response is expected, the cast in the test throws a ClassCastException.
         */
        public void onInvalidAuthFail() { complete("invalid auth"); }
        public void onFail(String message) { complete(message); }
    }

    @Test
    public void glucoseIsAddedUpdatedAndDeleted() throws Exception {
        String token = rule.join("kim@example.com", "secret1");

        Result<?> added = new Result<>();
        // 7 is the second GlucoseParam argument, and it comes back as the result's num.
        new AddEventRepositoryImp().addGlucose(new AddGlucoseParams("kim@example.com", Collections.singletonList(
                new GlucoseParam(0, 7, "b0", "2026-12-18 08:00:00", "110", "1", "breakfast"))), token, added);
        AddResponseResult result = (AddResponseResult) ServerRule.await(added);
        assertEquals(7, result.getNum());
        // The server row is fetched once. The later asserts read that same object, so they rely on
        // the server changing it in place on update and delete.
        JsonObject row = rule.server.data.get("kim@example.com").get("glucose").get(0);
        assertEquals(result.getSeq(), row.get("seq").getAsInt());
        assertEquals("110", row.get("glucose").getAsString());

        Hashtable<String, Object> update = new Hashtable<>();
        update.put("userid", "kim@example.com");
        // The update targets the row by the seq the add returned, changing the event code to a0
        // and the value to 145 and emptying the memo.
        update.put("glucose", Collections.singletonList(new GlucoseParam(result.getSeq(), 0, "a0", "2026-12-18 08:00:00", "145", "1", "")));
        Result<?> updated = new Result<>();
        new UpdateEventRepositoryImp().updateEvent(update, "glucose", token, updated);
        // Status 0 is the success value the test expects from both update and delete.
        assertEquals(0, ((UpdateDeleteResponseData) ServerRule.await(updated)).getStatus());
        assertEquals("145", row.get("glucose").getAsString());
        assertEquals("a0", row.get("event_cd").getAsString());

        Hashtable<String, Object> delete = new Hashtable<>();
        delete.put("userid", "kim@example.com");
        delete.put("glucose", Collections.singletonList(new DeleteParam(result.getSeq())));
        Result<?> deleted = new Result<>();
        new DeleteEventRepositoryImp().deleteEvent(delete, "glucose", token, deleted);
        assertEquals(0, ((UpdateDeleteResponseData) ServerRule.await(deleted)).getStatus());
        // The delete keeps the row on the server and sets its glucose_status to 0.
        assertEquals(0, row.get("glucose_status").getAsInt());

        Result<?> refused = new Result<>();
        // The same delete, sent with a token the server never issued.
        new DeleteEventRepositoryImp().deleteEvent(delete, "glucose", "not-a-token", refused);
        assertEquals("invalid auth", ServerRule.await(refused));
    }
}
