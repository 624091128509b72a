/*
 * Holds only public static final String constants and no methods, so callers share one copy of
 * each key instead of retyping the literal. The values fall into runs: two report names, five
 * from-values, law-centre search names, findSave names for remembered login details and a saved
 * school, then three role groups for lawyer, companion and teacher with matching identity, code,
 * base-info, edit, listing, pay and order entries. Most role values use a Group.Name form such as
 * Lawyer.GetCode, while the rest are single camelCase words. Renaming a constant only touches the
 * source, but editing its value changes the exact string every reference to it receives.
 */
package com.raven.find.http;

/**
 * Nothing here needs an instance; every member is a static constant read through the class name.
 */
public class FindHttpConsts {

    //直播报告
    public static final String GET_LIVE_REPORT_LIST = "getLiveReportList";

    //举报
    public static final String SET_REPORT = "setReport";

    /**
     * The five from-values follow one fromXxx pattern and must stay distinct from each other for
     * any code that tells them apart by string comparison.
     */
    public static final String FROM_PLAY = "fromPlay";//活动主界面

    public static final String FROM_DOCTOR = "fromDoctor";//内科

    public static final String FROM_HOUSE = "fromHouse";//民宿

    public static final String FROM_TEACHER = "fromTeacher";//辅导老师


    /**
     * Unlike the four from-values above it, this one has no trailing label, but its string follows
     * the same pattern.
     */
    public static final String FROM_ACTIVITY = "fromActivity";

    //普法中心
    //搜索律所
    public static final String FINDLAWADDRESS = "findLawAddress";

    //律所查看律师
    public static final String FINDPRACTICEAGENCY = "findPracticeAgency";

    //普法中心
    public static final String FINDAREASEXPERTISE = "findAreasExpertise";

    //模糊（律师）查询
    public static final String FINDRESUME = "findResume";

    //记录记住账号密码
    public static final String FIND_SAVE_NAME = "findSaveName";

    //记住保存的密码
    public static final String FINDSAVECODE = "findSaveCode";

    //记住保存的手机号
    public static final String FINDSAVEPHONE = "findSavePhone";

    //保存的学校
    public static final String FINDSAVESCHOOL = "findSaveSCHOOL";




    //律师
    //是否能够发布
    public static final String LAWYER_ISIDENTITY = "Lawyer.IsIdentity";
    //获取个人中心的东西
    public static final String LAWYER_CENTERPER = "Lawyer.CenterPer";
    //获取状态
    public static final String LAWYER_GETIDENTITY = "Lawyer.GetIdentity";
    //获取手机号、身份证号、银行卡号和真实名字
    public static final String LAWYER_GETIDENTITYINFO = "Lawyer.GetIdentityInfo";
    //获取验证码
    public static final String LAWYER_GETCODE = "Lawyer.GetCode";
    //填写信息
    public static final String LAWYER_SETBASEINFO = "Lawyer.SetBaseInfo";
    //上下班
    public static final String LAWYER_DISPLAYPIC = "Lawyer.DisplayPic";
    //拨打电话
    public static final String LAWYER_CALLPHONE = "Lawyer.CallPhone";
    //所有编辑的信息
    public static final String LAWYER_EDITUSER = "Lawyer.EditUser";
    //添加课题
    public static final String LAWYER_INTRODUCE = "Lawyer.Introduce";
    //上架下架
    public static final String LAWYER_ISPUTDEL = "Lawyer.IsPutDel";
    //发布状态(发布权限)
    public static final String LAWYER_ISPAY = "Lawyer.Ispay";
    //发布付款
    public static final String LAWYER_ISSUEPAY = "Lawyer.IssuePay";
    //获取订单情况
    public static final String LAWYER_ISCPAY = "Lawyer.IsCpay";


    //男伴
    //获取身份状态
    public static final String COMPANION_GETIDENTITY = "Companion.GetIdentity";
    //身份详情信息
    public static final String COMPANION_GETIDENTITYINFO = "Companion.GetIdentityInfo";
    //认证
    public static final String COMPANION_ISIDENTITY = "Companion.IsIdentity";
    //获取验证码
    public static final String COMPANION_GETCODE = "CompanionGetCode";
    //设置基础信息
    public static final String COMPANION_SETBASEINFO = "CompanionSetBaseInfo";
    //获取各种爱好
    public static final String COMPANION_GETHOBBY = "Companion.GetHobby";
    //设置各种爱好
    public static final String COMPANION_SETHOBBY = "CompanionSetHobby";
    //添加或者编辑细节内容
    public static final String COMPANION_SETDETAILS = "CompanionSetDetails";
    //获取细节
    public static final String COMPANION_GETDETAILS = "Companion.GetDetails";
    //用户权限
    public static final String COMPANION_CENTERPER = "CompanionCenterPer";
    //上下班
    public static final String COMPANION_DISPLAYPIC = "CompanionDisplayPic";
    //拨打电话
    public static final String COMPANION_CALLPHONE = "Companion.CallPhone";
    //获取基础用户信息
    public static final String COMPANION_GETBASEINFO = "Companion.GetBaseInfo";
    //编辑个人基础内容
    public static final String COMPANION_EDITUSER = "Companion.EditUser";
    //编辑展示内容
    public static final String COMPANION_EDITSHOW = "Companion.EditShow";
    //上下架
    public static final String COMPANION_ISPUTDEL = "Companion.IsPutDel";
    //发布状态(是否有发布权限)
    public static final String COMPANION_ISPAY = "Companion.Ispay";
    //支付发布费用
    public static final String COMPANION_ISSUEPAY = "Companion.IssuePay";
    //获取订单状态
    public static final String COMPANION_ISCPAY = "Companion.IsCpay";
    //获取个人首页信息
    public static final String COMPANION_USERINFO = "Companion_UserInfo";


    //老师
    //是否能够发布
    public static final String TEACHER_ISIDENTITY = "Teacher.IsIdentity";
    //老师信息
    public static final String TEACHER_CENTERPER = "Teacher.CenterPer";
    //获取状态
    public static final String TEACHER_GETIDENTITY = "Teacher.GetIdentity";
    //获取手机号、身份证号、银行卡号和真实姓名
    public static final String TEACHER_GETIDENTITYINFO = "Teacher.GetIdentityInfo";
    //获取验证码
    public static final String TEACHER_GETCODE = "Teacher.GetCode";
    //填写老师认证信息
    public static final String TEACHER_SETBASEINFO = "Teacher.SetBaseInfo";
    //上下班
    public static final String TEACHER_DISPLAYPIC = "Teacher.DisplayPic";
    //打电话
    public static final String TEACHER_CALLPHONE = "Teacher.CallPhone";
    //编辑信息
    public static final String TEACHER_EDITUSER = "Teacher.EditUser";
    //添加课题
    public static final String TEACHER_INTRODUCE = "Teacher.Introduce";
    //上下架
    public static final String TEACHER_ISPUTDEL = "Teacher.IsPutDel";
    //发布状态(发布权限)
    public static final String TEACHER_ISPAY = "Teacher.Ispay";
    //发布付款
    public static final String TEACHER_ISSUEPAY = "Teacher.IssuePay";
    //获取订单状态
    public static final String TEACHER_ISCPAY = "Teacher.isCpay";

}
