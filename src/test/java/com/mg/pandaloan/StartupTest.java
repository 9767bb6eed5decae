/*
 * Runs Application start-up again through freshInit and checks what it leaves behind. It looks at
 * the cache, image and log folders, the common headers the stub server receives, and the stored
 * location taken either from a last known location or from the first update. It also saves,
 * reloads and logs out a user through UserManager, and checks an AESTools encrypt and decrypt
 * round trip.
 */
package com.mg.pandaloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.mg.pandaloan.modular.login.LoginActivity;
import com.mg.pandaloan.server.api.API;
import com.mg.pandaloan.server.bean.UserBean;
import com.mg.pandaloan.util.PhoneInfoUtil;
import com.sellalin.baselibrary.net.StringResponseCallback;
import com.sellalin.baselibrary.util.AESTools;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

/** Start-up through the Application, UserManager's persistence and AESTools. */
public class StartupTest extends AppTestBase {

    private static void freshInit() {
        AppInit.mIsInit = false;
        // The location is cleared before onCreate so each location test sees only what this
        // start-up stores.
        UserManager.ins().updateLocationInfo("");
        AppInit.application.onCreate();
    }

    @Test
    public void startUpMakesFoldersAndSetsCommonHeaders() {
        freshInit();
        for (String dir : new String[]{AppInit.defaultCache, AppInit.defaultImage, AppInit.defaultLog}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        final boolean[] done = {false};
        // Any request will do here. The callback only marks completion, success or failure, so the
        // headers this request carried can then be read from the server.
        API.ins().getLoanOptionalInfo("t4", new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String v, int c, String m, int id, boolean fromCache) {
                return done[0] = true;
            }

            @Override
            public void onError(int c, String m) {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        assertEquals("1", server.lastHeader("Version"));
        // The empty UserBean saved in AppTestBase's setup has no id, and the header then carries
        // 0.
        assertEquals("0", server.lastHeader("User-Id"));
        assertEquals("com.mg.pandaloan", server.lastHeader("Package-Name"));
        assertEquals("baidu", server.lastHeader("Channel-Id"));
        String uuid = PhoneInfoUtil.getUuid(AppInit.application);
        // Two calls return the same value, so the device id is stable, and it matches what went
        // out as Device-Id.
        assertEquals(uuid, PhoneInfoUtil.getUuid(AppInit.application));
        assertEquals(uuid, server.lastHeader("Device-Id"));
    }

    @Test
    public void startUpStoresTheLastKnownFix() {
        // Granted before freshInit because start-up reads the location during onCreate.
        shadowOf(AppInit.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) AppInit.application.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager slm = shadowOf(lm);
        slm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.4);
        fix.setLatitude(39.9);
        slm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        freshInit();
        // The stored format is longitude, then "|", then latitude.
        assertEquals("116.4|39.9", UserManager.ins().getLocationInfo());
    }

    @Test
    public void startUpStoresTheFirstUpdateOfAnEnabledProvider() {
        shadowOf(AppInit.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) AppInit.application.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager slm = shadowOf(lm);
        slm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        freshInit();
        // With no last known location, nothing is stored at start. The value comes only after
        // simulateLocation delivers an update, which waitUntil waits for while running the main
        // looper.
        assertEquals("", UserManager.ins().getLocationInfo());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(121.5);
        fix.setLatitude(31.2);
        slm.simulateLocation(fix);
        waitUntil(() -> "121.5|31.2".equals(UserManager.ins().getLocationInfo()));
    }

    @Test
    public void userIsSavedLoadedAndLoggedOut() {
        UserBean user = login("13800000004", "张三");
        // Replacing the in-memory user with an empty one shows that loadUserInfo reads the saved
        // user back instead of the cached object.
        UserManager.ins().loginUser = new UserBean();
        final boolean[] done = {false};
        UserManager.ins().loadUserInfo(() -> done[0] = true);
        // The callback has already run when loadUserInfo returns, so loading is synchronous here.
        assertTrue(done[0]);
        assertTrue(UserManager.ins().isLogin());
        assertEquals(user.getId(), UserManager.ins().getUserId());
        assertEquals("张三", UserManager.ins().getLoginUser().getName());

        UserManager.ins().logout(AppInit.application);
        assertFalse(UserManager.ins().isLogin());
        assertEquals("0", UserManager.ins().getUserId());
        // Logging out also starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Loading after logout, with a null callback, finds no user to restore.
        UserManager.ins().loadUserInfo(null);
        assertFalse(UserManager.ins().isLogin());
    }

    @Test
    public void aesRoundTripsAndAWrongKeyFails() throws Exception {
        // The text mixes non-ASCII letters, digits and URL-special characters, so the round trip
        // covers the encoding of each kind.
        String text = "借款 12345 ?&=/+ abc";
        String enc = AESTools.encryptData("0123456789abcdef", text);
        assertNotEquals(text, enc);
        assertEquals(text, AESTools.decryptData("0123456789abcdef", enc));
        String wrong;
        // A wrong key may either throw or return other text. Both count as a failed decrypt.
        try {
            wrong = AESTools.decryptData("fedcba9876543210", enc);
        } catch (Exception e) {
            wrong = null;
        }
        assertNotEquals(text, wrong);
    }
}
