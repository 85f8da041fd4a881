package com.talreren.album;

public final class R {
  private R() {}

  public static final class color {
    public static final int preview_bottom_size = 0x7f06018a;
    public static final int preview_bottom_toolbar_bg = 0x7f06018b;
    public static final int zhihu_album_dropdown_count_text = 0x7f0601b2;
    public static final int zhihu_album_dropdown_thumbnail_placeholder = 0x7f0601b3;
    public static final int zhihu_album_dropdown_title_text = 0x7f0601b4;
    public static final int zhihu_album_empty_view = 0x7f0601b5;
    public static final int zhihu_album_popup_bg = 0x7f0601b6;
    public static final int zhihu_bottom_toolbar_apply = 0x7f0601b7;
    public static final int zhihu_bottom_toolbar_apply_text = 0x7f0601b8;
    public static final int zhihu_bottom_toolbar_apply_text_disable = 0x7f0601b9;
    public static final int zhihu_bottom_toolbar_bg = 0x7f0601ba;
    public static final int zhihu_bottom_toolbar_preview = 0x7f0601bb;
    public static final int zhihu_bottom_toolbar_preview_text = 0x7f0601bc;
    public static final int zhihu_bottom_toolbar_preview_text_disable = 0x7f0601bd;
    public static final int zhihu_capture = 0x7f0601be;
    public static final int zhihu_item_checkCircle_backgroundColor = 0x7f0601bf;
    public static final int zhihu_item_checkCircle_borderColor = 0x7f0601c0;
    public static final int zhihu_item_placeholder = 0x7f0601c1;
    public static final int zhihu_page_bg = 0x7f0601c2;
    public static final int zhihu_preview_bottom_toolbar_apply = 0x7f0601c3;
    public static final int zhihu_preview_bottom_toolbar_apply_text = 0x7f0601c4;
    public static final int zhihu_preview_bottom_toolbar_apply_text_disable = 0x7f0601c5;
    public static final int zhihu_preview_bottom_toolbar_back_text = 0x7f0601c6;
    public static final int zhihu_primary = 0x7f0601c7;
    public static final int zhihu_primary_dark = 0x7f0601c8;
    public static final int zhihu_title_bar_element_color = 0x7f0601c9;

    private color() {}
  }

  public static final class id {
    public static final int album_cover = 0x7f090064;
    public static final int album_media_count = 0x7f090065;
    public static final int album_name = 0x7f090066;
    public static final int bottom_toolbar = 0x7f090083;
    public static final int button_apply = 0x7f090094;
    public static final int button_back = 0x7f090095;
    public static final int button_preview = 0x7f090098;
    public static final int check_view = 0x7f0900ae;
    public static final int container = 0x7f0900f4;
    public static final int empty_view = 0x7f090132;
    public static final int empty_view_content = 0x7f090133;
    public static final int gif = 0x7f090181;
    public static final int hint = 0x7f090199;
    public static final int image_view = 0x7f0901d9;
    public static final int media_thumbnail = 0x7f0902fd;
    public static final int pager = 0x7f090344;
    public static final int recyclerview = 0x7f090382;
    public static final int root = 0x7f0903a7;
    public static final int selected_album = 0x7f0903d7;
    public static final int size = 0x7f0903e2;
    public static final int status_bar_view = 0x7f090400;
    public static final int toolbar = 0x7f090441;
    public static final int video_duration = 0x7f090650;
    public static final int video_play_button = 0x7f090652;

    private id() {}
  }

  public static final class dimen {
    public static final int album_item_height = 0x7f07004f;
    public static final int grid_expected_size = 0x7f07010a;
    public static final int media_grid_size = 0x7f070123;
    public static final int media_grid_spacing = 0x7f070124;
    public static final int status_bar_height = 0x7f0701d9;

    private dimen() {}
  }

  public static final class attr {
    public static final int album_dropdown_count_color = 0x7f040028;
    public static final int album_dropdown_title_color = 0x7f040029;
    public static final int album_element_color = 0x7f04002a;
    public static final int album_emptyView = 0x7f04002b;
    public static final int album_emptyView_textColor = 0x7f04002c;
    public static final int album_navigation_icon = 0x7f04002d;
    public static final int album_permission_text_companyName = 0x7f04002e;
    public static final int album_primary = 0x7f04002f;
    public static final int album_primaryDark = 0x7f040030;
    public static final int album_statusBar_text_darkColor = 0x7f040031;
    public static final int album_thumbnail_placeholder = 0x7f040032;
    public static final int album_toolbar_element_color = 0x7f040033;
    public static final int bottomToolbar_apply_textColor = 0x7f04008f;
    public static final int bottomToolbar_bg = 0x7f040090;
    public static final int bottomToolbar_preview_textColor = 0x7f040091;
    public static final int capture_textColor = 0x7f0400aa;
    public static final int item_checkCircle_backgroundColor = 0x7f0401de;
    public static final int item_checkCircle_borderColor = 0x7f0401df;
    public static final int item_placeholder = 0x7f0401e0;
    public static final int listPopupWindowStyle = 0x7f040269;
    public static final int page_bg = 0x7f0402ae;
    public static final int preview_bottomToolbar_apply_textColor = 0x7f0402d2;
    public static final int preview_bottomToolbar_back_textColor = 0x7f0402d3;
    public static final int toolbar = 0x7f0403c4;

    private attr() {}
  }

  public static final class drawable {
    public static final int ic_arrow_drop_down_white_24dp = 0x7f08012a;
    public static final int ic_check_white_18dp = 0x7f080131;
    public static final int ic_empty_dracula = 0x7f080149;
    public static final int ic_empty_zhihu = 0x7f08014a;
    public static final int ic_gif = 0x7f08014e;
    public static final int ic_photo_camera_white_24dp = 0x7f08017b;
    public static final int ic_play_circle_outline_white_48dp = 0x7f08017c;
    public static final int toolbar_bg = 0x7f0802b1;

    private drawable() {}
  }

  public static final class style {
    public static final int Matisse_Zhihu = 0x7f1100fa;
    public static final int Popup_Zhihu = 0x7f11010b;
    public static final int Toolbar_Zhihu = 0x7f110213;

    private style() {}
  }

  public static final class string {
    public static final int album_name_all = 0x7f100036;
    public static final int album_name_all_video = 0x7f100037;
    public static final int button_apply = 0x7f10004b;
    public static final int button_apply_default = 0x7f10004c;
    public static final int button_back = 0x7f10004d;
    public static final int button_ok = 0x7f10004e;
    public static final int button_preview = 0x7f10004f;
    public static final int cancel = 0x7f100054;
    public static final int empty_text = 0x7f1000c9;
    public static final int error_file_type = 0x7f1000d0;
    public static final int error_gif = 0x7f1000d1;
    public static final int error_no_video_activity = 0x7f1000d3;
    public static final int error_over_count = 0x7f1000d4;
    public static final int error_over_count_default = 0x7f1000d5;
    public static final int error_over_quality = 0x7f1000d6;
    public static final int error_type_conflict = 0x7f1000d7;
    public static final int error_under_quality = 0x7f1000d8;
    public static final int error_video_duration = 0x7f1000d9;
    public static final int permission_des_storage_camera_for_upload_avatar = 0x7f100252;
    public static final int permission_dialog_message = 0x7f100254;
    public static final int permission_dialog_title = 0x7f100255;
    public static final int permission_fail_title = 0x7f100257;
    public static final int permission_setting = 0x7f100260;
    public static final int photo_grid_capture = 0x7f100274;

    private string() {}
  }

  public static final class layout {
    public static final int activity_matisse = 0x7f0c0033;
    public static final int activity_media_for_preview = 0x7f0c0034;
    public static final int album_list_item = 0x7f0c0056;
    public static final int fragment_media_selection = 0x7f0c00d7;
    public static final int fragment_preview_item = 0x7f0c00da;
    public static final int media_grid_content = 0x7f0c0156;
    public static final int media_grid_item = 0x7f0c0157;
    public static final int photo_capture_item = 0x7f0c01a7;

    private layout() {}
  }

  public static final class plurals {
    public static final int error_over_count = 0x7f0e0000;

    private plurals() {}
  }
}
