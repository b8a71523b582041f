// Plain stand-in of the one-tap phone sign-in SDK for this project: the look of the
// authorisation page. No such page exists here (see OxClientEntry), so the settings are accepted
// and not used.
package org.ox.base;

public class OxLoginThemeConfig {

    /** A linked clause in the consent text: its title and its page. */
    public static class Clause {
        public final String name;
        public final String url;

        public Clause(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

    public void setAuthWindowModel(int model) {
    }

    public void setNavColor(int color) {
    }

    public void setNavText(String text) {
    }

    public void setNavTextColor(int color) {
    }

    public void setNavReturnImgResId(int resId) {
    }

    public void setLogoHidden(boolean hidden) {
    }

    public void setNumberColor(int color) {
    }

    public void setNumberSize(int size) {
    }

    public void setSloganTextColor(int color) {
    }

    public void setSloganTextSize(int size) {
    }

    public void setLoginBtnText(String text) {
    }

    public void setLoginBtnTextSize(int size) {
    }

    public void setLoginBtnTextColor(int color) {
    }

    public void setLoginBtnBackgroundResId(int resId) {
    }

    public void setClauseTextFormat(String format, Clause... clauses) {
    }

    public void setClauseColor(int baseColor, int clauseColor) {
    }

    public void setPrivacyState(boolean checked) {
    }

    public void setPrivacyTextSize(int size) {
    }

    public void setPrivacyCheckBoxHidden(boolean hidden) {
    }

    public void setAuthBackgroundResId(int resId) {
    }

    public void setDialogWindowBgResId(int resId) {
    }

    public void setClausePageBackImgAlignParentLeft(boolean left) {
    }

    public void setClausePageBackImgResId(int resId) {
    }

    public void setClausePageNavColor(int color) {
    }

    public void setClausePageNavTextColor(int color) {
    }

    public void setClausePageBackImgParams(int width, int height) {
    }

    public void setOperatorTermsPunctuationMarks(boolean enabled) {
    }
}
