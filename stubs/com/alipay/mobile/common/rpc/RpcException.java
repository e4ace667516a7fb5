package com.alipay.mobile.common.rpc;

/** Stand-in for mPaaS's RPC failure (the verification server is not served): a code and a message. */
public class RpcException extends RuntimeException {

    private final int code;

    public RpcException(String message) {
        this(0, message);
    }

    public RpcException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
