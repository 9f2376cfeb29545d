package com.xs.easysdk_impl_geTui.v1.push;

/**
 * 应用自己的推送服务，交给个推 SDK 运行
 */
public class PushService extends com.igexin.sdk.PushService {
}
