/*
 * Turns an Android layout resource id and the tag on an inflated root view into the matching
 * binding object from the databinding package. A resource id is first mapped through
 * INTERNAL_LAYOUT_ID_LOOKUP to a small local number from 1 to 50. A switch on that number then
 * checks the root view's tag against one exact string and constructs the binding class for that
 * layout. getLayoutId goes the other way, turning such a tag string back into a resource id
 * through InnerLayoutIdLookup, and convertBrIdToString names the two bindable ids held in
 * InnerBrLookup. Every table is filled in a static initializer and only read afterwards.
 */
package com.ralnobex.meishe;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.meishe.databinding.ActivityAlbumBindingImpl;
import com.ralnobex.meishe.databinding.ActivityCropModuleBindingImpl;
import com.ralnobex.meishe.databinding.ActivityCropVideoBindingImpl;
import com.ralnobex.meishe.databinding.ActivityLaunchBindingImpl;
import com.ralnobex.meishe.databinding.ActivityMaskVideoBindingImpl;
import com.ralnobex.meishe.databinding.ActivityModuleAlbumBindingImpl;
import com.ralnobex.meishe.databinding.ActivityModuleBindingImpl;
import com.ralnobex.meishe.databinding.ActivityModulePreviewBindingImpl;
import com.ralnobex.meishe.databinding.ActivityMusicBindingImpl;
import com.ralnobex.meishe.databinding.ActivityMusicListBindingImpl;
import com.ralnobex.meishe.databinding.ActivityPreviewBindingImpl;
import com.ralnobex.meishe.databinding.ActivityVideoBindingImpl;
import com.ralnobex.meishe.databinding.ActivityWebBindingImpl;
import com.ralnobex.meishe.databinding.ComponentDialogMenuBindingImpl;
import com.ralnobex.meishe.databinding.DialogAdjustBindingImpl;
import com.ralnobex.meishe.databinding.DialogAnimBindingImpl;
import com.ralnobex.meishe.databinding.DialogCanvasBindingImpl;
import com.ralnobex.meishe.databinding.DialogCaptionBindingImpl;
import com.ralnobex.meishe.databinding.DialogConfirmBindingImpl;
import com.ralnobex.meishe.databinding.DialogFilterBindingImpl;
import com.ralnobex.meishe.databinding.DialogInputBindingImpl;
import com.ralnobex.meishe.databinding.DialogLoadingBindingImpl;
import com.ralnobex.meishe.databinding.DialogMenuBindingImpl;
import com.ralnobex.meishe.databinding.DialogMusicSpeedBindingImpl;
import com.ralnobex.meishe.databinding.DialogOrderBindingImpl;
import com.ralnobex.meishe.databinding.DialogRecordBindingImpl;
import com.ralnobex.meishe.databinding.DialogResolutionBindingImpl;
import com.ralnobex.meishe.databinding.DialogSpeedBindingImpl;
import com.ralnobex.meishe.databinding.DialogTitleBindingImpl;
import com.ralnobex.meishe.databinding.DialogTransBindingImpl;
import com.ralnobex.meishe.databinding.DialogVolumeBindingImpl;
import com.ralnobex.meishe.databinding.DialogWatermarkBindingImpl;
import com.ralnobex.meishe.databinding.ItemAdjustBindingImpl;
import com.ralnobex.meishe.databinding.ItemAlbumChooseBindingImpl;
import com.ralnobex.meishe.databinding.ItemAlbumListBindingImpl;
import com.ralnobex.meishe.databinding.ItemBackgroundBindingImpl;
import com.ralnobex.meishe.databinding.ItemMaterialBindingImpl;
import com.ralnobex.meishe.databinding.ItemMaterialNameBindingImpl;
import com.ralnobex.meishe.databinding.ItemModuleAlbumChooseBindingImpl;
import com.ralnobex.meishe.databinding.ItemModuleFontBindingImpl;
import com.ralnobex.meishe.databinding.ItemModuleVideoBindingImpl;
import com.ralnobex.meishe.databinding.ItemVideoBindingImpl;
import com.ralnobex.meishe.databinding.LayoutCtrlEffectBindingImpl;
import com.ralnobex.meishe.databinding.LayoutCtrlMainBindingImpl;
import com.ralnobex.meishe.databinding.LayoutCtrlMusicBindingImpl;
import com.ralnobex.meishe.databinding.LayoutCtrlVideoBindingImpl;
import com.ralnobex.meishe.databinding.WidgetAlbumMenuBindingImpl;
import com.ralnobex.meishe.databinding.WidgetClipperMenuBindingImpl;
import com.ralnobex.meishe.databinding.WidgetPictureFrameBindingImpl;
import com.ralnobex.meishe.databinding.WidgetScaleBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Four structures must agree for each layout: a LAYOUT_ constant, a put into
 * INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view getDataBinder, and a tag entry in
 * InnerLayoutIdLookup. Adding or renaming a layout means touching all four. If the case is left
 * out, the layout's views quietly get null. If the tag entry is left out, getLayoutId returns 0
 * for that tag even though getDataBinder accepts it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a key it does not hold.
   * getDataBinder reads 0 as "not one of this mapper's layouts", so no constant may ever be 0.
   */
  private static final int LAYOUT_ACTIVITYALBUM = 1;

  private static final int LAYOUT_ACTIVITYCROPMODULE = 2;

  private static final int LAYOUT_ACTIVITYCROPVIDEO = 3;

  private static final int LAYOUT_ACTIVITYLAUNCH = 4;

  private static final int LAYOUT_ACTIVITYMASKVIDEO = 5;

  private static final int LAYOUT_ACTIVITYMODULE = 6;

  private static final int LAYOUT_ACTIVITYMODULEALBUM = 7;

  private static final int LAYOUT_ACTIVITYMODULEPREVIEW = 8;

  private static final int LAYOUT_ACTIVITYMUSIC = 9;

  private static final int LAYOUT_ACTIVITYMUSICLIST = 10;

  private static final int LAYOUT_ACTIVITYPREVIEW = 11;

  private static final int LAYOUT_ACTIVITYVIDEO = 12;

  private static final int LAYOUT_ACTIVITYWEB = 13;

  private static final int LAYOUT_COMPONENTDIALOGMENU = 14;

  private static final int LAYOUT_DIALOGADJUST = 15;

  private static final int LAYOUT_DIALOGANIM = 16;

  private static final int LAYOUT_DIALOGCANVAS = 17;

  private static final int LAYOUT_DIALOGCAPTION = 18;

  private static final int LAYOUT_DIALOGCONFIRM = 19;

  private static final int LAYOUT_DIALOGFILTER = 20;

  private static final int LAYOUT_DIALOGINPUT = 21;

  private static final int LAYOUT_DIALOGLOADING = 22;

  private static final int LAYOUT_DIALOGMENU = 23;

  private static final int LAYOUT_DIALOGMUSICSPEED = 24;

  private static final int LAYOUT_DIALOGORDER = 25;

  private static final int LAYOUT_DIALOGRECORD = 26;

  private static final int LAYOUT_DIALOGRESOLUTION = 27;

  private static final int LAYOUT_DIALOGSPEED = 28;

  private static final int LAYOUT_DIALOGTITLE = 29;

  private static final int LAYOUT_DIALOGTRANS = 30;

  private static final int LAYOUT_DIALOGVOLUME = 31;

  private static final int LAYOUT_DIALOGWATERMARK = 32;

  private static final int LAYOUT_ITEMADJUST = 33;

  private static final int LAYOUT_ITEMALBUMCHOOSE = 34;

  private static final int LAYOUT_ITEMALBUMLIST = 35;

  private static final int LAYOUT_ITEMBACKGROUND = 36;

  private static final int LAYOUT_ITEMMATERIAL = 37;

  private static final int LAYOUT_ITEMMATERIALNAME = 38;

  private static final int LAYOUT_ITEMMODULEALBUMCHOOSE = 39;

  private static final int LAYOUT_ITEMMODULEFONT = 40;

  private static final int LAYOUT_ITEMMODULEVIDEO = 41;

  private static final int LAYOUT_ITEMVIDEO = 42;

  private static final int LAYOUT_LAYOUTCTRLEFFECT = 43;

  private static final int LAYOUT_LAYOUTCTRLMAIN = 44;

  private static final int LAYOUT_LAYOUTCTRLMUSIC = 45;

  private static final int LAYOUT_LAYOUTCTRLVIDEO = 46;

  private static final int LAYOUT_WIDGETALBUMMENU = 47;

  private static final int LAYOUT_WIDGETCLIPPERMENU = 48;

  private static final int LAYOUT_WIDGETPICTUREFRAME = 49;

  /**
   * The highest local number is 50, which matches the count of constants and the capacity given to
   * INTERNAL_LAYOUT_ID_LOOKUP below. A new layout would take 51.
   */
  private static final int LAYOUT_WIDGETSCALEBAR = 50;

  /**
   * Keys are R.layout resource ids and values are the LAYOUT_ constants. Resource ids are large,
   * scattered ints, so they cannot index an array directly. SparseIntArray keeps its keys sorted
   * and finds them by binary search, which avoids boxing the ints. The initial capacity of 50 fits
   * exactly the 50 puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(50);

  static {
    // The static block runs once, when the class is initialized, and the table is only read after
    // that. The order of the puts does not matter because SparseIntArray sorts its keys. If the
    // same resource id were put twice, the later value would replace the earlier one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_album, LAYOUT_ACTIVITYALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_crop_module, LAYOUT_ACTIVITYCROPMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_crop_video, LAYOUT_ACTIVITYCROPVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_launch, LAYOUT_ACTIVITYLAUNCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mask_video, LAYOUT_ACTIVITYMASKVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_module, LAYOUT_ACTIVITYMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_module_album, LAYOUT_ACTIVITYMODULEALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_module_preview, LAYOUT_ACTIVITYMODULEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_music, LAYOUT_ACTIVITYMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_music_list, LAYOUT_ACTIVITYMUSICLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preview, LAYOUT_ACTIVITYPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video, LAYOUT_ACTIVITYVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.component_dialog_menu, LAYOUT_COMPONENTDIALOGMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_adjust, LAYOUT_DIALOGADJUST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_anim, LAYOUT_DIALOGANIM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_canvas, LAYOUT_DIALOGCANVAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_caption, LAYOUT_DIALOGCAPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm, LAYOUT_DIALOGCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_filter, LAYOUT_DIALOGFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_input, LAYOUT_DIALOGINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_menu, LAYOUT_DIALOGMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_music_speed, LAYOUT_DIALOGMUSICSPEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_order, LAYOUT_DIALOGORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_record, LAYOUT_DIALOGRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_resolution, LAYOUT_DIALOGRESOLUTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_speed, LAYOUT_DIALOGSPEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_title, LAYOUT_DIALOGTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_trans, LAYOUT_DIALOGTRANS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_volume, LAYOUT_DIALOGVOLUME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_watermark, LAYOUT_DIALOGWATERMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_adjust, LAYOUT_ITEMADJUST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_album_choose, LAYOUT_ITEMALBUMCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_album_list, LAYOUT_ITEMALBUMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_background, LAYOUT_ITEMBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_material, LAYOUT_ITEMMATERIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_material_name, LAYOUT_ITEMMATERIALNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_module_album_choose, LAYOUT_ITEMMODULEALBUMCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_module_font, LAYOUT_ITEMMODULEFONT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_module_video, LAYOUT_ITEMMODULEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video, LAYOUT_ITEMVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_ctrl_effect, LAYOUT_LAYOUTCTRLEFFECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_ctrl_main, LAYOUT_LAYOUTCTRLMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_ctrl_music, LAYOUT_LAYOUTCTRLMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_ctrl_video, LAYOUT_LAYOUTCTRLVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_album_menu, LAYOUT_WIDGETALBUMMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_clipper_menu, LAYOUT_WIDGETCLIPPERMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_picture_frame, LAYOUT_WIDGETPICTUREFRAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_scale_bar, LAYOUT_WIDGETSCALEBAR);
  }

  /**
   * Builds the binding for a single root view. For example, with layoutId R.layout.dialog_input,
   * the lookup yields 21 (LAYOUT_DIALOGINPUT). The view's tag must then equal
   * "layout/dialog_input_0", and a DialogInputBindingImpl is returned. The same view with tag
   * "layout/dialog_input_1" throws IllegalArgumentException. A layoutId absent from the table
   * returns null without reading the tag at all.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layoutId that was never put, this yields 0, not an exception. That 0 is what the check
    // below relies on.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only layouts listed in the static block go on to the tag checks. Every other id skips
    // straight to the final return null.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one of this mapper's. Views from
      // other layouts are never required to carry a tag here.
      final Object tag = view.getTag();
      // This check runs before the switch, so a missing tag gets its own RuntimeException. Each
      // case compares with the string literal on the left, so a null tag would not throw there.
      // Without this check, a null tag would reach a case and fail as an IllegalArgumentException
      // reading "Received: null".
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns a new binding or throws, so no case falls through into the next.
      // A local number with no case would leave the switch and reach return null. The static block
      // puts only the numbers 1 to 50, and each of them has a case.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYALBUM: {
          // The match is exact string equality, not a prefix test. A tag belonging to a different
          // layout, or one with a different suffix, fails and reaches the throw below. Keeping the
          // literal on the left means equals is never called on the tag object itself.
          if ("layout/activity_album_0".equals(tag)) {
            // A new binding instance is created on every call. Nothing is cached, so two calls
            // with the same view give two separate objects.
            return new ActivityAlbumBindingImpl(component, view);
          }
          // The message names the expected layout and includes the tag that was actually found. A
          // view inflated from the wrong layout, or one whose tag was overwritten, shows up here.
          throw new IllegalArgumentException("The tag for activity_album is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCROPMODULE: {
          if ("layout/activity_crop_module_0".equals(tag)) {
            return new ActivityCropModuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_crop_module is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCROPVIDEO: {
          if ("layout/activity_crop_video_0".equals(tag)) {
            return new ActivityCropVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_crop_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLAUNCH: {
          if ("layout/activity_launch_0".equals(tag)) {
            return new ActivityLaunchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_launch is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMASKVIDEO: {
          if ("layout/activity_mask_video_0".equals(tag)) {
            return new ActivityMaskVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mask_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODULE: {
          if ("layout/activity_module_0".equals(tag)) {
            return new ActivityModuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_module is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODULEALBUM: {
          if ("layout/activity_module_album_0".equals(tag)) {
            return new ActivityModuleAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_module_album is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODULEPREVIEW: {
          if ("layout/activity_module_preview_0".equals(tag)) {
            return new ActivityModulePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_module_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMUSIC: {
          if ("layout/activity_music_0".equals(tag)) {
            return new ActivityMusicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_music is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMUSICLIST: {
          if ("layout/activity_music_list_0".equals(tag)) {
            return new ActivityMusicListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_music_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREVIEW: {
          if ("layout/activity_preview_0".equals(tag)) {
            return new ActivityPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEO: {
          if ("layout/activity_video_0".equals(tag)) {
            return new ActivityVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if ("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        // component_dialog_menu and dialog_menu (case LAYOUT_DIALOGMENU) map to different resource
        // ids and carry different tag strings. A view from one layout is therefore rejected by the
        // other's case.
        case  LAYOUT_COMPONENTDIALOGMENU: {
          if ("layout/component_dialog_menu_0".equals(tag)) {
            return new ComponentDialogMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for component_dialog_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADJUST: {
          if ("layout/dialog_adjust_0".equals(tag)) {
            return new DialogAdjustBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_adjust is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGANIM: {
          if ("layout/dialog_anim_0".equals(tag)) {
            return new DialogAnimBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_anim is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCANVAS: {
          if ("layout/dialog_canvas_0".equals(tag)) {
            return new DialogCanvasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_canvas is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCAPTION: {
          if ("layout/dialog_caption_0".equals(tag)) {
            return new DialogCaptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_caption is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCONFIRM: {
          if ("layout/dialog_confirm_0".equals(tag)) {
            return new DialogConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFILTER: {
          if ("layout/dialog_filter_0".equals(tag)) {
            return new DialogFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINPUT: {
          if ("layout/dialog_input_0".equals(tag)) {
            return new DialogInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_input is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOADING: {
          if ("layout/dialog_loading_0".equals(tag)) {
            return new DialogLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
        }
        // "layout/dialog_menu_0" is checked by exact equality. A view tagged
        // "layout/component_dialog_menu_0" does not pass here, even though that string contains
        // dialog_menu.
        case  LAYOUT_DIALOGMENU: {
          if ("layout/dialog_menu_0".equals(tag)) {
            return new DialogMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMUSICSPEED: {
          if ("layout/dialog_music_speed_0".equals(tag)) {
            return new DialogMusicSpeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_music_speed is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGORDER: {
          if ("layout/dialog_order_0".equals(tag)) {
            return new DialogOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_order is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRECORD: {
          if ("layout/dialog_record_0".equals(tag)) {
            return new DialogRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_record is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRESOLUTION: {
          if ("layout/dialog_resolution_0".equals(tag)) {
            return new DialogResolutionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_resolution is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSPEED: {
          if ("layout/dialog_speed_0".equals(tag)) {
            return new DialogSpeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_speed is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTITLE: {
          if ("layout/dialog_title_0".equals(tag)) {
            return new DialogTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_title is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTRANS: {
          if ("layout/dialog_trans_0".equals(tag)) {
            return new DialogTransBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_trans is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGVOLUME: {
          if ("layout/dialog_volume_0".equals(tag)) {
            return new DialogVolumeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_volume is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWATERMARK: {
          if ("layout/dialog_watermark_0".equals(tag)) {
            return new DialogWatermarkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_watermark is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADJUST: {
          if ("layout/item_adjust_0".equals(tag)) {
            return new ItemAdjustBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_adjust is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALBUMCHOOSE: {
          if ("layout/item_album_choose_0".equals(tag)) {
            return new ItemAlbumChooseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_album_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALBUMLIST: {
          if ("layout/item_album_list_0".equals(tag)) {
            return new ItemAlbumListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_album_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBACKGROUND: {
          if ("layout/item_background_0".equals(tag)) {
            return new ItemBackgroundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_background is invalid. Received: " + tag);
        }
        // item_material and item_material_name are separate cases. Exact equality keeps
        // "layout/item_material_name_0" from matching the item_material check.
        case  LAYOUT_ITEMMATERIAL: {
          if ("layout/item_material_0".equals(tag)) {
            return new ItemMaterialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_material is invalid. Received: " + tag);
        }
        // This is the counterpart of the case above. Each tag string appears in exactly one case,
        // so a tag can select at most one binding class.
        case  LAYOUT_ITEMMATERIALNAME: {
          if ("layout/item_material_name_0".equals(tag)) {
            return new ItemMaterialNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_material_name is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMODULEALBUMCHOOSE: {
          if ("layout/item_module_album_choose_0".equals(tag)) {
            return new ItemModuleAlbumChooseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_module_album_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMODULEFONT: {
          if ("layout/item_module_font_0".equals(tag)) {
            return new ItemModuleFontBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_module_font is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMODULEVIDEO: {
          if ("layout/item_module_video_0".equals(tag)) {
            return new ItemModuleVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_module_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEO: {
          if ("layout/item_video_0".equals(tag)) {
            return new ItemVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCTRLEFFECT: {
          if ("layout/layout_ctrl_effect_0".equals(tag)) {
            return new LayoutCtrlEffectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ctrl_effect is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCTRLMAIN: {
          if ("layout/layout_ctrl_main_0".equals(tag)) {
            return new LayoutCtrlMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ctrl_main is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCTRLMUSIC: {
          if ("layout/layout_ctrl_music_0".equals(tag)) {
            return new LayoutCtrlMusicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ctrl_music is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCTRLVIDEO: {
          if ("layout/layout_ctrl_video_0".equals(tag)) {
            return new LayoutCtrlVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ctrl_video is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETALBUMMENU: {
          if ("layout/widget_album_menu_0".equals(tag)) {
            return new WidgetAlbumMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_album_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETCLIPPERMENU: {
          if ("layout/widget_clipper_menu_0".equals(tag)) {
            return new WidgetClipperMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_clipper_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETPICTUREFRAME: {
          if ("layout/widget_picture_frame_0".equals(tag)) {
            return new WidgetPictureFrameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_picture_frame is invalid. Received: " + tag);
        }
        // This is the last entry; every local number from 1 to 50 has exactly one case. A new
        // layout's case goes here along with its constant, table entry and tag entry.
        case  LAYOUT_WIDGETSCALEBAR: {
          if ("layout/widget_scale_bar_0".equals(tag)) {
            return new WidgetScaleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_scale_bar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP. Every recognized layout has
    // already either returned or thrown inside the switch.
    return null;
  }

  /**
   * This overload takes several root views for a single layout id and returns a binding or null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup. That guarantees views[0] below is
    // always in bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same resource-id-to-local-number step as the single-view overload. It gives 0
    // for layouts this mapper does not know.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is inspected. The other entries in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // The null-tag rule matches the single-view overload, so a known layout with an untagged
        // first view fails the same way in both.
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout in this mapper is built from several root views. Every input that does not throw
    // above therefore ends here with null, whether or not the layout is known.
    return null;
  }

  /**
   * Converts a root-view tag string back to its R.layout id. For example, "layout/item_video_0"
   * yields R.layout.item_video. Any string not registered in InnerLayoutIdLookup, including a
   * well-formed tag for a layout outside this mapper, yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 straight away, without consulting the map.
    if (tag == null) {
      return 0;
    }
    // The first time sKeys is read, InnerLayoutIdLookup is initialized and its 50 puts run. Until
    // then that table costs nothing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing. Returning tmpVal directly for an unknown tag would
    // throw NullPointerException, so unknown tags give 0 instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name for a bindable id: 0 gives "_all" and 1 gives "property". Any other id gives
   * null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // This first access initializes InnerBrLookup, which fills its two entries.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers listed beside this one. The list holds the androidx baseAdapters
   * mapper and the com.chad.library mapper, in that order.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two adds below. A new list is built on each call, so a caller
    // that changes it affects only its own copy.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Each call constructs fresh mapper instances rather than reusing shared ones.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the table for convertBrIdToString in a nested class. Java initializes a nested class
   * only on its first use, so this table is filled the first time convertBrIdToString runs.
   */
  private static class InnerBrLookup {
    /**
     * Keys are the small int bindable ids and values are their names. The capacity of 2 matches
     * the two puts below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Ids 0 and 1 are the only ones registered. convertBrIdToString returns null for any other
      // id.
      sKeys.put(0, "_all");
      sKeys.put(1, "property");
    }
  }

  /**
   * Holds the tag-to-layout table for getLayoutId in a nested class, so it is filled only on the
   * first getLayoutId call that reaches the map. A null tag never reaches the map, so a call with
   * null alone does not trigger it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * There are 50 entries, one per layout, and each key is the exact tag string tested in the
     * matching getDataBinder case. 50 is only the initial capacity, so HashMap may still resize
     * while the entries are added.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(50);

    static {
      // Keys here must match the switch literals character for character. For example,
      // "layout/activity_album_0" maps to R.layout.activity_album, which INTERNAL_LAYOUT_ID_LOOKUP
      // maps to 1, whose case expects the same tag. A typo here breaks getLayoutId for that tag
      // but does not affect getDataBinder.
      sKeys.put("layout/activity_album_0", com.ralnobex.meishe.R.layout.activity_album);
      sKeys.put("layout/activity_crop_module_0", com.ralnobex.meishe.R.layout.activity_crop_module);
      sKeys.put("layout/activity_crop_video_0", com.ralnobex.meishe.R.layout.activity_crop_video);
      sKeys.put("layout/activity_launch_0", com.ralnobex.meishe.R.layout.activity_launch);
      sKeys.put("layout/activity_mask_video_0", com.ralnobex.meishe.R.layout.activity_mask_video);
      sKeys.put("layout/activity_module_0", com.ralnobex.meishe.R.layout.activity_module);
      sKeys.put("layout/activity_module_album_0", com.ralnobex.meishe.R.layout.activity_module_album);
      sKeys.put("layout/activity_module_preview_0", com.ralnobex.meishe.R.layout.activity_module_preview);
      sKeys.put("layout/activity_music_0", com.ralnobex.meishe.R.layout.activity_music);
      sKeys.put("layout/activity_music_list_0", com.ralnobex.meishe.R.layout.activity_music_list);
      sKeys.put("layout/activity_preview_0", com.ralnobex.meishe.R.layout.activity_preview);
      sKeys.put("layout/activity_video_0", com.ralnobex.meishe.R.layout.activity_video);
      sKeys.put("layout/activity_web_0", com.ralnobex.meishe.R.layout.activity_web);
      sKeys.put("layout/component_dialog_menu_0", com.ralnobex.meishe.R.layout.component_dialog_menu);
      sKeys.put("layout/dialog_adjust_0", com.ralnobex.meishe.R.layout.dialog_adjust);
      sKeys.put("layout/dialog_anim_0", com.ralnobex.meishe.R.layout.dialog_anim);
      sKeys.put("layout/dialog_canvas_0", com.ralnobex.meishe.R.layout.dialog_canvas);
      sKeys.put("layout/dialog_caption_0", com.ralnobex.meishe.R.layout.dialog_caption);
      sKeys.put("layout/dialog_confirm_0", com.ralnobex.meishe.R.layout.dialog_confirm);
      sKeys.put("layout/dialog_filter_0", com.ralnobex.meishe.R.layout.dialog_filter);
      sKeys.put("layout/dialog_input_0", com.ralnobex.meishe.R.layout.dialog_input);
      sKeys.put("layout/dialog_loading_0", com.ralnobex.meishe.R.layout.dialog_loading);
      sKeys.put("layout/dialog_menu_0", com.ralnobex.meishe.R.layout.dialog_menu);
      sKeys.put("layout/dialog_music_speed_0", com.ralnobex.meishe.R.layout.dialog_music_speed);
      sKeys.put("layout/dialog_order_0", com.ralnobex.meishe.R.layout.dialog_order);
      sKeys.put("layout/dialog_record_0", com.ralnobex.meishe.R.layout.dialog_record);
      sKeys.put("layout/dialog_resolution_0", com.ralnobex.meishe.R.layout.dialog_resolution);
      sKeys.put("layout/dialog_speed_0", com.ralnobex.meishe.R.layout.dialog_speed);
      sKeys.put("layout/dialog_title_0", com.ralnobex.meishe.R.layout.dialog_title);
      sKeys.put("layout/dialog_trans_0", com.ralnobex.meishe.R.layout.dialog_trans);
      sKeys.put("layout/dialog_volume_0", com.ralnobex.meishe.R.layout.dialog_volume);
      sKeys.put("layout/dialog_watermark_0", com.ralnobex.meishe.R.layout.dialog_watermark);
      sKeys.put("layout/item_adjust_0", com.ralnobex.meishe.R.layout.item_adjust);
      sKeys.put("layout/item_album_choose_0", com.ralnobex.meishe.R.layout.item_album_choose);
      sKeys.put("layout/item_album_list_0", com.ralnobex.meishe.R.layout.item_album_list);
      sKeys.put("layout/item_background_0", com.ralnobex.meishe.R.layout.item_background);
      sKeys.put("layout/item_material_0", com.ralnobex.meishe.R.layout.item_material);
      sKeys.put("layout/item_material_name_0", com.ralnobex.meishe.R.layout.item_material_name);
      sKeys.put("layout/item_module_album_choose_0", com.ralnobex.meishe.R.layout.item_module_album_choose);
      sKeys.put("layout/item_module_font_0", com.ralnobex.meishe.R.layout.item_module_font);
      sKeys.put("layout/item_module_video_0", com.ralnobex.meishe.R.layout.item_module_video);
      sKeys.put("layout/item_video_0", com.ralnobex.meishe.R.layout.item_video);
      sKeys.put("layout/layout_ctrl_effect_0", com.ralnobex.meishe.R.layout.layout_ctrl_effect);
      sKeys.put("layout/layout_ctrl_main_0", com.ralnobex.meishe.R.layout.layout_ctrl_main);
      sKeys.put("layout/layout_ctrl_music_0", com.ralnobex.meishe.R.layout.layout_ctrl_music);
      sKeys.put("layout/layout_ctrl_video_0", com.ralnobex.meishe.R.layout.layout_ctrl_video);
      sKeys.put("layout/widget_album_menu_0", com.ralnobex.meishe.R.layout.widget_album_menu);
      sKeys.put("layout/widget_clipper_menu_0", com.ralnobex.meishe.R.layout.widget_clipper_menu);
      sKeys.put("layout/widget_picture_frame_0", com.ralnobex.meishe.R.layout.widget_picture_frame);
      // This is the last of the 50 entries, the reverse of the widget_scale_bar case. A new layout
      // needs its tag added here as well.
      sKeys.put("layout/widget_scale_bar_0", com.ralnobex.meishe.R.layout.widget_scale_bar);
    }
  }
}
