package cn.lannenia.maybe.push;

import com.igexin.sdk.PushService;

/** The push SDK's service, declared under the app's own name. */
public class GetuiPushService extends PushService {
}
