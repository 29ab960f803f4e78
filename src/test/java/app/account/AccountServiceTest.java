/*
 * Points the network client's base URL at a closed local port and checks that fetchUserInfo still
 * reaches its callback, through onFailure with code -1. The base URL property is restored in
 * finally, so later tests in the same JVM reach the test server again.
 */
package app.account;

import static org.junit.Assert.assertEquals;

import com.alralin.nounsdk.api.NounSDK;
import com.calvetec.AppTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import app.user.UserInfo2;
import auth.AuthCallback;
import net.NetworkClient;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void unreachableServerStillAnswersTheCaller() {
        // SDK init finishes and pending work settles before the URL is switched, so only the fetch
        // below uses the unreachable address.
        AppTestSupport.idleUntil(NounSDK::isInitSuccess);
        AppTestSupport.settle();
        String base = System.getProperty(NetworkClient.BASE_URL_PROPERTY);
        // 1 means no answer yet. onSuccess writes 0 and onFailure writes its code, so the wait
        // ends on either one.
        AtomicInteger code = new AtomicInteger(1);
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, "http://127.0.0.1:1");
        try {
            AccountService.INSTANCE.fetchUserInfo(new AuthCallback() {
                @Override
                public void onSuccess(UserInfo2 user) {
                    code.set(0);
                }

                @Override
                public void onFailure(int failure, String msg) {
                    code.set(failure);
                }
            });
            AppTestSupport.idleUntil(() -> code.get() != 1);
        } finally {
            System.setProperty(NetworkClient.BASE_URL_PROPERTY, base);
        }
        assertEquals(-1, code.get());
    }
}
