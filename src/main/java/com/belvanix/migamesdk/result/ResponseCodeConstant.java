/*
 * Holds, as strings, the status codes that server replies are compared against. SUCCESS is shared
 * by all requests, and each nested class groups the failure codes that one kind of request can
 * return. The same value can appear in several groups, for example 30017 in Login, Recover and
 * BindPhone, so a code on its own does not tell which request produced it.
 */
package com.belvanix.migamesdk.result;

/**
 * Description: 服务请求接口返回状态码
 */

public class ResponseCodeConstant {

    /**
     * As a string, all five characters must match exactly; the leading zeros are part of the
     * value.
     */
    public static final String SUCCESS = "00000";

    public static final class Login {
        //账号或密码错误
        public static final String ACCOUNT_OR_PWD_ERROR = "30001";
        //帐号已关闭
        public static final String ACCOUNT_CLOSED = "30002";
        //帐号不存在
        public static final String ACCOUNT_NOT_EXIST = "30003";
        //请求参数错误
        public static final String REQUEST_PARAMS_ERROR = "30010";
        //接口签名不正确
        public static final String SIGNATURE_ERROR = "30013";
        //验证码错误
        public static final String VERIFICATION_CODE_ERROR = "30017";
        //验证码过期
        public static final String VERIFICATION_CODE_EXPIRED = "30018";
        //登录类型未定义或不存在
        public static final String LOGIN_TYPE_EXCEPTION = "30021";
        //手机号未注册
        public static final String PHONE_NUM_NO_EXIST = "30045";
    }

    public static final class SendMsg {
        //短信类型不符或未定义
        public static final String SMS_TYPE_ERROR = "30014";
        //短信发送错误
        public static final String SMS_SEND_ERROR = "30015";
        //验证码已存在无需重复发送
        public static final String VERIFICATION_CODE_EXIST = "30016";
    }

    public static final class CheckUserPhone {
        //请求参数错误
        public static final String REQUEST_PARAMS_ERROR = "30010";
    }

    /**
     * REQUEST_PARAMS_ERROR here is the word error, not the 30010 used for the same case in Login
     * and CheckUserPhone, so it matches only a reply carrying that literal code.
     */
    public static final class Register {
        //请求参数错误
        public static final String REQUEST_PARAMS_ERROR = "error";
        //账号已存在
        public static final String ACCOUNT_EXIST = "30005";
        //注册接口异常
        public static final String REGISTER_EXCEPTION = "30022";
    }

    public static final class Init {
        //游戏配置为空
        public static final String GAME_CONFIGURATION_IS_EMPTY = "30035";
        //玩家已封禁
        public static final String PLAYER_IS_BANNED = "30046";
    }

    /**
     * Three of the four values also appear in Login; only ALTER_PWD_FAIL is unique to this group.
     */
    public static final class Recover {
        //短信验证码错误
        public static final String VERIFICATION_CODE_ERROR = "30017";
        //短信验证码过期
        public static final String VERIFICATION_CODE_EXPIRED = "30018";
        //密码修改失败
        public static final String ALTER_PWD_FAIL = "30020";
        //手机号未注册
        public static final String PHONE_NO_EXIST = "30045";
    }

    public static final class CheckToken {
        //帐号已关闭
        public static final String ACCOUNT_CLOSED = "30002";
        //token失效
        public static final String TOKEN_INVALID = "30011";
        //密码已修改
        public static final String PWD_MODIFIED = "30059";
    }

    public static final class BindPhone {
        //短信验证码不符
        public static final String VERIFICATION_CODE_ERROR = "30017";
        //短信验证码过期
        public static final String VERIFICATION_CODE_EXPIRED = "30018";
        //绑定异常
        public static final String BIND_PHONE_FAIL = "30019";
        //手机号已存在
        public static final String PHONE_EXIST = "30044";
    }

    /**
     * AlipayInit and HeepayInit use the same value, so an EXCEPTION code does not tell the two
     * payment setups apart.
     */
    public static final class AlipayInit {
        public static final String EXCEPTION = "30036";
    }

    public static final class HeepayInit {
        public static final String EXCEPTION = "30036";
    }

    public static final class DeductPlatformCurrency {
        //余额不足
        public static final String INSUFFICIENT_BALANCE = "30064";
        //扣除失败
        public static final String FAIL = "30067";
    }

    /**
     * FAIL and CP_ORDER_REPEAT are separate codes, so a duplicate game order number can be told
     * apart from other failures.
     */
    public static final class GetHeepayWebPayUrl {
        public static final String FAIL = "30066";
        //重复的游戏订单号
        public static final String CP_ORDER_REPEAT = "30074";
    }
}
