/*
 * Logs a member in through the login repository against the ServerRule server. The right password
 * yields a token the server knows, while a wrong password and an unknown user both yield the same
 * mismatch string. A stopped server takes the offline path. login() turns each callback into one
 * string, so all cases are compared the same way.
 */
package com.lorvevan.elvasense.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.main.login.data.LoginParams;
import com.lorvevan.elvasense.main.login.data.LoginRepository;
import com.lorvevan.elvasense.main.login.data.LoginRepositoryImp;
import com.lorvevan.elvasense.main.login.data.LoginResponseData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginRepositoryTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** What the login repository reports: the token, the failure message, or "offline". */
    private String login(String userid, String plain) throws Exception {
        CompletableFuture<String> out = new CompletableFuture<>();
        // The params carry an "rsa-of-" prefixed form of the password and the plain password.
        new LoginRepositoryImp().logIn(new LoginParams(userid, "rsa-of-" + plain, plain), new LoginRepository.LoadLogInCallBack() {
            @Override
            public void onLogInCallBackData(LoginResponseData data) {
                // The "token:" prefix keeps a token apart from any failure message.
                out.complete("token:" + data.getAccesstoken());
            }

            @Override
            public void onFail(String msg) {
                out.complete(msg);
            }

            @Override
            public void onFailByOffLine() {
                out.complete("offline");
            }
        });
        return ServerRule.await(out);
    }

    @Test
    public void passwordGivesTokenAndWrongOnesTheMappedError() throws Exception {
        rule.join("kim@example.com", "secret1");
        // The expected text comes from the app's own string resource, so the check follows the
        // current resource text.
        String mismatch = RuntimeEnvironment.getApplication().getString(R.string.login_nomatch_alert);

        String token = login("kim@example.com", "secret1");
        assertTrue(token.startsWith("token:"));
        // substring(6) drops the six characters of "token:"; the server's tokens map must tie that
        // token to the member.
        assertEquals("kim@example.com", rule.server.tokens.get(token.substring(6)));

        assertEquals(mismatch, login("kim@example.com", "secret2"));
        // An unregistered user gets the same message as a wrong password.
        assertEquals(mismatch, login("lee@example.com", "secret1"));

        rule.server.stop();
        // With the server stopped, the repository calls onFailByOffLine instead of onFail.
        assertEquals("offline", login("kim@example.com", "secret1"));
    }
}
