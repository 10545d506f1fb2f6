/*
 * Shared constants held as interface fields, so each one is implicitly public static final whether
 * or not the modifiers are written: numeric content-type codes, URL format strings, string keys,
 * message codes and flow codes. Numbers repeat across these groups, and even inside the flow
 * group, so a value only has meaning together with the group it is read as.
 */
package com.cydatix.hzty.data;

public interface DefaultConst {
	/**
	 * Content-type codes run from 1 to 15, and each number is used once.
	 */
	int TYPE_SPORT_TIPS = 1;
	int TYPE_TOPICS = 2;
	int TYPE_VENUES = 3;
	int TYPE_AUCTION = 4;//拍卖
	int TYPE_INTEGRAL_EXCHANGE = 5;//积分兑换
	int TYPE_BARTER_EXCHANGE = 6;//物物交换

		int TYPE_SPORT_ASSISTANT = 7;//运动助手
		int TYPE_DYNAMIC = 8;
		int TYPE_TASK = 9;
		int TYPE_SPORTS_CIRCLE = 10;

		int TYPE_RELAY = 11;
		int TYPE_COACH = 12;
		int TYPE_COACH_COURSE = 13;
		int TYPE_USER_REGISTER = 14;//注册
		int TYPE_TOGETHER = 15;//一起

	/**
	 * Two-slot format: String.format(MODE_ACTION_URL, "a", "b") yields "a/b/".
	 */
	public static final String MODE_ACTION_URL = "%s/%s/";
	public static final String MAX_NUMBER = "max_number";
	/**
	 * Each %s takes one argument, so an id of 42 gives "/webtips/view/42". SHARE_DYNAMIC_URL and
	 * SHARE_RELAY_URL have no leading slash, and SHARE_RELAY_URL has no slot at all.
	 */
	public static final String SHARE_URL = "/webtips/view/%s";
	public static final String SHARE_ASSISTANT_URL = "/sportassistant/view/%s?showType=0";
	public static final String SHARE_DYNAMIC_URL = "dynamic/view/%s?showType=1";
	public static final String SHARE_RELAY_URL = "relay/relayDescription";
	public static final String SHARE_SPORT_ASSIC_URL = "/sportassistant/view/%s?showType=1";
	public static final String SHARE_SPORT_CIRCLE_URL = "/topics/view/%s?showType=1";
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String APP_SECRET = "YOUR_APP_SECRET";
	public static final String PARTNER_ID = "";
	public static final String PARTNER_KEY = "";
	public static final String APP_KEY = "";

	/**
	 * These are plain string keys. i_spostType ("sportType") and o_sportType ("sporttype") differ
	 * only in letter case, so they are two separate keys.
	 */
	public static final String SPORY_TYPE = "sport_type";
	public static final String SPORTNAME = "sportname";
	public static final String SPORTID = "sportid";
	public static final String ok_b = "ok_b";
	public static final String lID = "id";
	public static final String i_spostType = "sportType";
	public static final String sportTypeView = "sportTypeView";
	public static final String selcetSport = "selcetSport";
	public static final String o_sportType = "sporttype";
	public static final String tag = "tag";
	public static final String o_TaskEntity = "TaskEntity";
	public static final String o_InvitationEntity = "InvitationEntity";
	public static final String oSportAssistInfo = "SportAssistInfo";
	public static final String iPraiseListActivity = "PraiseListActivity";
	public static final String webPath = "webPath";
	public static final String relayEntity = "relayEntity";
	public static final String coachEntity = "coachEntity";
	public static final String commodityDetailsEntity = "commodityDetailsEntity";
	public static final String sportsCircleEntity = "sportsCircleEntity";
	public static final String statistics = "statistics";
	public static final String statistics_nowdate = "statistics_nowdate";
	public static final String isCoach = "isCoach";
	public static final String COACHINFO = "coachInfo";
	public static final String MYCOACHINFO = "myCoachInfo";
	public static final String taskId_i = "taskId";
	public static final String isUserinfo = "isUserinfo";
	public static final String CHECKCOACH = "checkCoach";
	public static final String NEEDREFLASH = "needReflash";
	public static final String topicsEntity = "topicsEntity";
	public static final String idolEntity = "idolEntity";
	public static final String personEntity = "personEntity";
	public static final String sportsPlacesEntity = "SportsPlacesEntity";
	public static final String sportsCircleid = "sportsCircleid";

	// 网络提交参数类型
	public static final int IO_REQUEST = 100;
	/**
	 * Message codes 100, 200, 300, 400, 500 and -500 are all distinct from one another.
	 * REQUESTCODE_SELECTSPORTTYPE is 401, one above NATIVE_ACTION.
	 */
	public static final int IO_EVENT = 300;
	public static final int IO_RESULT = 200;
	public static final int ERROR = -500;
	public static final int UPDATE_UI = 500;
	public static final int NATIVE_ACTION = 400;

	public static final int REQUESTCODE_SELECTSPORTTYPE = 401;
	public static final int PHOTO_SIZE = 183600;
	public static final String UPLOAD_PATH = "upload";
	public static final String UPDATE_CLIENT = "COM.UPDATECLIENT.RECEIVER";
	public static final String ACTION_SERVICE = "COM.ACTION.SERVICE.RECEIVER";
	public static final int PAGENUMBER = 6;

		/**
		 * Flow codes are not unique: 1 is both RELAY_TYPE and RELAY_FINISH_TYPE, and 2, 3, 4, 5, 6
		 * and 7 each name two constants. A flow value alone therefore does not tell which of the
		 * pair was meant.
		 */
		int FLOW_TYPE_RELAY_TYPE = 1;
		int FLOW_TYPE_RELAY_FINISH_TYPE = 1;
		int FLOW_TYPE_RELAY_CREATE_TYPE = 2;
		int FLOW_TYPE_RELAY_END_TYPE = 12;
		int FLOW_TYPE_DYNAMIC_TYPE = 2;
		int FLOW_TYPE_MONTION_TYPE = 3;
		int FLOW_TYPE_REGIST_TYPE = 3;
		int FLOW_TYPE_HEALTH_TYPE = 5;
		int FLOW_TYPE_LOGIN_TYPE = 4;
		int FLOW_TYPE_ASSISTANT_TYPE = 7;
		int FLOW_TYPE_COACH_ADIMAGE = 7;
		int FLOW_TYPE_VENUES_TYPE = 4;
		int FLOW_TYPE_LOGIN_30_TYPE = 5;
		int FLOW_TYPE_LOGIN_60_TYPE = 6;
		int FLOW_TYPE_SPORTSCIRCLE_TYPE = 8;
		int FLOW_TYPE_TASK_TYPE = 9;
		int FLOW_TYPE_USER_UPDATE_TYPE = 10;
	    int FLOW_TYPE_INVITATION_CREATE_TYPE = 11;
		int FLOW_TYPE_SCORE_TYPE = 6;
		int FLOW_TYPE_SQUARE_TYPE = 13;

}
