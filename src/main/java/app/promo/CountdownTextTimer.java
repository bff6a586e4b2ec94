/*
 * Counts down on a CountDownTimer and writes the remaining time as mm:ss into a TextView on each
 * tick. When it ends it re-enables the action button, shows the placeholder view and hides the
 * icon and time text.
 */
package app.promo;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class CountdownTextTimer extends CountDownTimer {
    public final TextView timeView;
    public final ImageButton actionButton;
    public final View placeholderView;
    public final ImageView iconView;

    public CountdownTextTimer(
            long millisInFuture,
            long countDownInterval,
            TextView timeView,
            ImageButton actionButton,
            View placeholderView,
            ImageView iconView
    ){
        super(millisInFuture, countDownInterval);
        this.timeView = timeView;
        this.actionButton = actionButton;
        this.placeholderView = placeholderView;
        this.iconView = iconView;
    }

    @Override
    public void onFinish() {
        actionButton.setEnabled(true);
        placeholderView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        // Integer division truncates: 65000 ms gives 65 s, min 1, sec 5, shown as 01:05; 69999 ms
        // shows 01:09.
        final long remainedSec = millisUntilFinished / 1000;
        final long min = remainedSec / 60;
        final long sec = remainedSec - min * 60;
        String minStr = min + "";
        String secStr = sec + "";
        // Pads single digits with a leading zero; values of 10 or more, including minutes over 99,
        // are left as they are.
        minStr = (min / 10 < 1) ? "0" + minStr : minStr + "";
        secStr = (sec / 10 < 1) ? "0" + secStr : secStr + "";
        timeView.setText(minStr + ":" + secStr);
    }
}
