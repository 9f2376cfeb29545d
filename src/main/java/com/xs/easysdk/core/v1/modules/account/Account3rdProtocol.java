/*
 * Contract a third-party account platform implements: it takes login and logout requests and
 * reports outcomes to the listener set on it.
 */
package com.xs.easysdk.core.v1.modules.account;

import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;
import com.xs.easysdk.core.v1.modules.account.model.AccountInfo;

public interface Account3rdProtocol extends Easy3rdProtocol {

	void login(AccountInfo account_info);

	void logout();

	void setAccount3rdListener(Account3rdListener edkListener);
	
}
