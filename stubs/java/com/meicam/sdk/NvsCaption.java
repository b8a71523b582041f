// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. A caption: text, style, font and animation package ids, colours,
// sizes and its place. Places are canonical coordinates: timeline pixels from the picture centre,
// y upwards. The caption's box is centred on its translation (0,0 at first): each character is
// half the font size wide and each line one font size high, times the scale, turned by the
// rotation (degrees, counterclockwise). Scaling keeps the centre where it is.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NvsCaption extends NvsFx {
    private final boolean modular;
    final Map<String, String> templateAttachments = new HashMap<>();
    private String text, styleId = "", fontPath = "", inAnimId = "", outAnimId = "", animId = "";
    private float fontSize = 72, lineSpacing, letterSpacing, scaleX = 1, scaleY = 1, rotation;
    private boolean bold, italic;
    private int letterSpacingType, alignment;
    private final PointF translation = new PointF();
    private NvsColor textColor = new NvsColor(1, 1, 1, 1), backgroundColor = new NvsColor(0, 0, 0, 0);

    NvsCaption(String text, long inPoint, long duration, boolean modular) {
        this.text = text == null ? "" : text;
        this.inPoint = inPoint;
        this.outPoint = inPoint + duration;
        this.modular = modular;
    }

    public String getText() { return text; }
    public void setText(String text) { this.text = text == null ? "" : text; }

    /** An empty id removes the style; an id that is not installed is refused. */
    public boolean applyCaptionStyle(String packageId) {
        if (!empty(packageId) && !NvsAssetPackageManager.isInstalled(packageId)) return false;
        styleId = empty(packageId) ? "" : packageId;
        return true;
    }

    public String getCaptionStylePackageId() { return styleId; }
    public boolean applyModularCaptionInAnimation(String packageId) { return (inAnimId = animation(packageId, inAnimId)) != null; }
    public boolean applyModularCaptionOutAnimation(String packageId) { return (outAnimId = animation(packageId, outAnimId)) != null; }
    public boolean applyModularCaptionAnimation(String packageId) { return (animId = animation(packageId, animId)) != null; }
    public String getModularCaptionInAnimationPackageId() { return inAnimId; }
    public String getModularCaptionOutAnimationPackageId() { return outAnimId; }
    public String getModularCaptionAnimationPackageId() { return animId; }

    /** Animations act on modular captions only; an empty id removes one. */
    private String animation(String packageId, String old) {
        if (!modular || (!empty(packageId) && !NvsAssetPackageManager.isInstalled(packageId))) return old;
        return empty(packageId) ? "" : packageId;
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    public void setFontByFilePath(String path) { fontPath = path == null ? "" : path; }
    public String getFontFilePath() { return fontPath; }
    public void setFontSize(float size) { fontSize = size; }
    public float getFontSize() { return fontSize; }
    public void setBold(boolean bold) { this.bold = bold; }
    public boolean getBold() { return bold; }
    public void setItalic(boolean italic) { this.italic = italic; }
    public boolean getItalic() { return italic; }
    public void setLineSpacing(float spacing) { lineSpacing = spacing; }
    public float getLineSpacing() { return lineSpacing; }
    public void setLetterSpacingType(int type) { letterSpacingType = type; }
    public int getLetterSpacingType() { return letterSpacingType; }
    public void setLetterSpacing(float spacing) { letterSpacing = spacing; }
    public float getLetterSpacing() { return letterSpacing; }
    public void setTextAlignment(int alignment) { this.alignment = alignment; }
    public int getTextAlignment() { return alignment; }
    public void setTextColor(NvsColor color) { textColor = color; }
    public NvsColor getTextColor() { return textColor; }
    public void setBackgroundColor(NvsColor color) { backgroundColor = color; }
    public NvsColor getBackgroundColor() { return backgroundColor; }
    public boolean getVerticalLayout() { return false; }

    public void setScaleX(float scale) { scaleX = scale; }
    public float getScaleX() { return scaleX; }
    public void setScaleY(float scale) { scaleY = scale; }
    public float getScaleY() { return scaleY; }
    public void scaleCaption(float rate, PointF anchor) { scaleX *= rate; scaleY *= rate; }
    public void setRotationZ(float degrees) { rotation = degrees; }
    public float getRotationZ() { return rotation; }
    public void rotateCaption(float degrees) { rotation += degrees; }
    public void translateCaption(PointF offset) { translation.offset(offset.x, offset.y); }
    public PointF getCaptionTranslation() { return new PointF(translation.x, translation.y); }

    public String getTemplateAttachment(String key) { return templateAttachments.get(key); }

    public List<PointF> getBoundingRectangleVertices() {
        String[] lines = text.split("\n", -1);
        int chars = 1;
        for (String line : lines) chars = Math.max(chars, line.length());
        return box(translation, chars * fontSize / 4 * scaleX, lines.length * fontSize / 2 * scaleY, rotation);
    }

    /** The corners of a box of half sizes hw, hh around centre c, turned by deg: top left, bottom left, bottom right, top right. */
    static List<PointF> box(PointF c, float hw, float hh, float deg) {
        double rad = Math.toRadians(deg), cos = Math.cos(rad), sin = Math.sin(rad);
        float[][] corners = {{-hw, hh}, {-hw, -hh}, {hw, -hh}, {hw, hh}};
        List<PointF> points = new ArrayList<>();
        for (float[] p : corners) points.add(new PointF((float) (c.x + p[0] * cos - p[1] * sin), (float) (c.y + p[0] * sin + p[1] * cos)));
        return points;
    }

    @Override
    public String toString() {
        return (modular ? "modular caption \"" : "caption \"") + text + "\" [" + inPoint + "," + outPoint + ") z=" + zValue
                + " style=" + styleId + " font=" + fontPath + " animations=" + inAnimId + "/" + outAnimId + "/" + animId
                + " size=" + fontSize + (bold ? " bold" : "") + (italic ? " italic" : "") + " spacing=" + lineSpacing + "/"
                + letterSpacingType + ":" + letterSpacing + " align=" + alignment + " colour=" + textColor + " background="
                + backgroundColor + " scale=" + scaleX + "x" + scaleY + " rotation=" + rotation + " at " + translation
                + (templateAttachments.isEmpty() ? "" : " " + templateAttachments);
    }
}
