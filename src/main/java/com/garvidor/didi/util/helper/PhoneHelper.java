/*
 * Wraps telephony tasks: picking a contact, reading a contact's name and first phone number,
 * opening the SMS and dialer screens, and tracking whether a call is in progress. The singleton
 * owns one PhoneReceiver, which starts listening for call-state changes as soon as the singleton
 * is built. registerPhoneReceiver also subscribes that receiver to broadcasts, but only on some
 * device models. Both call paths write AppState.sIsCalling and stop all DDPlayer playback when a
 * call starts, so other code can read that flag to know a call is active.
 */
package com.garvidor.didi.util.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.log.XJLog;
import com.garvidor.didi.util.player.DDPlayer;
import com.drataro.R;
import com.drataro.config.AppState;
import com.drataro.config.GlobalInfoPreference;

/**
 * 电话相关的帮助类
 */
public class PhoneHelper {
    /**
     * Created lazily by getInstance. The synchronized accessor keeps concurrent first calls from
     * building two instances, each of which would register its own call-state listener.
     */
    private static PhoneHelper mInstance = null;
    /**
     * Built together with the helper, so its constructor's call-state listener is active even when
     * registerPhoneReceiver never registers the broadcast part.
     */
    private final PhoneReceiver mPhoneReceiver = new PhoneReceiver();

    public static synchronized PhoneHelper getInstance() {
        if (mInstance == null) {
            mInstance = new PhoneHelper();
        }
        return mInstance;
    }

    private PhoneHelper() {

    }

    /**
     * 注册电话状态的receiver
     */
    public void registerPhoneReceiver() {
        // Broadcast registration happens only when the upper-cased model name starts with "MI". On
        // other models, call tracking relies solely on the listener.
        if (android.os.Build.MODEL.toUpperCase().startsWith("MI")) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PHONE_STATE");
            intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            // Maximum priority puts this receiver ahead of lower-priority receivers of the ordered
            // outgoing-call broadcast.
            intentFilter.setPriority(Integer.MAX_VALUE);
            BaseApplication.getAppContext().registerReceiver(mPhoneReceiver, intentFilter);
        }
    }

    /**
     * 取消注册电话状态的receiver
     */
    public void unregisterPhoneReceiver() {
        // Uses the same model test as registration so the two calls stay paired. The empty catch
        // absorbs the exception unregisterReceiver throws when the receiver is not registered.
        if (android.os.Build.MODEL.toUpperCase().startsWith("MI")) {
            if (mPhoneReceiver != null) {
                try {
                    BaseApplication.getAppContext().unregisterReceiver(mPhoneReceiver);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 选择联系人
     *
     * @param context
     * @param requestCode
     */
    public static void pickContact(Activity context, int requestCode) {
        try {
            // The result arrives in the activity's onActivityResult under requestCode, and its
            // data URI names a Contacts row of the kind getContactInfo reads.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // Any failure to start the picker, such as no app handling the intent, shows a toast
            // instead.
            ToastHelper.getInstance().showShort(R.string.can_not_pick_contact);
        }
    }

    /**
     * 得到<姓名,号码>联系人信息对
     *
     * @param context
     * @param uri
     * @return
     */
    public static Pair<String, String> getContactInfo(Context context, Uri uri) {
        // Stays null unless a contact row and a non-empty number are found, so callers must treat
        // null as no usable contact.
        Pair<String, String> contactInfo = null;
        Cursor contactCur = null;
        Cursor phoneCur = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (uri != null) {
                contactCur = contentResolver.query(uri, null, null, null, null);
                if (contactCur != null && contactCur.moveToFirst()) {
                    // Only the first row of the contact cursor is read. Its _ID then selects the
                    // matching rows in the phone data table.
                    final String name = contactCur.getString(contactCur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    final String contactId = contactCur.getString(contactCur.getColumnIndex(ContactsContract.Contacts._ID));
                    phoneCur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                    // On a fresh cursor, moveToNext moves to the first row, so only the contact's
                    // first listed number is used even when it has several.
                    if (phoneCur != null && phoneCur.moveToNext()) {
                        final String phoneNumber = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Spaces are stripped, so "12 34 56" becomes "123456". A number that is
                        // empty after this yields null rather than a pair.
                        final String finalPhoneNumber = phoneNumber.replace(" ", "");
                        if (!TextUtil.isEmpty(finalPhoneNumber)){
                            // A null display name becomes "", so the first element of a returned
                            // pair is never null.
                            contactInfo = Pair.create(name == null ? "" : name, finalPhoneNumber);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception thrown while querying or reading the cursors is printed, and the
            // method returns null.
            e.printStackTrace();
        } finally {
            // Both cursors are closed on every path, including early exits where the second one
            // was never opened.
            if (contactCur != null) {
                contactCur.close();
            }
            if (phoneCur != null) {
                phoneCur.close();
            }
        }
        return contactInfo;
    }

    /**
     * 发送短信
     *
     * @param context
     * @param msgContent
     */
    public static void sendSms(Context context, String msgContent, String phone) {
        try {
            // The "smsto:" URI opens a messaging app addressed to the given number, and the
            // "sms_body" extra prefills the text. The user still sends the message.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
            sendIntent.putExtra("sms_body", msgContent);
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException exception) {
            // Only a missing SMS app is caught, and it is reported with a toast.
            ToastHelper.getInstance().showShort(R.string.can_not_send_msg);
        }
    }

    /**
     * 拨打电话
     *
     * @param context
     * @param phone
     */
    public static void dial(Context context, String phone) {
        // A null or empty number does nothing. ACTION_DIAL opens the dialer with the number filled
        // in but does not place the call.
        if (!TextUtil.isEmpty(phone)) {
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            // NEW_TASK lets a non-Activity context, such as the application context, start the
            // dialer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static class PhoneReceiver extends BroadcastReceiver {
        /**
         * Ringing and off-hook both count as being in a call: the flag is set and all DDPlayer
         * playback stops. Idle or any other state clears the flag.
         */
        private PhoneStateListener listener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                // Raw-state logging happens only when the stored log switch equals 1.
                if (GlobalInfoPreference.getInstance().getLogEnable() == 1) {
                    XJLog.log2sd("----------phonestate--------------" + state);
                }
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        AppState.sIsCalling = true;
                        DDPlayer.getInstance(BaseApplication.getAppContext()).stopAll();
                        XJLog.log2sd("Stop All PlayTask while calling. 2");
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                    default:
                        AppState.sIsCalling = false;
                        break;
                }
            }
        };

        public PhoneReceiver() {
            // Subscribes the listener when the receiver object is constructed, independent of any
            // broadcast registration.
            TelephonyManager tmManager = (TelephonyManager) BaseApplication
                .getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            tmManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // PHONE_STATE broadcasts reach this method but are ignored, since call-state changes
            // arrive through the listener. The flag set here for an outgoing call is cleared only
            // when the listener later reports an idle or other non-call state.
            if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
                AppState.sIsCalling = true;
                DDPlayer.getInstance(context).stopAll();
                XJLog.log2sd("Stop All PlayTask while calling. 1");
            }
        }
    }
}
