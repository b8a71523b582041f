// Small working replacement of the Tencent COS SDK for this project: transfer settings. Every
// upload is a single PUT here, so there is nothing to set.
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
