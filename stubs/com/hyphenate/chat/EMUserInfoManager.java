// Stand-in for the Hyphenate chat SDK (com.hyphenate): no server, no native code.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.Map;

/** Public user info (nickname, avatar) per user id, in memory. */
public class EMUserInfoManager {
    private final Map<String, EMUserInfo> infos = new HashMap<>();

    /** Answers an entry for every non-null id; an unknown user gets its id as nickname. */
    public void fetchUserInfoByUserId(String[] userIds, EMValueCallBack<Map<String, EMUserInfo>> callBack) {
        Map<String, EMUserInfo> result = new HashMap<>();
        if (userIds != null) {
            for (String id : userIds) {
                if (id != null) result.put(id, infoOf(id));
            }
        }
        EMClient.runOnMain(() -> callBack.onSuccess(result));
    }

    public void fetchUserInfoByAttribute(String[] userIds, EMUserInfo.EMUserInfoType[] attributes,
                                         EMValueCallBack<Map<String, EMUserInfo>> callBack) {
        // The attributes are ignored and full entries come back, whereas the SDK fetches only the
        // requested attributes.
        fetchUserInfoByUserId(userIds, callBack);
    }

    public void updateOwnInfo(EMUserInfo userInfo, EMValueCallBack<String> callBack) {
        EMUserInfo own = infoOf(EMClient.getInstance().getCurrentUser());
        own.setNickName(userInfo.getNickName());
        own.setAvatarUrl(userInfo.getAvatarUrl());
        EMClient.runOnMain(() -> callBack.onSuccess(null));
    }

    public void updateOwnInfoByAttribute(EMUserInfo.EMUserInfoType attribute, String value,
                                         EMValueCallBack<String> callBack) {
        EMUserInfo own = infoOf(EMClient.getInstance().getCurrentUser());
        if (attribute == EMUserInfo.EMUserInfoType.NICKNAME) own.setNickName(value);
        else own.setAvatarUrl(value);
        EMClient.runOnMain(() -> callBack.onSuccess(value));
    }

    private synchronized EMUserInfo infoOf(String id) {
        EMUserInfo info = infos.get(id);
        if (info == null) {
            info = new EMUserInfo();
            info.setUserId(id);
            info.setNickName(id);
            infos.put(id, info);
        }
        return info;
    }
}
