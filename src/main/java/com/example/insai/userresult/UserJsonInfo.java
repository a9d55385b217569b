/*
 * Wraps a response envelope: a status code, a request id, a message and one UserInfo payload, each
 * returned exactly as it was set.
 */
package com.example.insai.userresult;

public class UserJsonInfo {
    /**
     * Code stays 0 and the String fields stay null until their setters run.
     */
    private int Code;

    private String RequestId;

    private String Message;

    /**
     * The field is named data, but its accessors are getUserInfo and setUserInfo.
     */
    private UserInfo data;

    public void setCode(int Code){
        this.Code = Code;
    }
    public void setRequestId(String RequestId){
        this.RequestId = RequestId;
    }
    public void setMessage(String Message){
        this.Message = Message;
    }
    public void setUserInfo(UserInfo data){
        this.data = data;
    }
    public int getCode(){
        return this.Code;
    }
    public String getRequestId(){
        return this.RequestId;
    }
    public String getMessage(){
        return this.Message;
    }
    public UserInfo getUserInfo(){
        return this.data;
    }

}
