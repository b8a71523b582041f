/*
 * Holds a list of Draft.Video, kept by reference, under the fixed key 0.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.video.VideoEditHistory;

import java.util.List;

public class VideoEditAction extends Action<VideoEditHistory, Integer> {

    public List<Draft.Video> videos;

    public VideoEditAction(List<Draft.Video> videos) {
        setKey(0);
        this.videos = videos;
    }
}
