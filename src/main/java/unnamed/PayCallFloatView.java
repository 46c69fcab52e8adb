/*
 * Shows a floating video-call button in a chat with a stranger and runs the paid video-call flow
 * behind it. The constructor binds the views, registers with the event bus and fetches the entry
 * data. Each load, bus event or updateEntry call ends in updateFloatView, which decides visibility
 * and label from the entry's role and may play a one-time unlock animation or a once-per-day
 * expand animation. A click either hands the entry to the host (role 1) or sends an invite (role
 * 2). checkCallStatus asks PayCallApi whether a call may start and branches on the response code
 * into a call, a dialog, a toast, a local message record or a fresh charge check, reporting
 * statistics along the way.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.zenmen.lianxiaoxin.R;
import com.zenmen.palmchat.AppContext;
import com.zenmen.palmchat.Vo.MessageVo;
import com.zenmen.palmchat.account.AccountUtils;
import com.zenmen.palmchat.activity.webview.CordovaWebActivity;
import com.zenmen.palmchat.chat.ChatItem;
import com.zenmen.palmchat.chat.event.CallStatusEvent;
import com.zenmen.palmchat.chat.paycall.PayCallCheckBean;
import com.zenmen.palmchat.chat.paycall.PayCallEntryBean;
import com.zenmen.palmchat.chat.paycall.PayCallUnlockEvent;
import com.zenmen.palmchat.contacts.ContactInfoItem;
import com.zenmen.palmchat.database.MessageDatabase;
import com.zenmen.palmchat.framework.FrameworkBaseActivity;
import com.zenmen.palmchat.kotlin.common.SPUtil;
import com.zenmen.palmchat.lxvoip.VoipManager;
import com.zenmen.palmchat.lxvoip.bean.VoipExtraInfo;
import com.zenmen.palmchat.messaging.smack.DomainHelper;
import com.zenmen.palmchat.widget.EffectiveShapeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FloatViewHelper.FloatViewCallback so the helper can report taps through onFloatClick
 * and ask for margins, which are forwarded unchanged to the host.
 */
public class PayCallFloatView implements FloatViewHelper.FloatViewCallback {

    /**
     * Supplies the activity used for dialogs, toasts, SVGA decoding and calls, and the margins
     * passed through to FloatViewHelper. It also receives callbacks after each entry load, after
     * the user agrees to send a message, and when a role-1 user taps the button.
     */
    public interface PayCallHost {
        FrameworkBaseActivity getActivity();
        void onDataLoaded();
        void onMessageSent();
        int getMarginTop();
        int getMarginBottom();
        void onEntryClicked(PayCallEntryBean entry);
    }

    public PayCallHost host;
    public ContactInfoItem contact;
    public View rootView;
    public EffectiveShapeView avatarView;
    public View iconLayout;
    public ImageView iconView;
    public TextView textView;
    public SVGAImageView svgaView;
    /**
     * Stays null when the constructor gets no root view, like the other view fields;
     * updateFloatView and both animation methods check rootView before touching it.
     */
    public FloatViewHelper floatHelper;

    /**
     * Latest entry data from loadEntry or updateEntry. It stays null until a load succeeds, and
     * while it is null the button is hidden.
     */
    public PayCallEntryBean entryBean;
    /**
     * True while a charge-check command message is in flight, so repeated requestChargeCheck calls
     * are ignored until the send callback clears it.
     */
    public boolean chargeRequested = false;
    /**
     * One-shot flag: the show statistic is reported at most once per instance, the first time the
     * button becomes visible.
     */
    public boolean statsPending = true;
    /**
     * True while a checkCall request is pending; both its callbacks clear it so a later tap can
     * check again.
     */
    public boolean checkingCall = false;

    public PayCallFloatView(PayCallHost host, ContactInfoItem contact, View rootView) {
        this.host = host;
        this.contact = contact;
        if (rootView != null) {
            this.rootView = rootView;
            this.avatarView = rootView.findViewById(R.id.float_avatar);
            this.iconLayout = rootView.findViewById(R.id.float_icon_layout);
            this.iconView = rootView.findViewById(R.id.float_icon);
            this.textView = rootView.findViewById(R.id.float_text);
            this.svgaView = rootView.findViewById(R.id.float_icon_svga);
            // The unlock effect plays a single pass each time startAnimation is called, rather
            // than looping.
            this.svgaView.setLoops(1);

            // The helper owns showing, hiding and positioning of the floating root, and calls back
            // into onFloatClick and the margin getters.
            floatHelper = new FloatViewHelper(rootView, this);
        }

        // 注册事件总线
        EventBus.getDefault().register(this);
        // Registration happens even without a root view. In that case loadEntry and every refresh
        // return early, so the instance only receives events that change nothing.
        loadEntry();
    }

    /**
     * Must be called when the owner is finished, since the event bus keeps this subscriber and
     * keeps delivering status and unlock events to it until then.
     */
    public void unregister() {
        // 注销事件总线
        EventBus.getDefault().unregister(this);
    }

    public PayCallEntryBean getEntryBean() {
        return entryBean;
    }

    /**
     * Both callbacks refresh the view and then notify the host, so the host hears back whether the
     * fetch succeeds or fails. Without a root view nothing is fetched and the host is never
     * notified.
     */
    public final void loadEntry() {
        if (rootView == null) {
            return;
        }
        PayCallApi.fetchEntry(contact.getUid(), new ResponseCallback() {
            @Override
            public void onFail(Exception e) {
                refreshFloatViewAction(PayCallFloatView.this);
                host.onDataLoaded();
            }

            @Override
            public void onSuccess(JSONObject map, ApiResponse response) {
                // Only a successful response with data replaces entryBean. A failed or empty
                // response keeps the previous entry, and the refresh below shows or hides the
                // button based on that.
                if (response != null && response.success && response.data != null) {
                    entryBean = JsonUtils.parse(response.data.toString(), PayCallEntryBean.class);
                }
                refreshFloatViewAction(PayCallFloatView.this);
                host.onDataLoaded();
            }
        });
    }

    /**
     * Runs after every load, update and bus event. It shows or hides the button, sets its label by
     * role and plays at most one animation per call.
     */
    public final void updateFloatView() {
        if (rootView == null) {
            return;
        }
        // The button is hidden unless four things hold: the contact is a stranger, an entry
        // exists, its displayButton is set and the VoIP manager is not busy. Hiding returns before
        // any statistic or animation.
        if (!contact.getIsStranger() || entryBean == null || !entryBean.displayButton || VoipManager.getInstance().isBusy()) {
            floatHelper.hide();
            return;
        }
        // Called on every visible refresh, but reportChargeShow sends its statistic only once per
        // instance.
        reportChargeShow();
        floatHelper.show();
        ImageLoadHelper.getInstance().display(StringHelper.normalize(contact.getIconURL()), avatarView, ImageOptions.defaultOptions());
        // Role 1 gets the call label and role 2 the invite label. Any other role leaves the
        // previous text and plays no animation.
        if (entryBean.myRole == 1) {
            textView.setText("视频通话");
            // 解锁动画
            if (SPUtil.INSTANCE.getLong(SPUtil.SCENE.CHAT_PAY,
                    StringHelper.buildSpKey(UNLOCK_KEY + contact.getUid()), 0L) > 0) {
                // A positive stored value marks a pending unlock for this contact. It is reset to
                // 0 before playing, so later refreshes, which happen on every load and event, do
                // not replay the effect.
                SPUtil.INSTANCE.putLong(SPUtil.SCENE.CHAT_PAY,
                        StringHelper.buildSpKey(UNLOCK_KEY + contact.getUid()), 0L);
                playUnlockAnimation();
            }
        } else if (entryBean.myRole == 2) {
            textView.setText("邀请视频通话");
            // 邀请动画
            if (!DayHelper.isToday(SPUtil.INSTANCE.getLong(SPUtil.SCENE.CHAT_PAY,
                    StringHelper.buildSpKey(EXPAND_TIME_KEY), 0L))) {
                // The current time is stored before playing. The expand animation then runs only
                // on refreshes where the stored stamp is not today according to DayHelper.isToday.
                // The key is not per contact, so this is once per day across all chats.
                SPUtil.INSTANCE.putLong(SPUtil.SCENE.CHAT_PAY,
                        StringHelper.buildSpKey(EXPAND_TIME_KEY), System.currentTimeMillis());
                playExpandAnimation();
            }
        }
    }

    /**
     * chat_charge_status is 1 for role 1 and 0 for any other role. The caller guarantees entryBean
     * is non-null when it reaches this method.
     */
    public final void reportChargeShow() {
        if (!statsPending) {
            return;
        }
        statsPending = false;
        JSONObject params = new JSONObject();
        try {
            params.put("fuid", contact.getChatId());
            params.put("chat_charge_status", entryBean.myRole == 1 ? 1 : 0);
            String domain = DomainHelper.getDomainInfo(contact).domain;
            params.put("domain", domain);
            int bizType = contact.getBizType();
            // For the private domain combined with a private biz type, the reported bizType is
            // 5000 lower; for example, 5003 is reported as 3. Every other case reports the raw
            // value. The same rule repeats in each statistics block below.
            if (DomainHelper.Domains.DOMAIN_PRIVATE.domain.equalsIgnoreCase(domain)
                    && BizTypeUtils.isPrivateBizType(bizType)) {
                bizType -= 5000;
                params.put("bizType", bizType);
            } else {
                params.put("bizType", bizType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsReporter.report("pagechat_videochat_show", "view", params);
    }

    @Override
    public void onFloatClick() {
        // Rapid repeat taps are dropped.
        if (ClickHelper.isFastClick()) {
            return;
        }
        // Read once into a local so the null check and both role checks see the same entry, even
        // if updateEntry replaces the field.
        PayCallEntryBean entryBean = this.entryBean;
        if (entryBean == null) {
            return;
        }
        if (entryBean.myRole == 1) {
            host.onEntryClicked(entryBean);
        } else if (entryBean.myRole == 2) {
            // Role 2 sends an invite tagged with from value 14, which ends up in the invite
            // statistic. Any other role does nothing.
            sendVideoInvite(contact, 14);
        }
    }

    /**
     * Lets the host push a newer entry without a network fetch; visibility, label and animations
     * are re-evaluated at once.
     */
    public void updateEntry(PayCallEntryBean entryBean) {
        this.entryBean = entryBean;
        updateFloatView();
    }

    @Override
    public int getMarginTop() {
        return host.getMarginTop();
    }

    @Override
    public int getMarginBottom() {
        return host.getMarginBottom();
    }

    /**
     * Widens the pill from 66 dp to 120 dp and back. The avatar shrinks away while the icon and
     * text slide left.
     */
    public final void playExpandAnimation() {
        if (rootView == null) {
            return;
        }
        // Shows the static icon rather than the SVGA view, so the expanded pill shows the plain
        // icon even if an unlock effect ran earlier.
        iconView.setVisibility(View.VISIBLE);
        svgaView.setVisibility(View.GONE);

        ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                if (value instanceof Float) {
                    float fraction = (float) value;

                    // Width is interpolated in pixels. For example, at fraction 0.5 it is min +
                    // (max - min) * 0.5, which is about 93 dp. The dp values are recomputed on
                    // each frame from the current context.
                    int min = DensityUtil.dp2px(rootView.getContext(), 66);
                    int max = DensityUtil.dp2px(rootView.getContext(), 120);
                    rootView.getLayoutParams().width = (int) (min + (max - min) * fraction);
                    rootView.requestLayout();

                    // At fraction 1 the avatar's scale is 0, so it is invisible, and the icon and
                    // text sit 30 dp to the left. Collapsing reverses both.
                    avatarView.setScaleX(1 - fraction);
                    avatarView.setScaleY(1 - fraction);

                    iconLayout.setTranslationX(-DensityUtil.dp2px(rootView.getContext(), 30) * fraction);
                    textView.setTranslationX(-DensityUtil.dp2px(rootView.getContext(), 30) * fraction);

                    // Lets the helper re-place the view as its width changes on every frame.
                    floatHelper.updateLayout();
                }
            }
        };

        // Both animators start now and share one listener. Expansion runs from 1000 to 1300 ms and
        // collapse from 4300 to 4600 ms, so the wide state holds for 3 seconds. The two are not
        // chained, and the timing rests only on their start delays.
        ValueAnimator expandAnimator = ValueAnimator.ofFloat(0f, 1f);
        expandAnimator.addUpdateListener(listener);
        expandAnimator.setDuration(300);
        expandAnimator.setStartDelay(1000);
        expandAnimator.start();

        ValueAnimator collapseAnimator = ValueAnimator.ofFloat(1f, 0f);
        collapseAnimator.addUpdateListener(listener);
        collapseAnimator.setDuration(300);
        collapseAnimator.setStartDelay(4300);
        collapseAnimator.start();
    }

    /**
     * Widens to 122 dp straight away, plays the SVGA unlock effect once the widening ends, then
     * collapses from 3300 to 3600 ms. Unlike the expand animation, it does not move the avatar,
     * icon or text.
     */
    public final void playUnlockAnimation() {
        if (rootView == null) {
            return;
        }

        ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                if (value instanceof Float) {
                    float fraction = (float) value;

                    int min = DensityUtil.dp2px(rootView.getContext(), 66);
                    int max = DensityUtil.dp2px(rootView.getContext(), 122);
                    rootView.getLayoutParams().width = (int) (min + (max - min) * fraction);
                    rootView.requestLayout();

                    floatHelper.updateLayout();
                }
            }
        };

        ValueAnimator expandAnimator = ValueAnimator.ofFloat(0f, 1f);
        expandAnimator.addUpdateListener(listener);
        // The SVGA file is decoded only after the widening finishes, so the effect appears in the
        // wide pill. A decode error is ignored and the static icon stays visible.
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                new SVGAParser(host.getActivity())
                        .decodeFromAssets("pay_call_unlock.svga", new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity videoItem) {
                                iconView.setVisibility(View.GONE);
                                svgaView.setVisibility(View.VISIBLE);
                                svgaView.setImageDrawable(new SVGADrawable(videoItem));
                                svgaView.startAnimation();
                            }

                            @Override
                            public void onError() {
                            }
                        }, null);
            }
        });
        expandAnimator.setDuration(300);
        expandAnimator.start();

        // The collapse is scheduled on its own start delay, independent of the decode, so it
        // begins at 3300 ms whether or not the effect has loaded or finished.
        ValueAnimator collapseAnimator = ValueAnimator.ofFloat(1f, 0f);
        collapseAnimator.addUpdateListener(listener);
        collapseAnimator.setDuration(300);
        collapseAnimator.setStartDelay(3300);
        collapseAnimator.start();
    }

    private static final String EXPAND_TIME_KEY = "key_pay_call_expand";
    private static final String UNLOCK_KEY = "key_pay_call_unlock";

    /**
     * from identifies where the check started. It is reported in the click statistic and passed on
     * if the flow has to send a charge-check message first.
     */
    public void checkCallStatus(int from) {
        // Only one check can be pending at a time; taps in between are ignored.
        if (checkingCall) {
            return;
        }
        checkingCall = true;
        PayCallApi.checkCall(contact, new ResponseCallback() {
            @Override
            public void onFail(Exception e) {
                checkingCall = false;
                ToastUtil.showError("");
            }

            @Override
            public void onSuccess(JSONObject jsonObject, ApiResponse response) {
                checkingCall = false;
                if (response != null) {
                    PayCallCheckBean bean = null;
                    if (response.data != null) {
                        bean = JsonUtils.parse(response.data.toString(), PayCallCheckBean.class);
                    }
                    // Each known code maps to one action, and any other code falls to default,
                    // which shows the server text if there is any. Some branches need bean to be
                    // parsed from the response data.
                    switch (response.code) {
                        // Both codes write a local call record carrying the fixed reason text and
                        // show nothing else.
                        case 3006:
                        case 3001:
                            addNotAnsweredRecord(PayCallFloatView.this, "未接通");
                            break;
                        case 3007:
                            // Sends a charge-check command and, when that send succeeds, runs
                            // checkCallStatus again, so this branch can repeat as long as the
                            // server keeps answering with this code.
                            retryChargeCheck(PayCallFloatView.this, from);
                            if (bean != null && !TextUtils.isEmpty(bean.text)) {
                                ToastUtil.show(bean.text);
                            }
                            break;
                        case 3008:
                            // 提示发送消息
                            showSendMessageAction(PayCallFloatView.this,
                                    host.getActivity(), bean != null ? bean.text : "");
                            break;
                        case 3009:
                            // 验证
                            showVerifyAction(PayCallFloatView.this,
                                    host.getActivity(), bean != null ? bean.text : "");
                            break;
                        case 3010:
                            // 非好友
                            new AlertDialogBuilder(host.getActivity())
                                    .message(R.string.video_not_friend_toast)
                                    .cancelable(false)
                                    .positiveText(io.rong.callkit.R.string.alert_dialog_ok)
                                    .onPositive(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(@NonNull MaterialDialog dialog) {
                                            super.onPositive(dialog);
                                            dialog.dismiss();
                                        }
                                    })
                                    .build()
                                    .show();
                            break;
                        case 0:
                            if (bean != null) {
                                // The first time ever (no stored stamp), the stamp is saved and
                                // the paid confirmation dialog is shown; later checks start the
                                // call directly. The stamp is saved before the user answers, so
                                // dismissing the dialog still counts as first use.
                                if (SPUtil.INSTANCE.getLong(SPUtil.SCENE.CHAT_PAY, FIRST_TIME_KEY, 0L) > 0) {
                                    // 不是第一次使用
                                    startVideoCallAction(PayCallFloatView.this, bean);
                                } else {
                                    // 第一次使用
                                    SPUtil.INSTANCE.putLong(SPUtil.SCENE.CHAT_PAY, FIRST_TIME_KEY, System.currentTimeMillis());
                                    showPaidConfirmAction(PayCallFloatView.this, host.getActivity(), bean);
                                }
                                // The break sits inside the bean check. With a null bean, control
                                // falls into default, which shows nothing because bean is null.
                                break;
                            }
                        default:
                            if (bean != null && !TextUtils.isEmpty(bean.text)) {
                                ToastUtil.show(bean.text);
                            }
                            break;
                    }
                    // The click statistic is sent for every non-null response, whichever branch
                    // ran. It carries the caller's from value and the server code as resultCode.
                    JSONObject params = new JSONObject();
                    try {
                        params.put("fuid", contact.getChatId());
                        params.put("chat_charge_status", 1);
                        String domain = DomainHelper.getDomainInfo(contact).domain;
                        params.put("domain", domain);
                        int bizType = contact.getBizType();
                        if (DomainHelper.Domains.DOMAIN_PRIVATE.domain.equalsIgnoreCase(domain)
                                && BizTypeUtils.isPrivateBizType(bizType)) {
                            bizType -= 5000;
                            params.put("bizType", bizType);
                        } else {
                            params.put("bizType", bizType);
                        }
                        params.put("from", from);
                        params.put("resultCode", response.code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    StatsReporter.report("pagechat_videochat_click", "click", params);
                } else {
                    // A null response is handled like a network failure: the flag is already
                    // cleared and an error toast is shown.
                    ToastUtil.showError("");
                }
            }
        });
    }

    /**
     * Copies the earnings, pay data, notice and receiver RTC id from the check result into the
     * call extras, along with the contact's chat id, domain and biz type. Caller details are added
     * only when a current user is available.
     */
    public final void startVideoCall(PayCallCheckBean bean) {
        VoipExtraInfo voipExtraInfo = new VoipExtraInfo();
        voipExtraInfo.earnSprout = bean.earnMoney;
        voipExtraInfo.payBean = bean.payBean;
        voipExtraInfo.receiverUid = contact.getChatId();
        voipExtraInfo.receiverRtcId = bean.toRtcId;
        voipExtraInfo.domain = DomainHelper.getDomainInfo(contact).domain;
        voipExtraInfo.bizType = DomainHelper.getBizType(contact);
        voipExtraInfo.notice = bean.notice;
        ContactInfoItem selfInfo = AccountSession.getInstance().getCurrentUser();
        if (selfInfo != null) {
            VoipExtraInfo.Caller caller = new VoipExtraInfo.Caller();
            caller.uid = selfInfo.getUid();
            caller.avatarImageUrl = selfInfo.getIconURL();
            caller.nickName = selfInfo.getNickName();
            voipExtraInfo.caller = caller;
        }

        VoipManager.getInstance().startCall(host.getActivity(), contact,
                bean.toRtcId,
                VoipManager.CallMediaType.CALL_MEDIA_TYPE_VIDEO,
                voipExtraInfo);
    }

    /**
     * Runs on its own thread because it writes to the message database. The record goes from the
     * current user to the contact, is marked sent and read, and carries the reason in data1.
     */
    public final void addNotAnsweredRecord(String reason) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MessageVo msgVo = new MessageVo();
                    msgVo.mid = IdGenerator.nextId();
                    msgVo.time = TimeHelper.now();
                    msgVo.contactRelate = contact.getChatId();
                    msgVo.to = contact.getChatId();
                    msgVo.text = host.getActivity().getString(R.string.message_type_video_call);
                    msgVo.mimeType = 30;
                    msgVo.status = 2;
                    msgVo.sendFlag = "0";
                    msgVo.from = AccountUtils.getCurrentUid(AppContext.getContext());
                    msgVo.isSend = true;
                    msgVo.isRead = true;
                    msgVo.extention = "";
                    msgVo.data1 = reason;
                    msgVo.data2 = "0";
                    // The insert runs on a new thread that nothing waits for, so the caller gets
                    // no result and sees no error.
                    MessageDatabase.insertMessage(msgVo);
                }
            }).start();
    }

    private static final String FIRST_TIME_KEY = "key_pay_call_first_time";


    /**
     * Static so it can be called with just a ChatItem. Success shows a toast and failure is
     * silent. The invite statistic is reported right away, without waiting for the response.
     */
    public static void sendVideoInvite(ChatItem chatItem, int from) {
        PayCallApi.sendInvite(chatItem, new ResponseCallback() {
            @Override
            public void onFail(Exception e) {}

            @Override
            public void onSuccess(JSONObject jsonObject, ApiResponse response) {
                ToastUtil.show("视频通话邀请已发送");
            }
        });
        JSONObject params = new JSONObject();
        try {
            params.put("fuid", chatItem.getChatId());
            params.put("chat_charge_status", 0);
            String domain = DomainHelper.getDomainInfo(chatItem).domain;
            params.put("domain", domain);
            int bizType = chatItem.getBizType();
            if (DomainHelper.Domains.DOMAIN_PRIVATE.domain.equalsIgnoreCase(domain)
                    && BizTypeUtils.isPrivateBizType(bizType)) {
                bizType -= 5000;
                params.put("bizType", bizType);
            } else {
                params.put("bizType", bizType);
            }
            params.put("from", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsReporter.report("pagechat_videochat_invite", "click", params);
    }

    /**
     * Sends a charge-check command message and re-runs checkCallStatus once that send succeeds. It
     * is ignored while a send is pending, and stops with a toast when no network is available.
     */
    public final void requestChargeCheck(int from) {
        if (chargeRequested) {
            return;
        }
        if (!NetworkHelper.isNetworkAvailable(host.getActivity())) {
            ToastUtil.show("网络好像有点问题，稍后再试");
            return;
        }
        // The domain comes from the contact's biz type and is appended to the chat id to form the
        // message target.
        String domain = BizTypeUtils.getDomainByBizType(contact.getBizType()).domain;
        // 先发送一条 801 消息，成功后再检查通话状态
        String cmdMsg = CmdMessageBuilder.build(from, 801, contact.getChatId() + domain,
                ChatIdUtils.getChatIdFor(contact), domain,
                contact.getBizType());
        MessageSender.getInstance().send(host.getActivity(), cmdMsg, -1L, new MessageSender.SendCallback() {
            @Override
            public void onResult(boolean result) {
                chargeRequested = false;
                // The chat refresh runs whether or not the send succeeded; only success continues
                // to the status check.
                ChatManager.getInstance().refresh();
                if (result) {
                    // 发送成功后重新检查通话状态
                    checkCallStatus(from);
                }
            }
        });
        // Set after the send has been handed off; the callback above clears it.
        chargeRequested = true;
    }

    /**
     * Asks the user to send a message first. The positive button closes the dialog, tells the host
     * through onMessageSent and reports a click. The negative button only closes it.
     */
    public final void showSendMessageDialog(Activity activity, String tips) {
        new ConfirmDialog.DialogBuilder(activity)
                .title(tips)
                .positiveText("发送消息")
                .negativeText("下次再说")
                .width(DensityUtil.dp2px(activity, 160))
                .callback(new ConfirmDialog.DialogCallback() {
                    @Override
                    public void onNegative(ConfirmDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                        host.onMessageSent();
                        JSONObject params = new JSONObject();
                        try {
                            params.put("fuid", contact.getChatId());
                            String domain = DomainHelper.getDomainInfo(contact).domain;
                            params.put("domain", domain);
                            int bizType = contact.getBizType();
                            if (DomainHelper.Domains.DOMAIN_PRIVATE.domain.equalsIgnoreCase(domain)
                                    && BizTypeUtils.isPrivateBizType(bizType)) {
                                bizType -= 5000;
                                params.put("bizType", bizType);
                            } else {
                                params.put("bizType", bizType);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        StatsReporter.report("videochat_unlock_popup", "click", params);
                    }
                })
                .create().show();
        // The view statistic is sent as soon as the dialog is shown, before and regardless of the
        // user's choice.
        JSONObject params = new JSONObject();
        try {
            params.put("fuid", contact.getChatId());
            String domain = DomainHelper.getDomainInfo(contact).domain;
            params.put("domain", domain);
            int bizType = contact.getBizType();
            if (DomainHelper.Domains.DOMAIN_PRIVATE.domain.equalsIgnoreCase(domain)
                    && BizTypeUtils.isPrivateBizType(bizType)) {
                bizType -= 5000;
                params.put("bizType", bizType);
            } else {
                params.put("bizType", bizType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsReporter.report("videochat_unlock_popup", "view", params);
    }

    /**
     * Asks the user to verify. The positive button closes the dialog, opens the verification route
     * through Router and reports a click. The negative button only closes it.
     */
    public final void showVerifyDialog(Activity activity, String tips) {
        new ConfirmDialog.DialogBuilder(activity)
                .title(tips)
                .positiveText("去认证")
                .negativeText("下次再说")
                .width(DensityUtil.dp2px(activity, 160))
                .callback(new ConfirmDialog.DialogCallback() {
                    @Override
                    public void onNegative(ConfirmDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                        Router.open(activity, "zenxin://activity?page=a0052&pkgId=lwsy&urlExtra=%23%2Fverified%3Fstatus%3D0%26from%3D1", false);
                        JSONObject params = new JSONObject();
                        try {
                            params.put("fuid", contact.getChatId());
                            String domain = DomainHelper.getDomainInfo(contact).domain;
                            params.put("domain", domain);
                            int bizType = contact.getBizType();
                            if (DomainHelper.Domains.DOMAIN_PRIVATE.domain.equalsIgnoreCase(domain)
                                    && BizTypeUtils.isPrivateBizType(bizType)) {
                                bizType -= 5000;
                                params.put("bizType", bizType);
                            } else {
                                params.put("bizType", bizType);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        StatsReporter.report("videochat_realName_popup", "click", params);
                    }
                })
                .create().show();
        // The view statistic is sent when the dialog appears, independent of which button is
        // pressed.
        JSONObject params = new JSONObject();
        try {
            params.put("fuid", contact.getChatId());
            String domain = DomainHelper.getDomainInfo(contact).domain;
            params.put("domain", domain);
            int bizType = contact.getBizType();
            if (DomainHelper.Domains.DOMAIN_PRIVATE.domain.equalsIgnoreCase(domain)
                    && BizTypeUtils.isPrivateBizType(bizType)) {
                bizType -= 5000;
                params.put("bizType", bizType);
            } else {
                params.put("bizType", bizType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsReporter.report("videochat_realName_popup", "view", params);
    }

    /**
     * Confirms a paid call on first use. The content is the server text plus a second line ending
     * in a link to the payment explanation page. Confirming starts the call with the same check
     * result.
     */
    public final void showPaidConfirmDialog(Activity activity, PayCallCheckBean bean) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(bean.text +
                "\n查看《社交付费说明》");
        // The span covers ssb.length() - 8 to the end, which is exactly the eight-character
        // bracketed title at the end of the appended line. If that suffix text changes length, the
        // offset must change with it.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Fast taps are ignored. The page opens in the in-app web activity with a white
                // background and no right menu, and the account check is turned off through the
                // intent extra.
                if (!ClickHelper.isFastClick()) {
                    String url = UrlBuilder.build(
                            "/mdc/res/v5/1/9ugxnorjls-13-4-304bac3a94654aafbdc806783e552def-rtkacp",
                            "/mdc/res/v5/1/9ugxnorjls-13-4-ea2e8cad90504401b6f3d8587fa12931-ru85bz");
                    Intent intent = new Intent();
                    intent.setClass(activity, CordovaWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", url);
                    bundle.putBoolean("web_show_right_menu", false);
                    bundle.putInt("BackgroundColor", Color.WHITE);
                    intent.putExtra("needCheckAccount", false);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    StatsReporter.report("1v1settings_1v1desc", "click", new JSONObject());
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link color set by ClickableSpan but removes its default underline.
                ds.setUnderlineText(false);
            }
        }, ssb.length() - 8, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        new ConfirmDialog.DialogBuilder(activity)
                .title("对方开启了聊天付费")
                .content(ssb)
                .positiveText("发送")
                .negativeText("再想想")
                .width(DensityUtil.dp2px(activity, 190))
                .callback(new ConfirmDialog.DialogCallback() {
                    @Override
                    public void onNegative(ConfirmDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                        // Starts the call with the bean already returned by the status check;
                        // there is no second server check.
                        startVideoCallAction(PayCallFloatView.this, bean);
                        JSONObject params = new JSONObject();
                        try {
                            params.put("fuid", contact.getChatId());
                            String domain = DomainHelper.getDomainInfo(contact).domain;
                            params.put("domain", domain);
                            int bizType = contact.getBizType();
                            if (DomainHelper.Domains.DOMAIN_PRIVATE.domain.equalsIgnoreCase(domain)
                                    && BizTypeUtils.isPrivateBizType(bizType)) {
                                bizType -= 5000;
                                params.put("bizType", bizType);
                            } else {
                                params.put("bizType", bizType);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        StatsReporter.report("videochat_confirm_popup", "click", params);
                    }
                })
                .create().show();
        // The view statistic is sent when the dialog is shown, even if the user later backs out.
        JSONObject params = new JSONObject();
        try {
            params.put("fuid", contact.getChatId());
            String domain = DomainHelper.getDomainInfo(contact).domain;
            params.put("domain", domain);
            int bizType = contact.getBizType();
            if (DomainHelper.Domains.DOMAIN_PRIVATE.domain.equalsIgnoreCase(domain)
                    && BizTypeUtils.isPrivateBizType(bizType)) {
                bizType -= 5000;
                params.put("bizType", bizType);
            } else {
                params.put("bizType", bizType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsReporter.report("videochat_confirm_popup", "view", params);
    }

    /**
     * Static accessor that returns the given instance's host.
     */
    public static PayCallHost getHost(PayCallFloatView that) {
        return that.host;
    }

    public static void retryChargeCheck(PayCallFloatView that, int from) {
        // Reached from the 3007 branch of checkCallStatus.
        that.requestChargeCheck(from);
    }

    /**
     * The event's content is ignored; any call-status event just re-runs updateFloatView, which
     * hides the button while the VoIP manager is busy. The refresh is posted to the UI thread
     * because views change, and it is skipped when the host has no activity.
     */
    @Subscribe
    public void onPayCallStatus(CallStatusEvent event) {
        if (host.getActivity() != null) {
            host.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshFloatViewAction(PayCallFloatView.this);
                }
            });
        }
    }

    @Subscribe
    public void onPayCallUnlock(PayCallUnlockEvent event) {
        if (host.getActivity() != null) {
            host.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshFloatViewAction(PayCallFloatView.this);
                }
            });
        }
    }

    /**
     * This and the static helpers below each call the matching instance method on fv; the
     * callbacks above reach the instance through them.
     */
    public static void addNotAnsweredRecord(PayCallFloatView fv, String value) {
        fv.addNotAnsweredRecord(value);
    }

    public static void refreshFloatViewAction(PayCallFloatView fv) {
        fv.updateFloatView();
    }

    public static void startVideoCallAction(PayCallFloatView fv, PayCallCheckBean bean) {
        fv.startVideoCall(bean);
    }

    public static void showPaidConfirmAction(PayCallFloatView fv, Activity activity, PayCallCheckBean bean) {
        fv.showPaidConfirmDialog(activity, bean);
    }

    public static void showSendMessageAction(PayCallFloatView fv, Activity activity, String tips) {
        fv.showSendMessageDialog(activity, tips);
    }

    public static void showVerifyAction(PayCallFloatView fv, Activity activity, String tips) {
        fv.showVerifyDialog(activity, tips);
    }


}
