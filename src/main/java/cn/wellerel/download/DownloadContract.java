/*
 * Keys and codes shared by DownloadHelper and DownloadService: the command intent extras, the
 * reply codes sent through the ResultReceiver, and the action of the broadcast that forwards each
 * reply.
 */
package cn.wellerel.download;

public interface DownloadContract {
    /** 命令码*/
    public static interface CommandCode {
        /**
         * Sent under EXTRA_KEY_REQUEST_CMD; the service ignores any other value, and a missing
         * command reads as -1.
         */
        public static final int CMD_START = 0x0000;
        public static final int CMD_CANCEL = 0x0001;
    }

    /** 请求参数 key 值*/
    public static final String EXTRA_KEY_REQUEST_CMD = "EXTRA_REQUEST_CMD";
    public static final String EXTRA_KEY_REQUEST_ID = "EXTRA_REQUEST_ID";
    public static final String EXTRA_KEY_REQUEST_URL = "EXTRA_REQUEST_URL";
    public static final String EXTRA_KEY_FILE_PATH = "EXTRA_FILE_PATH";
    public static final String EXTRA_KEY_DOWNLOAD_INFO = "EXTRA_DOWNLOAD_INFO";
    public static final String EXTRA_KEY_SERVICE_CALLBACK = "EXTRA_SERVICE_CALLBACK";
    
    /** 返回结果参数 key 值*/
    public static final String EXTRA_KEY_RESULT_CODE = "EXTRA_RESULT_CODE";

    /** 返回结果值*/
    public static interface ResultCode {
        /**
         * Reply codes; DownloadHelper keeps a url pending only after RESULT_PROGRESS, and any
         * other code ends it.
         */
        public static final int RESULT_FAILURE = 0x0001;
        public static final int RESULT_PROGRESS = 0x0002;
        public static final int RESULT_SUCCESS = 0x0003;
        public static final int RESULT_ERROR = 0x0004;
    }
    
    public static final String ACTION_DOWNLOAD_RESULT = "TUSHUO_DOWNLOAD_RESULT";
}
