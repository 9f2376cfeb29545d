package com.xs.easysdk_impl_t1.v1.account;

import com.xs.easysdk.core.v1.modules.account.Account3rdListener;
import com.xs.easysdk.core.v1.modules.account.Account3rdProtocol;
import com.xs.easysdk.core.v1.modules.account.model.AccountInfo;

import org.json.JSONObject;

/** A second account platform that a test supplies: it signs in at once with a session of its own. */
public class Account3rdImpl extends com.xs.easysdk_impl_t1.v1.test.Test3rdImpl implements Account3rdProtocol {
    private Account3rdListener accountListener;

    @Override
    public void login(AccountInfo account_info) {
        try {
            accountListener.onLoginSuccess(new JSONObject().put("session", "t1-session"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void logout() {
        accountListener.onLogoutSuccess();
    }

    @Override
    public void setAccount3rdListener(Account3rdListener listener) {
        accountListener = listener;
    }
}
