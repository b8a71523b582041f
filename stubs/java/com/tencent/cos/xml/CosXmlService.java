// Small working replacement of the Tencent COS SDK for this project. The object storage is the app
// server's replacement on this machine: its base URL is the application's manifest meta-data
// "URL" (e.g. http://127.0.0.1:8765), and an object (bucket, key) lives at
// <URL>/cos/<bucket>/<key>, written with an HTTP PUT of its bytes and read back with a GET.
package com.tencent.cos.xml;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class CosXmlService {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String baseUrl;
    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
        String url = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) url = info.metaData.getString("URL");
        } catch (PackageManager.NameNotFoundException e) {
            url = null;
        }
        this.baseUrl = url;
    }

    public OkHttpClient getClient() {
        return CLIENT;
    }

    /** Asks the provider for credentials, as before every request. */
    public void prepareCredentials() throws CosXmlClientException {
        try {
            credentialProvider.getCredentials();
        } catch (QCloudClientException | RuntimeException e) {
            throw new CosXmlClientException("no credentials: " + e.getMessage(), e);
        }
    }

    /** The URL of an object: <URL>/cos/<bucket>/<key>, each part percent-encoded. */
    public HttpUrl objectUrl(String bucket, String cosPath) throws CosXmlClientException {
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        if (base == null) throw new CosXmlClientException("no storage endpoint: manifest meta-data URL is " + baseUrl, null);
        if (bucket == null || cosPath == null) throw new CosXmlClientException("no bucket or object key", null);
        return base.newBuilder().addPathSegment("cos").addPathSegment(bucket).addEncodedPathSegments(Uri.encode(cosPath, "/")).build();
    }
}
