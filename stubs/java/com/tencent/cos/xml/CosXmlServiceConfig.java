// Small working replacement of the Tencent COS SDK for this project: the storage service's
// settings. Region and https are kept as given; the objects' endpoint itself comes from the app's
// manifest meta-data "URL" (see CosXmlService).
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    private final String region;
    private final boolean https;

    private CosXmlServiceConfig(Builder builder) {
        this.region = builder.region;
        this.https = builder.https;
    }

    @Override
    public String toString() {
        return "region " + region + (https ? ", https" : ", http");
    }

    public static class Builder {
        private String region;
        private boolean https;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
