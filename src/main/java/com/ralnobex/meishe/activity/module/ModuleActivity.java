/*
 * Runs a template-based video editing screen. The template id and per-slot footage arrive as JSON
 * in the intent, a timeline is built from them, and the result previews in a live window with one
 * row per footage slot and one per caption found on the timeline. The rows report back through
 * named store events (replace, crop, edit text, jump to caption). Each handler finds the matching
 * clip by track index and in-point, or the caption by its replace-id attachment, then seeks or
 * restarts playback. The isPlay flag and the play button icon change together, and export compiles
 * the whole timeline to an mp4 while a progress dialog is shown.
 */
package com.ralnobex.meishe.activity.module;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.priritec.module.FileUtils;
import com.ralnobex.core.App;
import com.ralnobex.core.Callback;
import com.ralnobex.core.DataBindActivity;
import com.ralnobex.core.bind.Click;
import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Entity;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.state.Event;
import com.ralnobex.core.state.Property;
import com.ralnobex.core.state.StateItem;
import com.ralnobex.core.state.Template;
import com.ralnobex.core.util.Logs;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.loading.LoadingDialog;
import com.ralnobex.meishe.activity.clipper.NvsStreamCallback;
import com.ralnobex.meishe.listener.PlayTimelineCallback;
import com.ralnobex.meishe.widget.TouchView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_module)
public class ModuleActivity extends DataBindActivity {
	/**
	 * Seek-bar scale: bar units are timeline time multiplied by 10 and divided by LEN. For a
	 * duration of 5,000,000 the bar max is 500, so one step covers 10,000.
	 */
	private static final long LEN = 100000;
	@Id private TouchView playBn;
	@Id private SeekBar timeBar;
	@Id private TextView videoBn, fontBn;
	@Id private NvsLiveWindowExt window;
	@Id private LinearLayout videoLy, fontLy;
	@Property private StateItem<Integer> type;
	/**
	 * seek is true only between the start and stop of a user drag, so only drags seek the
	 * timeline. isPlay tracks whether play() or pause() ran last.
	 */
	private boolean seek = false, isPlay = false;
	//数据
	private JSONObject data;
	private NvsTimeline timeline;
	private NvsStreamingContext context;
	private List<ModuleVideoItem> videos = new ArrayList<>();
	private List<ModuleFontItem> fonts = new ArrayList<>();
	//弹窗
	private InputDialog inputDialog;
	private CtrlDialog ctrlDialog;
	private LoadingDialog loadingDialog;
	//裁剪视频
	private NvsVideoClip clip;

	/** 前置加载 **/
	@Override
	protected void onPrepare() {
		context = App.getNvsInstance(this);
		context.setDefaultCaptionFade(false);//关闭默认淡入淡出动画
		setStatusBarColor("#000000");
	}

	/** 加载状态 **/
	@Override
	protected void onState() {
		// Every later step reads this object: createTimeline, the row loops and export.
		data = JSON.parseObject(getIntent().getStringExtra("data"));

		context.setCaptureDeviceCallback(new NvsStreamCallback());
		window.setFillMode(1);
		context.connectCapturePreviewWithLiveWindowExt(window);
		//加载编辑类型
		type.set(0);
	}

	/** 加载数据 **/
	@Override
	protected void onView() {
		//加载必要弹窗
		ctrlDialog = new CtrlDialog(this);
		ctrlDialog.createDialog();

		inputDialog = new InputDialog(this);
		inputDialog.createDialog();

		loadingDialog = new LoadingDialog(this);
		loadingDialog.createDialog();
		//加载时间线
		timeline = createTimeline(context);
		context.connectTimelineWithLiveWindowExt(timeline, window);

		// The bar max follows the LEN scale, and the total time shown is the duration divided by
		// 1000.
		timeBar.setMax((int)(timeline.getDuration() * 10 / LEN));
		property.set("maxTimes", timeline.getDuration() / 1000);
		// Starts playback after 1000 ms, unless onDestroy has already cleared context.
		App.post(() -> {
			if(context != null) onPlay();
		}, 1000);

		JSONObject info = data.getJSONObject("infoUrl");
		JSONArray footageInfos = info.getJSONArray("footageInfos");
		JSONArray captionInfos = info.getJSONArray("captionInfos");
		if(footageInfos != null) {
			for (int i = 0; i < footageInfos.size(); i++) {
				JSONObject obj = footageInfos.getJSONObject(i);
				// Rows are created in footage order, so list index i matches footage index i.
				ModuleVideoItem item = new ModuleVideoItem(this, videos, ctrlDialog, data);
				View v = item.create(Entity.parse(obj, ModuleVideoEntity.class));
				videoLy.addView(v);
				// This must come before getVideoByAttachment(i), which reads videos.get(i).data.
				videos.add(item);
				//相册中裁剪过的片段
				NvsVideoClip crop = getVideoByAttachment(i);
				// A trimOut above zero marks a saved crop, which is applied to the built clip. A
				// zero or negative trimOut keeps the template trim.
				if(crop != null && item.data.trimOut > 0) {
					crop.changeTrimInPoint(item.data.trimIn, true);
					crop.changeTrimOutPoint(item.data.trimOut, true);
				}
			}
		}
		if(captionInfos != null) {
			for (int i = 0; i < captionInfos.size(); i++) {
				JSONObject obj = captionInfos.getJSONObject(i);
				// A caption whose replaceId has no matching attachment on the timeline gets no
				// row.
				NvsTimelineCaption caption = getCaptionByAttachment(obj.getString("replaceId"));
				//只有可以编辑的文字才可以显示
				if(caption != null) {
					ModuleFontItem item = new ModuleFontItem(this, fonts, inputDialog, data, i);
					View v = item.create(Entity.parse(obj, ModuleFontEntity.class));
					fontLy.addView(v);
					fonts.add(item);
				}
			}
		}
	}

	/** 加载监听事件 **/
	@Override
	protected void onListener() {
		store.putVoid("PAUSE_PLAY", os -> pause());
		store.putVoid("REPLACE_MODULE_VIDEO", os -> {
			// Payload order is index, then the new file path.
			int index = (int) os[0];
			String path = (String) os[1];
			Logs.e("index >> ", index);
			clip = getVideoByAttachment(index);
			if(clip == null) return;
			clip.changeFilePath(path);
			//修改数据源中对应的路径
			ModuleVideoItem item = videos.get(index);
			// The new file plays from its start for the slot's length, not in the old crop window.
			clip.changeTrimInPoint(0, true);
			clip.changeTrimOutPoint(item.data.duration, true);
			item.data.path = path;
			item.refresh(item.data);
			// Registers the playback, end-of-file and seek-bar listeners again, then seeks to the
			// start.
			initPlayListener();
			context.seekTimeline(timeline, 0, -1, 0);
			onPlay();
		});
		store.putVoid("CROP_MODULE_VIDEO", os -> {
			int index = (int) os[0];
			// Payload order is index, trim in-point, trim out-point. If no clip matches, the seek
			// and playback still run.
			long inPoint = (long) os[1];
			long outPoint = (long) os[2];
			clip = getVideoByAttachment(index);
			if(clip != null) {
				clip.changeTrimInPoint(inPoint, true);
				clip.changeTrimOutPoint(outPoint, true);
			}
			initPlayListener();
			context.seekTimeline(timeline, 0, -1, 0);
			onPlay();
		});
		store.putVoid("CROP_MODULE_FONT", os -> {
			// Payload order is entity, new text, row index. The caption is found by the entity's
			// replaceId, and the preview seeks to the caption's start so the change shows.
			ModuleFontEntity data = (ModuleFontEntity) os[0];
			String text = (String) os[1];
			int index = (int) os[2];
			NvsTimelineCaption caption = getCaptionByAttachment(data.replaceId);
			caption.setText(text);
			context.seekTimeline(timeline, caption.getInPoint(), -1, 0);
			fonts.get(index).property.set("text", text);
		});
		store.putVoid("FORWORD_MODULE_FONT", os -> {
			ModuleFontEntity data = (ModuleFontEntity) os[0];
			NvsTimelineCaption caption = getCaptionByAttachment(data.replaceId);
			context.seekTimeline(timeline, caption.getInPoint(), -1, 0);
		});

		//初始化播放监听
		initPlayListener();
	}

	/** 根据关联模板获取视频实例 **/
	private NvsVideoClip getVideoByAttachment(int position) {
		// Looks in the entity's track for the clip whose in-point equals the entity's inPoint. It
		// returns null when no clip starts there.
		ModuleVideoEntity entity = videos.get(position).data;
		NvsVideoTrack track = timeline.getVideoTrackByIndex(entity.trackIndex);
		//通过trackIndex获取片段
		for (int i = 0; i < track.getClipCount(); i++) {
			NvsVideoClip clip = track.getClipByIndex(i);
			if(clip.getInPoint() == entity.inPoint) {
				return clip;
			}
		}
		return null;
	}

	/** 根据替换Id遍历查找caption **/
	public NvsTimelineCaption getCaptionByAttachment(String attachment) {
		NvsTimelineCaption caption = timeline.getFirstCaption();
		return loadTimelineCaptionToTemplate(timeline, caption, attachment);
	}

	/**
	 * Walks the caption chain one recursive call per caption until the MSTemplate-ReplaceId
	 * attachment equals replaceId. It returns null at the end of the chain, and TextUtils.equals
	 * counts two nulls as equal.
	 */
	private static NvsTimelineCaption loadTimelineCaptionToTemplate(NvsTimeline timeline, NvsTimelineCaption currCaption, String replaceId) {
		if (currCaption == null) {
			return null;
		}
		String replaceIdValue = currCaption.getTemplateAttachment("MSTemplate-ReplaceId");
		if (TextUtils.equals(replaceIdValue, replaceId)) {
			return currCaption;
		}
		//迭代下一个
		return loadTimelineCaptionToTemplate(timeline, timeline.getNextCaption(currCaption), replaceId);
	}

	/** 初始化播放监听 **/
	private void initPlayListener() {
		context.setPlaybackCallback2((timeline, currentPos) -> {
			// Position is turned into bar units. Any position in the same block of ten units as
			// the max snaps the bar to the end and shows the full duration. With max 500,
			// positions 500 to 509 snap.
			int curr = (int)(currentPos * 10 / LEN);
			if(timeBar.getMax() / 10 == curr / 10) {
				timeBar.setProgress(timeBar.getMax());
				property.set("times", this.timeline.getDuration() / 1000);
			}else {
				timeBar.setProgress(curr);
				property.set("times", currentPos / 1000);
			}
		});

		context.setPlaybackCallback(new PlayTimelineCallback() {
			@Override
			public void onPlaybackEOF(NvsTimeline timeline) {
				pause();
			}
		});

		timeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(seek) {
					Logs.e("onProgressChanged");
					// Float.valueOf keeps the division from truncating to zero. Progress 250 of
					// 500 on a 5,000,000 timeline seeks to 2,500,000.
					context.seekTimeline(timeline, (long)(Float.valueOf(progress) / timeBar.getMax() * timeline.getDuration()), -1, 0);
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				seek = true;
				Logs.e("onStartTrackingTouch");
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seek = false;
				Logs.e("onStopTrackingTouch");
				// Reads the position the drag seeked to and resumes playback there.
				long cut = context.getTimelineCurrentPosition(timeline);
				play(cut);
				property.set("times", cut / 1000);
			}
		});
	}

	/** 创建时间线 **/
	private NvsTimeline createTimeline(NvsStreamingContext context) {
		// Each footage entry supplies an id and a path, with an empty reverse path. The template
		// id comes from materialId.
		List<NvsStreamingContext.templateFootageInfo> videoInfos = new ArrayList<>();
		JSONObject infoUrl = data.getJSONObject("infoUrl");
		JSONArray footageInfos = infoUrl.getJSONArray("footageInfos");
		for (int i = 0; i < footageInfos.size(); i++) {
			JSONObject obj = footageInfos.getJSONObject(i);
			NvsStreamingContext.templateFootageInfo info = new NvsStreamingContext.templateFootageInfo();
			info.footageId = obj.getString("footageId");
			info.reverseFilePath = "";
			info.filePath = obj.getString("path");
			videoInfos.add(info);
		}
		NvsTimeline timeline = context.createTimeline(data.getString("materialId"), videoInfos);
		return timeline == null ? null : timeline;
	}

	/** 播放和暂停 **/
	@Click(R.id.playBn)
	public void onPlay() {
		if(isPlay) {
			pause();
		}else {
			long play = context.getTimelineCurrentPosition(timeline);
			// Positions are compared in blocks of 100,000. For a duration of 5,000,000 (block 50),
			// a position of 4,950,000 (block 49) differs by 1, so playback starts again from 0
			// instead of at the end.
			if(Math.abs(timeline.getDuration() / 100000 - play / 100000) <= 1) {
				play(0L);
			}else {
				play(play);
			}
		}
	}

	/** 播放 **/
	private void play(long play) {
		// An end of -1 plays through to the timeline's end.
		context.playbackTimeline(timeline, play, -1L, 1, true, 0);
		playBn.setBackgroundResource(R.drawable.ic_pause);
		isPlay = true;
	}

	/** 暂停 **/
	private void pause() {
		// pausePlayback runs only while playing. The flag and icon are reset on every call, so
		// calling it when already paused only sets the icon again.
		if(isPlay)context.pausePlayback();
		isPlay = false;
		playBn.setBackgroundResource(R.drawable.ic_play);
	}

	/** 视频事件 **/
	@ClickFeed(R.id.videoBn)
	public void onVideo() {
		type.set(0);
	}

	/** 文字事件 **/
	@ClickFeed(R.id.fontBn)
	public void onFont() {
		type.set(1);
	}

	/** 控制类型改变 **/
	@Event("type")
	public void onType(int type) {
		// Only 0 and 1 recolor the tabs, and any other value leaves them as they are.
		if(type == 0) {
			videoBn.setTextColor(0xFFFE4675);
			fontBn.setTextColor(0xFFFFFFFF);
		}
		if(type == 1) {
			videoBn.setTextColor(0xFFFFFFFF);
			fontBn.setTextColor(0xFFFE4675);
		}
	}

	/** 导出 **/
	@ClickFeed(R.id.exportBn)
	public void export() {
		String savePath = null;
		// The save folder is the folder of the first video row in the media store. A path ending
		// in "0/" is taken as the storage root, so DCIM/Camera/ is added. With no video row, the
		// app's publish folder is used. The file is named by the current time in milliseconds.
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		if (cursor.moveToFirst()) {
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
			String rootPath = path.substring(0, path.lastIndexOf("/") + 1);
			if (rootPath.endsWith("0/")) {
				rootPath += "DCIM/Camera/";
			}
			savePath = rootPath + System.currentTimeMillis() + ".mp4";
		}
		cursor.close();
		if(savePath == null) {
			savePath = FileUtils.getPublishVideoPath() + System.currentTimeMillis() + ".mp4";
		}
		// Compiles the full range from 0 to the duration into savePath.
		context.compileTimeline(
				timeline,
				0,
				timeline.getDuration(),
				savePath,
				3,
				2,
				0
		);
		// Copies savePath into a final local so the anonymous callback can capture it.
		String path = savePath;
		context.setCompileCallback(new NvsStreamingContext.CompileCallback() {
			@Override
			public void onCompileProgress(NvsTimeline timeline, int prog) {
				loadingDialog.setProgress(prog);
			}

			@Override
			public void onCompileFinished(NvsTimeline timeline) {
				// The media-scan broadcast makes the new file show up in the gallery.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
				loadingDialog.dismiss();
				App.toast("导出完成,请前往相册查看");
			}

			@Override
			public void onCompileFailed(NvsTimeline timeline) {
				loadingDialog.dismiss();
				App.toast("导出失败");
			}
		});
		// The dialog max of 100 matches the percentage given to onCompileProgress.
		loadingDialog.setMax(100);
		loadingDialog.show();
	}

	/** 模板循环获取器 **/
	@Template("times")
	private Callback<String, Long> timesTemplate = (times) -> App.formatVideoTime(times);

	/** 总时间 **/
	@Template("maxTimes")
	private Callback<String, Long> maxTimesTemplate = (times) -> "/" + App.formatVideoTime(times);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing context makes the delayed start in onView skip onPlay after the screen is gone.
		context = null;
		NvsStreamingContext.close();
	}
}
