// Small working replacement of the Tencent Cloud core library for this project: credentials
// valid for a time span.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
}
