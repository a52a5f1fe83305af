/*
 * Collects the string and int constants shared by the request service and its clients: the result
 * broadcast action, intent extra keys, HTTP method names, result codes and request codes.
 * SecinLocationHelper registers for ACTION_REQUEST_RESULT and reads EXTRA_REQUEST_ID and
 * EXTRA_RESULT_CODE from each result.
 */
package cn.wellerel.service;

public interface ServiceContract {

	/**
	 * Broadcast action for request results. Receivers filter on this exact string, so the sender
	 * and SecinLocationHelper's filter must use the same value.
	 */
	String ACTION_REQUEST_RESULT = "TUSHUO_REQUEST_RESULT";

	String AUTO_CHANGE = "AUTO_CHANGE";

	String METHOD = "METHOD";
	String METHOD_GET = "GET";
	String METHOD_POST = "POST";

	/**
	 * Each value is the key name itself. A sender and a receiver only agree while both take their
	 * keys from these constants.
	 */
	String EXTRA_REQUEST_ID = "EXTRA_REQUEST_ID";
	String EXTRA_REQUEST_CODE = "EXTRA_REQUEST_CODE";
	String EXTRA_REQUEST_PARAMETERS = "EXTRA_REQUEST_PARAMETERS";
	String EXTRA_SERVICE_CALLBACK = "EXTRA_SERVICE_CALLBACK";
	String EXTRA_RESULT_CODE = "EXTRA_RESULT_CODE";
	String EXTRA_ORIGINAL_INTENT = "EXTRA_ORIGINAL_INTENT";

	/**
	 * RESULT_ERROR equals the -1 code that SecinLocationHelper's receiver treats as a service
	 * error.
	 */
	int RESULT_ERROR = -1;
	int RESULT_OK = 0;

	/**
	 * Request codes are kept as strings and are not listed in numeric order, so look them up by
	 * name rather than by position.
	 */
	String REQUEST_CODE_8000 = "8000";
	String REQUEST_CODE_8001 = "8001";
	String REQUEST_CODE_8002 = "8002";
	String REQUEST_CODE_8003 = "8003";
	String REQUEST_CODE_8004 = "8004";
	String REQUEST_CODE_8005 = "8005";
	String REQUEST_CODE_8006 = "8006";
	String REQUEST_CODE_8007 = "8007";
	String REQUEST_CODE_8008 = "8008";

	String REQUEST_CODE_8009 = "8009";

	String REQUEST_CODE_8010 = "8010";

	String REQUEST_CODE_8012 = "8012";
	String REQUEST_CODE_8013 = "8013";
	String REQUEST_CODE_8014 = "8014";
	String REQUEST_CODE_8015 = "8015";
	String REQUEST_CODE_8016 = "8016";
	String REQUEST_CODE_8017 = "8017";
	String REQUEST_CODE_8018 = "8018";
	String REQUEST_CODE_8020 = "8020";
	String REQUEST_CODE_8021 = "8021";
	String REQUEST_CODE_8022 = "8022";
	String REQUEST_CODE_8023 = "8023";
	String REQUEST_CODE_8028 = "8028";
	String REQUEST_CODE_8024 = "8024";
	String REQUEST_CODE_8030 = "8030";
	String REQUEST_CODE_8025 = "8025";
	String REQUEST_CODE_8027 = "8027";
	String REQUEST_CODE_8031 = "8031";
	String REQUEST_CODE_8029 = "8029";
	String REQUEST_CODE_8026 = "8026";
	String REQUEST_CODE_8033 = "8033";
	String REQUEST_CODE_8034 = "8034";
	String REQUEST_CODE_8035 = "8035";
	String REQUEST_CODE_8036 = "8036";
	String REQUEST_CODE_8057 = "8057";

	String REQUEST_CODE_8038 = "8038";
	String REQUEST_CODE_8039 = "8039";
	String REQUEST_CODE_8040 = "8040";
	String REQUEST_CODE_8041 = "8041";
	String REQUEST_CODE_8042 = "8042";
	String REQUEST_CODE_8032 = "8032";
	String REQUEST_CODE_8066 = "8066";
	String REQUEST_CODE_8044 = "8044";
	String REQUEST_CODE_8045 = "8045";
	String REQUEST_CODE_8046 = "8046";
	String REQUEST_CODE_8047 = "8047";
	String REQUEST_CODE_8048 = "8048";
	String REQUEST_CODE_8049 = "8049";
	String REQUEST_CODE_8050 = "8050";
	String REQUEST_CODE_8051 = "8051";
	String REQUEST_CODE_8052 = "8052";
	String REQUEST_CODE_8058 = "8058";
	String REQUEST_CODE_8071 = "8071";
	String REQUEST_CODE_8053 = "8053";

	String REQUEST_CODE_8060 = "8060";
	String REQUEST_CODE_8061 = "8061";
	String REQUEST_CODE_8062 = "8062";
	String REQUEST_CODE_8063 = "8063";
	String REQUEST_CODE_8064 = "8064";

	String REQUEST_CODE_8054 = "8054";
	String REQUEST_CODE_8055 = "8055";
	String REQUEST_CODE_8056 = "8056";
	String REQUEST_CODE_8065 = "8065";

	String REQUEST_CODE_8067 = "8067";
	String REQUEST_CODE_8068 = "8068";
	String REQUEST_CODE_8069 = "8069";
	String REQUEST_CODE_8070 = "8070";
}
