/*
 * Turns server error codes into Chinese messages for the user, with one method per kind of
 * request. The same code means different things in different methods: for example, E002 means no
 * newer version for update checks but a wrong password for login. E100 to E103 and U001 carry the
 * same text in every method. Null and unrecognised codes all fall through to the generic U002
 * message.
 */
package com.galderix.helper;

public class ErrorHelper {

    public static String checkUpdateError(String errCode) {
        // Null becomes U002 first, because a switch on a null String throws NullPointerException.
        if (errCode == null) errCode = "U002";

        switch (errCode) {
            case "E001":
                return "来源错误";
            case "E002":
                return "没有更新的版本";
            case "E003":
                return "版本号一致，版本名不一致";
            case "E004":
                return "版本号不一致，版本名一致";
            case "E005":
                return "来源不合法";
            case "E100":
                return "返回异常,请重试";
            case "E101":
                return "解析异常,请重试";
            case "E102":
                return "数据加密异常,请重试";
            case "E103":
                return "网络异常，请检查网络状态.";
            case "U001":
                return "数字签名信息或者格式不正确，请联系客服，400-000-0000";
            // U002 shares the default branch, so it and any unlisted code, such as E006 here, give
            // the same text.
            case "U002":
            default:
                return "其他未知错误，请联系客服，400-000-0000";
        }
    }

    /**
     * 登录注册错误
     *
     * @return 中文错误提示
     */
    public static String accountError(String errCode) {
        // Login and registration codes E001 to E009 cover problems with the name, password, phone
        // number and verification code; E006 and E007 spell out the format rules.
        if (errCode == null) {
            errCode = "U002";
        }
        switch (errCode) {
            case "E001":
                return "用户名不存在";
            case "E002":
                return "输入密码错误";
            case "E003":
                return "用户名已存在";
            case "E004":
                return "两次输入密码不一致";
            case "E005":
                return "手机号码已存在";
            case "E006":
                return "密码格式错误，以字母开头，长度在6~18之间，只能包含字符、数字和下划线";
            case "E007":
                return "用户名格式错误，禁止使用中文和特殊符号";
            case "E008":
                return "手机号码不存在";
            case "E009":
                return "手机验证码错误";
            case "E100":
                return "返回异常,请重试";
            case "E101":
                return "解析异常,请重试";
            case "E102":
                return "数据加密异常,请重试";
            case "E103":
                return "网络异常，请检查网络状态.";
            case "U001":
                return "数字签名信息或者格式不正确，请联系客服，400-000-0000";
            case "U002":
            default:
                return "其他未知错误，请联系客服，400-000-0000";
        }
    }

    /**
     * @return 中文错误提示
     */
    public static String checkCodeError(String errCode) {
        // Codes for verification-code requests: E001 to E004 cover whether the phone number and
        // user name exist and whether they match.
        if (errCode == null) {
            errCode = "U002";
        }
        switch (errCode) {
            case "E001":
                return "手机号已注册";
            case "E002":
                return "用户名不存在";
            case "E003":
                return "手机号和用户名不匹配";
            case "E004":
                return "手机号码不存在";
            case "E100":
                return "返回异常,请重试";
            case "E101":
                return "解析异常,请重试";
            case "E102":
                return "数据加密异常,请重试";
            case "E103":
                return "网络异常，请检查网络状态.";
            case "U001":
                return "数字签名信息或者格式不正确，请联系客服，400-000-0000";
            case "U002":
            default:
                return "其他未知错误，请联系客服，400-000-0000";
        }
    }


    public static String accountInfoError(String errCode) {
        // Only E001, an unknown user name, is specific to account-info requests.
        if (errCode == null) {
            errCode = "U002";
        }
        switch (errCode) {
            case "E001":
                return "用户名不存在";
            case "E100":
                return "返回异常,请重试";
            case "E101":
                return "解析异常,请重试";
            case "E102":
                return "数据加密异常,请重试";
            case "E103":
                return "网络异常，请检查网络状态.";
            case "U001":
                return "数字签名信息或者格式不正确，请联系客服，400-000-0000";
            case "U002":
            default:
                return "其他未知错误，请联系客服，400-000-0000";
        }
    }


    public static String projectDetailError(String errCode) {
        // Only E001, a missing project, is specific to project-detail requests.
        if (errCode == null) {
            errCode = "U002";
        }
        switch (errCode) {
            case "E001":
                return "项目不存在";
            case "E100":
                return "返回异常,请重试";
            case "E101":
                return "解析异常,请重试";
            case "E102":
                return "数据加密异常,请重试";
            case "E103":
                return "网络异常，请检查网络状态.";
            case "U001":
                return "数字签名信息或者格式不正确，请联系客服，400-000-0000";
            case "U002":
            default:
                return "其他未知错误，请联系客服，400-000-0000";
        }
    }

    public static String projectsError(String errCode) {
        // The project-list request has no codes of its own, so only the shared codes are mapped.
        if (errCode == null) {
            errCode = "U002";
        }
        switch (errCode) {
            case "E100":
                return "返回异常,请重试";
            case "E101":
                return "解析异常,请重试";
            case "E102":
                return "数据加密异常,请重试";
            case "E103":
                return "网络异常，请检查网络状态.";
            case "U001":
                return "数字签名信息或者格式不正确，请联系客服，400-000-0000";
            case "U002":
            default:
                return "其他未知错误，请联系客服，400-000-0000";
        }
    }

}
