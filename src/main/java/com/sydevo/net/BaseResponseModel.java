/*
 * Generic envelope that Gson fills by field name; having no setters, it gets its values only from
 * deserialization.
 */
package com.sydevo.net;

/** 后端返回的外层结构：{"errorCode":"0","errorInfo":"成功","data":...} */
public class BaseResponseModel<T> {

    private String errorCode;
    private String errorInfo;
    private T data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public T getData() {
        return data;
    }
}
