/*
 * Lists daily reward amounts from a list the caller supplies, each row with a title, progress
 * text, progress bar and claim button. A tap withdraws only when the item's ratio reads exactly
 * "100%" and AdBannerHelper.isWxBound() is true. Without that binding it opens the bind dialog,
 * and below 100% it shows a toast. A finished withdrawal is reported to the owner's Handler as a
 * message that carries the button.
 */
package app.withdraw;

import android.annotation.SuppressLint;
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

import app.gameapi.GameApi;
import app.promo.AdBannerHelper;
import app.promo.Logger;
import app.wallet.WalletData;
import app.wallet.WalletData.DayGetAmount;

import com.beldafen.R;
import com.beldafen.dialog.DialogManager;
import com.beldafen.util.TTToast;
import com.mars.base.view.ZzHorizontalProgressBar;

import java.util.ArrayList;

// 适配器的写法的调用方式有些不同，适配器我们使用自己的适配器，而不是用ArrayAdater这个类，ArrayAdater这个类固定方法和固定行为，固定的localView，
// 不能满足我们自定义界面的要求，所以我们要自定义适配器，自定义适配器需要实现BaseAdapter，而不是ArratAdater;
public class RedPacketAdapter extends BaseAdapter {
    /**
     * The list is kept by reference here and not copied, so changes the caller makes show up the
     * next time the list view asks the adapter.
     */
    public ArrayList<WalletData.DayGetAmount> items;
    // 上下文
    public Context context;
    //主线程handler
    public Handler handler;

    public class RedPacketViewHolder {
        public Button getButton;
        public TextView titleText;
        public TextView contentText;
        public TextView progressText;
        public ZzHorizontalProgressBar progressBar;
    }

    public class RedPacketClickListener implements View.OnClickListener {
        public final DayGetAmount amount;
        public final RedPacketViewHolder holder;
        public final RedPacketAdapter adapter;

        public RedPacketClickListener(RedPacketAdapter adapter, RedPacketViewHolder holder, DayGetAmount amount) {
            this.adapter = adapter;
            this.holder = holder;
            this.amount = amount;
        }


        @Override
        public void onClick(View v) {
            Logger.log("点击领取按钮");
            // Compares the raw string, so values such as "100.0%" or "100 %" count as not yet
            // claimable and get the toast instead.
            if ("100%".equals(amount.ratio)) {
                if (AdBannerHelper.isWxBound()) {
                    Logger.log("已绑定微信 直接提现");
                    holder.getButton.setEnabled(false);
                    // The button is disabled before the request so repeated taps cannot send it
                    // again; the button goes back to the owner in the callback message.
                    GameApi.withdraw(adapter.context, "2", amount.id, new RedPacketCallback(this));
                } else {
                    Logger.log("还没有绑定微信");
                    // Skips the dialog when the context is an Activity that AdBannerHelper no
                    // longer reports as valid.
                    if (adapter.context instanceof Activity && !AdBannerHelper.isActivityValid((Activity) adapter.context))
                        return;
                    DialogManager.showBindWxDialog(((Activity) adapter.context));
                }
            } else {
                Logger.log("不可提现");
                TTToast.show(adapter.context, "不可提现");
            }

        }

        public class RedPacketCallback implements GameApi.RewardCallback {
            public final RedPacketClickListener clickListener;

            public RedPacketCallback(RedPacketClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void call(float walletCount, float allWalletCount, int redArch) {
                // The reward values are ignored; only what=1 with the button as obj is posted, and
                // nothing is posted once the activity is invalid.
                if (adapter.context instanceof Activity && !AdBannerHelper.isActivityValid((Activity) adapter.context))
                    return;
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = clickListener.holder.getButton;
                adapter.handler.sendMessage(msg);//通知主线程
            }
        }
    }

    //构造函数，用于接收数据
    public RedPacketAdapter(Context context, ArrayList<DayGetAmount> items, Handler getWithdrawListHandler) {
        this.items = items;
        this.context = context;
        this.handler = getWithdrawListHandler;
    }

    //    决定listView的Item个数
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DayGetAmount item = items.get(position);

        View view;
        RedPacketViewHolder holder;
        // 使用缓存重复View
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.every_day_get_money_listview_item, parent, false);
            holder = new RedPacketViewHolder();
            holder.getButton = view.findViewById(R.id.list_item_get);//领取按钮
            holder.titleText = view.findViewById(R.id.list_item_title);//标题
            holder.contentText = view.findViewById(R.id.list_item_content);//内容
            holder.progressText = view.findViewById(R.id.list_item_bili);//进度
            holder.progressBar = view.findViewById(R.id.list_item_pro);//进度条

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RedPacketViewHolder) view.getTag();
        }
        // A fresh listener is set on every bind, because a recycled button would otherwise still
        // act on the item it showed before.
        holder.getButton.setOnClickListener(new RedPacketClickListener(this, holder, item));

        holder.titleText.setText(item.amount + "元");
        holder.contentText.setText(item.amount + "元奖励进度");
        holder.progressText.setText(item.ratio);
        try {
            // Example: "45%" becomes 45, then 4500, and (int)(4500/100) sets the progress to 45;
            // "12.5%" gives 12.
            float ratio1 = Float.parseFloat(item.ratio.replace("%", "")) * 100;
            holder.progressBar.setProgress(((int) (ratio1 / 100)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return view;
    }
}
