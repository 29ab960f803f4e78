/*
 * Sends one request through NetworkClient to the test account server and checks that the server
 * accepts its signature. The URL repeats key z (2, then 9) and carries a percent-encoded value.
 * The request also adds a JSON body and an x-tt-luckycat header, so every input the signature
 * covers varies from the plain case.
 */
package sign;

import static org.junit.Assert.assertEquals;

import com.alralin.nounsdk.api.NounSDK;
import com.calvetec.AppTestSupport;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import net.ApiResult;
import net.NetworkClient;

@RunWith(RobolectricTestRunner.class)
public class SignInterceptorTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    /** The account server checks the signature over the sorted query (first values), the body and the luckycat headers. */
    @Test
    public void serverAcceptsTheSignatureOfQueryBodyAndHeaders() throws Exception {
        AppTestSupport.idleUntil(NounSDK::isInitSuccess);
        String url = NetworkClient.INSTANCE.buildUrl("/sp/api/user/user_info?z=2&a=%E4%B8%AD&z=9");
        NetworkClient.Response signed = NetworkClient.INSTANCE.request(0, url, new JSONObject().put("roa_id", "sign-test"),
                Collections.singletonMap("x-tt-luckycat-test", "1"));
        // The server answers with code 0 only when its own check of the signature matches, so any
        // other code fails the test.
        assertEquals(0, ApiResult.Companion.parse(new JSONObject(signed.getContent())).code());
    }
}
