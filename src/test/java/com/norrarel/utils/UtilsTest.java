/*
 * Tests two helpers: API's request signing and Base64 encoding, and BackgroundTask's hand-off
 * between threads. The API check serializes a fresh API object with Gson and recomputes its sign
 * from the salt it carries. The task check records each callback in order and asserts which thread
 * ran it.
 */
package com.norrarel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrarel.onlinemp3.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void apiSignsItsSaltAndEncodesItsJson() {
        // md5 must return a 32-character lowercase hex digest; this fixed value pins that exact
        // output format.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", API.md5("abc"));
        String json = new Gson().toJson(new API());
        JsonObject object = new Gson().fromJson(json, JsonObject.class);
        int salt = Integer.parseInt(object.get("salt").getAsString());
        // The salt varies, so only its range, 0 to 899, is checked, and the sign is recomputed
        // from the actual value.
        assertTrue(salt >= 0 && salt < 900);
        assertEquals(API.md5("API_SIGN_KEY_PLACEHOLDER" + salt), object.get("sign").getAsString());
        // Decoding the Base64 output must give back the original JSON text unchanged.
        assertEquals(json, new String(Base64.decode(API.toBase64(json), Base64.DEFAULT)));
    }

    @Test
    public void backgroundTaskRunsOffTheMainThreadAndPostsBack() {
        List<String> calls = new ArrayList<>();
        Thread main = Thread.currentThread();
        BackgroundTask task = new BackgroundTask() {
            @Override
            public void onPreExecute() {
                assertSame(main, Thread.currentThread());
                calls.add("pre");
            }

            @Override
            public boolean doInBackground() {
                assertNotSame(main, Thread.currentThread());
                calls.add("background");
                return true;
            }

            @Override
            public void onPostExecute(Boolean param) {
                assertSame(main, Thread.currentThread());
                calls.add("post " + param);
            }
        };
        // onPreExecute has already run on the main thread during construction, before execute is
        // called, so "pre" is recorded at this point.
        assertEquals(List.of("pre"), calls);
        task.execute();
        // doInBackground runs on another thread and onPostExecute comes back through the main
        // looper, so the test idles until all three calls are recorded.
        Device.idleUntil(() -> calls.size() == 3);
        assertEquals(List.of("pre", "background", "post true"), calls);
    }
}
