/*
 * Collects string constants under Chinese identifiers, covering login, orders, wallet, uploads,
 * dispatch and messaging, plus five integer type codes. The values come in two styles: upper-case
 * prefixed names such as USP_, QSP_, Q_ and U_, and plain camel-case names such as ChaufferLogin.
 * Fields of an interface are implicitly public static final, and these are compile-time constants
 * inlined into each caller, so changing a value takes effect only in recompiled callers.
 */
package com.qualaro.jdwldriver.utils;

public interface ConstAPI {

    //*账号相关*//
    String 账号登录 = "ChaufferLogin";
    /**
     * Each value is compared as typed, so letter case and underscores must match exactly wherever
     * it is used.
     */
    String 账号注册 = "ChaufferRegist";
    String 验证码获取 = "SendMsg";


    //用户注册
    String 验证手机 = "Q_Contrast_Code";
    /**
     * The two neighboring constants differ only in their string values, so picking the wrong one
     * sends a different name with no compile-time error.
     */
    String 现付收款对调_SQL = "USP_Save_NowPayState";
    String 到付加代收收款对调_SQL = "U_WAYBILL_DETAIL_ACCDAISHOU_WT";
    String 在线收款回调 = "U_WAYBILL_DETAIL_ACCDAISHOU_APP";
    String 换绑手机 = "U_Change_Chauffer_MB";
    String 绑定手机号 = "ThirdLoginChangeMb";

    String 微信号验证登录 = "USP_LOGIN_APP_WXAPP";
    String 重置密码 = "USP_RESET_PASSWORD_WXAPP";


    //*运单-司机端*//
    String 获取我的订单 = "QSP_GET_Chauffer_MyWaybill_APP_V1";
    /**
     * This value has no _V1 suffix while the constant above has one; they are distinct strings, so
     * the choice of constant decides which name a caller sends.
     */
    String 获取我的订单_新 = "QSP_GET_Chauffer_MyWaybill_APP";
    String 获取订单的详细信息 = "QSP_GET_Chauffer_Waybill_Detail_APP";
    /**
     * The _V2 suffix here and the _V1 suffixes elsewhere are part of the value, not markers added
     * by code.
     */
    String 获取货源订单 = "QSP_GET_Chauffer_Waybill_APP_V2";

    String 接单抢单 = "ReceiptWayBill";
    String 订单操作 = "ChaufferOpWaybill";
    String 获取我的订单数量 = "QSP_GET_Chauffer_Waybill_Cnt_APP";
    String 货运订单列表 = "Q_Get_Shipper_Waybill";
    String 订单列表头 = "Q_Get_WayBill_Cnt";
    String 订单详情 = "Q_Get_WayBill_Detail";

    //*账号-司机端*//
    String 获取版本号 = "QSP_GET_VERISION_APP_Ex";
    String 修改密码 = "USP_UPDATE_PWD_APP";


    //我的账户
    String 获取收费标准 = "Q_Get_Vehicle_Price";
    String 获取账户余额 = "Q_Get_Shipper_Account";
    String 获取收款金额 = "QSP_GET_Waybill_QRPay_Detail";
    String 获取获取运费 = "Q_Get_Freight";
    String 获取费用报销字段值 = "QSP_Get_Order_Driver_Fee_APP";
    String 获取账号列表 = "QSP_GET_wx_child_accountNew";
    String 添加子账号 = "QSP_ADD_wx_child_accountNew";
    String 删除子账号 = "QSP_DEL_wx_child_accountNew";
    String 修改主账号 = "USP_BIND_XINWIN_MB_NEW";
    String 设置默认账号 = "QSP_Default_wx_child_accountNew";


    String 新增银行卡 = "U_ADD_CHAUFFER_BANKCARD_APP";
    String 获取银行卡 = "Q_GET_CHAUFFER_BANKCARD_APP";
    String 余额提现 = "U_Account_Withdrawals_Chauffer_APP";


    //司机端
    String 获取消费明细列表 = "Q_Get_Chauffer_Account_APP";
    String 提交投诉或建议 = "U_Save_Chauffer_CustomerService_APP";

    String 账号充值_微信支付 = "WXInvestC";
    String 支付宝充值 = "AliInvestC";
    String 钱包支付 = "AccountPay";
    String 钱包二次支付 = "AccountPayAgain";
    String 运费充值图标的数据 = "QSP_GET_ACCOUNT_DETAIL_DateType_APP";
    String 获取充值优惠列表 = "Q_Get_Discount_List";

    String 司机请假申请 = "U_Add_Chauffer_AskForLeave";
    String 司机请假记录 = "Q_Get_Chauffer_Askleave_List_APP";

    //*上传接口*//
    String 司机上传磅单 = "USP_Save_PoundList_APP";
    /**
     * A single name covers both the weighing upload and the loading step, unlike the separate
     * entries before and after it.
     */
    String 司机上传磅单和装货 = "SavePoundList";//运单接口将司机上传磅单和装货一块完成
    String 司机签收 = "WayBillSign";
    String 司机签收前上传磅单 = "SavePoundListSign";
    String 司机装货 = "LoadingWayBill";
    String 队长转调度 = "RePickChauffer";
    String 队长取消调度 = "UnPickChauffer";

    //*货主端*//
    String  货主端下单 = "AddWayBill";


    //*开关机*//
    String 上下班打卡 = "U_Add_Chauffer_Attence";


    /**
     * The two region entries use different prefixes and casing styles, so neither can be derived
     * from the other.
     */
    String 获取地址 = "QSP_baseregion";
    String 获取地址距离 = "GetDistinct";

    /**
     * 公共
     **/
    String 获取客服ID = "Q_Get_Customer_Service";

    String 获取通讯录 = "Q_Get_User_Order_LinkMan";

    String 删除联系人 = "USP_DEL_Order_Linkman_APP";

    /**
     * 调度员
     **/
    String 添加司机 = "USP_ADD_MyChauffer_Chauffer_APP";

    String 司机列表 = "QSP_GET_MyChauffer_Chauffer_APP";

    String 司机明细 = "QSP_GET_MyChaufferDetail_Chauffer_APP";

    String 通过手机获取司机 = "QSP_GET_ChaufferByPhone_Chauffer_APP";

    String 车辆定位 = "USP_V_SEARCH_POSITION";

    String 司机实时位置上传 = "USP_Chauffer_Upload_Point";


    String 所有银行 = "QSP_GET_ALLBank_APP";

    String 获取用户的消息 = "QSP_GET_MsgInfo_APP";

    String 忘记密码 = "ChaufferChangePwd";

    String 获取调度记录 = "Q_Get_PickChauffer_Log";

    /**
     * The payment names come in plain and "Again" forms, e.g. WXpay and WXpayAgain, each a
     * separate value.
     */
    String 支付宝支付 = "Alipay";

    String 微信支付 = "WXpay";

    String 提交司机认证信息 = "USP_UPDATE_MyUserInfo_Chauffer_APP_V1";

    String 我的优惠劵 = "Q_Get_User_Coupon";

    String 开通城市 = "QSP_Get_Open_City_APP";

    String 支付运单对象获取 = "QSP_PAY_TYD_HX_APP_V3";

    //充值
    String 微信二次支付 = "WXpayAgain";

    String 车辆充值VIP开通 = "USP_V_ADD_GOODSINFO_TICKETORDER";

    //城市车型选择
    String 获取城市下拥有可选车型信息 = "Q_Get_City_VehicleType";

    String 根据城市选车型 = "QSP_Get_City_VehicleType_APP";

    String 获取客服中心反馈记录 ="Q_GET_Chauffer_CustomerService_APP";

    String 司机设置头像 = "U_Update_Chauffer_Portrait_App";

    String 费用类型 = "QSP_Get_Apply_Fee_Type";

    String 费用报销申请 = "USP_Save_Fee_Apply_APP";

    String 费用报销 = "USP_Add_Fee_Apply_App";

    String 司机费用登记 = "U_Chauffer_Refer_Fee";

    String 置顶当前司机 = "USP_ADD_MyChaufferSetTop_Chauffer_APP";

    String 置顶联系人 = "USP_UPDATE_LinkMan_ZD_APP";

    String 删除当前司机 = "USP_DELETE_MyChauffer_Chauffer_APP";

    String 获取司机认证信息 = "QSP_GET_MyUserInfo_Chauffer_APP";

    String 修改个人信息 = "QSP_UPDATE_MyUserInfo_APP";

    String 上传日志信息 = "U_Upload_Msg";
    String 拍返程里程 = "USP_Upload_Vehcile_Mileage_APP";

    String 司机上班下班 = "U_Update_Chauffer_State_APP";

    /**
     * Casing differs across related values here: "AliPayAgain" capitalizes P while "Alipay" does
     * not.
     */
    String 支付宝二次支付 = "AliPayAgain";

    String 取消订单 = "WayBillCancel";

    String 公告列表 = "QSP_GET_NoticeInfo_APP";

    String 获取共配中心 = "Q_Get_Center_C_App";

    String 消息未读数 = "Q_Get_MsgInfo_UnRead";

    /** 签收异常登记 */
    String 异常登记 = "U_Waybill_Report_To_Abnormal";
    /** 获取打印对象 */
    String 打印对象 = "Q_Get_Waybill_Print_Data";
    /** 获取打印模板版本 */
    String 获取打印模板版本 = "QSP_GET_PrintModel_Ex";

    /**
     * Neighboring names such as the read-state update and the unread count share no common prefix,
     * so each must be used exactly as written.
     */
    String 更新消息已读 = "U_MsgInfo_State_Read";

    /** 接单 抢单 投诉维度  */
    int 投诉反馈 = 10;  //type
    /** ┟一 备注修改 */
    int 备注修改 = 12;  //type

    /** 货主指派 */
    int 订单指派 = 8;
    /** 承运商指派 */
    int 调度指派 = 11;

    /**
     * The five integer codes are 5, 8, 10, 11 and 12, all distinct, so each maps to one case in a
     * switch over them.
     */
    int 提现审核 = 5;

}
