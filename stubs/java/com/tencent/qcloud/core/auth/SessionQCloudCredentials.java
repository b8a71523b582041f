// Small working replacement of the Tencent Cloud core library for this project: temporary
// credentials (secret id, secret key, session token) and the time span they are valid in.
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {

    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long startTime;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    @Override
    public String toString() {
        return "session credentials " + secretId + " valid " + startTime + ".." + expiredTime
                + (secretKey == null || token == null ? " (incomplete)" : "");
    }
}
