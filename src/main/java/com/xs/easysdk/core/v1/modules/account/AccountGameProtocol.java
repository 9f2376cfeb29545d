/*
 * Account operations the game calls: login, account id, logout and login state.
 */
package com.xs.easysdk.core.v1.modules.account;

import com.xs.easysdk.core.v1.modules.account.model.AccountInfo;

public interface AccountGameProtocol {
	void login(AccountInfo account_info);

	String getAccountId();

	void logout();

	boolean isLogined();
}
