/*
 * Holds the shared constants of the clipper screen: string keys passed to store.run and
 * store.putVoid to dispatch editing commands, property and parameter names, numeric aspect-ratio
 * and edit-mode codes, and three lookup tables that static blocks fill when the class loads. The
 * P_ ratio codes index into each array in sizes. ADJUST_INDEX gives the position of each adjust
 * key inside ADJUST_ENTITIES, so those tables must change together. All the tables are public
 * mutable collections, and all of their content is set here.
 */
package com.ralnobex.meishe.activity.clipper;

import com.ralnobex.meishe.action.adjust.AdjustEntity;
import com.ralnobex.meishe.entity.Size;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so code refers to them as CD.X without an instance.
 */
public class CD {

    /**
     * Window Select
     */
    public static final String GET_WINDOW = "GET_WINDOW";
    /**
     * Code hands these values to the store, as the menu classes do with store.run and
     * store.putVoid, so a sender and a handler meet on the string value, not on the constant name.
     */
    public static final String REFRESH_WINDOW = "REFRESH_WINDOW";
    public static final String CHANGE_SIZE = "CHANGE_SIZE";
    public static final String CHANGE_PROPORTION = "CHANGE_PROPORTION";

    /**
     * Video Select
     */
    public static final String ADD_ALBUM = "ADD_ALBUM";

    public static final String CHOOSE_ALBUM_ONE = "CHOOSE_ALBUM_ONE";

    public static final String CHOOSE_ALBUM_CLIP = "CHOOSE_ALBUM_CLIP";

    public static final String EDIT_ALBUM_CLIP = "EDIT_ALBUM_CLIP";

    public static final String ADD_VIDEO_HISTORY = "ADD_VIDEO_HISTORY";

    public static final String DELETE_VIDEO_CLIP = "DELETE_VIDEO_CLIP";

    public static final String SHOW_TRANS_DIALOG = "SHOW_TRANS_DIALOG";

    public static final String COPY_VIDEO_CLIP = "COPY_VIDEO_CLIP";

    public static final String GET_VIDEO_CUT_ALL = "GET_VIDEO_CUT_ALL";

    public static final String GET_VIDEO_CUT_BY_INDEX = "GET_VIDEO_CUT_BY_INDEX";

    /**
     * The value is GET_VIDEO_CUT, not the constant's own name, so anything matching on the raw
     * string must use that value.
     */
    public static final String GET_VIDEO_CUT_CURRENT = "GET_VIDEO_CUT";

    public static final String GET_VIDEO_DURATION = "GET_VIDEO_DURATION";

    public static final String SHOW_DRAW_RECT = "SHOW_DRAW_RECT";
    public static final String HIDE_DRAW_RECT = "HIDE_DRAW_RECT";

    public static final String REFRESH_VIDEO_CLIP = "REFRESH_VIDEO_CLIP";

    public static final String CHOOSE_INDEX = "CHOOSE_INDEX";
    public static final String UN_CHOOSE = "UN_CHOOSE";
    public static final String UN_CHOOSE_INDEX = "UN_CHOOSE_INDEX";

    /**
     * Player
     */
    public static final String REFRESH_PLAYER = "REFRESH_PLAYER";
    public static final String GET_TIMELINE = "GET_TIMELINE";
    public static final String RE_CONNECT_TIMELINE = "RE_CONNECT_TIMELINE";
    public static final String PAUSE_PLAY = "PAUSE_PLAY";
    public static final String RE_PLAY = "RE_PLAY";
    public static final String RE_PLAY_DURATION = "RE_PLAY_DURATION";

    public static final String SCROLL_ENABLE = "SCROLL_ENABLE";
    public static final String SET_BACKGROUND_COLOR = "SET_BACKGROUND_COLOR";
    public static final String SET_BACKGROUND_IMAGE = "SET_BACKGROUND_IMAGE";
    public static final String SET_FILL_MODE = "SET_FILL_MODE";


    /**
     * History
     */
    public static final String SET_HISTORY_PRE = "SET_HISTORY_PRE";

    public static final String SET_HISTORY_NEXT = "SET_HISTORY_NEXT";

    public static final String GET_TRACK_TIME_VIEW = "GET_TRACK_TIME_VIEW";

    public static final String GET_TRACK_SCROLL = "GET_TRACK_SCROLL";

    public static final String GET_RECORD_MAX_DURATION = "GET_RECORD_MAX_DURATION";


    /**
     * Music Select
     */
    public static final String ADD_MUSIC = "ADD_MUSIC";
    /**
     * MenuEffectLayout sends this key with no argument from its add button, and with its cut view
     * from its edit button.
     */
    public static final String SHOW_EFFECT_DIALOG = "SHOW_EFFECT_DIALOG";
    public static final String SHOW_CAPTION_DIALOG = "SHOW_CAPTION_DIALOG";
    public static final String SHOW_STICKER_DIALOG = "SHOW_STICKER_DIALOG";

    /**
     * MenuEffectLayout's delete button sends this key with its cut view, and only when that view
     * is not null.
     */
    public static final String DELETE_EFFECT_CLIP = "DELETE_EFFECT_CLIP";
    public static final String REFRESH_EFFECT_CLIP = "REFRESH_EFFECT_CLIP";
    public static final String GET_EFFECT_CUT_BY_INDEX = "GET_EFFECT_CUT_BY_INDEX";

    public static final String ADD_MENU_MUSIC = "ADD_MENU_MUSIC";
    public static final String SWITCH_MENU_MUSIC = "SWITCH_MENU_MUSIC";
    public static final String SWITCH_MENU_STICKER = "SWITCH_MENU_STICKER";
    public static final String SWITCH_MENU_EFFECT = "SWITCH_MENU_EFFECT";
    public static final String SWITCH_MENU_VIDEO = "SWITCH_MENU_VIDEO";
    /**
     * The value is SWITCH_MENU_BACK, unlike the name; MenuLayout.onCreate registers a handler
     * under it that puts the menu back into its scroll parent.
     */
    public static final String MENU_BACK = "SWITCH_MENU_BACK";

    public static final String PLAY_MUSIC = "PLAY_MUSIC";
    public static final String MUSIC_SPLIT = "MUSIC_SPLIT";

    public static final String COPY_MUSIC_CLIP = "COPY_MUSIC_CLIP";

    public static final String USE_MUSIC = "USE_MUSIC";

    public static final String DELETE_MUSIC_CLIP = "DELETE_MUSIC_CLIP";

    public static final String GET_MUSIC_CUT_BY_INDEX = "GET_MUSIC_CUT_BY_INDEX";

    public static final String REFRESH_MUSIC_CLIP = "REFRESH_MUSIC_CLIP";

    /**
     * Caption && Text
     */
    public static final String ADD_CAPTION = "ADD_CAPTION";
    public static final String GET_CAPTION = "GET_CAPTION";
    public static final String REFRESH_CAPTION_LIST = "REFRESH_CAPTION_LIST";
    public static final String REMOVE_CAPTION = "REMOVE_CAPTION";

    /**
     * Sticker
     */
    public static final String ADD_STICKER = "ADD_STICKER";
    public static final String DELETE_STICKER_CLIP = "DELETE_STICKER_CLIP";
    public static final String REFRESH_STICKER = "REFRESH_STICKER";
    public static final String GET_STICKER_CUT_BY_INDEX = "GET_STICKER_CUT_BY_INDEX";
    public static final String GET_STICKER_CUT_BY_Z = "GET_STICKER_CUT_BY_Z";
    public static final String REFRESH_STICKER_CLIP = "REFRESH_STICKER_CLIP";

    /**
     * Watermark
     */
    public static final String ADD_WATERMARK = "ADD_WATERMARK";
    public static final String DELETE_WATERMARK = "DELETE_WATERMARK";

    /**
     * Clipper
     */
    public static final String ADD_EFFECT = "ADD_EFFECT";
    public static final String ADD_FILTER = "ADD_FILTER";
    public static final String ADD_ANIM = "ADD_ANIM";
    /**
     * These nine adjust keys are mixed-case parameter names rather than command keys; each one
     * appears both in ADJUST_INDEX and as the fifth argument of one ADJUST_ENTITIES entry.
     */
    public static final String ADJUST_BRIGHTNESS = "Brightness";
    public static final String ADJUST_CONTRAST = "Contrast";
    public static final String ADJUST_DEGREE = "Degree";
    public static final String ADJUST_SATURATION = "Saturation";
    public static final String ADJUST_AMOUNT = "Amount";
    public static final String ADJUST_HIGHLIGHT = "Highlight";
    public static final String ADJUST_SHADOW = "Shadow";
    /**
     * ADJUST_FADE carries the value Blackpoint, so a lookup by that string reaches the fade slot,
     * position 6 in ADJUST_INDEX.
     */
    public static final String ADJUST_FADE = "Blackpoint";
    public static final String ADJUST_TEMPERATURE = "Temperature";
    /**
     * Type names given as the fourth argument of ADJUST_ENTITIES entries; ADJUST_TYPE_NOISE is not
     * used by any entry in the tables below.
     */
    public static final String ADJUST_TYPE_BASIC_IMAGE_ADJUST = "BasicImageAdjust";
    public static final String ADJUST_TYPE_NOISE = "Noise";
    public static final String ADJUST_TYPE_SHARPEN = "Sharpen";
    public static final String ADJUST_TYPE_TINT = "Tint";
    public static final String ADJUST_TYPE_VIGNETTE = "Vignette";

    /**
     * The denoise names are not in ADJUST_INDEX or ADJUST_ENTITIES, so they have no slot in the
     * adjust list.
     */
    public static final String ADJUST_DENOISE = "Intensity";
    public static final String ADJUST_DENOISE_DENSITY = "Density";
    public static final String ADJUST_DENOISE_COLOR_MODE = "Grayscale";

    /**
     * FX_TRANSFORM_2D holds the same string as CUT_KEY_MASK_GENERATOR_TRANSFORM_2D, and the
     * Rotation, Scale X/Y and Trans X/Y values repeat in the KEY_CROPPER_ keys, so either constant
     * gives the same key where only the string matters.
     */
    public static final String FX_TRANSFORM_2D = "Transform 2D";
    public static final String FX_TRANSFORM_2D_ROTATION = "Rotation";
    public static final String FX_TRANSFORM_2D_SCALE_X = "Scale X";
    public static final String FX_TRANSFORM_2D_SCALE_Y = "Scale Y";
    public static final String FX_TRANSFORM_2D_TRANS_X = "Trans X";
    public static final String FX_TRANSFORM_2D_TRANS_Y = "Trans Y";

    public static final String KEY_CROPPER_ASSET_ASPECT_RATIO = "cropperAssetAspectRatio";
    public static final String KEY_CROPPER_KEEP_RGB = "Keep RGB";
    public static final String KEY_CROPPER_REGION_INFO = "Region Info";
    public static final String KEY_CROPPER_RATIO = "cropperRatio";
    public static final String KEY_CROPPER_ROTATION = "Rotation";
    public static final String KEY_CROPPER_SCALE_X = "Scale X";
    public static final String KEY_CROPPER_SCALE_Y = "Scale Y";
    public static final String KEY_CROPPER_TRANS_X = "Trans X";
    public static final String KEY_CROPPER_TRANS_Y = "Trans Y";

    /**
     * KEY_MASK_GENERATOR and CUT_KEY_MASK_GENERATOR hold the same value, Mask Generator.
     */
    public static final String KEY_MASK_GENERATOR = "Mask Generator";
    public static final String KEY_MASK_GENERATOR_TYPE = "Mask_TYPE";
    public static final String KEY_MASK_GENERATOR_SIGN_CROP = "CROP";
    public static final String KEY_MASK_GENERATOR_SIGN_MASK = "MASK";

    public static final String KEY_MASK_STORYBOARD_DESC = "Text Mask Description String";

    /**
     * Other
     */
    public static final String ADD_RECORD = "ADD_RECORD";
    public static final String CROP_VIDEO = "CROP_VIDEO";
    public static final String REFRESH_ALL = "REFRESH_ALL";
    public static final String CROP_MODULE_FONT = "CROP_MODULE_FONT";
    public static final String FORWORD_MODULE_FONT = "FORWORD_MODULE_FONT";
    public static final String REPLACE_VIDEO_CLIP = "REPLACE_VIDEO_CLIP";
    public static final String CROP_MODULE_VIDEO = "CROP_MODULE_VIDEO";
    public static final String GET_LOADING = "GET_LOADING";
    public static final String VIBRATOR = "VIBRATOR";
    public static final String REFRESH_CHOOSE = "REFRESH_CHOOSE";
    public static final String REPLACE_MODULE_VIDEO = "REPLACE_MODULE_VIDEO";

    public static final String LIC = "assets:/lic/LICENSE_PLACEHOLDER.lic";


    public static final String VIDEO_SPLIT = "VIDEO_SPLIT";
    public static final String PROPERTY_KEY_BACKGROUND_COLOR = "Background Color";
    public static final String PROPERTY_KEY_BACKGROUND_MODE = "Background Mode";
    public static final String PROPERTY_KEY_BACKGROUND_IMAGE = "Background Image";
    public static final String PROPERTY_VALUE_BACKGROUND_COLOR_SOLID = "Color Solid";
    public static final String PROPERTY_VALUE_BACKGROUND_IMAGE_FILE = "Image File";


    public static final String CUT_KEY_MASK_GENERATOR = "Mask Generator";
    public static final String CUT_KEY_IS_NORMALIZED_COORD = "Is Normalized Coord";
    public static final String CUT_KEY_MASK_GENERATOR_TRANSFORM_2D = "Transform 2D";


    /**
     * Aspect-ratio codes 0 to 6 are positions in every array in sizes, in the order 16:9, 4:3,
     * 2:1, 1:1, 9:16, 3:4, 1:2. P_source is -1 and has no slot, so it must be handled before
     * indexing, or the array access throws ArrayIndexOutOfBoundsException.
     */
    public final static int P_source = -1;
    public final static int P_16_9 = 0;
    public final static int P_4_3 = 1;
    public final static int P_2_1 = 2;
    public final static int P_1_1 = 3;
    public final static int P_9_16 = 4;
    public final static int P_3_4 = 5;
    public final static int P_1_2 = 6;


    /**
     * Output sizes per resolution key, seven entries each, indexed by the P_ codes. For example,
     * sizes.get("1080P")[P_4_3] is 1440 x 1080 and sizes.get("1080P")[P_9_16] is 1080 x 1920. The
     * only keys are 2160P, 1080P, 720P and 480P; any other key makes get return null.
     */
    public static final Map<String, Size[]> sizes = new HashMap<>();

    static {
        // In the 2160P, 1080P and 720P rows, the short side of the 16:9, 4:3, 1:1, 9:16 and 3:4
        // entries equals the key's number, while the 2:1 and 1:2 entries keep the 16:9 long side
        // instead, e.g. 1920 x 960 for 1080P.
        sizes.put("2160P", new Size[]{new Size(3840, 2160), new Size(2880, 2160), new Size(3840, 1920), new Size(2160, 2160), new Size(2160, 3840), new Size(2160, 2880), new Size(1920, 3840)});
        sizes.put("1080P", new Size[]{new Size(1920, 1080), new Size(1440, 1080), new Size(1920, 960), new Size(1080, 1080), new Size(1080, 1920), new Size(1080, 1440), new Size(960, 1920)});
        sizes.put("720P", new Size[]{new Size(1280, 720), new Size(960, 720), new Size(1280, 640), new Size(720, 720), new Size(720, 1280), new Size(720, 960), new Size(640, 1280)});
        // This row differs from the three above: its 16:9 entry is 720 x 480 and its 2:1 entry is
        // 720 x 360, both with a 720 long side, while the 4:3, 1:1, 9:16 and 3:4 entries keep 480
        // as the short side.
        sizes.put("480P", new Size[]{new Size(720, 480), new Size(640, 480), new Size(720, 360), new Size(480, 480), new Size(480, 720), new Size(480, 640), new Size(360, 720)});
    }


    /**
     * Maps each adjust key to its position in ADJUST_ENTITIES, since both are filled in the same
     * order; for example, ADJUST_INDEX.get(ADJUST_DEGREE) is 4, and ADJUST_ENTITIES.get(4) is the
     * entry built with ADJUST_TYPE_VIGNETTE. A key outside these nine returns null, and unboxing
     * that into an int throws NullPointerException.
     */
    public final static Map<String, Integer> ADJUST_INDEX = new HashMap<>();

    static {
        ADJUST_INDEX.put(ADJUST_BRIGHTNESS, 0);
        ADJUST_INDEX.put(ADJUST_CONTRAST, 1);
        ADJUST_INDEX.put(ADJUST_SATURATION, 2);
        ADJUST_INDEX.put(ADJUST_AMOUNT, 3);
        ADJUST_INDEX.put(ADJUST_DEGREE, 4);
        ADJUST_INDEX.put(ADJUST_TEMPERATURE, 5);
        ADJUST_INDEX.put(ADJUST_FADE, 6);
        ADJUST_INDEX.put(ADJUST_HIGHLIGHT, 7);
        ADJUST_INDEX.put(ADJUST_SHADOW, 8);
    }


    /**
     * One entry per adjust key, in ADJUST_INDEX order. The second argument is the position of '0'
     * in the option list: 4 in the nine-step list from -100 to 100, 0 in the five-step list from 0
     * to 100. The last argument runs from 2 to 10, each time the entry's list position plus 2.
     */
    public final static List<AdjustEntity> ADJUST_ENTITIES = new ArrayList<>();

    static {
        // Each option list is a single string of single-quoted values, not a Java array; adding or
        // removing a step means editing that text and keeping the second argument on the position
        // of '0'.
        ADJUST_ENTITIES.add(new AdjustEntity("亮度", 4, "['-100','-75','-50', '-25', '0','25','50','75','100']", ADJUST_TYPE_BASIC_IMAGE_ADJUST, ADJUST_BRIGHTNESS, 2));
        ADJUST_ENTITIES.add(new AdjustEntity("对比度", 4, "['-100','-75','-50', '-25', '0','25','50','75','100']", ADJUST_TYPE_BASIC_IMAGE_ADJUST, ADJUST_CONTRAST, 3));
        ADJUST_ENTITIES.add(new AdjustEntity("饱和度", 4, "['-100','-75','-50', '-25', '0','25','50','75','100']", ADJUST_TYPE_BASIC_IMAGE_ADJUST, ADJUST_SATURATION, 4));
        ADJUST_ENTITIES.add(new AdjustEntity("锐化", 0, "['0','25','50','75','100']", ADJUST_TYPE_SHARPEN, ADJUST_AMOUNT, 5));
        ADJUST_ENTITIES.add(new AdjustEntity("暗角", 0, "['0','25','50','75','100']", ADJUST_TYPE_VIGNETTE, ADJUST_DEGREE, 6));
        ADJUST_ENTITIES.add(new AdjustEntity("色温", 4, "['-100','-75','-50', '-25', '0','25','50','75','100']", ADJUST_TYPE_TINT, ADJUST_TEMPERATURE, 7));
        ADJUST_ENTITIES.add(new AdjustEntity("褪色", 0, "['0','25','50','75','100']", ADJUST_TYPE_BASIC_IMAGE_ADJUST, ADJUST_FADE, 8));
        ADJUST_ENTITIES.add(new AdjustEntity("高光", 4, "['-100','-75','-50', '-25', '0','25','50','75','100']", ADJUST_TYPE_BASIC_IMAGE_ADJUST, ADJUST_HIGHLIGHT, 9));
        ADJUST_ENTITIES.add(new AdjustEntity("阴影", 0, "['0','25','50','75','100']", ADJUST_TYPE_BASIC_IMAGE_ADJUST, ADJUST_SHADOW, 10));

    }

    /**
     * Edit-mode codes 0 to 5, each value distinct, so a mode can be compared by its int value.
     */
    public final static int EDIT_MODE_CAPTION = 0;
    public final static int EDIT_MODE_STICKER = 1;
    public final static int EDIT_MODE_WATERMARK = 2;

    public final static int EDIT_MODE_THEMECAPTION = 3;
    public final static int EDIT_MODE_COMPOUND_CAPTION = 4;

    public final static int EDIT_MODE_EFFECT = 5;
}
