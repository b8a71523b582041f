// Plain stand-in of the QQ sign-in SDK for this project: receives the result of a sign-in.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
