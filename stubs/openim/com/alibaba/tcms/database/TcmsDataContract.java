// Stand-in for the Alibaba OpenIM SDK (com.alibaba.tcms push channel): only the members the app calls.
package com.alibaba.tcms.database;

import android.net.Uri;

/** The push channel's tables: the daily push-arrival statistics per app key. */
public final class TcmsDataContract {
    private TcmsDataContract() {
    }

    public static final class XPushMsgData {
        public static final String TABLE = "xpush_msg_data";
        public static Uri CONTENT_URI = Uri.parse("content://" + TcmsProvider.AUTHORITY + "/" + TABLE);

        private XPushMsgData() {
        }

        static final String COLUMNS = "recordId INTEGER PRIMARY KEY AUTOINCREMENT, appKey TEXT, xpushVersion TEXT, "
                + "powerOnOffDuration TEXT, networkOnOffDuration TEXT, tcmsAliveOnOff TEXT, tcmsConnectOnOff TEXT, "
                + "latestTime INTEGER, msgTotalCount INTEGER, msgToAppCount INTEGER, "
                + "msgTotalCountIncPowerOnOff INTEGER, msgToAppCountIncPowerOnOff INTEGER, "
                + "msgToNativeCountNetOff INTEGER, msgToAppCountNetOff INTEGER, msgInTimeCount INTEGER, "
                + "msgInTimeCountNetOff INTEGER, monitorHasSend INTEGER DEFAULT 0, msgIds TEXT";
    }

    public static class XPushMsgDataDao extends BaseDao {
        public XPushMsgDataDao() {
            super(XPushMsgData.TABLE, false);
        }

        @Override
        protected String columns() {
            return XPushMsgData.COLUMNS;
        }
    }

    public static class XPushMsgDataIDDao extends BaseDao {
        public XPushMsgDataIDDao() {
            super(XPushMsgData.TABLE, true);
        }

        @Override
        protected String columns() {
            return XPushMsgData.COLUMNS;
        }
    }
}
