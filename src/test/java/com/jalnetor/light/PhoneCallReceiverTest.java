/*
 * Sends phone-state broadcasts to the app's receiver and reads, from the shadow application, which
 * edge services it started and stopped. The overlay permission is granted unless a test revokes
 * it, and the type saved in SharedPrefs picks the service: 1 starts EasyFlashingServ and 2 starts
 * EasyCornerService. Because the receiver keeps the last state across broadcasts, setUp sends idle
 * first and then drains any stop records that broadcast leaves.
 */
package com.jalnetor.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallReceiverTest {

    private Context context;
    private ShadowApplication app;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        app = shadowOf(RuntimeEnvironment.getApplication());
        // Under Robolectric, Settings.canDrawOverlays returns this value.
        ShadowSettings.setCanDrawOverlays(true);
        // The receiver remembers the last call state across broadcasts: start from idle.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        while (app.getNextStoppedService() != null) ;
    }

    private void phoneState(String state) {
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before this
        // method returns, so callers can assert right after.
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringingLightsTheSavedTypeForTheCallAndAnsweringStopsIt() {
        // Type 1 selects EasyFlashingServ, started with callTrue 1 to mark it as a call.
        new SharedPrefs(context).setJalneTorType(1);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        Intent started = app.getNextStartedService();
        assertEquals(EasyFlashingServ.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("callTrue", 0));

        // Answering stops the service, and the idle that follows stops it once more: two stop
        // records, one for each state.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals(EasyFlashingServ.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(EasyFlashingServ.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void missedCallStopsTheCornerLight() {
        new SharedPrefs(context).setJalneTorType(2);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(EasyCornerService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        // Ringing followed by idle with no offhook in between is a missed call, and it stops the
        // corner service that ringing started.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(EasyCornerService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void outgoingCallStartsNothing() {
        // The outgoing-call broadcast comes first, so the offhook and idle that follow belong to
        // that call and start or stop nothing.
        context.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "5550100"));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(app.getNextStartedService());
        assertNull(app.getNextStoppedService());
    }

    @Test
    public void ringingWithoutOverlayPermissionStartsNothing() {
        // Without overlay permission, ringing starts no service.
        ShadowSettings.setCanDrawOverlays(false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertNull(app.getNextStartedService());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
    }
}
