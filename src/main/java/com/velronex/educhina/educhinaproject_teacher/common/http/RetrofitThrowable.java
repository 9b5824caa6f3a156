/*
 * Describes a failed request as a numeric code plus two optional server texts. The setters fill
 * these in, toString prints all three together, and only the code can be read back.
 */
package com.velronex.educhina.educhinaproject_teacher.common.http;

/**
 * 说明：请求失败的信息
 */
public class RetrofitThrowable extends Throwable {
    /**
     * 400500表示网络错误：没有拿到http返回码时（连接失败、超时、解析失败）就是这个值，
     * http返回码不是200时由BaseCallback设为该返回码。
     */
    private int errorCode = 400500;
    private String error;
    private String errorDescription;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    @Override
    public String toString() {
        // Fields never set print as null here.
        return "RetrofitThrowable{errorCode=" + errorCode + ", error=" + error + ", errorDescription=" + errorDescription + "}";
    }
}
