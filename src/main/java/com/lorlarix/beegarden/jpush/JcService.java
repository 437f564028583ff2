package com.lorlarix.beegarden.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * The push user service that BootBroadcastReceiver starts after boot, so the push process stays
 * alive; as JPush asks of an app, it is the SDK's JCommonService, which does the work.
 */
public class JcService extends JCommonService {
}
