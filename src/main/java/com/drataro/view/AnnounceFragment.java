/*
 * Shows a one-line pop-up that sums up recent announcements and plays new ones aloud. A local
 * broadcast receiver, registered in onCreateView and unregistered in onDestroyView, takes pushed
 * protobuf messages or order reminders, stores them through AnnounceHelper, adds them to the
 * shared list mData, and hands text-to-speech text or downloaded voice data to the player. mData
 * is also refilled by onResume and by the helper's onDataUpdated callback, and it is read to build
 * the pop-up text and to mark which broadcast is playing. mPlayTask links player task ids back to
 * broadcast voice URLs so the play-state listener can update those flags.
 */
package com.drataro.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.player.DDPlayer;
import com.garvidor.didi.util.player.PlayData;
import com.garvidor.didi.util.player.PlayTask;
import com.drataro.R;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.database.AnnounceHelper;
import com.drataro.gui.DidiMsgActivity;
import com.drataro.manager.DiDiProtobufParser;
import com.drataro.model.BaseAnnounce;
import com.drataro.model.BaseModel;
import com.drataro.model.BroadcastAnnounce;
import com.drataro.model.OrderAnnounce;
import com.drataro.model.TextAnnounce;
import com.drataro.model.TopAnnounce;
import com.drataro.net.ByteArray;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;

import java.util.ArrayList;

public class AnnounceFragment extends Fragment implements AnnounceHelper.AnnounceDataUpdater{
    private TextView mTxtStatus;
    /**
     * With one announcement, a tap marks it read by its stored index and runs its own portal
     * action; with two or more it opens the message list activity; with an empty list it does
     * nothing.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if(mData == null || mData.isEmpty()){
                return;
            }
            if(mData.size() == 1){
                BaseAnnounce base = mData.get(0);
                AnnounceHelper.getInstance(BaseApplication.getAppContext()).readAnnounce(base.getIndex());
                base.handlePortalAction(getActivity(), true);
            }else {
                Intent intent = new Intent(getActivity(), DidiMsgActivity.class);
                getActivity().startActivity(intent);
            }
        }
    };
    private Logger mLogger = Logger.createLogger(getClass().getSimpleName());
    public static final String ACTION_PLAY_REST_ANNOUNCE = "ACTION_PLAY_REST_ANNOUNCE";
    /**
     * Shared by the receiver, the voice download callback and helper updates, and several readers
     * synchronize on it; onCreateView replaces it with the helper's recent list.
     */
    private ArrayList<BaseAnnounce> mData = new ArrayList<BaseAnnounce>();
    /**
     * Maps a player task id to the voice URL of the broadcast that task plays; filled in play()
     * and cleared when the task completes.
     */
    private SparseArray<String> mPlayTask = new SparseArray<String>();
    /**
     * Only tasks with an entry in mPlayTask change the playing flags, and play() adds entries just
     * for broadcasts.
     */
    private PlayTask.PlayStateListener mPlayStateListener = new PlayTask.PlayStateListener(){

        @Override
        public void onPlayStart(int taskId) {
            String broadcast = mPlayTask.get(taskId);
            if(!TextUtils.isEmpty(broadcast)){
                startPlay(broadcast);
            }
        }

        @Override
        public void onPlayComplete(int taskId) {
            String broadcast = mPlayTask.get(taskId);

            if(!TextUtils.isEmpty(broadcast)){
                stopPlay(broadcast);
            }

            // Dropping the mapping on completion keeps mPlayTask limited to tasks still known to
            // the player.
            mPlayTask.remove(taskId);
        }

        @Override
        public void onVoicePlayStateChanged(boolean isPlaying) {
        }
    };

    private BroadcastReceiver mAnnounceListener = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null || intent.getAction() == null){
                return;
            }

            String gotAction = intent.getAction();

            // A play-rest request replays every unread announcement.
            if(ACTION_PLAY_REST_ANNOUNCE.equals(gotAction)){
                playUnReadAnnounce();
            }else if("msg_action_announce".equals(gotAction)){
                // A parse failure leaves binaryMsg null, and the order-reminder branch below then
                // runs if an order string is present.
                DiDiCommonProtobuf.BinaryMsg binaryMsg = null;

                byte[] dataBytes = intent
                        .getByteArrayExtra("msg_extra_protobuf_bytes");
                if (dataBytes != null) {
                    try {
                        binaryMsg = DiDiCommonProtobuf.BinaryMsg.parseFrom(dataBytes);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }

                String order = intent.getStringExtra("msg_extra_order");
                if (binaryMsg != null) {
                    BaseModel announce = DiDiProtobufParser.parsePushMsg(binaryMsg);
                    if (announce != null) {
                        boolean isPayMsg = intent.getBooleanExtra("msg_pay", false);
                        // Stored announcements take the index returned by the insert, which the
                        // click handler later uses to mark them read.
                        if(announce instanceof BaseAnnounce){
                            AnnounceHelper helper = AnnounceHelper.getInstance(BaseApplication.getAppContext());
                            int index = helper.insertData((BaseAnnounce)announce);
                            ((BaseAnnounce)announce).setIndex(index);
                            mData.add((BaseAnnounce)announce);
                        }

                        // A broadcast carries only a voice URL at this point; its audio is fetched
                        // and then played from mGetDidiVoiceListener.
                        if(announce instanceof BroadcastAnnounce){
                            BroadcastAnnounce broadcast = (BroadcastAnnounce)announce;
                            WalleRequestManager.getDidiBroadcast(broadcast.getVoiceUrl(), mGetDidiVoiceListener);
                        }else if(announce instanceof TextAnnounce){
                            TextAnnounce txt = (TextAnnounce)announce;
                            mLogger.d("istts = " + txt.isTTS() + " " + txt.getTitle()+ " "+txt.getContent());
                            // TTS text is spoken as title and content joined by a space, and the
                            // ongoing-order check in play() applies.
                            if(txt.isTTS()){
                                ArrayList<PlayData> arr = new ArrayList<PlayData>();
                                PlayData data = new PlayData(txt.getTitle() +" "+txt.getContent());
                                arr.add(data);
                                play(txt, arr, null);
                            }
                        }else if(announce instanceof TopAnnounce){
                        }

                        // With the pay flag set, all unread announcements are replayed after the
                        // new one has been handled.
                        if(isPayMsg){
                            playUnReadAnnounce();
                        }
                    }
                } else if (!TextUtils.isEmpty(order)) {
                    // Order reminders are used only when no protobuf message was parsed; they are
                    // stored but not added to mData here, and they play even during an ongoing
                    // order because the order check is turned off.
                    OrderAnnounce oa = new OrderAnnounce(order);
                    AnnounceHelper helper = AnnounceHelper.getInstance(BaseApplication.getAppContext());
                    helper.insertData(oa);

                    ArrayList<PlayData> arr = new ArrayList<PlayData>();
                    Context c = BaseApplication.getAppContext();
                    String content = c.getString(R.string.main_announce_order_one_hour);
                    // The last notice switches the spoken text from the one-hour reminder to the
                    // half-hour one.
                    if(oa.isLastNotice()){
                        content = c.getString(R.string.main_announce_order_half_hour);
                    }
                    PlayData data = new PlayData(content);
                    arr.add(data);
                    play(oa, arr, false, null);
                }
            }
        }
    };
    /**
     * Matches the downloaded audio to a broadcast by comparing the response tag with each voice
     * URL, ignoring case. Only the first match is updated, saved, and played as its title followed
     * by the voice data; a null response or an error changes nothing.
     */
    private ResponseListener<ByteArray> mGetDidiVoiceListener = new ResponseListener<ByteArray>(false){
        @Override
        public void onReceiveResponse(ByteArray response) {
            if(response != null){
                synchronized(mData){
                    if(!mData.isEmpty()){
                        for(BaseAnnounce announce : mData){
                            if(announce instanceof BroadcastAnnounce){
                                BroadcastAnnounce broadcast = (BroadcastAnnounce)announce;
                                if(broadcast.getVoiceUrl().equalsIgnoreCase(response.getTag())){
                                    broadcast.setVoiceData(response.getData());
                                    // The flag is set before playback; the state listener sets it
                                    // again on start and clears every flag on completion.
                                    broadcast.mIsPlaying = true;

                                    AnnounceHelper helper = AnnounceHelper.getInstance(BaseApplication.getAppContext());

                                    helper.updateBroadcastVoiceData(broadcast);

                                    ArrayList<PlayData> arr = new ArrayList<PlayData>();
                                    PlayData title = new PlayData(broadcast.getTitle());
                                    arr.add(title);
                                    PlayData voice = new PlayData(response.getData());
                                    arr.add(voice);
                                    play(broadcast, arr, mPlayStateListener);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        @Override
        public void onError(int id, String error) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.msg_pop_tip_layout, container, false);
        mTxtStatus = (TextView)view.findViewById(R.id.txt_pop_msg_status);
        if(mTxtStatus != null)
        mTxtStatus.setOnClickListener(mClickListener);
        // Announcements are handled only while the view exists, because the receiver is registered
        // here and unregistered in onDestroyView.
        registerMessageReceiver();
        // mData is replaced by the helper's list, and this fragment subscribes to later list
        // updates through onDataUpdated.
        mData = AnnounceHelper.getInstance(getActivity()).getRecentAnnounce();
        AnnounceHelper.getInstance(getActivity()).addRecentListener(this);
        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloads the recent list on each resume, copies it into the existing mData instead of
        // replacing the reference, and refreshes the pop-up.
        AnnounceHelper helper = AnnounceHelper.getInstance(BaseApplication.getAppContext());
        ArrayList<BaseAnnounce> data = helper.getRecentAnnounce();
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Builds the pop-up text. More than one announcement gives a count message, for example 3
     * items give "您有3条未读消息！"; exactly one gives a text announcement's content or another type's
     * title. A detached fragment, an empty list or an empty message hides the pop-up.
     */
    private void notifyDataSetChanged(){
        if(getActivity() == null || mData == null || mData.isEmpty()){
            hideMsgPopView();
        }else{
            String message = null;
            int size = mData.size();
            if(size > 1){
                message = "您有" + size+"条未读消息！";
            }else{
                BaseAnnounce announce = mData.get(0);
                if(announce instanceof TextAnnounce){
                    TextAnnounce txtAnnounce = (TextAnnounce)announce;
                    message = txtAnnounce.getContent();
                }else if(announce != null){
                    message = announce.getTitle();
                }
            }
            mTxtStatus.setText(message);
            if(TextUtil.isEmpty(message)){
                hideMsgPopView();
            }else{
                showMsgPopView();
            }

        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        if (null != mAnnounceListener) {
            try {
                // Any exception from unregistering is caught and ignored so view teardown goes on.
                LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).unregisterReceiver(mAnnounceListener);
            } catch (Exception e) {
            }
        }
    }

    private void registerMessageReceiver() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        // Listens on the app-wide local broadcast manager for the pushed announcement action and
        // for the replay request.
        IntentFilter f = new IntentFilter("msg_action_announce");
        f.addAction(ACTION_PLAY_REST_ANNOUNCE);
        lbm.registerReceiver(mAnnounceListener, f);
    }

    /**
     * Playback is allowed when no ongoing order id is stored, or for any announcement with message
     * type 1.
     */
    private boolean isPlay(BaseAnnounce announce){
        return TextUtil.isEmpty(GlobalInfoPreference.getInstance().getOngongOrderId()) || (announce != null && announce.getMsgType() == 1);
    }
    private void play(BaseAnnounce announce, ArrayList<PlayData> arr, PlayTask.PlayStateListener listener){
        play(announce, arr, true, listener);
    }
    private void play(BaseAnnounce announce, ArrayList<PlayData> arr, boolean checkOrderService, PlayTask.PlayStateListener listener){
        // Nothing plays during a phone call. When checkOrderService is true, the ongoing-order
        // rule in isPlay must also pass. Message type 1 selects the high-priority push task type.
        // For broadcasts the returned task id is recorded, and the helper sets the announcement's
        // play flag once the task is queued.
        if (AppUtils.isCalling()) {
            return;
        }
        if(checkOrderService && !isPlay(announce)){
            return;
        }

        PlayTask.TaskType taskType = PlayTask.TaskType.TASK_TYPE_PUSH_MSG;
        if(announce.getMsgType() == 1){
            taskType = PlayTask.TaskType.TASK_TYPE_PUSH_MSG_HP;
        }
        PlayTask task = new PlayTask(getActivity(), taskType, arr, listener);
        mLogger.d("try to play announce id=" + announce.getIndex());
        int taskId = DDPlayer.getInstance(getActivity()).play(task);
        // The play-state listener finds the broadcast by its task id.
        if(announce instanceof BroadcastAnnounce){
            mPlayTask.put(taskId, ((BroadcastAnnounce) announce).getVoiceUrl());
        }
        AnnounceHelper.getInstance(getActivity()).setPlayFlag(announce);
    }
    /**
     * Queues each non-null unread announcement in list order, through the overload that skips the
     * ongoing-order check.
     */
    private void playUnReadAnnounce(){
        mLogger.d(">> get Un read list");
        ArrayList<BaseAnnounce> list = AnnounceHelper.getInstance(getActivity()).getUnreadList();
        if(list != null && !list.isEmpty()){
            mLogger.d(">> unread list size = " + list.size());
            for(BaseAnnounce announce : list){
                if(announce != null){
                    play(announce);
                }
            }
        }else{
            mLogger.d(">> unread list is empty");
        }
    }
    /**
     * Replays only what needs no download: TTS text, and broadcasts whose voice data is already
     * stored; any other announcement is skipped.
     */
    private void play(BaseAnnounce announce) {
        if(announce != null){
            if(announce instanceof TextAnnounce){
                TextAnnounce txt = (TextAnnounce)announce;
                if(txt.isTTS()){
                    ArrayList<PlayData> arr = new ArrayList<PlayData>();
                    PlayData data = new PlayData(txt.getTitle() +" "+txt.getContent());
                    arr.add(data);
                    play(txt, arr, false, null);
                }
            }
            if(announce instanceof BroadcastAnnounce){

                BroadcastAnnounce broadcast = (BroadcastAnnounce)announce;
                if(broadcast.getVoiceData() != null){
                    ArrayList<PlayData> arr = new ArrayList<PlayData>();
                    PlayData title = new PlayData(broadcast.getTitle());
                    arr.add(title);
                    PlayData voice = new PlayData(broadcast.getVoiceData());
                    arr.add(voice);
                    play(broadcast, arr, false, mPlayStateListener);

                }
            }
        }
    }

    /**
     * Marks each broadcast whose voice URL equals id, ignoring case, as playing, and clears the
     * flag on every other announcement.
     */
    private void startPlay(String id){
        synchronized(mData){
            if(!mData.isEmpty()){
                for(BaseAnnounce ann : mData){
                    if(ann instanceof BroadcastAnnounce && ((BroadcastAnnounce) ann).getVoiceUrl().equalsIgnoreCase(id)){
                        ann.mIsPlaying = true;
                    }else{
                        ann.mIsPlaying = false;
                    }
                }
            }
        }
    }
    /**
     * Clears the playing flag on every non-null announcement; id is not used.
     */
    private void stopPlay(String id){
        synchronized(mData){
            if(!mData.isEmpty()){
                for(BaseAnnounce ann : mData){
                    if(ann != null){
                        ann.mIsPlaying = false;
                    }
                }
            }
        }
    }

    @Override
    public void onDataUpdated(ArrayList<BaseAnnounce> arr) {
        // Helper callback with a new recent list. It is ignored once the fragment has no activity;
        // otherwise the list is copied into mData and shown.
        if(getActivity() == null){
            return;
        }
        synchronized(mData){
            mData.clear();
            mData.addAll(arr);
            notifyDataSetChanged();
        }
    }
    private void showMsgPopView() {
        if(getActivity() == null || mTxtStatus == null){return;}

        // The slide-in runs only when the pop-up is not already visible, so repeated updates don't
        // restart it.
        if (mTxtStatus.getVisibility() != View.VISIBLE)
        {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.order_pop_tip_in_down);
            mTxtStatus.setVisibility(View.VISIBLE);
            mTxtStatus.startAnimation(animation);
        }
    }
    private void hideMsgPopView() {
        if(getActivity() == null || mTxtStatus == null){return;}

        // Visibility switches to GONE only after the slide-out ends, so the text stays on screen
        // while the animation runs.
        if (mTxtStatus.getVisibility() == View.VISIBLE)
        {
            Animation animation = AnimationUtils
                    .loadAnimation(getActivity(), R.anim.order_pop_tip_out_up);
            animation.setAnimationListener(new Animation.AnimationListener()
            {

                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    mTxtStatus.setVisibility(View.GONE);
                }
            });

            mTxtStatus.startAnimation(animation);
        }
    }
}
