// Small working replacement of the Tencent Cloud core library for this project: a provider that
// makes new credentials whenever the storage service asks for them.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    /** Called by the storage service before each request. */
    public final QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        QCloudLifecycleCredentials credentials = fetchNewCredentials();
        if (credentials == null) throw new QCloudClientException("the provider gave no credentials");
        return credentials;
    }
}
