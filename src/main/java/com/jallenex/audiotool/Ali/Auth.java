/*
 * Gets and caches an access token for the speech service. getTicket reads the token and its expiry
 * from the private "ali_token" preferences. Only when either is missing, or the expiry is not
 * after the current time, does it call getAliYunTicket for a fresh token and store the result.
 * getAliYunTicket runs the request on a worker thread and waits up to five seconds.
 * getTicketFromJsonFile is a separate path that parses a ticket from a UTF-8 JSON file.
 */
package com.jallenex.audiotool.Ali;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallenex.audiotool.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Date;

public class Auth {

    public static JSONObject getTicket(Context context){
        JSONObject ticket = new JSONObject();
        //获取保存的token
        SharedPreferences preferences = context.getSharedPreferences("ali_token",context.MODE_PRIVATE);
        String token=preferences.getString("token",null);
        Long expiretime = preferences.getLong("expiretime",0);
        // expiretime is compared with Date.getTime(), so it is read as epoch milliseconds. For
        // example, a stored 1000 with the clock at 2000 forces a new request.
        boolean reapply = (token == null || expiretime == 0 || expiretime <= (new Date().getTime()));
        if (reapply){
            JSONObject ret = getAliYunTicket();
            token = ret.getString("token");
            expiretime = ret.getLong("expiretime");
            SharedPreferences.Editor editor= preferences.edit();
            editor.putString("token",token);
            editor.putLong("expiretime",expiretime);
            // commit writes synchronously, so the new token is saved before getTicket returns.
            editor.commit();
        }
        // The returned key is spelled expireTime, unlike the expiretime key used in preferences
        // and in getAliYunTicket's result.
        ticket.put("expireTime",expiretime);
        ticket.put("token",token);
        ticket.put("app_key","");
        ticket.put("device_id", Utils.getDeviceId());
        ticket.put("sdk_code", "");

        return ticket;
    }

    public static JSONObject getTicketFromJsonFile(String path) {
        try {
            // 从 json 文件绝对路径读取
            File file = new File(path);
            FileReader fileReader = new FileReader(file);

            // Decodes the bytes as UTF-8 whatever the platform default charset is.
            Reader reader = new InputStreamReader(new FileInputStream(file), "utf-8");
            int ch = 0;
            StringBuffer sb = new StringBuffer();
            while ((ch = reader.read()) != -1) {
                sb.append((char) ch);
            }
            fileReader.close();
            reader.close();
            return JSON.parseObject(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when the file can't be opened or read, so callers must check the result.
        return null;
    }

    /**
     * 向阿里云申请token
     */
    public static JSONObject getAliYunTicket() {
        JSONObject ticket = new JSONObject();
        AccessToken token = new AccessToken(Config.accessKeyId,Config.accessKeySecret);
        //start thread
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    token.apply();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        //启动线程
        t.start();
        //等待结束，最多5秒
        try {
            // join returns when the thread ends or after 5000 ms, whichever comes first. The token
            // and expiry below are read either way, so they hold whatever AccessToken has at that
            // moment.
            t.join(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String mToken=token.getToken();
        long mExpireTime = token.getExpireTime();
        ticket.put("app_key",Config.app_key);
        ticket.put("token",mToken);
        // Stored under expiretime, the key getTicket reads back.
        ticket.put("expiretime",mExpireTime);
        ticket.put("device_id", Utils.getDeviceId());
        return ticket;
    }


}
