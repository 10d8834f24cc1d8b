/*
 * Resets a user's password in two server steps: requesting a verification code for a phone number,
 * then sending phone, code, new password and confirmation. onClick dispatches on the view id; each
 * branch checks its inputs in a fixed order, toasts the first failure and stops, then checks the
 * network before posting a form through APIClient2. The JSON listeners map the server's "error"
 * and "error_message" pair to numbered Message codes for ChangePasswordHandler, which receives
 * this activity. onCreate must run first, since it creates the client, network checker and wait
 * dialog and binds the fields that onClick reads.
 */
package com.selmera.travel.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.http.APIClient2;
import com.selmera.net.NetworkChecker;
import com.selmera.travel.R;
import com.selmera.ui.ActivityStack;
import com.selmera.ui.WaitDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends Activity implements View.OnClickListener {
    Context context;
    private APIClient2 apiClient;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    /**
     * Overwritten with the endpoint just before each request.
     */
    private String requestUrl="";
    private NetworkChecker networkChecker;
    String logTag = ChangePasswordActivity.class.getSimpleName();
    WaitDialog progressHelper;
    Button sendCodeButton;

    /**
     * Receives what codes 2, 4 and 5 from the code request and 1 and 7 from the password change.
     */
    Handler handler = new ChangePasswordHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.getVerificationCode_but:
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    // The red hint colour shows only while the field is empty, which is exactly
                    // when this branch runs.
                    phoneEdit.setHintTextColor(getResources().getColor(R.color.red));
                    Toast.makeText(context, "手机号码不能为空",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Accepts exactly 11 digits starting with 1; "12345678901" passes, while a
                // 10-digit number or one starting with 2 fails.
                if (!phone.matches("^1\\d{10}$")) {
                    Toast.makeText(context, "手机格式不正确",Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!networkChecker.isConnected()) {
                    Toast.makeText(context, "当前没有可以访问的网络，请检查网络是否可使用",Toast.LENGTH_SHORT).show();
                    break;
                }

                requestUrl = "https://www.busapp.example/fw/public/api/user-api/sms";
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone_num", phone);
                //获取验证码
                apiClient.request(requestUrl, params, JSONObject.class, new
                        Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // getString throws JSONException when either key is missing,
                                    // and that case posts what 5.
                                    String errorCode = response.getString("error");
                                    String errorMessage = response.getString("error_message");
                                    // The two checks are independent: "400" with "success" posts
                                    // 2, "501" posts 4 whatever its message, and any other pair
                                    // posts nothing.
                                    if (errorCode.equals("400") && errorMessage.equals("success")) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        handler.sendMessage(msg);
                                    }
                                    if (errorCode.equals("501")) {
                                        Message msg = new Message();
                                        msg.what = 4;
                                        handler.sendMessage(msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Message msg = new Message();
                                    msg.what = 5;
                                    handler.sendMessage(msg);
                                }
                            }

                        });
                break;
            case R.id.commit_but:
                String phone1 = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                String confirmpassword = confirmEdit.getText().toString().trim();
                // Checks run in order: empty phone, code, password and confirmation, then phone
                // format, password format, equality and network. For example, phone "123" with an
                // empty code shows only the empty-code toast.
                if (TextUtils.isEmpty(phone1)) {
                    phoneEdit.setHintTextColor(getResources().getColor(R.color.red));
                    Toast.makeText(context, "手机号码不能为空",Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(code)) {
                    codeEdit.setHintTextColor(getResources().getColor(R.color.red));
                    Toast.makeText(context, "验证码不能为空",Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(password)) {
                    passwordEdit.setHintTextColor(getResources().getColor(R.color.red));
                    Toast.makeText(context, "密码不能为空",Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(confirmpassword)) {
                    confirmEdit.setHintTextColor(getResources().getColor(R.color.red));
                    Toast.makeText(context, "确认密码不能为空",Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!phone1.matches("^1\\d{10}$")) {
                    Toast.makeText(context, "手机格式不正确",Toast.LENGTH_SHORT).show();
                    break;
                }
                // \w matches ASCII letters, digits and underscore, so both entries need 6 to 14 of
                // them; "abc12" (5 characters) fails, "abc_123" passes.
                if (!password.matches("^\\w{6,14}$") || !confirmpassword.matches("^\\w{6,14}$")) {
                    Toast.makeText(context, "密码格式不正确，必须为6到14位的任意字符",Toast.LENGTH_SHORT).show();
                    break;
                }

                // Equality is checked only after both entries pass the format check, so a mismatch
                // toast always concerns two well-formed passwords.
                if (!password.equals(confirmpassword)) {
                    Toast.makeText(context, "请确认输入的两次密码相同",Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!networkChecker.isConnected()) {
                    Toast.makeText(context, "当前没有可以访问的网络，请检查网络是否可使用",Toast.LENGTH_SHORT).show();
                    break;
                }
                // The wait dialog stays up until the response listener dismisses it as its first
                // step.
                progressHelper.show("正在注册...");

                requestUrl = "https://www.busapp.example/fw/public/api/user-api/changePwd";
                Map<String, String> params1 = new HashMap<String, String>();
                // A fresh client replaces the one made in onCreate for every submission.
                apiClient = new APIClient2(context);
                params1.put("phone_num", phone1);
                params1.put("password", password);
                params1.put("repassword", confirmpassword);
                params1.put("verify", code);

                apiClient.request(requestUrl, params1, JSONObject.class, new
                        Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                progressHelper.dismiss();
                                try {
                                    String errorCode = response.getString("error");
                                    String errorMessage = response.getString("error_message");
                                    // Only error "600" with error_message "ok" counts as success.
                                    // The activity then posts what 1 and finishes. Every other
                                    // outcome posts what 7.
                                    if (errorCode.equals("600") && errorMessage.equals("ok")) {
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                        // Success queues what 1 to the handler and then closes
                                        // this screen.
                                        finish();
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 7;
                                        handler.sendMessage(msg);
                                    }

                                } catch (JSONException e) {
                                    // A response missing either key is treated like a rejected
                                    // change and posts what 7.
                                    e.printStackTrace();
                                    Message msg = new Message();
                                    msg.what = 7;
                                    handler.sendMessage(msg);
                                }
                            }

                        });
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ActivityStack.addActivity(this);
        context = this;
        apiClient = new APIClient2(this);
        networkChecker = new NetworkChecker(context);
        progressHelper = new WaitDialog(context);
        Button backButton;

        backButton = (Button) findViewById(R.id.back_button);
        phoneEdit = (EditText) findViewById(R.id.phone_edt);
        codeEdit = (EditText) findViewById(R.id.verificationCode_edt);
        passwordEdit = (EditText) findViewById(R.id.password_edt);
        confirmEdit = (EditText) findViewById(R.id.confirmPassword_edt);
        sendCodeButton = (Button) findViewById(R.id.getVerificationCode_but);
        Button commitButton = (Button) findViewById(R.id.commit_but);

        Toast.makeText(context,"修改密码页面",Toast.LENGTH_SHORT).show();

        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
