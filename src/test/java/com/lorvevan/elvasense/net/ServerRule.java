/*
 * A JUnit rule for the repository tests. Before each test it starts an ElvasenseServer, sets the
 * system property RetrofitClient reads for the base URL, and gives PHLib the application context.
 * After the test it stops the server and removes the property. await() makes callback-style
 * repository calls blocking by idling the main looper, and join() uses it to register a member
 * through JoinRepositoryImp.
 */
package com.lorvevan.elvasense.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.main.join.main.data.AgreementData;
import com.lorvevan.elvasense.main.join.main.data.JoinParams;
import com.lorvevan.elvasense.main.join.main.data.JoinRepository;
import com.lorvevan.elvasense.main.join.main.data.JoinRepositoryImp;
import com.lorvevan.elvasense.main.join.main.data.RegisterResponseData;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import server.ElvasenseServer;

/** Starts the server stand-in on a free port and points the app at it; await() waits for a callback's result. */
public class ServerRule extends ExternalResource {

    /**
     * Public so tests can read the server's members, tokens and stored data directly.
     */
    public ElvasenseServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system choose a free port; url() then reports the address actually used.
        server = new ElvasenseServer(0).start();
        System.setProperty(RetrofitClient.SERVER_PROPERTY, server.url());
        PHLib.setContext(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        server.stop();
        // Cleared so a later test does not send requests to the stopped server.
        System.clearProperty(RetrofitClient.SERVER_PROPERTY);
    }

    public static <T> T await(CompletableFuture<T> f) throws Exception {
        // replies come back through the main looper, as on a device
        long end = System.currentTimeMillis() + 10000;
        while (!f.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A zero timeout: a future that is still not done throws TimeoutException, and one
        // completed exceptionally throws ExecutionException.
        return f.get(0, TimeUnit.MILLISECONDS);
    }

    /** Signs a member up through the app's join repository and returns its token. */
    public String join(String userid, String password) throws Exception {
        CompletableFuture<String> token = new CompletableFuture<>();
        // Only the user id and the password vary. The other sign-up fields are fixed, and the user
        // id appears a second time among them.
        new JoinRepositoryImp().register(new JoinParams(userid, password, "", "", "Kim", "19800101", "M", userid, "170", "70",
                new AgreementData("Y", "Y", "Y"), "01000000000", "1", "kr", "", "", "", "", "", "cm", "kg", "app"),
                new JoinRepository.LoadRegisterCallBack() {
                    @Override
                    public void onRegisterCallBackData(RegisterResponseData data) {
                        token.complete(data.getAccesstoken());
                    }

                    @Override
                    public void onFail(String message) {
                        // A refused sign-up reaches the caller of await as an ExecutionException
                        // wrapping this AssertionError with the server's message.
                        token.completeExceptionally(new AssertionError(message));
                    }
                });
        return await(token);
    }
}
