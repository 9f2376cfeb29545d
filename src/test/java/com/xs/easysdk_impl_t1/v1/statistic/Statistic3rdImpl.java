/*
 * Test double for a third-party statistic platform: generic events are recorded as text that a
 * test can read back, while the specific hooks for role creation, payment, register, login, deep
 * link and level-up do nothing.
 */
package com.xs.easysdk_impl_t1.v1.statistic;

import com.xs.easysdk.core.v1.modules.statistic.Statistic3rdProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A statistic platform that a test supplies: it keeps the events and answers "custom". */
public class Statistic3rdImpl extends com.xs.easysdk_impl_t1.v1.test.Test3rdImpl implements Statistic3rdProtocol {
    /**
     * Each entry joins name, label and the map's toString with "|". A null value shows up as the
     * text null.
     */
    public final List<String> events = new ArrayList<String>();

    @Override
    public boolean isSupportFunction(String name) {
        // Only the exact name "custom" counts. Putting the constant first makes a null name return
        // false.
        return "custom".equals(name);
    }

    @Override
    public void event(String name, String label, Map<String, Object> parameters) {
        events.add(name + "|" + label + "|" + parameters);
    }

    /**
     * These hooks are empty, so calling them leaves events unchanged.
     */
    @Override
    public void event_createRole(String accountId, String roleId) {
    }

    @Override
    public void event_pay(String orderId, String sku, String price, String currency) {
    }

    @Override
    public void event_register(String accountId) {
    }

    @Override
    public void event_login(String accountId) {
    }

    @Override
    public void event_deepLink(String link) {
    }

    @Override
    public void event_levelup(String userlevel) {
    }
}
