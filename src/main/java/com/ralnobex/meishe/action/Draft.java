/*
 * Holds an editing draft as public fields plus nested entry types for videos, captions, music,
 * effects, stickers and transitions, and converts it from and to JSON. Draft.parse builds a draft
 * from JsonData and stores it as the shared static instance that getInstance and getJsonData read.
 * The editing methods change the lists in place by position or key. The copy methods build new
 * lists or maps by passing each element through Instance.copy. size() turns grade and proportion
 * into a preview size through CD.sizes.
 */
package com.ralnobex.meishe.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meicam.sdk.NvsTimelineCaption;
import com.ralnobex.core.bind.Entity;
import com.ralnobex.core.util.Instance;
import com.ralnobex.core.util.JsonData;
import com.ralnobex.core.util.Logs;
import com.ralnobex.meishe.activity.clipper.CD;
import com.ralnobex.meishe.activity.crop.CropData;
import com.ralnobex.meishe.entity.MaskInfoData;
import com.ralnobex.meishe.entity.Size;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
草稿文件格式
*/
public class Draft {

	/**
	 * Set only at the end of parse, so getInstance returns null before the first parse and later
	 * returns the most recently parsed draft.
	 */
	private static Draft instance;

	//可选参数
	public int id;
	public String image;   //可以是本地文件，也可以是网络资源
	public long duration; //草稿总时长
	public long size; //草稿总大小
	public int deviceType = 1;
	public List<Video> videos = new ArrayList<>();
	public List<Caption> captions = new ArrayList<>();
	public List<Music> musics = new ArrayList<>();
	public List<Effect> effects = new ArrayList<>();
	public List<Sticker> stickers = new ArrayList<>();
	public Map<Integer, Trans> trans = new HashMap<>();   //转场
	/**
	 * Used by size() as the index into the array that CD.sizes holds for grade; -1 makes size()
	 * fall back to sourceProportion and keep it.
	 */
	public int proportion = 0; //预览比例，默认0，480P,720P,1080P的每个比例都不同
	public int sourceProportion = 0; //预览比例，默认0，480P,720P,1080P的每个比例都不同
	public int scaleType = 1;  //当每个视频比例跟预览比例不同时候，处理的方式
	public String grade = "720P"; //480P,720P,1080P,2160P
	public boolean volume = true;
	public String watermark = ""; //水印地址
	public int waterMarkWidth = 200;
	public int waterMarkHeight = 100;
	public int backMode = 0;   ///预览区域背景模式，0色值，1图片，2视频
	public String backValue = "#000000";  //预览区域背景值，可以是颜色值，可以是图片地址，可以是视频地址
	public float bit = 15; //码率
	public int fps = 30; //帧率
	public boolean hdr = false;

	public static Draft getInstance() {
		return instance;
	}

	/**
	 * With no parsed draft this returns an empty object rather than null; otherwise fastjson
	 * serializes the instance's public fields.
	 */
	public static JSONObject getJsonData() {
		return instance == null ? new JSONObject() : (JSONObject)JSON.toJSON(instance);
	}

	public static class Sticker {

		public float zVal;
		public long trimIn;
		public long duration;
		public String packageId;
		public float anchorX;
		public float anchorY;
		public float translateCaptionX = 0f;
		public float translateCaptionY = 0f;
		public float scale = -1f;
		public float angle = -1f;

		//自定义
		public String name;

		public static Sticker parse(JSONObject data) {
			return Entity.parse(data, Sticker.class);
		}

	}

	public static class Effect {

		public float zVal;
		public long trimIn;
		public long duration;
		public String packageId;

		//自定义
		public String name;

		public static Effect parse(JSONObject data) {
			return Entity.parse(data, Effect.class);
		}

	}

	public static class Music {

		//必须参数
		public String name;
		public String path;
		public long trimIn;  //截取开始
		public long trimOut;   //截取结束
		public long trimMax;
		//可选参数
		public int volume = 100;
		public int inDuration = 0;  //淡入时长
		public int outDuration = 0; //淡出时长
		public long inPoint = 0; //添加在时间轴上的位置
		public double speed =1d;
		public int type = 0;
		public static Music parse(JSONObject data) {
			return Entity.parse(data, Music.class);
		}
	}

	public static class Caption {

		//必须参数
		public String text;

		public long inPoint;    //添加在时间轴上的位置
		public long outPoint;   //添加在时间轴上的位置
		public int trimInX;     //截取范围X
		public int trimOutX;    //截取范围X
		public int captionZVal; //插入字幕对应的值，用于识别和同步
		//可选参数
		public String packageUUID = "";
		public String fontPath = "";
		public String inAnimUUID = "";
		public String outAnimUUID = "";
		public String animUUID = "";
		public String textColor = "#ffffff";
		public int fontOpacity = 100;
		public String backColor = "#00000000";
		public int backOpacity = 0;
		public int fontSize = 20;
		public boolean bold = false;
		public boolean italic = false;
		public int spaceFont = 20;
		public int space = 9;
		public int align = 1;
		public float translateCaptionX = 0f;
		public float translateCaptionY = 0f;
		public float anchorX;
		public float anchorY;
		public float scale=1f;
		public float angle=0f;

		/**
		 * True when any of the three animation ids is non-empty; with the "" defaults a plain
		 * caption returns false.
		 */
		public boolean isModular() {
			return !inAnimUUID.isEmpty() || !outAnimUUID.isEmpty() || !animUUID.isEmpty();
		}

		public static Caption parse(JSONObject data) {
			return Entity.parse(data, Caption.class);
		}

		/**
		 * Walks the fields declared on this object's runtime class and, for each one, copies the
		 * same field's value from source onto this. A failure on one field is printed and the loop
		 * moves on, so the other fields are still copied.
		 */
		public void copy(Caption source) {
			for (Field field : this.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				try {
					Field sourceField = this.getClass().getDeclaredField(field.getName());
					sourceField.setAccessible(true);
					field.set(this, sourceField.get(source));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	public static class Video {

		//必须参数
		public long trimIn;
		public long trimOut;
		public long inPoint;   //添加在时间轴上的位置
		public String path;//必须参数，视频文件绝对路径
		public int trimOutX;
		//可选参数
		public String url = "";
		public String cosPath = "";
		public int trimInX = 0;//默认为0，截取区域与trimOutX共享
		public String adjust = "0,0,0,0,0,0,0,0,0";//调节参数，逗号分隔
		public double speed = 1.0d;//变速系数，1为正常，小于1为慢速，大于1为快速
		public String curveSpeed = "";//曲线变速
		public int rotate = 0;//旋转角度
		public int horizontal = 1;//水平镜像
		public CropData cropData = new CropData();//裁剪参数
		public String filterId = "";//滤镜id
		public int filterIndex = -1;//滤镜索引
		public String animInId = "";//动画id
		public String animOutId = "";//动画id
		public String animId = "";//动画id

		public int animInIndex = -1;
		public int animOutIndex = -1;
		public int animIndex = -1;
		public long animInDuration=3000;
		public long animOutDuration=3000;
		public String animName = "";
		public MaskInfoData mask = new MaskInfoData();
		//下面的自定义，用于初始填充时使用
		public boolean vertical = true;

		public static Video parse(JSONObject data) {
			return Entity.parse(data, Video.class);
		}

		/**
		 * Rewrites one slot of the comma-separated adjust string. CD.ADJUST_INDEX maps the key to
		 * a slot; a key absent from that map unboxes null and throws. Example: adjust
		 * "0,0,0,0,0,0,0,0,0", slot 2 and value 5 give "0,0,5,0,0,0,0,0,0".
		 */
		public void setAdjust(String key, int value) {
			int index = CD.ADJUST_INDEX.get(key);
			String[] adjusts = this.adjust.split(",");
			adjusts[index] = String.valueOf(value);
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < adjusts.length; i++) {
				if (i > 0) {
					builder.append(",");
				}
				builder.append(adjusts[i]);
			}
			this.adjust = builder.toString();
		}
	}

	public static class Trans {
		public int index;
		public String packageId;
		public long time;

		public static Trans parse(JSONObject data) {
			return Entity.parse(data, Trans.class);
		}
	}

	/**
	 * The log call reads the first video, so videos must not be empty. With proportion -1 the
	 * field is overwritten by sourceProportion before indexing CD.sizes, which means the fallback
	 * sticks for later calls.
	 */
	public Size size() {
		Logs.e("proportion >> ", proportion, grade, videos.get(0).vertical);
		if (proportion == -1) {
			proportion = sourceProportion;
		}
		return CD.sizes.get(grade)[proportion];
	}

	/**
	 * Matching ignores case. 1080P and any unrecognised grade both give 3, and 2160P gives 4.
	 */
	public int getGradeValue() {
		switch (grade.toUpperCase()) {
			case "480P":
				return 1;
			case "720P":
				return 2;
			case "1080P":
			default:
				return 3;
			case "2160P":
				return 4;
		}
	}

	/**
	 * Upserts by index: a new entry is stored only when none exists; otherwise the stored object
	 * is updated in place. The returned object is the one held in the map either way.
	 */
	public Trans setTrans(int index, String packageId, long time) {
		Trans trans;
		if (!this.trans.containsKey(index)) {
			trans = new Trans();
			trans.index = index;
			trans.packageId = packageId;
			trans.time = time;
			this.trans.put(index, trans);
		} else {
			trans = this.trans.get(index);
			trans.index = index;
			trans.packageId = packageId;
			trans.time = time;
		}
		return trans;
	}

	public Map<Integer, Trans> copyTrans() {
		return copyTrans(this.trans);
	}

	/**
	 * Builds a new map with the same integer keys, each value passed through Instance.copy, so
	 * callers can edit the result without replacing entries in the source map.
	 */
	public Map<Integer, Trans> copyTrans(Map<Integer, Trans> importTrans) {
		Map<Integer, Trans> copyTrans = new HashMap<>();
		for (int index : importTrans.keySet()) {
			Trans trans = (Trans)Instance.copy(importTrans.get(index));
			copyTrans.put(index, trans);
		}
		return copyTrans;
	}

	public void updateFilter(int index, int filterIndex, String filterId) {
		Video video = this.videos.get(index);
		video.filterId = filterId;
		video.filterIndex = filterIndex;
	}

	// animPosition: 0 入场动画，1 出场动画，2 组合动画
	public void updateAnim(int index, int animPosition, int filterIndex, String filterId, long duration, String filterName) {
		// animName is overwritten for every animPosition, including unknown values that change
		// nothing else. Only positions 0 and 1 record a duration.
		Video video = this.videos.get(index);
		video.animName = filterName;
		switch (animPosition) {
			case 0:
				video.animInIndex = filterIndex;
				video.animInId = filterId;
				video.animInDuration = duration;
				break;
			case 1:
				video.animOutIndex = filterIndex;
				video.animOutId = filterId;
				video.animOutDuration = duration;
				break;
			case 2:
				video.animIndex = filterIndex;
				video.animId = filterId;
				break;
			default:
				break;
		}
	}

	public Sticker addSticker(long trimIn, long duration, String packageId, float zVal, String name) {
		Sticker sticker = new Sticker();
		sticker.trimIn = trimIn;
		sticker.duration = duration;
		sticker.packageId = packageId;
		sticker.zVal = zVal;
		sticker.name = name;
		this.stickers.add(sticker);
		return sticker;
	}

	public void removeSticker(int position) {
		this.stickers.remove(position);
	}

	public Effect addEffect(long trimIn, long duration, String packageId, float zVal, String name) {
		Effect effect = new Effect();
		effect.trimIn = trimIn;
		effect.duration = duration;
		effect.packageId = packageId;
		effect.zVal = zVal;
		effect.name = name;
		this.effects.add(effect);
		return effect;
	}

	public List<Effect> copyEffects() {
		return Instance.copy(this.effects, Effect.class);
	}

	public List<Sticker> copyStickers() {
		return Instance.copy(this.stickers, Sticker.class);
	}

	public Music addMusic(String path, String name, long trimIn, long trimOut) {
		Music music = new Music();
		music.path = path;
		music.name = name;
		music.trimIn = trimIn;
		music.trimOut = trimOut;
		// trimMax is the trimmed span: trimIn 2000 and trimOut 8000 give 6000.
		music.trimMax = trimOut - trimIn;
		this.musics.add(music);
		return music;
	}

	public void addMusic(Music music) {
		this.musics.add(music);
	}

	/**
	 * Inserts at index and shifts later entries right; the caller supplies trimMax instead of
	 * having it derived.
	 */
	public Music addMusic(int index, String path, String name, long trimIn, long trimOut, long trimMax) {
		Music music = new Music();
		music.path = path;
		music.name = name;
		music.trimIn = trimIn;
		music.trimOut = trimOut;
		music.trimMax = trimMax;
		this.musics.add(index, music);
		return music;
	}

	public void copyMusic(int index) {
		Music music = this.musics.get(index);
		// The copy is placed at index + 1, directly after the original, shifting later entries.
		this.musics.add(index + 1, (Music)Instance.copy(music));
	}

	public void removeMusic(int index) {
		this.musics.remove(index);
	}

	public List<Music> copyMusics() {
		List<Music> copies = new ArrayList<>();
		for (Music music : this.musics) {
			copies.add((Music)Instance.copy(music));
		}
		return copies;
	}

	public void addCaption(NvsTimelineCaption caption, int trimInX, int trimOutX) {
		Caption captionInfo = new Caption();
		captionInfo.inPoint = caption.getInPoint();
		captionInfo.outPoint = caption.getOutPoint();
		captionInfo.text = caption.getText();
		// The z value is truncated to int; getCaption and updateCaption match captions on this
		// integer.
		captionInfo.captionZVal = (int)caption.getZValue();
		captionInfo.trimInX = trimInX;
		captionInfo.trimOutX = trimOutX;
		this.captions.add(captionInfo);
	}

	/**
	 * Returns the first caption whose stored z value equals zValue truncated to int (3.7 matches
	 * 3), or null if none does.
	 */
	public Caption getCaption(float zValue) {
		for (Caption captionInfo : this.captions) {
			if (captionInfo.captionZVal == (int)zValue) {
				return captionInfo;
			}
		}
		return null;
	}

	/**
	 * Does nothing when caption is null or no stored caption matches its z value.
	 */
	public void setCaptionText(NvsTimelineCaption caption, String text) {
		if (caption != null) {
			Caption captionInfo = this.getCaption(caption.getZValue());
			if (captionInfo != null) {
				captionInfo.text = text;
			}
		}
	}

	/**
	 * Replaces only the first entry with the same captionZVal; when nothing matches, the list is
	 * left unchanged.
	 */
	public void updateCaption(Caption caption) {
		for (int i = 0; i < this.captions.size(); i++) {
			if (this.captions.get(i).captionZVal == caption.captionZVal) {
				this.captions.set(i, caption);
				break;
			}
		}
	}

	public void removeCaption(int index) {
		this.captions.remove(index);
	}

	public void removeLastCaption() {
		// On an empty list the index is -1 and remove throws IndexOutOfBoundsException.
		this.captions.remove(this.captions.size() - 1);
	}

	public List<Caption> copyCaptions() {
		List<Caption> copies = new ArrayList<>();
		for (Caption caption : this.captions) {
			copies.add((Caption)Instance.copy(caption));
		}
		return copies;
	}

	/**
	 * 添加视频
	 *
	 * @param path     具体的的路径，当前本地的或网络地址
	 * @param trimIn   裁剪的起始位置
	 * @param trimOut  裁剪的结束位置
	 */
	public void addVideo(String path, int trimOutX, long trimIn, long trimOut, long inPoint) {
		Video video = new Video();
		video.path = path;
		video.trimOutX = trimOutX;
		video.trimIn = trimIn;
		video.trimOut = trimOut;
		video.inPoint = inPoint;
		this.videos.add(video);
	}

	public void removeVideo(int index) {
		this.videos.remove(index);
	}

	public void copyVideo(int index) {
		Video vd = this.videos.get(index);
		// Inserts the copied video directly after the source at index + 1.
		this.videos.add(index + 1, (Video)Instance.copy(vd));
	}

	public List<Video> copyVideos() {
		List<Video> copies = new ArrayList<>();
		for (Video video : this.videos) {
			copies.add((Video)Instance.copy(video));
		}
		return copies;
	}

	/**
	 * Replaces the entry with a fresh Video, so trims, filters, animations and crop all return to
	 * their defaults; only path carries the new value.
	 */
	public void setVideo(int index, String path) {
		Video video = new Video();
		video.path = path;
		this.videos.set(index, video);
	}

	/**
	 * Keyed by path, so when two videos share a path the later one wins.
	 */
	public Map<String, Video> mapVideo() {
		Map<String, Video> videoMap = new HashMap<>();
		for (Video video : this.videos) {
			videoMap.put(video.path, (Video)Instance.copy(video));
		}
		return videoMap;
	}

	/**
	 * Lists and the trans map are replaced only when their key is present. Otherwise the field
	 * keeps its default empty collection, and scalar fields fall back to their field defaults.
	 */
	public static Draft parse(JsonData data) {
		Draft draft = new Draft();
		//解析videos
		JSONArray videos = data.getJSONArray("videos");
		if (videos != null) {
			draft.videos = new ArrayList<>();
			for (int i = 0; i < videos.size(); i++) {
				Video video = Video.parse(videos.getJSONObject(i));
				draft.videos.add(video);
			}
		}
		//解析captions
		JSONArray captions = data.getJSONArray("captions");
		if (captions != null) {
			draft.captions = new ArrayList<>();
			for (int i = 0; i < captions.size(); i++) {
				Caption caption = Caption.parse(captions.getJSONObject(i));
				draft.captions.add(caption);
			}
		}
		//解析musics
		JSONArray musics = data.getJSONArray("musics");
		if (musics != null) {
			draft.musics = new ArrayList<>();
			for (int i = 0; i < musics.size(); i++) {
				Music music = Music.parse(musics.getJSONObject(i));
				draft.musics.add(music);
			}
		}
		//解析effects
		JSONArray effects = data.getJSONArray("effects");
		if (effects != null) {
			draft.effects = new ArrayList<>();
			for (int i = 0; i < effects.size(); i++) {
				Effect effect = Effect.parse(effects.getJSONObject(i));
				draft.effects.add(effect);
			}
		}
		//解析stickers
		JSONArray stickers = data.getJSONArray("stickers");
		if (stickers != null) {
			draft.stickers = new ArrayList<>();
			for (int i = 0; i < stickers.size(); i++) {
				Sticker sticker = Sticker.parse(stickers.getJSONObject(i));
				draft.stickers.add(sticker);
			}
		}
		//解析trans
		JSONObject trans = data.getJSONObject("trans");
		if (trans != null) {
			draft.trans = new HashMap<>();
			for (String key : trans.keySet()) {
				// JSON object keys become integer map keys, so {"2": {...}} is stored under 2. A
				// non-numeric key makes Integer.parseInt throw NumberFormatException.
				draft.trans.put(Integer.parseInt(key), Trans.parse(trans.getJSONObject(key)));
			}
		}
		draft.proportion = data.getIntValue("proportion", draft.proportion);
		draft.sourceProportion = data.getIntValue("sourceProportion", draft.sourceProportion);
		draft.scaleType = data.getIntValue("scaleType", draft.scaleType);
		draft.grade = data.getString("grade", draft.grade);
		// An absent volume key means true, matching the field default.
		draft.volume = !data.containsKey("volume") || data.getBooleanValue("volume");
		draft.watermark = data.getString("watermark", draft.watermark);
		draft.waterMarkWidth = data.getIntValue("waterMarkWidth", draft.waterMarkWidth);
		draft.waterMarkHeight = data.getIntValue("waterMarkHeight", draft.waterMarkHeight);
		draft.backMode = data.getIntValue("backMode", draft.backMode);
		draft.backValue = data.getString("backValue", draft.backValue);
		draft.hdr = data.getBooleanValue("hdr");
		draft.bit = data.getFloatValue("bit", draft.bit);
		draft.fps = data.getIntValue("fps", draft.fps);
		// Publishes the new draft as the shared instance, replacing any earlier one.
		Draft.instance = draft;
		return draft;
	}

}
