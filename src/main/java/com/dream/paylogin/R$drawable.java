/*
 * Maps each drawable name to a fixed int identifier so other code can refer to a drawable by a
 * named constant rather than a raw number. The class holds only static constants and a private
 * constructor, so it has no state, no instances and no required call order. Values rise strictly
 * from top to bottom while the names run in alphabetical order, and every value shares the same
 * upper half 0x7f08. Because each field is a compile-time constant, javac copies its value into
 * the classes that use it.
 */
package com.dream.paylogin;

/**
 * Final with a private constructor, so the type serves purely as a namespace for constants and
 * cannot be subclassed or instantiated from outside.
 */
public final class R$drawable {
    /**
     * Private and empty so that no instance can be created outside this class, since nothing here
     * needs an object.
     */
    private R$drawable() {}

    /**
     * Every field is static final with a literal initializer, which makes it a compile-time
     * constant that javac inlines at each use site. If one of these values changes, any class
     * compiled against the old value keeps the old number until it is recompiled too.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080008;
    public static final int abc_action_bar_item_background_material = 0x7f080009;
    public static final int abc_btn_borderless_material = 0x7f08000a;
    public static final int abc_btn_check_material = 0x7f08000b;
    public static final int abc_btn_check_material_anim = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000d;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000e;
    public static final int abc_btn_colored_material = 0x7f08000f;
    public static final int abc_btn_default_mtrl_shape = 0x7f080010;
    public static final int abc_btn_radio_material = 0x7f080011;
    public static final int abc_btn_radio_material_anim = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080013;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080014;
    /**
     * The two switch-animation entries sit next to each other, 0x7f080015 and 0x7f080016, so the
     * low half of each value rises by one per consecutive entry in this block.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080015;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080016;
    public static final int abc_cab_background_internal_bg = 0x7f080017;
    public static final int abc_cab_background_top_material = 0x7f080018;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080019;
    public static final int abc_control_background_material = 0x7f08001a;
    public static final int abc_dialog_material_background = 0x7f08001b;
    public static final int abc_edit_text_material = 0x7f08001c;
    public static final int abc_ic_ab_back_material = 0x7f08001d;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001e;
    public static final int abc_ic_clear_material = 0x7f08001f;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080020;
    public static final int abc_ic_go_search_api_material = 0x7f080021;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080022;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_menu_overflow_material = 0x7f080024;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080025;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080027;
    public static final int abc_ic_search_api_material = 0x7f080028;
    public static final int abc_ic_voice_search_api_material = 0x7f080029;
    public static final int abc_item_background_holo_dark = 0x7f08002a;
    public static final int abc_item_background_holo_light = 0x7f08002b;
    public static final int abc_list_divider_material = 0x7f08002c;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002d;
    public static final int abc_list_focused_holo = 0x7f08002e;
    public static final int abc_list_longpressed_holo = 0x7f08002f;
    public static final int abc_list_pressed_holo_dark = 0x7f080030;
    public static final int abc_list_pressed_holo_light = 0x7f080031;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080032;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080033;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080034;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080035;
    public static final int abc_list_selector_holo_dark = 0x7f080036;
    public static final int abc_list_selector_holo_light = 0x7f080037;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080038;
    public static final int abc_popup_background_mtrl_mult = 0x7f080039;
    public static final int abc_ratingbar_indicator_material = 0x7f08003a;
    public static final int abc_ratingbar_material = 0x7f08003b;
    public static final int abc_ratingbar_small_material = 0x7f08003c;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003d;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003e;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003f;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080040;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080041;
    public static final int abc_seekbar_thumb_material = 0x7f080042;
    public static final int abc_seekbar_tick_mark_material = 0x7f080043;
    public static final int abc_seekbar_track_material = 0x7f080044;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080045;
    public static final int abc_spinner_textfield_background_material = 0x7f080046;
    public static final int abc_star_black_48dp = 0x7f080047;
    public static final int abc_star_half_black_48dp = 0x7f080048;
    public static final int abc_switch_thumb_material = 0x7f080049;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
    public static final int abc_tab_indicator_material = 0x7f08004b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
    public static final int abc_text_cursor_material = 0x7f08004d;
    public static final int abc_text_select_handle_left_mtrl = 0x7f08004e;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f08004f;
    public static final int abc_text_select_handle_right_mtrl = 0x7f080050;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080051;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080052;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080053;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_search_material = 0x7f080055;
    /**
     * The run that starts at abc_ab_share_pack_mtrl_alpha has no gaps and ends here at 0x7f080056.
     * That is 0x56 - 0x08 + 1 = 79 consecutive values for 79 fields.
     */
    public static final int abc_vector_test = 0x7f080056;
    /**
     * The value jumps from 0x7f080056 to 0x7f08005e, a step of 8. The seven numbers in between are
     * not declared anywhere in this class, so code should never compute an identifier by adding an
     * offset to a neighbouring constant.
     */
    public static final int baseline_remove_red_eye_24 = 0x7f08005e;
    /**
     * The checkbox group takes four consecutive values, 0x7f080089 to 0x7f08008c. The radio group
     * below starts at 0x7f080091, leaving another gap of four undeclared numbers.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080089;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08008a;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f08008b;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08008c;
    public static final int btn_radio_off_mtrl = 0x7f080091;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080092;
    public static final int btn_radio_on_mtrl = 0x7f080093;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080094;
    /**
     * The four button_ entries run from 0x7f080096 to 0x7f080099 with no gap, and c_col continues
     * directly at 0x7f08009a.
     */
    public static final int button_focused = 0x7f080096;
    public static final int button_normal = 0x7f080097;
    public static final int button_press = 0x7f080098;
    public static final int button_state = 0x7f080099;
    /**
     * c_col is used by name exactly as it stands. Nothing in this class says what it refers to
     * beyond being a drawable identifier.
     */
    public static final int c_col = 0x7f08009a;
    /**
     * A large gap follows, from 0x7f08009a to 0x7f0800fd, which is 98 numbers apart. Values are
     * unique but not dense, so a lookup table indexed by these values would be mostly empty.
     */
    public static final int exit_icon = 0x7f0800fd;
    /**
     * The three eye_icon_btn_bg entries share one stem and differ only by the suffixes _f and
     * _nof. Several pay_ groups further down repeat this pattern of a base entry followed by its
     * two suffixed variants.
     */
    public static final int eye_icon_btn_bg = 0x7f080109;
    public static final int eye_icon_btn_bg_f = 0x7f08010a;
    public static final int eye_icon_btn_bg_nof = 0x7f08010b;
    /**
     * The two ic_stat_ entries take adjacent values, 0x7f08015c and 0x7f08015d.
     */
    public static final int ic_stat_pause = 0x7f08015c;
    public static final int ic_stat_stop = 0x7f08015d;
    /**
     * The notification and notify entries occupy the unbroken range 0x7f0801f4 to 0x7f0801ff,
     * which is twelve fields with twelve consecutive values.
     */
    public static final int notification_action_background = 0x7f0801f4;
    public static final int notification_bg = 0x7f0801f5;
    public static final int notification_bg_low = 0x7f0801f6;
    public static final int notification_bg_low_normal = 0x7f0801f7;
    public static final int notification_bg_low_pressed = 0x7f0801f8;
    public static final int notification_bg_normal = 0x7f0801f9;
    public static final int notification_bg_normal_pressed = 0x7f0801fa;
    public static final int notification_icon_background = 0x7f0801fb;
    public static final int notification_template_icon_bg = 0x7f0801fc;
    public static final int notification_template_icon_low_bg = 0x7f0801fd;
    public static final int notification_tile_bg = 0x7f0801fe;
    public static final int notify_panel_notification_icon_bg = 0x7f0801ff;
    /**
     * The pay_ entries form the longest app-specific run, 0x7f080209 through 0x7f080242. That
     * range holds 58 values with no gap, ordered by name first by screen prefix (expire, input,
     * login, msg, personal, reg) and then by suffix.
     */
    public static final int pay_expire_tips_bg = 0x7f080209;
    public static final int pay_expire_tips_btn_bg = 0x7f08020a;
    public static final int pay_expire_tips_btn_bg_f = 0x7f08020b;
    public static final int pay_expire_tips_btn_bg_nof = 0x7f08020c;
    public static final int pay_expire_tips_exit_btn_f = 0x7f08020d;
    public static final int pay_expire_tips_exit_btn_nof = 0x7f08020e;
    public static final int pay_expire_tips_exit_v_bg = 0x7f08020f;
    public static final int pay_expire_tips_ok_btn_bg = 0x7f080210;
    public static final int pay_expire_tips_ok_btn_f = 0x7f080211;
    public static final int pay_expire_tips_ok_btn_nof = 0x7f080212;
    /**
     * Like the groups above, pay_input_card_id_edit_bg and pay_input_card_ok_btn_bg are each
     * followed by their _f and _nof variants. Keeping a new variant inside its group preserves the
     * alphabetical order used throughout.
     */
    public static final int pay_input_card_bg = 0x7f080213;
    public static final int pay_input_card_id_edit_bg = 0x7f080214;
    public static final int pay_input_card_id_edit_bg_f = 0x7f080215;
    public static final int pay_input_card_id_edit_bg_nof = 0x7f080216;
    public static final int pay_input_card_ok_btn_bg = 0x7f080217;
    public static final int pay_input_card_ok_btn_bg_f = 0x7f080218;
    public static final int pay_input_card_ok_btn_bg_nof = 0x7f080219;
    /**
     * pay_login entries continue the same run without a break, from
     * pay_login_another_account_btn_bg at 0x7f08021a to pay_login_sel_btn_nof at 0x7f080228.
     */
    public static final int pay_login_another_account_btn_bg = 0x7f08021a;
    public static final int pay_login_another_account_btn_bg_f = 0x7f08021b;
    public static final int pay_login_another_account_btn_bg_nof = 0x7f08021c;
    public static final int pay_login_err_tips_bg = 0x7f08021d;
    public static final int pay_login_err_tips_bg_ex = 0x7f08021e;
    public static final int pay_login_op_bg = 0x7f08021f;
    public static final int pay_login_op_bg_ex = 0x7f080220;
    public static final int pay_login_op_ok_v_bg = 0x7f080221;
    public static final int pay_login_qr_code_bg = 0x7f080222;
    public static final int pay_login_qr_code_gallery_v_bg = 0x7f080223;
    public static final int pay_login_qr_code_title_v_bg = 0x7f080224;
    public static final int pay_login_sel_bg = 0x7f080225;
    public static final int pay_login_sel_btn_bg = 0x7f080226;
    public static final int pay_login_sel_btn_f = 0x7f080227;
    public static final int pay_login_sel_btn_nof = 0x7f080228;
    /**
     * pay_msg and pay_personal_center follow straight on, at 0x7f080229 through 0x7f08022e.
     */
    public static final int pay_msg_root_bg = 0x7f080229;
    public static final int pay_msg_text_bg = 0x7f08022a;
    public static final int pay_personal_center_bg = 0x7f08022b;
    public static final int pay_personal_center_log_out_btn_bg = 0x7f08022c;
    public static final int pay_personal_center_log_out_btn_bg_f = 0x7f08022d;
    public static final int pay_personal_center_log_out_btn_bg_nof = 0x7f08022e;
    /**
     * The pay_reg_op entries group an edit background and exit and ok controls, each in the same
     * base, _f and _nof form, running from 0x7f08022f to 0x7f080238.
     */
    public static final int pay_reg_op_bg = 0x7f08022f;
    public static final int pay_reg_op_edit_bg = 0x7f080230;
    public static final int pay_reg_op_edit_bg_f = 0x7f080231;
    public static final int pay_reg_op_edit_bg_nof = 0x7f080232;
    public static final int pay_reg_op_exit_btn_f = 0x7f080233;
    public static final int pay_reg_op_exit_btn_nof = 0x7f080234;
    public static final int pay_reg_op_exit_v_bg = 0x7f080235;
    public static final int pay_reg_op_ok_btn_f = 0x7f080236;
    public static final int pay_reg_op_ok_btn_nof = 0x7f080237;
    public static final int pay_reg_op_ok_v_bg = 0x7f080238;
    /**
     * pay_reg_tips closes the pay_ run at 0x7f080242. It is the last of the triples sharing one
     * stem, with separate btn, login and reg groups.
     */
    public static final int pay_reg_tips_bg = 0x7f080239;
    public static final int pay_reg_tips_btn_bg = 0x7f08023a;
    public static final int pay_reg_tips_btn_f = 0x7f08023b;
    public static final int pay_reg_tips_btn_nof = 0x7f08023c;
    public static final int pay_reg_tips_login_bg = 0x7f08023d;
    public static final int pay_reg_tips_login_f = 0x7f08023e;
    public static final int pay_reg_tips_login_nof = 0x7f08023f;
    public static final int pay_reg_tips_reg_bg = 0x7f080240;
    public static final int pay_reg_tips_reg_f = 0x7f080241;
    public static final int pay_reg_tips_reg_nof = 0x7f080242;
    /**
     * The value jumps from 0x7f080242 to 0x7f08024e. qr_code_grallery_icon is used with its
     * spelling as written, because renaming the field would require changing every reference to
     * it.
     */
    public static final int qr_code_grallery_icon = 0x7f08024e;
    public static final int qr_code_scan_icon_scanline = 0x7f08024f;
    /**
     * The two tooltip_frame entries are adjacent at 0x7f08027a and 0x7f08027b.
     */
    public static final int tooltip_frame_dark = 0x7f08027a;
    public static final int tooltip_frame_light = 0x7f08027b;
    /**
     * updatebg and utils_toast_bg close the class at 0x7f080288 and 0x7f08028a. The single missing
     * number between them is again undeclared.
     */
    public static final int updatebg = 0x7f080288;
    /**
     * Being last in alphabetical order, utils_toast_bg also carries the highest value in the
     * class, in keeping with ascending values following ascending names from the first field to
     * the last.
     */
    public static final int utils_toast_bg = 0x7f08028a;
}
