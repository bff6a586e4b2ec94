/*
 * Feeds the withdrawal list, taking its rows from the WalletData singleton rather than from a list
 * passed in. Only the first row can be acted on. If the user holds enough red-packet vouchers, a
 * tap starts a withdrawal; otherwise it opens a reward video whose result goes to the supplied
 * JsonCallback. A finished withdrawal is reported to the owner's Handler as a message that carries
 * the button.
 */
package app.withdraw;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.ads.RewardVideoManager;
import app.ads.JsonCallback;
import app.gameapi.GameApi;
import app.promo.AdBannerHelper;
import app.promo.Logger;
import app.wallet.WalletData;

import com.beldafen.R;
import com.beldafen.dialog.DialogManager;
import com.beldafen.sdk.BeldaFenSDK;

public class CashOutAdapter extends BaseAdapter {
    /**
     * This is not a row source; it is registered as the reward-video callback under key "8" when
     * the first row takes the ad path.
     */
    public JsonCallback dataSource;
    // 上下文
    public Context context;
    //主线程handler
    public Handler handler;

    public class CashOutViewHolder {
        public TextView moneyText;
        public TextView expendText;
        public Button getMoneyButton;
    }

    private void openAd(View v) {
        // Casts context to Activity, so the adapter must be built with an Activity context for
        // this path to work.
        RewardVideoManager adManager = (RewardVideoManager) BeldaFenSDK.getAdManager((Activity) context, "8");
        if (adManager != null) {
            // The callback is stored before showAd, so it is already in place when the ad reports
            // back.
            adManager.callbacks.put("8", dataSource);
            adManager.adType = "8";
            adManager.showAd();
        } else {
            Logger.log("暂无广告");
        }

    }

    /**
     * A new instance is made each time the first row is bound, holding that row's holder and
     * record, so a click acts on the record shown at bind time.
     */
    public class WithdrawClickListener implements View.OnClickListener {
        public final CashOutViewHolder holder;
        public final CashOutAdapter adapter;
        public final WalletData.DrawRecord record;

        public WithdrawClickListener(CashOutAdapter adapter, CashOutViewHolder holder, WalletData.DrawRecord record) {
            this.adapter = adapter;
            this.holder = holder;
            this.record = record;
        }


        @Override
        public void onClick(View v) {
            Logger.log("点击领取按钮");
            if (AdBannerHelper.isWxBound()) {
                Logger.log("已绑定微信 直接提现");
                // The button is disabled before the request so further taps send no more
                // withdrawals; the button is then carried in the callback message.
                holder.getMoneyButton.setEnabled(false);
                GameApi.withdraw(adapter.context, "1", record.id, new WithdrawCallback(this));
            } else {
                Logger.log("还没有绑定微信");
                // Returns early when the context is an Activity that AdBannerHelper reports as not
                // valid, so no dialog is shown on it.
                if (adapter.context instanceof Activity && !AdBannerHelper.isActivityValid((Activity) adapter.context))
                    return;
                DialogManager.showBindWxDialog(((Activity) adapter.context));
            }
        }

        public class WithdrawCallback implements GameApi.RewardCallback {
            public final WithdrawClickListener clickListener;

            public WithdrawCallback(WithdrawClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void call(float walletCount, float allWalletCount, int redArch) {
                // The three reward values are ignored; this only posts what=1 with the button as
                // obj, and posts nothing once the activity is no longer valid.
                if (adapter.context instanceof Activity && !AdBannerHelper.isActivityValid((Activity) adapter.context))
                    return;
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = clickListener.holder.getMoneyButton;
                adapter.handler.sendMessage(msg);//通知主线程
            }
        }
    }

    //构造函数，用于接收数据
    public CashOutAdapter(Context context, JsonCallback dataSource, Handler getWithdrawListHandler) {
        this.dataSource = dataSource;
        this.context = context;
        this.handler = getWithdrawListHandler;
    }

    @Override
    public int getCount() {
        // Count and rows are read from the singleton on every call, so the list follows its
        // current contents each time the adapter is asked again.
        return WalletData.getInstance().drawRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return WalletData.getInstance().drawRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WalletData.DrawRecord drawRecord = WalletData.getInstance().drawRecords.get(position);

        View view;
        CashOutViewHolder holder;
        // 使用缓存ConverView重复View
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.cash_out_listview_item, parent, false);
            holder = new CashOutViewHolder();
            holder.moneyText = view.findViewById(R.id.watchVideoMoney);//提现金额
            holder.expendText = view.findViewById(R.id.watchVideoExpendMoney);//提现消耗金额
            holder.getMoneyButton = view.findViewById(R.id.watchVideoGetMoney);//提现按钮

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CashOutViewHolder) view.getTag();
        }
        // 取第一名的条目 单独处理
        if (position == 0) {

            // Example: with userData.redArch at 300 and a record needing 500, the button takes the
            // ad style and opens the reward video; at 500 or more it turns green and withdraws.
            if (WalletData.getInstance().userData.redArch >= drawRecord.redArch) {
                holder.getMoneyButton.setBackgroundResource(R.drawable.cash_out_green);

                holder.getMoneyButton.setOnClickListener(new WithdrawClickListener(this, holder, drawRecord));
            } else {
                // 悬赏广告页
                holder.getMoneyButton.setBackgroundResource(R.drawable.withdraw_btn_4);
                holder.getMoneyButton.setOnClickListener(v -> openAd(v));
            }
        } else {
            // A recycled view may still carry the first row's listener, so every other row clears
            // it and shows the grey style.
            holder.getMoneyButton.setBackgroundResource(R.drawable.cash_out_grey);
            holder.getMoneyButton.setOnClickListener(null);
        }
        // 取出数据
        holder.moneyText.setText(drawRecord.amount);

        holder.expendText.setText("消耗" + drawRecord.redArch + "红包券");
        return view;

    }
}
