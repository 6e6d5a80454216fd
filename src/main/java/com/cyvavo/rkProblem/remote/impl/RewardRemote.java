/*
 * Redeems a card key for the stored user on a background thread and reports the outcome through a
 * CardExchangeListener. The replies "1", "2" and "3" mean an expired card, an invalid login and a
 * rejected card. Any other reply is read as a JSON object holding a "money" amount and a "vip"
 * amount. Non-zero amounts are added to the in-memory UserFragment.currentUser values and written
 * through PrefsStore before onExchanged is called.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;

import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.model.CardExchangeService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.PrefsStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardRemote implements CardExchangeService {
    @Override
    public void exchangeCard(final String cardKey, final Context context, final CardExchangeListener listener) {
        Thread thread = new Thread(){
            @Override
            public void run() {
                String userId = PrefsStore.getUserId(context);
                Map<String, String> params = new HashMap<>();
                params.put("loginCode", userId);
                params.put("cdid", cardKey);
                // The only parameters are the login code and the card key, sent under "cdid".
                String ans = HttpUtil.requestStringWithParams(ConfigData.dataFromJNI(50),5000, params);
                if(ans != null && !ans.equals("")) {
                    if (ans.equals("1"))
                        listener.onCardExpired();
                    else if (ans.equals("2"))
                        listener.onLoginInvalid();
                    else if(ans.equals("3"))
                        listener.onCardRejected();
                    else {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(ans);
                            int money = jsonObject.getInt("money");
                            int vip = jsonObject.getInt("vip");
                            // Each stored total builds on currentUser, so a balance of 50 plus
                            // money 20 stores 70. A zero amount skips its write, and a missing key
                            // throws before either write and ends in onError.
                            if((money != 0) )
                                PrefsStore.saveXhMoney(context, UserFragment.currentUser.getXhMoney() + money);
                            if(vip != 0)
                                PrefsStore.saveVipEndTime(context, UserFragment.currentUser.getVipEndTime() + vip);
                            // onExchanged takes vip first, then money.
                            listener.onExchanged(vip, money);
                        } catch (JSONException e) {
                            listener.onError();
                            e.printStackTrace();
                        }
                    }
                } else
                    listener.onError();
            }
        };
        thread.start();
    }
}
