package com.alipay.face.log;

/** Stand-in for mPaaS's verification event recorder (a server-side service, not served): records nothing. */
public class RecordService {

    private static final RecordService INSTANCE = new RecordService();

    public static RecordService getInstance() {
        return INSTANCE;
    }
}
