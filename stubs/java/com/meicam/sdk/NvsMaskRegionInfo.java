// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. The regions of a mask, each a polygon of points.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsMaskRegionInfo {
    private final List<RegionInfo> regions = new ArrayList<>();

    public void addRegionInfo(RegionInfo info) {
        regions.add(info);
    }

    @Override
    public String toString() {
        return regions.toString();
    }

    public static class RegionInfo {
        private final int type;
        private List<NvsPosition2D> points = new ArrayList<>();

        public RegionInfo(int type) {
            this.type = type;
        }

        public void setPoints(List<NvsPosition2D> points) {
            this.points = new ArrayList<>(points);
        }

        @Override
        public String toString() {
            return "region " + type + " " + points;
        }
    }
}
