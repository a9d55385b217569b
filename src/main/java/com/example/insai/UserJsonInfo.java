/*
 * Wraps one response: a numeric code, a request id, a message and a UserInfo payload, each with a
 * plain setter and getter.
 */
package com.example.insai;

public class UserJsonInfo {
    private int Code;
    private String RequestId;
    private String Message;
    /**
     * Kept in the field data but written and read through setUserInfo and getUserInfo; null until
     * set.
     */
    private UserInfo data;

    public void setCode(int code) {
        Code = code;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setUserInfo(UserInfo data) {
        this.data = data;
    }

    public int getCode() {
        return Code;
    }

    public String getRequestId() {
        return RequestId;
    }

    public String getMessage() {
        return Message;
    }

    public UserInfo getUserInfo() {
        return data;
    }
}
