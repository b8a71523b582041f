// Plain stand-in of the one-tap phone sign-in SDK for this project: names the action requested.
package org.ox.base;

public class OxRequestParam {

    private String actionType;

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionType() {
        return actionType;
    }
}
