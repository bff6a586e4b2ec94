/*
 * Overlays a banner on an activity's content frame with a scrolling line of congratulation
 * messages, wallet counters read from WalletData, and buttons that open BeldaFenSDK pages. The
 * public methods post their work to a main-looper Handler, so callers on any thread still touch
 * views on the UI thread. showHeadEffect stores the banner, its parent and the three counter views
 * in fields that removeBanner and refreshCounts use later. Until the first show those fields are
 * null and both methods do nothing. One shared instance comes from getInstance.
 */
package app.promo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldafen.R;
import com.beldafen.sdk.BeldaFenSDK;

import app.wallet.WalletData;

public class HeadEffectManager {

    /**
     * Replaced on each show; it stays set after removal, so it holds the detached banner until the
     * next show.
     */
    public View bannerView = null;
    public FrameLayout contentLayout = null;
    /**
     * False by default, so the first toggle folds the banner.
     */
    public boolean isFold;
    public TextView redPacketDepositCount;
    public TextView redArchCount;
    public TextView cashArchCount;
    public static HeadEffectManager instance=null;

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    private void showHeadEffect(Activity activity){
        // isShown is false once the banner has been removed from its parent, so after
        // removeHeadEffect a fresh banner is inflated and added.
        if(bannerView!=null&&bannerView.isShown()){
            Logger.b("已弹出无需再弹");
            return;
        }
        // android.R.id.content is the frame that holds the activity's own layout; the banner is
        // added on top of it as its last child.
        contentLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
          // Inflated with a null root, so the XML root's layout params are dropped; lp below gives
          // full width and wrapped height.
          bannerView = LayoutInflater.from(activity).inflate(R.layout.activity_head_effect,null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
         TextView tv_head_effect = bannerView.findViewById(R.id.tv_head_effect);
         ImageButton effectGetButton = bannerView.findViewById(R.id.effect_get_button);
         ImageButton unfold = bannerView.findViewById(R.id.unfold);
        View effect_red_dot = bannerView.findViewById(R.id.effect_red_dot);
        ImageView await_receive_time_img = bannerView.findViewById(R.id.await_receive_time_img);
        TextView await_receive_time = bannerView.findViewById(R.id.await_receive_time);
        redPacketDepositCount = bannerView.findViewById(R.id.red_packet_deposit_count);
        redArchCount= bannerView.findViewById(R.id.red_arch_count);
        cashArchCount= bannerView.findViewById(R.id.cash_arch_count);
        LinearLayout lin_banner_ll = bannerView.findViewById(R.id.head_banner_ll);

        // Names and amounts pair by index; the loop runs over nameArr.length, so moneyArr needs at
        // least as many entries.
        String[] nameArr = new String[]{"依依", "丫丫", "张三", "尼古拉斯赵四", "虎虎生威", "六六大顺", "琪琪", "八八大发", "九九归一", "十全十美"};
        String[] moneyArr = new String[]{"100", "200", "300", "400", "500", "600", "700", "800", "900", "1000"};
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < nameArr.length; i++) {
            SpannableStringBuilder spanStr = new SpannableStringBuilder("恭喜玩家");
            String name = nameArr[i];
            String money = moneyArr[i];
            SpannableString fstStr = new SpannableString(name);
            SpannableString secStr = new SpannableString(money);
            // The span's click handler is empty; overriding updateDrawState only recolors the name
            // and drops the underline that ClickableSpan draws by default.
            fstStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#FF00FF"));

                }
            }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            secStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#FF00FF"));
                }
            }, 0, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.append(fstStr);
            spanStr.append("成功提现");
            spanStr.append(secStr);
            spanStr.append("元");
            // Trailing spaces put a gap between consecutive messages in the single scrolling line.
            spanStr.append("                                                                  ");
            builder.append(spanStr);
        }

        // A TextView set to marquee ellipsizing scrolls only while it is selected.
        tv_head_effect.setSelected(true);
        tv_head_effect.setText(builder);
        tv_head_effect.invalidate();

        // Counts are read once here; refreshCounts rewrites them later from the same WalletData
        // fields.
        redPacketDepositCount.setText(WalletData.getInstance().userData.savingPot + "");
        redArchCount.setText(WalletData.getInstance().userData.redArch + "");
        cashArchCount.setText(WalletData.getInstance().userData.walletCount + "");
        unfold.setOnClickListener(v->{
            toggleBanner(lin_banner_ll,unfold,v);
        });
        bannerView.findViewById(R.id.red_arch_withdraw).setOnClickListener(view -> {
            BeldaFenSDK.cashOut();
        });
        bannerView.findViewById(R.id.cash_arch_withdraw).setOnClickListener(view -> {
            BeldaFenSDK.wallet();
        });
        bannerView.findViewById(R.id.effect_every_day_task).setOnClickListener(view -> {
            BeldaFenSDK.dailyTask();
        });
        bannerView.findViewById(R.id.invite_friend_icon).setOnClickListener(view -> {
            BeldaFenSDK.invite();
        });
        bannerView.findViewById(R.id.every_day_lottery_icon).setOnClickListener(view -> {
            BeldaFenSDK.luckyDraw();
        });
        bannerView.findViewById(R.id.red_packet_deposit_icon).setOnClickListener(view -> {
            BeldaFenSDK.piggyBank();
        });
        // Each tap starts a reward video and, when it is showing, a 70-second lockout on this
        // button.
        effectGetButton.setOnClickListener(view -> {
            startCountdown(activity,effectGetButton,effect_red_dot,await_receive_time_img,await_receive_time,view);
        });
        bannerView.setLayoutParams(lp);
        contentLayout.addView(bannerView);
    }
    /**
     * Switches between showing the button row with the put-away icon and hiding it with the unfold
     * icon; the flag records which state is current.
     */
    private void toggleBanner(LinearLayout lin_banner_ll, ImageButton unfold, View v) {
        if (isFold) {
            lin_banner_ll.setVisibility(View.VISIBLE);
            unfold.setBackgroundResource(R.drawable.put_away);
            this.isFold = false;
        } else {
            lin_banner_ll.setVisibility(View.GONE);
            unfold.setBackgroundResource(R.drawable.unfold);
            isFold = true;
        }
    }
    /**
     * Starts the reward video first. The countdown runs only if BeldaFenSDK.isShow is true right
     * after cashVideo returns.
     */
    public static void startCountdown(Activity activity,ImageButton effectGetButton,View effect_red_dot,ImageView await_receive_time_img,TextView await_receive_time,View view) {
        BeldaFenSDK.cashVideo(activity);
        if(BeldaFenSDK.isShow){
            effectGetButton.setEnabled(false);
            effect_red_dot.setVisibility(View.GONE);
            await_receive_time_img.setVisibility(View.VISIBLE);
            await_receive_time.setVisibility(View.VISIBLE);
            // 70000 ms with 1000 ms ticks; the red dot is passed as the timer's placeholder view,
            // so it reappears when the button is re-enabled, while the clock icon and time text
            // are hidden again.
            CountdownTextTimer timer = new CountdownTextTimer(70*1000, 1000,await_receive_time, effectGetButton, effect_red_dot,await_receive_time_img);
            timer.start();
        }
    }

    public static HeadEffectManager getInstance(){
        if(instance==null){
            instance=new HeadEffectManager();

        }
        return  instance;
    }
    /**
     * Detaches the banner but keeps the references, so refreshCounts can still write to detached
     * views.
     */
    private void removeBanner() {
        if(bannerView!=null&&contentLayout!=null){
            contentLayout.removeView(bannerView);
        }

    }
    /**
     * Each view is null-checked because only showHeadEffect assigns them.
     */
    private void refreshCounts() {
        if(redArchCount!=null){
            redArchCount.setText(WalletData.getInstance().userData.redArch + "");
        }
        if(redPacketDepositCount!=null){
            redPacketDepositCount.setText(WalletData.getInstance().userData.savingPot + "");
        }
        if(cashArchCount!=null){
            cashArchCount.setText(WalletData.getInstance().userData.walletCount + "");
        }
    }
    public void removeHeadEffect() {
        // Posted so removal happens on the UI thread, after any show already queued on the same
        // handler.
        mainHandler.post(()->{
            removeBanner();
        });
    }
    public void showHeadEffectSafely(Activity activity){
        mainHandler.post(() -> showHeadEffect(activity));
    }
    public void refreshCountsSafely(){
        mainHandler.post(()->{
            refreshCounts();
        });
    }
}
