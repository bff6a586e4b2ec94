/*
 * Validates the real-name form on the login screen when its confirm button is tapped, reading both
 * inputs from fields of the LoginActivity. If both values match their patterns, it hides the form,
 * stores a verified flag in preferences and hands off to the activity's login check. Otherwise it
 * clears each bad field and shows a toast for each one.
 */
package app.login;

import android.app.Activity;
import android.view.View;

import app.promo.ConfigPrefs;
import app.promo.Logger;

import com.beldafen.activity.LoginActivity;
import com.beldafen.util.TTToast;

//实名认证确定按钮监听
public class RealNameClickListener implements View.OnClickListener {

    public final LoginActivity activity;
    public final Activity context;

    public RealNameClickListener(LoginActivity activity, Activity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        String name = activity.certificationNameInput.getText() + "";
        String idNumber = activity.idNumberInput.getText() + "";

        boolean nameValid = name.matches("^[\u4e00-\u9fa5]{2,6}$");
        // Accepts either an 18-character number (century 18, 19 or 20, last character a digit or
        // x/X) or a 15-digit form with a two-digit year.
        boolean idNumberValid = idNumber.matches(
                "(^[1-8]{2}[0-9]{4}(18|19|20)[0-9]{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)[0-9]{3}[0-9xX]$)|(^[1-8]{2}[0-9]{4}[0-9]{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)[0-9]{3}$)");


        if (nameValid && idNumberValid) {
            //   认证成功  - 直接登录
            TTToast.show(context, "认证成功");
            Logger.log("实名认证成功");
            activity.certificationLayout.setVisibility(View.GONE);
            activity.remindImage.setVisibility(View.GONE);
            //    添加认证通过标识
            ConfigPrefs.getInstance(activity.context);
            ConfigPrefs.prefsEditor.putBoolean("whetherCertification", true).apply();
            activity.checkLoginAndEnter();
        } else {
            // The two checks are separate, so when both values are bad, both fields are cleared
            // and two toasts appear.
            if (!nameValid) {
                activity.certificationNameInput.setText("");
                TTToast.show(context, "请正确输入您的真实姓名");
            }
            if (!idNumberValid) {
                activity.idNumberInput.setText("");
                TTToast.show(context, "请正确输入身份证号码");
            }
        }
    }
}
