/*
 * Sends the passport requests for SMS codes, SMS login, password login and password reset or
 * change. Every method follows the same steps: a PassportParam is created with an endpoint path,
 * and a JsonParamBuilder collects the cell number, Constant.PASSPORT_ROLE and any call-specific
 * fields. The JSON text is stored as the single form parameter "q", and a POST GsonRequest is
 * queued through WalleVolley.addHttpsRequest. The methods return at once, and the result or error
 * arrives later through the ResponseListener.
 */
package com.drataro.net;

import com.garvidor.didi.util.Constant;
import com.drataro.config.AppState;
import com.drataro.model.BaseResponse;
import com.drataro.model.SmsMt;
import com.drataro.model.TicketResponse;
import com.drataro.net.params.JsonParamBuilder;
import com.drataro.net.params.PassportParam;
import com.drataro.net.request.GsonRequest;

public class PassportManager {

    /**
     * 获取上行短信验证码
     */
    public static void getSmsMoCode(String mobilePhone, ResponseListener listener) {
        // The path string selects the endpoint, and the request below takes its URL and form
        // parameters from this object.
        PassportParam apiPacket = PassportParam.newInstance("passport/login/smsMo");
        JsonParamBuilder jsonParams = JsonParamBuilder.newInstance();
        jsonParams.put("cell", mobilePhone);
        jsonParams.put("role", Constant.PASSPORT_ROLE);

        // All fields travel together as one JSON string under "q", taken at this point, so a field
        // put into jsonParams after this line would not be sent.
        apiPacket.putParam("q", jsonParams.toString());

        // The class argument tells GsonRequest which model to parse the reply into, and the same
        // listener object receives both success and failure.
        GsonRequest<TicketResponse> request = new GsonRequest<TicketResponse>(GsonRequest.Method.POST, apiPacket.getUrl(),
                apiPacket.getStringParams(), TicketResponse.class, listener);
        // Queuing is asynchronous, so the method returns before any network work completes.
        WalleVolley.getInstance().addHttpsRequest(request);


    }
    public static void getSmsMtCode(String mobilePhone,ResponseListener listener){
            // The body is the same as in getSmsMoCode, but the reply is parsed as SmsMt rather
            // than TicketResponse.
            PassportParam param = PassportParam.newInstance("passport/login/smsMt");
        JsonParamBuilder jsonParams = JsonParamBuilder.newInstance();
        jsonParams.put("cell", mobilePhone);
        jsonParams.put("role", Constant.PASSPORT_ROLE);

        param.putParam("q", jsonParams.toString());

        GsonRequest<SmsMt> request = new GsonRequest<SmsMt>(GsonRequest.Method.POST, param.getUrl(),
                param.getStringParams(), SmsMt.class, listener);
        WalleVolley.getInstance().addHttpsRequest(request);
    }

    public static void getSmsMtCodeDebug(String mobilePhone,ResponseListener listener){
        // Differs from getSmsMtCode only in the path, which uses the user segment instead of
        // login.
        PassportParam param = PassportParam.newInstance("passport/user/smsMt");
        JsonParamBuilder jsonParams = JsonParamBuilder.newInstance();
        jsonParams.put("cell", mobilePhone);
        jsonParams.put("role", Constant.PASSPORT_ROLE);

        param.putParam("q", jsonParams.toString());

        GsonRequest<SmsMt> request = new GsonRequest<SmsMt>(GsonRequest.Method.POST, param.getUrl(),
                param.getStringParams(), SmsMt.class, listener);
        WalleVolley.getInstance().addHttpsRequest(request);
    }

    /**
     * 短信登录
     */
    public static void getTicket(String mobilePhone,String code,ResponseListener listener){
        PassportParam param = PassportParam.newInstance("passport/login/sms");
        JsonParamBuilder jsonParams = JsonParamBuilder.newInstance();
        jsonParams.put("cell", mobilePhone);
        jsonParams.put("role", Constant.PASSPORT_ROLE);
        // The code the user received is added to the usual cell and role fields, and a successful
        // reply parses into TicketResponse.
        jsonParams.put("code", code);

        param.putParam("q", jsonParams.toString());

        GsonRequest<TicketResponse> request = new GsonRequest<TicketResponse>(GsonRequest.Method.POST, param.getUrl(),
                param.getStringParams(), TicketResponse.class, listener);
        WalleVolley.getInstance().addHttpsRequest(request);
    }

    public static void resetPassportPwd(String phone, String token, String pwd, ResponseListener listener) {

        PassportParam param = PassportParam.newInstance("passport/login/resetPassword");
        JsonParamBuilder jsonParams = JsonParamBuilder.newInstance();
        jsonParams.put("cell", phone);
        jsonParams.put("role", Constant.PASSPORT_ROLE);
        jsonParams.put("password", pwd);
        // Sends the token passed in by the caller instead of the stored ticket that
        // changePassportPwd reads from AppState.
        jsonParams.put("token", token);

        param.putParam("q", jsonParams.toString());

        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(GsonRequest.Method.POST, param.getUrl(),
                param.getStringParams(), BaseResponse.class, listener);
        WalleVolley.getInstance().addHttpsRequest(request);
    }

    /**
     * 修改护照密码
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @param listener 监听
     */
    public static void changePassportPwd(String phone, String oldPwd, String newPwd,
                                         ResponseListener listener) {
        PassportParam param = PassportParam.newInstance("passport/login/changePasswordSafe");
        JsonParamBuilder jsonParams = JsonParamBuilder.newInstance();
        jsonParams.put("cell", phone);
        jsonParams.put("role", Constant.PASSPORT_ROLE);
        jsonParams.put("oldPassword", oldPwd);
        jsonParams.put("newPassword", newPwd);
        // The ticket is read from AppState when the request is built, so a ticket stored after
        // this call does not change this request.
        jsonParams.put("ticket",AppState.getTicket());

        param.putParam("q", jsonParams.toString());

        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(GsonRequest.Method.POST, param.getUrl(),
                param.getStringParams(), BaseResponse.class, listener);
        WalleVolley.getInstance().addHttpsRequest(request);

    }

    /**
     * 根据护照密码登录
     * @param cell 手机号
     * @param password 护照密码
     */
    public static void loginByPassword(String cell, String password,
                                        ResponseListener<TicketResponse> listener) {

        PassportParam param = PassportParam.newInstance("passport/login/password");
        JsonParamBuilder jsonParams = JsonParamBuilder.newInstance();
        jsonParams.put("cell", cell);
        jsonParams.put("role", Constant.PASSPORT_ROLE);
        // Only cell, role and password are sent with no ticket, and the listener is typed to
        // TicketResponse to match the parsed class.
        jsonParams.put("password", password);

        param.putParam("q", jsonParams.toString());

        GsonRequest<TicketResponse> request = new GsonRequest<TicketResponse>(GsonRequest.Method.POST, param.getUrl(),
                param.getStringParams(), TicketResponse.class, listener);
        WalleVolley.getInstance().addHttpsRequest(request);

    }
}
