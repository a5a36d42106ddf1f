/*
 * Turns phone-state and outgoing-call broadcasts into call events and starts or stops one of two
 * services around incoming calls. onReceive keeps only the number from an outgoing-call broadcast
 * and converts each phone-state broadcast into a TelephonyManager state. onCallStateChanged
 * compares that state with the last one seen to tell a new ring, an answer, a missed call, an
 * outgoing call and call ends apart. The static fields carry this history across receiver
 * instances, so events must arrive in order. A ring calls startRespectiveService; answering,
 * missing or ending an incoming call calls stoptRespectiveService, and both pick the service from
 * the stored type.
 */
package com.jalnetor.light;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Date;

public class PhoneCallReceiver extends BroadcastReceiver {

    //The receiver will be recreated whenever android feels like it.  We need a static variable to remember data between instantiations

    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Set when a ring or an off-hook begins and handed to the later missed-call or end handler.
     */
    private static Date callStartTime;
    /**
     * True from a ring until the next idle; false after an off-hook that did not follow a ring,
     * which sends the next idle to the outgoing-ended branch.
     */
    private static boolean isIncoming;
    private static String savedNumber;  //number of the current call, stored when it starts ringing or goes out
    /**
     * Set true on ringing and off-hook and false on idle.
     */
    public static boolean wasRinging = false;
    /**
     * Replaced on every start or stop call, so each call reads the stored type current at that
     * moment.
     */
    SharedPrefs sharedPreference_obj;

    @Override
    public void onReceive(Context context, Intent intent) {
        //We listen to two intents.  The new outgoing call only tells us of an outgoing call.  We use it to get the number.

        Log.i("Constraints", "onReceive: call recived");

        // The number saved here is what onOutgoingCallStarted later receives, because the off-hook
        // branch passes savedNumber, not the broadcast's own number.
        if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))

            savedNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");

        else{

            String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);

            String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

            // Zero equals TelephonyManager.CALL_STATE_IDLE, so a state string matching none of the
            // three branches is handled as idle.
            int state = 0;

            if(stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)){

                state = TelephonyManager.CALL_STATE_IDLE;

            } else if(stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){

                state = TelephonyManager.CALL_STATE_OFFHOOK;

            } else if(stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)){

                state = TelephonyManager.CALL_STATE_RINGING;

            }

            Log.i("Constraints", "onReceive: starting");

            onCallStateChanged(context, state, number);

        }

    }

    protected void onIncomingCallStarted(Context ctx, String number, Date start){

        Log.i("iaminc", " Incoming call started ");
        // Only the incoming ring starts a service; the outgoing events just log.
        startRespectiveService(ctx);

    }

    protected void onOutgoingCallStarted(Context ctx, String number, Date start){

        Log.i("iaminc", " onOutgoingCallStarted ");

    }

    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end){

        Log.i("iaminc", " Incoming call ended ");
        stoptRespectiveService(ctx);
    }

    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end){

        Log.i("iaminc", " Outgoing call ended ");

    }

    protected void onMissedCall(Context ctx, String number, Date start){

        Log.i("iaminc", " missed call ");
        stoptRespectiveService(ctx);

    }

    protected  void onCallAnswered(Context context, String number,Date startTime) {

        Log.i("iaminc", " onCallAnswered ");
        // Answering stops the service, so it runs only while the phone is ringing.
        stoptRespectiveService(context);

    }

    //Deals with actual events

    public void onCallStateChanged(Context context, int state, String number) {

        // Repeated broadcasts for an unchanged state return here, so each transition fires its
        // handler once.
        if( lastState == state)

            return;

        switch(state){

            case TelephonyManager.CALL_STATE_RINGING:

                // The ring records start time and number for the later answered, missed or ended
                // event.
                isIncoming = true;

                callStartTime = new Date();

                savedNumber = number;

                wasRinging = true;

                Log.i("Constraints", "startRespectiveService:  incoming");

                onIncomingCallStarted(context, number, callStartTime);

                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:

                // Off-hook straight from idle means a call placed from this phone; off-hook right
                // after ringing means the incoming call was answered.
                if(lastState != TelephonyManager.CALL_STATE_RINGING){

                    isIncoming = false;

                    callStartTime = new Date();

                    onOutgoingCallStarted(context, savedNumber, callStartTime);

                }

                else {

                    isIncoming = true;

                    callStartTime = new Date();

                    Log.i("Constraints", "startRespectiveService:  amswered");

                    onCallAnswered(context, savedNumber, callStartTime);

                }



                wasRinging = true;

                break;

            case TelephonyManager.CALL_STATE_IDLE:

                wasRinging = false;

                // Ringing straight to idle means nobody answered. Trace: RINGING starts the
                // service, and IDLE then calls onMissedCall, which stops it.
                if(lastState == TelephonyManager.CALL_STATE_RINGING){

                    onMissedCall(context, savedNumber, callStartTime);

                } else if(isIncoming){

                    Log.i("Constraints", "startRespectiveService:  incoming ended");

                    // Reached after RINGING, OFFHOOK, IDLE, since isIncoming stays true from the
                    // answer; the service stopped at the answer is stopped again here.
                    onIncomingCallEnded(context, savedNumber, callStartTime, new Date());

                } else{

                    Log.i("Constraints", "startRespectiveService:  outgoing ended");

                    onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());

                }

                break;

        }

        // Stored last so that the switch above compares against the previous state.
        lastState = state;

    }

    /**
     * Chooses the service from getJalneTorType: 1 starts EasyFlashingServ, 2 starts
     * EasyCornerService, and any other value starts nothing. From Android M on it starts only when
     * overlay permission is granted and otherwise returns silently. Both intents carry callTrue =
     * 1.
     */
    public void startRespectiveService(Context context) {
        Log.i("Constraints", "startRespectiveService:  called");

        sharedPreference_obj = new SharedPrefs(context);


        if(sharedPreference_obj.getJalneTorType() == 1){



            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if(Settings.canDrawOverlays(context)) {

                    try {

                        Intent i = new Intent(context, EasyFlashingServ.class);
                        i.putExtra("callTrue", 1);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Android O and later refuse startService from the background, so the
                            // foreground variant is used there.
                            context.startForegroundService(i);

                        } else {
                            context.startService(i);

                        }

                    }catch (Exception e){

                        e.printStackTrace();
                    }
                }

            }else {

                try {

                    Intent i = new Intent(context, EasyFlashingServ.class);
                    i.putExtra("callTrue", 1);
                    context.startService(i);

                }catch (Exception e){

                    e.printStackTrace();
                }
            }



        }else if(sharedPreference_obj.getJalneTorType() == 2){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if(Settings.canDrawOverlays(context)){

                    Intent i = new Intent(context, EasyCornerService.class);
                    i.putExtra("callTrue",1);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        context.startForegroundService(i);

                    } else
                    {
                        context.startService(i);
                    }

                }

            }else {

                Intent i = new Intent(context, EasyCornerService.class);
                i.putExtra("callTrue",1);
                context.startService(i);
            }



        }

    }

    /**
     * Stops the service matching the type stored now, mirroring startRespectiveService; stopping a
     * service that is not running has no effect.
     */
    public void stoptRespectiveService(Context context) {

        sharedPreference_obj = new SharedPrefs(context);

        if(sharedPreference_obj.getJalneTorType() == 1){

            try {

                context.stopService(new Intent(context, EasyFlashingServ.class));

            }catch (Exception e){

                e.printStackTrace();
            }



        }else if(sharedPreference_obj.getJalneTorType() == 2){

            try {

                context.stopService(new Intent(context, EasyCornerService.class));


            }catch (Exception e){

                e.printStackTrace();
            }



        }

    }

    /**
     * Scans the running-service list for an entry whose class name equals the full name of
     * serviceClass; Integer.MAX_VALUE asks for the whole list.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

            if (serviceClass.getName().equals(service.service.getClassName())) {

                return true;

            }

        }

        return false;

    }
}
