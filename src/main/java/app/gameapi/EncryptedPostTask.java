/*
 * Runnable that encrypts a request body, POSTs it and hands the decrypted JSON reply to a
 * callback. The params string is DES-encrypted with a fixed key string and Base64-encoded. It is
 * then sent through AdBannerHelper.post up to three times, with three-second pauses, until a reply
 * decrypts to a non-empty string, and that string is parsed with fastjson. The callback is called
 * once at the end of run, with null when no attempt succeeds or the text is not valid JSON. It
 * does network I/O and sleeps, so it has to run off the main thread.
 */
package app.gameapi;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import app.ads.JsonCallback;
import app.promo.AdBannerHelper;
import app.promo.Logger;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptedPostTask implements Runnable {
    public String url;
    public String params;
    public JsonCallback callback;

    public EncryptedPostTask(String url, String params, JsonCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {

        Logger.debug("url->" + url);
        Logger.debug("param->" + params);

        // Each stays null unless its step succeeds; if encryption throws, the loop below still
        // posts with encryptParam null.
        String encryptParam = null;
        String reply = null;
        String decrypted = null;
        try {


            SecureRandom sr = new SecureRandom();
            // Decryption below builds its key from the same string, and both directions must
            // match; DESKeySpec uses only the first eight bytes.
            DESKeySpec dks = new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes());
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES");
            // 用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            // 真正开始加密操作
            byte[] data = cipher.doFinal(params.getBytes("UTF-8"));
            // Base64.DEFAULT inserts line breaks, so the encoded body can span several lines.
            encryptParam = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An attempt counts only when the reply decrypts to a non-empty string, so an empty reply,
        // an IOException and a decryption failure all lead to another try.
        for (int i = 0; i < 3; i++) {
            try {


                reply = AdBannerHelper.post(url, null, encryptParam, null);
                if (!TextUtils.isEmpty(reply)) {
                    try {
                        // The reply is expected to be Base64 of DES ciphertext under the same key.
                        byte[] bt = Base64.decode(reply, Base64.DEFAULT);
                        SecureRandom sr = new SecureRandom();
                        DESKeySpec dks = new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes());
                        // 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
                        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                        SecretKey securekey = keyFactory.generateSecret(dks);
                        // Cipher对象实际完成解密操作
                        Cipher cipher = Cipher.getInstance("DES");
                        // 用密钥初始化Cipher对象
                        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
                        // 真正开始解密操作
                        byte[] data = cipher.doFinal(bt);
                        decrypted = new String(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        decrypted = null;
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(decrypted)) {
                break;
            }
            try {
                // The pause also runs after the third failed attempt, so a total failure takes
                // about nine extra seconds.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(decrypted)) {
            Logger.info("三次网络请求都失败");
        } else {
            Logger.debug("postSuccess->" + decrypted);
        }


        JSONObject jsonObject = null;
        try {
            // fastjson returns null for a null string and throws on malformed text; both end as a
            // null callback argument.
            jsonObject = JSONObject.parseObject(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.call(jsonObject);
    }


}
