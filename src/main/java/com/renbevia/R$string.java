/*
 * Maps 575 string resource names to fixed int IDs, numbered one after another from 0x7f110000 to
 * 0x7f11023e, with each ID one higher than the one before as the names rise in character-code
 * order. Each value follows Android's packed resource-ID layout: 0x7f in the top (package) byte,
 * 0x11 in the next (type) byte for every entry here, and the entry index in the low 16 bits. The
 * class holds no state and no logic and only serves as a namespace. Every field is a compile-time
 * constant, so code that reads one gets the literal copied into its own compiled form instead of a
 * field read at run time.
 */
package com.renbevia;

/**
 * Final, with only a private constructor, so it can be neither subclassed nor instantiated. Each
 * member is a public static final int read as R$string.name. Because these are constant
 * expressions, they can serve as case labels in a switch. A class compiled against this one keeps
 * the old literal until it is itself recompiled.
 */
public final class R$string {
  /**
   * Entry index 0, the lowest in the class. It sorts ahead of every lowercase name because
   * uppercase 'L' is 0x4C and lowercase 'a' is 0x61; the same code-point comparison places every
   * later constant. In decimal this ID is 127 × 16,777,216 + 17 × 65,536 = 2,131,820,544. The top
   * byte 0x7f leaves the sign bit clear, so each ID in the class is a positive int.
   */
  public static final int LOCAL_KEYBOARD = 0x7f110000;

  /**
   * Index 1 opens a run of 27 constants that share the abc_ prefix, from 0x01 to 0x1b. Sorting
   * keeps names with a common prefix together, so such a group always fills one unbroken block of
   * IDs rather than being scattered.
   */
  public static final int abc_action_bar_home_description = 0x7f110001;

  public static final int abc_action_bar_up_description = 0x7f110002;

  public static final int abc_action_menu_overflow_description = 0x7f110003;

  public static final int abc_action_mode_done = 0x7f110004;

  public static final int abc_activity_chooser_view_see_all = 0x7f110005;

  public static final int abc_activitychooserview_choose_application = 0x7f110006;

  public static final int abc_capital_off = 0x7f110007;

  public static final int abc_capital_on = 0x7f110008;

  public static final int abc_menu_alt_shortcut_label = 0x7f110009;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f11000a;

  public static final int abc_menu_delete_shortcut_label = 0x7f11000b;

  public static final int abc_menu_enter_shortcut_label = 0x7f11000c;

  public static final int abc_menu_function_shortcut_label = 0x7f11000d;

  public static final int abc_menu_meta_shortcut_label = 0x7f11000e;

  public static final int abc_menu_shift_shortcut_label = 0x7f11000f;

  public static final int abc_menu_space_shortcut_label = 0x7f110010;

  public static final int abc_menu_sym_shortcut_label = 0x7f110011;

  public static final int abc_prepend_shortcut_label = 0x7f110012;

  public static final int abc_search_hint = 0x7f110013;

  public static final int abc_searchview_description_clear = 0x7f110014;

  public static final int abc_searchview_description_query = 0x7f110015;

  public static final int abc_searchview_description_search = 0x7f110016;

  public static final int abc_searchview_description_submit = 0x7f110017;

  public static final int abc_searchview_description_voice = 0x7f110018;

  public static final int abc_shareactionprovider_share_with = 0x7f110019;

  public static final int abc_shareactionprovider_share_with_application = 0x7f11001a;

  public static final int abc_toolbar_collapse_description = 0x7f11001b;

  /**
   * Index 0x1c = 28, the first entry after the abc_ run. The names split at their second
   * character: "ab" sorts before "ac" because 'b' (0x62) is lower than 'c' (0x63).
   */
  public static final int accredit = 0x7f11001c;

  public static final int act = 0x7f11001d;

  public static final int act_restart = 0x7f11001e;

  public static final int action_pause = 0x7f11001f;

  public static final int action_stop = 0x7f110020;

  public static final int adult = 0x7f110021;

  public static final int again_input = 0x7f110022;

  /**
   * A name that is a whole prefix of another sorts first. That is why this entry gets 0x23 = 35
   * and all_tv directly below it gets 0x24 = 36.
   */
  public static final int all = 0x7f110023;

  public static final int all_tv = 0x7f110024;

  public static final int anime = 0x7f110025;

  public static final int app_inited = 0x7f110026;

  public static final int app_language = 0x7f110027;

  public static final int app_language_switch = 0x7f110028;

  /**
   * Index 0x29 = 41, full value 2,131,820,544 + 41 = 2,131,820,585. The low 16 bits hold the entry
   * index, so the full value is the base ID plus the index.
   */
  public static final int app_name = 0x7f110029;

  public static final int app_resolution = 0x7f11002a;

  public static final int appbar_scrolling_view_behavior = 0x7f11002b;

  public static final int area_head = 0x7f11002c;

  public static final int auto_reg = 0x7f11002d;

  public static final int batch_recharge_result = 0x7f11002e;

  public static final int bottom_sheet_behavior = 0x7f11002f;

  public static final int bottomsheet_action_expand_halfway = 0x7f110030;

  /**
   * Four brvah_ constants take the contiguous indices 0x31 through 0x34 (49 to 52).
   */
  public static final int brvah_load_complete = 0x7f110031;

  public static final int brvah_load_end = 0x7f110032;

  public static final int brvah_load_failed = 0x7f110033;

  public static final int brvah_loading = 0x7f110034;

  /**
   * Five cache_ constants take 0x35 through 0x39. The next name, cancel at 0x3a, falls right after
   * them because "cach" sorts before "canc" ('c' 0x63 before 'n' 0x6E).
   */
  public static final int cache_api_hosts = 0x7f110035;

  public static final int cache_data_hosts = 0x7f110036;

  public static final int cache_img_urls = 0x7f110037;

  public static final int cache_spec_api_hosts = 0x7f110038;

  public static final int cache_vod_hosts = 0x7f110039;

  public static final int cancel = 0x7f11003a;

  public static final int card_machine_automatic_start = 0x7f11003b;

  public static final int card_pay_err = 0x7f11003c;

  public static final int category_suffix = 0x7f11003d;

  /**
   * The prefix rule again: change at 0x3e sorts before change_dec at 0x3f. Three more constants
   * with the "chang" stem follow, ending at change_usr, 0x41.
   */
  public static final int change = 0x7f11003e;

  public static final int change_dec = 0x7f11003f;

  public static final int change_ps_title = 0x7f110040;

  public static final int change_usr = 0x7f110041;

  public static final int character_counter_content_description = 0x7f110042;

  public static final int character_counter_overflowed_content_description = 0x7f110043;

  public static final int character_counter_pattern = 0x7f110044;

  public static final int chip_text = 0x7f110045;

  public static final int clear_text_end_icon_content_description = 0x7f110046;

  public static final int close_china = 0x7f110047;

  public static final int concat = 0x7f110048;

  public static final int contact_key = 0x7f110049;

  /**
   * Index 0x4a = 74 starts 26 cr_ constants running to 0x63 = 99. Of these, the 25 cr_vod_ ones
   * take 0x4b through 0x63 without a gap.
   */
  public static final int cr_live = 0x7f11004a;

  public static final int cr_vod = 0x7f11004b;

  public static final int cr_vod_api_host = 0x7f11004c;

  public static final int cr_vod_category_fmt = 0x7f11004d;

  public static final int cr_vod_confirm_password = 0x7f11004e;

  public static final int cr_vod_detail_url_fmt = 0x7f11004f;

  public static final int cr_vod_disc = 0x7f110050;

  public static final int cr_vod_disclaimer_content = 0x7f110051;

  public static final int cr_vod_filter_kind_fmt = 0x7f110052;

  public static final int cr_vod_host = 0x7f110053;

  public static final int cr_vod_input_error_please_again = 0x7f110054;

  public static final int cr_vod_list_fmt = 0x7f110055;

  public static final int cr_vod_m_total_num = 0x7f110056;

  public static final int cr_vod_main_kind_fmt = 0x7f110057;

  public static final int cr_vod_new_password = 0x7f110058;

  public static final int cr_vod_password = 0x7f110059;

  public static final int cr_vod_password_error_twice = 0x7f11005a;

  public static final int cr_vod_password_key = 0x7f11005b;

  public static final int cr_vod_password_not_is_empty = 0x7f11005c;

  public static final int cr_vod_please_input_confirm_password = 0x7f11005d;

  public static final int cr_vod_please_input_password = 0x7f11005e;

  public static final int cr_vod_relief_agree = 0x7f11005f;

  public static final int cr_vod_relief_disagree = 0x7f110060;

  public static final int cr_vod_relief_flag = 0x7f110061;

  public static final int cr_vod_tag_fmt = 0x7f110062;

  public static final int cr_vod_your_password = 0x7f110063;

  /**
   * Index 0x64 = 100 comes right after cr_vod_your_password. At the third character, '_' (0x5F) is
   * lower than 'p' (0x70). Because underscore sorts below every lowercase letter, all "cr_" names
   * come before "crpd".
   */
  public static final int crpd = 0x7f110064;

  public static final int cur_play_head = 0x7f110065;

  public static final int currently_using_local_keyboard_search = 0x7f110066;

  /**
   * decode (0x67), decoder (0x68) and decoder_mode (0x69) show the prefix rule chained twice. Each
   * name extends the one before it, so each sorts directly after it.
   */
  public static final int decode = 0x7f110067;

  public static final int decoder = 0x7f110068;

  public static final int decoder_mode = 0x7f110069;

  public static final int define_roundedimageview = 0x7f11006a;

  public static final int del_movie = 0x7f11006b;

  public static final int del_movie_from_fav_history = 0x7f11006c;

  public static final int deling = 0x7f11006d;

  /**
   * Index 0x6e = 110 opens 11 detail_ constants ending at detail_yy_fmt, 0x78.
   */
  public static final int detail_duration_fmt = 0x7f11006e;

  public static final int detail_dy_fmt = 0x7f11006f;

  public static final int detail_fav = 0x7f110070;

  public static final int detail_full_screen = 0x7f110071;

  public static final int detail_jiju = 0x7f110072;

  public static final int detail_overview_fmt = 0x7f110073;

  public static final int detail_play = 0x7f110074;

  public static final int detail_play_over_tips = 0x7f110075;

  public static final int detail_seekbar_title_fmt = 0x7f110076;

  public static final int detail_title_fmt = 0x7f110077;

  public static final int detail_yy_fmt = 0x7f110078;

  /**
   * Index 0x79 = 121 opens 11 details_ constants, 0x79 through 0x83. The whole detail_ group sorts
   * before them because at the seventh character '_' (0x5F) is lower than 's' (0x73).
   */
  public static final int details_area_fmt = 0x7f110079;

  public static final int details_ctrl_dsj_title_fmt = 0x7f11007a;

  public static final int details_ctrl_time_fmt = 0x7f11007b;

  public static final int details_ctrl_title_fmt = 0x7f11007c;

  public static final int details_duration_fmt = 0x7f11007d;

  public static final int details_dy_fmt = 0x7f11007e;

  public static final int details_intro_fmt = 0x7f11007f;

  public static final int details_lang_fmt = 0x7f110080;

  public static final int details_title_fmt = 0x7f110081;

  public static final int details_year_fmt = 0x7f110082;

  public static final int details_zy_fmt = 0x7f110083;

  public static final int device_transfer = 0x7f110084;

  public static final int disable_dns = 0x7f110085;

  public static final int dns = 0x7f110086;

  public static final int dns_auto = 0x7f110087;

  public static final int dns_started = 0x7f110088;

  public static final int download_voice_app = 0x7f110089;

  public static final int downloading = 0x7f11008a;

  public static final int empty_datas = 0x7f11008b;

  public static final int empty_movie = 0x7f11008c;

  public static final int empty_movie_from_fav_history = 0x7f11008d;

  public static final int empty_txt = 0x7f11008e;

  public static final int emptying = 0x7f11008f;

  public static final int enable_disable_msg = 0x7f110090;

  public static final int enable_dns = 0x7f110091;

  public static final int episode = 0x7f110092;

  /**
   * Digits sort below letters: '5' is 0x35 and 'c' is 0x63. So err_503 takes 0x93 = 147, ahead of
   * err_chal_id at 0x94.
   */
  public static final int err_503 = 0x7f110093;

  public static final int err_chal_id = 0x7f110094;

  public static final int error_icon_content_description = 0x7f110095;

  public static final int exit = 0x7f110096;

  public static final int exit_msg = 0x7f110097;

  /**
   * Ten exo_controls_ constants fill 0x98 through 0xa1, decimal 152 to 161. This one is the first
   * of them.
   */
  public static final int exo_controls_fastforward_description = 0x7f110098;

  public static final int exo_controls_next_description = 0x7f110099;

  public static final int exo_controls_pause_description = 0x7f11009a;

  public static final int exo_controls_play_description = 0x7f11009b;

  public static final int exo_controls_previous_description = 0x7f11009c;

  public static final int exo_controls_repeat_all_description = 0x7f11009d;

  public static final int exo_controls_repeat_off_description = 0x7f11009e;

  public static final int exo_controls_repeat_one_description = 0x7f11009f;

  public static final int exo_controls_rewind_description = 0x7f1100a0;

  public static final int exo_controls_shuffle_description = 0x7f1100a1;

  public static final int export_usr_to_usb = 0x7f1100a2;

  public static final int exposed_dropdown_menu_content_description = 0x7f1100a3;

  public static final int fab_transformation_scrim_behavior = 0x7f1100a4;

  public static final int fab_transformation_sheet_behavior = 0x7f1100a5;

  public static final int fav_add = 0x7f1100a6;

  public static final int fav_del = 0x7f1100a7;

  public static final int fav_history = 0x7f1100a8;

  public static final int fav_history_kind_fmt = 0x7f1100a9;

  public static final int fav_jl = 0x7f1100aa;

  public static final int feedback = 0x7f1100ab;

  public static final int feedback_bad = 0x7f1100ac;

  public static final int feedback_ok = 0x7f1100ad;

  public static final int feedback_start_tips = 0x7f1100ae;

  public static final int filter = 0x7f1100af;

  public static final int filter_kind_fmt = 0x7f1100b0;

  public static final int first_login_tips = 0x7f1100b1;

  public static final int first_page_tips = 0x7f1100b2;

  public static final int forever = 0x7f1100b3;

  public static final int full = 0x7f1100b4;

  public static final int full_key = 0x7f1100b5;

  public static final int fullscreen_play = 0x7f1100b6;

  public static final int function = 0x7f1100b7;

  public static final int gallery = 0x7f1100b8;

  public static final int google_translation_def_dst_lang = 0x7f1100b9;

  public static final int google_translation_def_simplified_chinese_lang = 0x7f1100ba;

  public static final int google_translation_def_src_lang = 0x7f1100bb;

  public static final int google_translation_def_traditional_chinese_lang = 0x7f1100bc;

  public static final int google_translation_single_line_key = 0x7f1100bd;

  public static final int gravity_key = 0x7f1100be;

  public static final int hard_dec = 0x7f1100bf;

  public static final int have_update = 0x7f1100c0;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1100c1;

  public static final int history_jl = 0x7f1100c2;

  public static final int hot_movies = 0x7f1100c3;

  public static final int hot_search = 0x7f1100c4;

  public static final int hot_search_fmt = 0x7f1100c5;

  /**
   * Three http_headers_ constants take 0xc6, 0xc7 and 0xc8 (198 to 200).
   */
  public static final int http_headers_userid = 0x7f1100c6;

  public static final int http_headers_usertoken = 0x7f1100c7;

  public static final int http_headers_xapikey = 0x7f1100c8;

  public static final int hw_dec = 0x7f1100c9;

  public static final int icon_content_description = 0x7f1100ca;

  public static final int ijkplayer_dummy = 0x7f1100cb;

  public static final int info_key = 0x7f1100cc;

  public static final int input_again = 0x7f1100cd;

  public static final int input_card_num_tips = 0x7f1100ce;

  public static final int input_card_ps_tips = 0x7f1100cf;

  public static final int input_no_same_tips = 0x7f1100d0;

  public static final int input_null_tips = 0x7f1100d1;

  public static final int input_usr_id_tips = 0x7f1100d2;

  public static final int input_usr_ps_tips = 0x7f1100d3;

  public static final int inputting_method = 0x7f1100d4;

  public static final int install = 0x7f1100d5;

  /**
   * Index 0xd6 = 214. The name sits between install (0xd5) and item_view_role_description (0xd7)
   * because the second letters compare 'n' < 's' < 't'. The uppercase 'O' later in the name plays
   * no part here.
   */
  public static final int isOpened = 0x7f1100d6;

  public static final int item_view_role_description = 0x7f1100d7;

  public static final int kind_head = 0x7f1100d8;

  public static final int kind_hot = 0x7f1100d9;

  public static final int kind_hot_use_translation = 0x7f1100da;

  public static final int kind_info_key = 0x7f1100db;

  public static final int kind_search = 0x7f1100dc;

  public static final int lang = 0x7f1100dd;

  public static final int lang_head = 0x7f1100de;

  public static final int last_page_tips = 0x7f1100df;

  /**
   * Index 0xe0 = 224 opens the largest block after speech_: 38 lb_ constants running to 0x105 =
   * 261.
   */
  public static final int lb_control_display_fast_forward_multiplier = 0x7f1100e0;

  public static final int lb_control_display_rewind_multiplier = 0x7f1100e1;

  public static final int lb_guidedaction_continue_title = 0x7f1100e2;

  public static final int lb_guidedaction_finish_title = 0x7f1100e3;

  public static final int lb_media_player_error = 0x7f1100e4;

  public static final int lb_navigation_menu_contentDescription = 0x7f1100e5;

  public static final int lb_onboarding_accessibility_next = 0x7f1100e6;

  public static final int lb_onboarding_get_started = 0x7f1100e7;

  public static final int lb_playback_controls_closed_captioning_disable = 0x7f1100e8;

  public static final int lb_playback_controls_closed_captioning_enable = 0x7f1100e9;

  public static final int lb_playback_controls_fast_forward = 0x7f1100ea;

  public static final int lb_playback_controls_fast_forward_multiplier = 0x7f1100eb;

  public static final int lb_playback_controls_hidden = 0x7f1100ec;

  public static final int lb_playback_controls_high_quality_disable = 0x7f1100ed;

  public static final int lb_playback_controls_high_quality_enable = 0x7f1100ee;

  public static final int lb_playback_controls_more_actions = 0x7f1100ef;

  public static final int lb_playback_controls_pause = 0x7f1100f0;

  public static final int lb_playback_controls_picture_in_picture = 0x7f1100f1;

  public static final int lb_playback_controls_play = 0x7f1100f2;

  public static final int lb_playback_controls_repeat_all = 0x7f1100f3;

  public static final int lb_playback_controls_repeat_none = 0x7f1100f4;

  public static final int lb_playback_controls_repeat_one = 0x7f1100f5;

  public static final int lb_playback_controls_rewind = 0x7f1100f6;

  public static final int lb_playback_controls_rewind_multiplier = 0x7f1100f7;

  public static final int lb_playback_controls_shown = 0x7f1100f8;

  public static final int lb_playback_controls_shuffle_disable = 0x7f1100f9;

  public static final int lb_playback_controls_shuffle_enable = 0x7f1100fa;

  public static final int lb_playback_controls_skip_next = 0x7f1100fb;

  public static final int lb_playback_controls_skip_previous = 0x7f1100fc;

  public static final int lb_playback_controls_thumb_down = 0x7f1100fd;

  public static final int lb_playback_controls_thumb_down_outline = 0x7f1100fe;

  public static final int lb_playback_controls_thumb_up = 0x7f1100ff;

  /**
   * The entry index reaches 0x100 = 256 here. The carry stays inside the low 16 bits, so the type
   * byte 0x11 is untouched. That field can count up to 0xffff = 65,535 entries before it would
   * spill into the type byte.
   */
  public static final int lb_playback_controls_thumb_up_outline = 0x7f110100;

  public static final int lb_playback_time_separator = 0x7f110101;

  public static final int lb_search_bar_hint = 0x7f110102;

  public static final int lb_search_bar_hint_speech = 0x7f110103;

  public static final int lb_search_bar_hint_with_title = 0x7f110104;

  public static final int lb_search_bar_hint_with_title_speech = 0x7f110105;

  /**
   * Nine library_roundedimageview_ constants take 0x106 through 0x10e (262 to 270). They sort
   * after the lb_ block because 'i' (0x69) is above 'b' (0x62).
   */
  public static final int library_roundedimageview_author = 0x7f110106;

  public static final int library_roundedimageview_authorWebsite = 0x7f110107;

  public static final int library_roundedimageview_isOpenSource = 0x7f110108;

  public static final int library_roundedimageview_libraryDescription = 0x7f110109;

  public static final int library_roundedimageview_libraryName = 0x7f11010a;

  public static final int library_roundedimageview_libraryVersion = 0x7f11010b;

  public static final int library_roundedimageview_libraryWebsite = 0x7f11010c;

  public static final int library_roundedimageview_licenseId = 0x7f11010d;

  public static final int library_roundedimageview_repositoryLink = 0x7f11010e;

  public static final int list_err_tips = 0x7f11010f;

  public static final int live = 0x7f110110;

  public static final int load_datas = 0x7f110111;

  public static final int load_filter_area_datas = 0x7f110112;

  public static final int load_filter_category_datas = 0x7f110113;

  public static final int load_filter_language_datas = 0x7f110114;

  public static final int load_filter_year_datas = 0x7f110115;

  public static final int log_out = 0x7f110116;

  public static final int login_duplicate_err_tips = 0x7f110117;

  public static final int login_exists_err_tips = 0x7f110118;

  public static final int login_expire_err_tips = 0x7f110119;

  public static final int login_info_err_tips = 0x7f11011a;

  public static final int login_op_tips = 0x7f11011b;

  public static final int login_op_title = 0x7f11011c;

  public static final int login_options = 0x7f11011d;

  public static final int login_oth_err_tips = 0x7f11011e;

  public static final int login_ser_err_tips = 0x7f11011f;

  public static final int logining = 0x7f110120;

  public static final int long_click_del_movies = 0x7f110121;

  public static final int main_kind_fmt = 0x7f110122;

  public static final int main_page_fmt = 0x7f110123;

  public static final int manually_input = 0x7f110124;

  public static final int manually_reg = 0x7f110125;

  /**
   * Twenty material_ constants fill 0x126 through 0x139, decimal 294 to 313.
   */
  public static final int material_clock_display_divider = 0x7f110126;

  public static final int material_clock_toggle_content_description = 0x7f110127;

  public static final int material_hour_selection = 0x7f110128;

  public static final int material_hour_suffix = 0x7f110129;

  public static final int material_minute_selection = 0x7f11012a;

  public static final int material_minute_suffix = 0x7f11012b;

  public static final int material_motion_easing_accelerated = 0x7f11012c;

  public static final int material_motion_easing_decelerated = 0x7f11012d;

  public static final int material_motion_easing_emphasized = 0x7f11012e;

  public static final int material_motion_easing_linear = 0x7f11012f;

  public static final int material_motion_easing_standard = 0x7f110130;

  public static final int material_slider_range_end = 0x7f110131;

  public static final int material_slider_range_start = 0x7f110132;

  public static final int material_timepicker_am = 0x7f110133;

  public static final int material_timepicker_clock_mode_description = 0x7f110134;

  public static final int material_timepicker_hour = 0x7f110135;

  public static final int material_timepicker_minute = 0x7f110136;

  public static final int material_timepicker_pm = 0x7f110137;

  public static final int material_timepicker_select_time = 0x7f110138;

  public static final int material_timepicker_text_input_mode_description = 0x7f110139;

  public static final int minute = 0x7f11013a;

  /**
   * Index 0x13b = 315 opens 35 mtrl_ constants ending at 0x15d = 349. The single entry minute,
   * 0x13a, sits between the material_ and mtrl_ blocks because "mi" sorts between "ma" and "mt".
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f11013b;

  public static final int mtrl_chip_close_icon_content_description = 0x7f11013c;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f11013d;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f11013e;

  public static final int mtrl_picker_a11y_next_month = 0x7f11013f;

  public static final int mtrl_picker_a11y_prev_month = 0x7f110140;

  public static final int mtrl_picker_announce_current_selection = 0x7f110141;

  public static final int mtrl_picker_cancel = 0x7f110142;

  public static final int mtrl_picker_confirm = 0x7f110143;

  public static final int mtrl_picker_date_header_selected = 0x7f110144;

  public static final int mtrl_picker_date_header_title = 0x7f110145;

  public static final int mtrl_picker_date_header_unselected = 0x7f110146;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f110147;

  public static final int mtrl_picker_invalid_format = 0x7f110148;

  public static final int mtrl_picker_invalid_format_example = 0x7f110149;

  public static final int mtrl_picker_invalid_format_use = 0x7f11014a;

  public static final int mtrl_picker_invalid_range = 0x7f11014b;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f11014c;

  public static final int mtrl_picker_out_of_range = 0x7f11014d;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f11014e;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f11014f;

  public static final int mtrl_picker_range_header_selected = 0x7f110150;

  public static final int mtrl_picker_range_header_title = 0x7f110151;

  public static final int mtrl_picker_range_header_unselected = 0x7f110152;

  public static final int mtrl_picker_save = 0x7f110153;

  public static final int mtrl_picker_text_input_date_hint = 0x7f110154;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110155;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110156;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f110157;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f110158;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f110159;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f11015a;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f11015b;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f11015c;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f11015d;

  /**
   * net_bad takes 0x15e and netbad takes 0x15f. The two names differ only by the underscore, and
   * '_' (0x5F) is lower than 'b' (0x62).
   */
  public static final int net_bad = 0x7f11015e;

  public static final int netbad = 0x7f11015f;

  public static final int new_usr_register = 0x7f110160;

  public static final int next_channel = 0x7f110161;

  public static final int next_play_head = 0x7f110162;

  public static final int no_act_tips = 0x7f110163;

  public static final int no_data = 0x7f110164;

  public static final int no_support_dev = 0x7f110165;

  public static final int notice_duration = 0x7f110166;

  public static final int notice_text = 0x7f110167;

  public static final int notification_channel_default = 0x7f110168;

  public static final int notification_channel_default_description = 0x7f110169;

  public static final int notification_channel_hiddenicon = 0x7f11016a;

  public static final int notification_channel_hiddenicon_description = 0x7f11016b;

  public static final int now_version = 0x7f11016c;

  public static final int num_and_ps_no_right = 0x7f11016d;

  public static final int num_and_ps_right = 0x7f11016e;

  /**
   * Index 0x16f = 367, full value 2,131,820,544 + 367 = 2,131,820,911.
   */
  public static final int ok = 0x7f11016f;

  public static final int old_usr_login = 0x7f110170;

  public static final int open_camera_err_tips = 0x7f110171;

  public static final int orb_search_action = 0x7f110172;

  public static final int page_info_key = 0x7f110173;

  public static final int password = 0x7f110174;

  public static final int password_set_ok_tips = 0x7f110175;

  public static final int password_toggle_content_description = 0x7f110176;

  public static final int path_password_eye = 0x7f110177;

  public static final int path_password_eye_mask_strike_through = 0x7f110178;

  public static final int path_password_eye_mask_visible = 0x7f110179;

  public static final int path_password_strike_through = 0x7f11017a;

  /**
   * Index 0x17b = 379 opens 31 pay_ constants that end at pay_val, 0x199 = 409.
   */
  public static final int pay_dev_transfer_tips_title = 0x7f11017b;

  public static final int pay_dev_transfer_title = 0x7f11017c;

  public static final int pay_expire_tips_expire_title = 0x7f11017d;

  public static final int pay_expire_tips_usr_title = 0x7f11017e;

  public static final int pay_id = 0x7f11017f;

  public static final int pay_info_password_change_tips = 0x7f110180;

  public static final int pay_info_password_tips = 0x7f110181;

  public static final int pay_info_password_tips_ex = 0x7f110182;

  public static final int pay_input_card_id_hint_tips = 0x7f110183;

  public static final int pay_input_card_ps_hint_tips = 0x7f110184;

  public static final int pay_input_card_title = 0x7f110185;

  public static final int pay_kind = 0x7f110186;

  public static final int pay_login_err = 0x7f110187;

  public static final int pay_login_err_tips_stitle = 0x7f110188;

  public static final int pay_login_err_tips_title = 0x7f110189;

  public static final int pay_login_ok = 0x7f11018a;

  public static final int pay_login_oth_usr = 0x7f11018b;

  public static final int pay_logining = 0x7f11018c;

  public static final int pay_msg = 0x7f11018d;

  public static final int pay_num_and_ps_no_right = 0x7f11018e;

  public static final int pay_paying = 0x7f11018f;

  public static final int pay_ps = 0x7f110190;

  public static final int pay_ps_agagin_hint_tips = 0x7f110191;

  public static final int pay_ps_hint_tips = 0x7f110192;

  public static final int pay_registering = 0x7f110193;

  public static final int pay_registering_err = 0x7f110194;

  public static final int pay_registering_ok = 0x7f110195;

  public static final int pay_success = 0x7f110196;

  public static final int pay_switch_account = 0x7f110197;

  public static final int pay_usr_info_view_ps = 0x7f110198;

  public static final int pay_val = 0x7f110199;

  /**
   * Index 0x19a = 410, directly after the whole pay_ block. At the fourth character '_' (0x5F)
   * sorts below 'i' (0x69), so every "pay_" name comes before "paying".
   */
  public static final int paying = 0x7f11019a;

  public static final int pinyin_search = 0x7f11019b;

  public static final int playback = 0x7f11019c;

  /**
   * Fourteen pref_key_ constants take 0x19d through 0x1aa (413 to 426).
   */
  public static final int pref_key_decoder = 0x7f11019d;

  public static final int pref_key_enable_background_play = 0x7f11019e;

  public static final int pref_key_enable_detached_surface_texture = 0x7f11019f;

  public static final int pref_key_enable_no_view = 0x7f1101a0;

  public static final int pref_key_enable_surface_view = 0x7f1101a1;

  public static final int pref_key_enable_texture_view = 0x7f1101a2;

  public static final int pref_key_first = 0x7f1101a3;

  public static final int pref_key_media_codec_handle_resolution_change = 0x7f1101a4;

  public static final int pref_key_pixel_format = 0x7f1101a5;

  public static final int pref_key_player = 0x7f1101a6;

  public static final int pref_key_using_media_codec = 0x7f1101a7;

  public static final int pref_key_using_media_codec_auto_rotate = 0x7f1101a8;

  public static final int pref_key_using_mediadatasource = 0x7f1101a9;

  public static final int pref_key_using_opensl_es = 0x7f1101aa;

  public static final int press_menu_tips = 0x7f1101ab;

  public static final int prev_channel = 0x7f1101ac;

  public static final int ps_err_title = 0x7f1101ad;

  public static final int ps_title = 0x7f1101ae;

  public static final int pw_clear = 0x7f1101af;

  public static final int qr_code = 0x7f1101b0;

  public static final int qr_code_scan_ok = 0x7f1101b1;

  public static final int qr_code_scan_tips = 0x7f1101b2;

  public static final int ratio = 0x7f1101b3;

  public static final int rationale_ask = 0x7f1101b4;

  public static final int rationale_ask_again = 0x7f1101b5;

  public static final int recharge_package = 0x7f1101b6;

  public static final int reg_op_tips = 0x7f1101b7;

  public static final int reg_options = 0x7f1101b8;

  public static final int reg_tips_tips = 0x7f1101b9;

  public static final int register = 0x7f1101ba;

  /**
   * The order here is by character, not by number. '1' (0x31) < '2' (0x32) < '4' (0x34), so
   * res_16_9 gets 0x1bb, res_21_9 gets 0x1bc and res_4_3 gets 0x1bd, even though 4 is the smallest
   * number.
   */
  public static final int res_16_9 = 0x7f1101bb;

  public static final int res_21_9 = 0x7f1101bc;

  public static final int res_4_3 = 0x7f1101bd;

  public static final int retry_login = 0x7f1101be;

  public static final int rpassword = 0x7f1101bf;

  public static final int ruser = 0x7f1101c0;

  public static final int sc_tv = 0x7f1101c1;

  public static final int scale = 0x7f1101c2;

  public static final int scan_usr_info_tips = 0x7f1101c3;

  public static final int search = 0x7f1101c4;

  public static final int search_kind_fmt = 0x7f1101c5;

  public static final int search_menu_title = 0x7f1101c6;

  public static final int search_text = 0x7f1101c7;

  public static final int seek = 0x7f1101c8;

  public static final int selections = 0x7f1101c9;

  public static final int self_check_update_tips = 0x7f1101ca;

  public static final int set_ps = 0x7f1101cb;

  public static final int setting = 0x7f1101cc;

  public static final int setting_exit = 0x7f1101cd;

  public static final int sf_dec = 0x7f1101ce;

  /**
   * Sixteen show_ constants take 0x1cf through 0x1de (463 to 478). Within the block, ordering is
   * again by the letters that follow the underscore.
   */
  public static final int show_bm = 0x7f1101cf;

  public static final int show_dl = 0x7f1101d0;

  public static final int show_dy = 0x7f1101d1;

  public static final int show_et = 0x7f1101d2;

  public static final int show_ga = 0x7f1101d3;

  public static final int show_gj = 0x7f1101d4;

  public static final int show_jp = 0x7f1101d5;

  public static final int show_ko = 0x7f1101d6;

  public static final int show_tg = 0x7f1101d7;

  public static final int show_tw = 0x7f1101d8;

  public static final int show_ty = 0x7f1101d9;

  public static final int show_xm = 0x7f1101da;

  public static final int show_xw = 0x7f1101db;

  public static final int show_yd = 0x7f1101dc;

  public static final int show_yn = 0x7f1101dd;

  public static final int show_ynan = 0x7f1101de;

  public static final int soft_dec = 0x7f1101df;

  public static final int software = 0x7f1101e0;

  /**
   * Index 0x1e1 = 481 opens the largest group in the class: 41 speech_ constants running to 0x209
   * = 521.
   */
  public static final int speech_app_type = 0x7f1101e1;

  public static final int speech_chal_bad = 0x7f1101e2;

  public static final int speech_ctrl_no_support = 0x7f1101e3;

  public static final int speech_final_page_result = 0x7f1101e4;

  public static final int speech_final_speak = 0x7f1101e5;

  public static final int speech_initing_datas = 0x7f1101e6;

  public static final int speech_initing_datas_over = 0x7f1101e7;

  public static final int speech_jump_app_name = 0x7f1101e8;

  public static final int speech_jump_chal_fmt = 0x7f1101e9;

  public static final int speech_jump_chal_ok = 0x7f1101ea;

  public static final int speech_jump_pck = 0x7f1101eb;

  public static final int speech_make_datas_result = 0x7f1101ec;

  public static final int speech_mean_parser = 0x7f1101ed;

  public static final int speech_no_app = 0x7f1101ee;

  public static final int speech_no_chal = 0x7f1101ef;

  public static final int speech_nono_chal = 0x7f1101f0;

  public static final int speech_not_work_no_init_over = 0x7f1101f1;

  public static final int speech_num_switch_no_chal = 0x7f1101f2;

  public static final int speech_num_switch_too_no_chal = 0x7f1101f3;

  public static final int speech_num_switch_too_no_ji = 0x7f1101f4;

  public static final int speech_num_switch_too_no_jiemu_name = 0x7f1101f5;

  public static final int speech_op_wait_play = 0x7f1101f6;

  public static final int speech_open_chal_fmt = 0x7f1101f7;

  public static final int speech_oth_app_search_text = 0x7f1101f8;

  public static final int speech_oth_app_submit_titledata = 0x7f1101f9;

  public static final int speech_query_con = 0x7f1101fa;

  public static final int speech_recom_igore = 0x7f1101fb;

  public static final int speech_relate_result = 0x7f1101fc;

  public static final int speech_search_result = 0x7f1101fd;

  public static final int speech_search_result_jm = 0x7f1101fe;

  public static final int speech_searching = 0x7f1101ff;

  /**
   * Index 0x200 = 512, the second point where the entry index crosses a power-of-two boundary
   * without touching the type byte. Full value: 2,131,820,544 + 512 = 2,131,821,056.
   */
  public static final int speech_sel_movie = 0x7f110200;

  public static final int speech_switch_di_ji_ji_tips = 0x7f110201;

  public static final int speech_switch_down_ji_tips = 0x7f110202;

  public static final int speech_switch_full_screen = 0x7f110203;

  public static final int speech_switch_small_screen = 0x7f110204;

  public static final int speech_switch_up_ji_tips = 0x7f110205;

  public static final int speech_tips = 0x7f110206;

  public static final int speech_unknow = 0x7f110207;

  public static final int speech_using_app_fmt = 0x7f110208;

  public static final int speech_wait_get_cur_data_tips = 0x7f110209;

  public static final int speed = 0x7f11020a;

  public static final int start_live_streaming = 0x7f11020b;

  public static final int status_bar_notification_info_overflow = 0x7f11020c;

  /**
   * Nine sub_ constants take 0x20d through 0x215 (525 to 533). submit at 0x216 follows them
   * because '_' (0x5F) sorts below 'm' (0x6D) at the fourth character.
   */
  public static final int sub_close = 0x7f11020d;

  public static final int sub_default = 0x7f11020e;

  public static final int sub_dst_path = 0x7f11020f;

  public static final int sub_lang = 0x7f110210;

  public static final int sub_load_tips = 0x7f110211;

  public static final int sub_postion_tips = 0x7f110212;

  public static final int sub_src_path = 0x7f110213;

  public static final int sub_tran_def_src_lang = 0x7f110214;

  public static final int sub_window_title_text = 0x7f110215;

  public static final int submit = 0x7f110216;

  /**
   * subtitle (0x217), subtitle_dec (0x218) and subtitle_set (0x219) follow submit. "subt" sorts
   * after "subm", and each longer name follows its own prefix.
   */
  public static final int subtitle = 0x7f110217;

  public static final int subtitle_dec = 0x7f110218;

  public static final int subtitle_set = 0x7f110219;

  public static final int sure_recharge_package = 0x7f11021a;

  public static final int system_keyboard = 0x7f11021b;

  public static final int t9_key = 0x7f11021c;

  public static final int tips = 0x7f11021d;

  public static final int tips_input_cardinfo = 0x7f11021e;

  public static final int title_search = 0x7f11021f;

  public static final int title_settings_dialog = 0x7f110220;

  public static final int title_suffix = 0x7f110221;

  public static final int toast_params_key = 0x7f110222;

  public static final int tv_play = 0x7f110223;

  public static final int type_input_key = 0x7f110224;

  public static final int type_key_key = 0x7f110225;

  public static final int uaddr = 0x7f110226;

  public static final int uip = 0x7f110227;

  /**
   * Index 0x228 = 552. It lands before unetinfo (0x229) only because the comparison is
   * case-sensitive: 'O' is 0x4F and 'e' is 0x65. A case-insensitive order would compare 'o' with
   * 'e' and put this entry after unetinfo.
   */
  public static final int unOpened = 0x7f110228;

  public static final int unetinfo = 0x7f110229;

  public static final int update_choose_browser = 0x7f11022a;

  public static final int update_content = 0x7f11022b;

  public static final int update_or_not = 0x7f11022c;

  public static final int update_tips = 0x7f11022d;

  public static final int update_title = 0x7f11022e;

  public static final int upgrades = 0x7f11022f;

  public static final int usr_info_fmt = 0x7f110230;

  public static final int variety = 0x7f110231;

  public static final int version_information = 0x7f110232;

  public static final int vod = 0x7f110233;

  public static final int vod_fav = 0x7f110234;

  public static final int vod_unfav = 0x7f110235;

  public static final int voice_extra_language = 0x7f110236;

  public static final int voice_set = 0x7f110237;

  public static final int wait_buffering = 0x7f110238;

  /**
   * Index 0x239 = 569, one of only three entries after the "w" names. It is followed by
   * xoffset_key at 0x23a, because 'j' (0x6A) sorts below 'o' (0x6F).
   */
  public static final int xj = 0x7f110239;

  public static final int xoffset_key = 0x7f11023a;

  public static final int year_head = 0x7f11023b;

  public static final int yoffset_key = 0x7f11023c;

  public static final int you_have_installed_sky_go = 0x7f11023d;

  /**
   * Index 0x23e = 574, the highest in the class. Counting from 0, the IDs cover 575 constants with
   * no gaps or repeats. The full value is 2,131,820,544 + 574 = 2,131,821,118.
   */
  public static final int zuyin_search = 0x7f11023e;

  /**
   * Having this private constructor stops Java from adding an implicit public no-argument
   * constructor. Together with the final modifier, this leaves the static constants as the only
   * usable members.
   */
  private R$string() {}
}
