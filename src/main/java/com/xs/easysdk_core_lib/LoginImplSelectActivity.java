/*
 * Lists the account platform ids from AccountCfgMgr and, when one is tapped, starts login with
 * that id through AccountMgr and then closes itself.
 */
package com.xs.easysdk_core_lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xs.easysdk.core.v1.modules.account.AccountCfgMgr;
import com.xs.easysdk.core.v1.modules.account.AccountMgr;

/**
 * 配置了多个账户平台时，由玩家选择登录平台
 */
public class LoginImplSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_impl_select);
        // Kept final so the click listener can read it; the adapter shows this same array, so a
        // row's position indexes the id shown in that row.
        final String[] platformIds = AccountCfgMgr.getPlatformIds();
        ListView list = (ListView) findViewById(R.id.item1);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.login_impl_list_item, platformIds));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping the second row passes platformIds[1].
                AccountMgr.getInstance().loginImpl(platformIds[position]);
                // The picker closes right after the choice is handed to AccountMgr.
                finish();
            }
        });
    }
}
