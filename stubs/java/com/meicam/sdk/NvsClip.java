// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. Base of video and audio clips: a media file, a trim window of it,
// a speed, a volume, and the place on its track (all times in microseconds).
package com.meicam.sdk;

public class NvsClip {
    final NvsTrack<?> track;
    String filePath;
    long trimIn, trimOut, inPoint;
    double speed = 1;
    String curveSpeed = "";
    float leftVolume = 1, rightVolume = 1;

    NvsClip(NvsTrack<?> track, String filePath, long trimIn, long trimOut) {
        this.track = track;
        this.filePath = filePath;
        this.trimIn = Math.max(0, trimIn);
        this.trimOut = trimOut <= this.trimIn ? NvsStreamingContext.fileDuration(filePath) : trimOut;
    }

    public String getFilePath() { return filePath; }
    public long getTrimIn() { return trimIn; }
    public long getTrimOut() { return trimOut; }
    public long getInPoint() { return inPoint; }
    /** The clip's length on the timeline is its trim window played at its speed, or along its curve. */
    public long getOutPoint() {
        return inPoint + (long) (Math.max(0, trimOut - trimIn) * (curveSpeed.isEmpty() ? 1 / speed : curveTime(curveSpeed)));
    }
    public int getIndex() { return track.clips.indexOf(this); }
    public double getSpeed() { return speed; }

    /** Trim in and out are set independently, so a window can be moved by setting both. */
    public long changeTrimInPoint(long trimIn, boolean affectSibling) {
        this.trimIn = Math.max(0, trimIn);
        track.layout();
        return this.trimIn;
    }

    public long changeTrimOutPoint(long trimOut, boolean affectSibling) {
        this.trimOut = Math.max(0, trimOut);
        track.layout();
        return this.trimOut;
    }

    public void changeSpeed(double speed) {
        if (speed > 0) this.speed = speed;
        curveSpeed = "";
        track.layout();
    }

    /**
     * A curve is "(position,speed)" points, position 0..1 along the trim window, the speed linear
     * between them; while one is set it gives the clip's length in place of the constant speed. An
     * empty curve removes it.
     */
    public boolean changeCurvesVariableSpeed(String curve, boolean keepAudioPitch) {
        curveSpeed = curve == null ? "" : curve;
        track.layout();
        return true;
    }

    /** Time on the timeline per unit of source along the curve: the integral of 1 / speed. */
    static double curveTime(String curve) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\(([-0-9.]+),([-0-9.]+)\\)").matcher(curve);
        double time = 0, p0 = -1, s0 = 0;
        while (m.find()) {
            double p = Double.parseDouble(m.group(1)), s = Math.max(0.01, Double.parseDouble(m.group(2)));
            if (p0 >= 0) time += (p - p0) * (s == s0 ? 1 / s : Math.log(s / s0) / (s - s0));
            p0 = p;
            s0 = s;
        }
        return time > 0 ? time : 1;
    }

    public void setVolumeGain(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public NvsVolume getVolumeGain() { return new NvsVolume(leftVolume, rightVolume); }

    /** Copies the settings of the clip this one was split from. */
    void copyFrom(NvsClip other) {
        speed = other.speed;
        curveSpeed = other.curveSpeed;
        leftVolume = other.leftVolume;
        rightVolume = other.rightVolume;
    }

    @Override
    public String toString() {
        return filePath + " trim [" + trimIn + "," + trimOut + ") timeline [" + inPoint + "," + getOutPoint()
                + ") speed=" + speed + (curveSpeed.isEmpty() ? "" : " curve=" + curveSpeed)
                + " volume=" + leftVolume + "/" + rightVolume;
    }
}
