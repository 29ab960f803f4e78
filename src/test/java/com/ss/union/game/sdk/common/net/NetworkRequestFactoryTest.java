/*
 * Checks the app's request factory and HTTP client against the test server. Recorder keeps the
 * callback names in order along with the last NetResult, and await idles until finish is recorded,
 * so each test can compare the whole sequence. The tests cover a POST whose envelope reports
 * success, a POST whose envelope reports a failure with the server's code and message, and a trace
 * request through HttpClientImpl.
 */
package com.ss.union.game.sdk.common.net;

import static org.junit.Assert.assertEquals;

import com.calvetec.AppTestSupport;

import net.NetworkClient;
import net.jalvovia.PostRequest;
import net.jalvovia.RequestCallback;
import net.jalvovia.TraceRequest;
import net.model.NetResult;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkRequestFactoryTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    /** Records the events in order and keeps the last result. */
    static class Recorder<R extends net.jalvovia.Request2> extends RequestCallback<JSONObject, R> {
        /**
         * Each callback adds its own name, so a sequence such as [start, success, finish] also
         * proves the order.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Set by onSuccess or onFailure; stays null until one of them runs.
         */
        NetResult<JSONObject, R> result;

        @Override
        public void onStart(R request) {
            events.add("start");
        }

        @Override
        public void onSuccess(R request, NetResult<JSONObject, R> result) {
            events.add("success");
            this.result = result;
        }

        @Override
        public void onFailure(R request, NetResult<JSONObject, R> result) {
            events.add("failure");
            this.result = result;
        }

        @Override
        public void onFinish(R request) {
            events.add("finish");
        }
    }

    private static <R extends net.jalvovia.Request2> Recorder<R> await(Recorder<R> cb) {
        AppTestSupport.idleUntil(() -> cb.events.contains("finish"));
        return cb;
    }

    @Test
    public void postReachesTheServerAndSucceedsOnItsEnvelope() {
        NetworkRequestFactory.init(RuntimeEnvironment.getApplication());
        // The common parameter added here is read back from getCommonParams at the end of the
        // test.
        NetworkRequestFactory.addParam("test_param", "test");
        Recorder<PostRequest> cb = new Recorder<>();
        NetworkRequestFactory.post(NetworkClient.INSTANCE.buildUrl("/sp/api/init/app_init_config"))
                .setJsonObjectBody(new JSONObject()).setJsonCallback(cb);

        assertEquals("[start, success, finish]", await(cb).events.toString());
        // The success case reads the message field from the parsed data of the envelope.
        assertEquals("success", cb.result.data.optString("message"));
        assertEquals("test", NetworkRequestFactory.getCommonParams().get("test_param"));
    }

    @Test
    public void failureEnvelopeGivesTheServerErrorCode() throws Exception {
        NetworkRequestFactory.init(RuntimeEnvironment.getApplication());
        Recorder<PostRequest> cb = new Recorder<>();
        // An id number of "1" is expected to be rejected, which gives a failure envelope.
        NetworkRequestFactory.post(NetworkClient.INSTANCE.buildUrl("/distribution/sdk/real_name/verify"))
                .setJsonObjectBody(new JSONObject().put("name", "王五").put("id_card", "1")).setJsonCallback(cb);

        assertEquals("[start, failure, finish]", await(cb).events.toString());
        // getCode and getMessage must carry the failure envelope's error code 40002 and its
        // message text.
        assertEquals(40002, cb.result.getCode());
        assertEquals("身份证号不合法", cb.result.getMessage());
    }

    @Test
    public void traceCallbacksStartBeforeSuccessBeforeFinish() {
        // A client built and inited directly rather than through the factory, with null as init's
        // second argument.
        HttpClientImpl client = new HttpClientImpl();
        client.init(RuntimeEnvironment.getApplication(), null);
        Recorder<TraceRequest> cb = new Recorder<>();
        client.traceRequest(NetworkClient.INSTANCE.buildUrl("/sp/api/init/app_init_config")).setJsonCallback(cb);

        assertEquals("[start, success, finish]", await(cb).events.toString());
    }
}
