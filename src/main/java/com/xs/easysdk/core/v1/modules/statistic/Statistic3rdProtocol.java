/*
 * Joins the common third-party contract with the game-facing statistic event calls.
 */
package com.xs.easysdk.core.v1.modules.statistic;

import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;

public interface Statistic3rdProtocol extends Easy3rdProtocol, StatisticGameProtocol {
}
