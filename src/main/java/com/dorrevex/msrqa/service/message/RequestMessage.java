/*
 * Immutable completion message that carries only whether a request succeeded or failed.
 */
package com.dorrevex.msrqa.service.message;

/**
 * 请求完成消息
 */
public class RequestMessage {

    public enum MessageCode { SUCCESSFUL, FAILURE }

    private final MessageCode code;

    public RequestMessage(MessageCode code) {
        this.code = code;
    }

    public MessageCode getCode() {
        return code;
    }
}
