/*
 * Sends real HTTP requests from API and NetworkInterface to the stub lender server started in
 * AppTestBase, and records each StringResponseCallback callback, marking any that ran off the main
 * thread. Tests check callback order for success, server refusal, an unreachable host and
 * cancellation. They also check the headers taken from UserManager, the image code bitmap,
 * multi-file upload, file download, and how ServerAddressManager and ImageLoader choose addresses.
 * Several tests change the saved server domain, which AppTestBase's setup saves again before each
 * test.
 */
package com.mg.pandaloan.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.mg.pandaloan.AppInit;
import com.mg.pandaloan.AppTestBase;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.server.api.API;
import com.mg.pandaloan.server.result.OptionalConditionResult;
import com.mg.pandaloan.util.ImageLoader;
import com.sellalin.baselibrary.net.ImageVerificationCodeResponseCallback;
import com.sellalin.baselibrary.net.ResponseCallback;
import com.sellalin.baselibrary.net.StringResponseCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Requests through API, NetworkInterface and the OkGo replacement reach the stub lender server and come back. */
public class NetworkTest extends AppTestBase {
    /**
     * Filled by Recorder. Each entry is "pre", "response", "finish" or "code:msg", with "(off
     * main)" added when delivered off the main looper, so the order checks also check the thread.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Body of the last successful response, parsed by the tests.
     */
    private String body;

    private class Recorder extends StringResponseCallback {
        @Override
        public void onPreRequest() {
            calls.add("pre" + main());
        }

        @Override
        public boolean onStringResponse(String value, int code, String msg, int id, boolean fromCache) {
            body = value;
            calls.add("response" + main());
            return false;
        }

        @Override
        public void onError(int code, String msg) {
            calls.add(code + ":" + msg + main());
        }

        @Override
        public void onFinish() {
            calls.add("finish" + main());
        }
    }

    /**
     * Returns an empty suffix on the main thread, so expected lists can be written without
     * suffixes.
     */
    private static String main() {
        return Looper.myLooper() == Looper.getMainLooper() ? "" : "(off main)";
    }

    private void optionsRequest() {
        calls.clear();
        API.ins().getLoanOptionalInfo("t3", new Recorder());
        // The plain "finish" entry appears only when onFinish ran on the main thread. A finish off
        // the main thread keeps this waiting until waitUntil fails on its timeout.
        waitUntil(() -> calls.contains("finish"));
    }

    @Test
    public void apiRequestReturnsParsedResultWithCallbacksInOrder() {
        optionsRequest();
        // Exactly three entries without suffixes prove pre, response and finish came in this order
        // on the main thread.
        assertEquals(Arrays.asList("pre", "response", "finish"), calls);
        OptionalConditionResult r = new Gson().fromJson(body, OptionalConditionResult.class);
        assertEquals(200, r.getStatusCode());
        // server.data() is the JSON the stub serves, so each size compares a parsed list against
        // its source.
        JsonObject d = server.data();
        assertEquals(d.getAsJsonArray("guarantees").size(), r.getData().getGuarantees().size());
        assertEquals(d.getAsJsonArray("loanAmountRanges").size(), r.getData().getLoanAmountRanges().size());
        assertEquals(d.getAsJsonArray("terms").size(), r.getData().getTerms().size());
        assertEquals(d.getAsJsonArray("selectOrders").size(), r.getData().getSelectOrders().size());
        assertFalse(r.getData().getGuarantees().get(0).getName().isEmpty());
    }

    @Test
    public void refusalReachesOnErrorWithServerMessage() {
        // The image key given here is one the server never issued, so it refuses with code 403,
        // and its own message arrives as msg.
        API.ins().getSmsCode("t3", "13800000001", "0000", "nokey", new Recorder());
        waitUntil(() -> calls.contains("finish"));
        assertEquals(Arrays.asList("pre", "403:图片验证码错误", "finish"), calls);
    }

    @Test
    public void unreachableServerReachesOnErrorThenFinish() {
        UserManager.ins().saveHttpServerDomain("http://127.0.0.1:1/");
        optionsRequest();
        assertEquals(3, calls.size());
        // The middle entry is the error. Code -1 marks a failure with no HTTP status.
        assertTrue(calls.get(1), calls.get(1).startsWith("-1:"));
    }

    @Test
    public void cancelledRequestGetsNoAnswer() {
        API.ins().getLoanOptionalInfo("gone", new Recorder());
        // Cancelled right after onPreRequest. Waiting until OkHttp's dispatcher has no running
        // calls, then draining the main looper, makes sure any late callback would already have
        // been recorded.
        NetworkInterface.ins().cancelTag("gone");
        waitUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Only "pre" is recorded: neither response, error nor finish follows a cancel.
        assertEquals(Arrays.asList("pre"), calls);
    }

    @Test
    public void userAndLocationHeadersFollowUserManager() {
        // With an empty location no Long-lat header is sent, and User-Id is 0 while nobody is
        // logged in.
        UserManager.ins().updateLocationInfo("");
        optionsRequest();
        assertEquals("0", server.lastHeader("User-Id"));
        assertNull(server.lastHeader("Long-lat"));
        String id = login("13800000002", "李四").getId();
        UserManager.ins().updateLocationInfo("116.4|39.9");
        try {
            optionsRequest();
            assertEquals(id, server.lastHeader("User-Id"));
            assertEquals("116.4|39.9", server.lastHeader("Long-lat"));
        } finally {
            UserManager.ins().updateLocationInfo("");
        }
    }

    private static Object[] imageCode() {
        // got[0] holds the bitmap, and got[1] holds the sign or "error " plus the message, so
        // waiting on got[1] covers both outcomes.
        Object[] got = new Object[2];
        API.ins().getImageVerificationCode("t3", new ImageVerificationCodeResponseCallback() {
            @Override
            public void onResponse(Bitmap bitmap, String sign) {
                got[0] = bitmap;
                got[1] = sign;
            }

            @Override
            public void onError(String msg) {
                got[1] = "error " + msg;
            }
        });
        waitUntil(() -> got[1] != null);
        return got;
    }

    @Test
    public void imageCodeArrivesAsBitmapWithKeyOrReportsFailure() {
        Object[] got = imageCode();
        assertNotNull(got[0]);
        // The stub server's image code is 100 px wide.
        assertEquals(100, ((Bitmap) got[0]).getWidth());
        // The returned sign is a key the server has stored an image code for.
        assertNotNull(server.imageCode((String) got[1]));

        UserManager.ins().saveHttpServerDomain("http://127.0.0.1:1/");
        got = imageCode();
        assertNull(got[0]);
        // On failure the bitmap stays null and the message after "error " is not empty.
        assertTrue((String) got[1], ((String) got[1]).matches("error .+"));
    }

    @Test
    public void uploadSendsFilesAndDownloadWritesFile() throws Exception {
        File a = File.createTempFile("up-a", ".txt"), b = File.createTempFile("up-b", ".txt");
        Files.write(a.toPath(), "a".getBytes());
        Files.write(b.toPath(), "b".getBytes());
        // Two files go up under the field "files", and the stub echoes their names in order inside
        // data.files.
        NetworkInterface.ins().upload("file/upload", "t3", "files", Arrays.asList(a, b), new Recorder());
        waitUntil(() -> calls.contains("finish"));
        assertEquals(Arrays.asList("pre", "response", "finish"), calls);
        JsonObject r = new Gson().fromJson(body, JsonObject.class);
        assertEquals("[\"" + a.getName() + "\",\"" + b.getName() + "\"]",
                r.getAsJsonObject("data").getAsJsonArray("files").toString());

        File dir = Files.createTempDirectory("down").toFile(), png = new File(dir, "x.png");
        NetworkInterface.ins().downloadFile(server.imageUrl() + "x.png", "t3", dir.getPath(), "x.png");
        // Waits until more than the 8-byte PNG signature is on disk, so the first bytes can be
        // read.
        waitUntil(() -> png.length() > 8);
        byte[] head = Arrays.copyOf(Files.readAllBytes(png.toPath()), 4);
        // The first four bytes of the PNG file signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
    }

    @Test
    public void addressesComeFromSettingsElseFromHostAndFullImageUrlsStay() {
        // The domains saved during setup take precedence over the built-in host.
        assertEquals(server.baseUrl(), ServerAddressManager.getServerStateDomain());
        assertEquals(server.imageUrl(), ServerAddressManager.getImageServerDomain());
        try {
            // Empty saved domains make both managers fall back to AppInit.HOST's addresses.
            UserManager.ins().saveHttpServerDomain("");
            UserManager.ins().saveImageServerDomain("");
            assertEquals(AppInit.HOST.getServerDomain(), ServerAddressManager.getServerStateDomain());
            assertEquals(AppInit.HOST.getImageServerDomain(), ServerAddressManager.getImageServerDomain());
            assertEquals(AppInit.HOST.getImageServerDomain() + "p1.png", ImageLoader.ins().getRealUrl("p1.png"));
            // A full URL passes through getRealUrl unchanged, while a relative path gets the image
            // domain in front.
            assertEquals("https://cdn.example/p1.png", ImageLoader.ins().getRealUrl("https://cdn.example/p1.png"));
        } finally {
            // Saves the stub server's addresses again so requests made after this test still reach
            // it.
            UserManager.ins().saveHttpServerDomain(server.baseUrl());
            UserManager.ins().saveImageServerDomain(server.imageUrl());
        }
    }
}
