/*
 * Event calls the game makes: a generic named event with a label and a parameter map, and fixed
 * calls for role creation, payment, registration, login, deep link and level-up.
 */
package com.xs.easysdk.core.v1.modules.statistic;

import java.util.Map;

public interface StatisticGameProtocol {
    void event(String name, String label, Map<String, Object> parameters);

    void event_createRole(String accountId, String roleId);

    /**
     * Price is passed as text, not as a number.
     */
    void event_pay(String orderId, String sku, String price, String currency);

    void event_register(String accountId);

    void event_login(String accountId);

    void event_deepLink(String link);

    void event_levelup(String userlevel);
}
