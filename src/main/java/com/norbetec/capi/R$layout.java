/*
 * Holds the layout resource ids of the com.norbetec.capi package; each int is the value that
 * Activity.setContentView or LayoutInflater.inflate takes when it needs a layout. Every value has
 * the form 0x7f0cEEEE. Because the type byte 0x0c differs from the drawable type byte 0x08, a
 * layout id never equals a drawable id even when their entry indexes match. The fields are static
 * and non-final, so they are not compile-time constants: a switch case on them will not compile,
 * and every read goes to the field at run time. Entries appear in name order and their ids
 * increase with that order.
 */
package com.norbetec.capi;

/**
 * Final and holding only static fields, so it is a flat lookup table with no state of its own.
 */
public final class R$layout {
  /**
   * Lowest layout id in the list: 0x7f0c001c has entry 0x001c, which is 28. "acticity" sorts
   * before "activity" because 'c' precedes 'v', so this name comes ahead of every activity_
   * layout.
   */
  public static int acticity_leader_darw_layout = 0x7f0c001c;

  public static int activity_buildingexcel = 0x7f0c001d;

  public static int activity_buildingunit = 0x7f0c001e;

  public static int activity_buildingunit_layout = 0x7f0c001f;

  public static int activity_changesamp_ask = 0x7f0c0020;

  public static int activity_chat = 0x7f0c0021;

  public static int activity_chat_setting = 0x7f0c0022;

  public static int activity_checksamp_layout = 0x7f0c0023;

  public static int activity_community_division = 0x7f0c0024;

  public static int activity_community_satatus = 0x7f0c0025;

  public static int activity_community_strategy = 0x7f0c0026;

  public static int activity_communityfragment = 0x7f0c0027;

  public static int activity_directsampling = 0x7f0c0028;

  public static int activity_draw_detail_community = 0x7f0c0029;

  public static int activity_draw_track_info = 0x7f0c002a;

  public static int activity_drawbyhand = 0x7f0c002b;

  public static int activity_editmessage = 0x7f0c002c;

  public static int activity_examincommunity = 0x7f0c002d;

  public static int activity_excel_check_sample = 0x7f0c002e;

  public static int activity_excel_community = 0x7f0c002f;

  public static int activity_excelbuildingdetail = 0x7f0c0030;

  public static int activity_file_category = 0x7f0c0031;

  public static int activity_file_preview = 0x7f0c0032;

  public static int activity_forget = 0x7f0c0033;

  public static int activity_geo_fence = 0x7f0c0034;

  public static int activity_hint = 0x7f0c0035;

  public static int activity_interview_setting = 0x7f0c0036;

  public static int activity_leder_control = 0x7f0c0037;

  public static int activity_list_community = 0x7f0c0038;

  public static int activity_listbuildings = 0x7f0c0039;

  public static int activity_log_manager = 0x7f0c003a;

  /**
   * activity_login2 takes 0x3b and activity_login_again takes 0x3c because '2' sorts before '_'.
   * The same rule orders activity_main2 before activity_main_draw.
   */
  public static int activity_login2 = 0x7f0c003b;

  public static int activity_login_again = 0x7f0c003c;

  public static int activity_main2 = 0x7f0c003d;

  public static int activity_main_draw = 0x7f0c003e;

  public static int activity_map_sample_check = 0x7f0c003f;

  public static int activity_mapdrawer = 0x7f0c0040;

  public static int activity_member_list = 0x7f0c0041;

  public static int activity_multipreview = 0x7f0c0042;

  public static int activity_offline_map = 0x7f0c0043;

  public static int activity_personal_sample = 0x7f0c0044;

  public static int activity_project_detail_message = 0x7f0c0045;

  public static int activity_project_list = 0x7f0c0046;

  public static int activity_qrcode = 0x7f0c0047;

  public static int activity_qrlogin = 0x7f0c0048;

  public static int activity_questionary = 0x7f0c0049;

  public static int activity_questionnaire_info = 0x7f0c004a;

  public static int activity_recycler_view = 0x7f0c004b;

  public static int activity_regisit = 0x7f0c004c;

  public static int activity_samp_status = 0x7f0c004d;

  public static int activity_sample_complete_status = 0x7f0c004e;

  public static int activity_sample_detail_info = 0x7f0c004f;

  public static int activity_sample_location = 0x7f0c0050;

  public static int activity_sample_upload_status = 0x7f0c0051;

  public static int activity_selectpictures = 0x7f0c0052;

  public static int activity_send_location = 0x7f0c0053;

  public static int activity_setting = 0x7f0c0054;

  /**
   * activity_setting is a prefix of activity_setting_item, and a prefix sorts first. The shorter
   * name therefore gets 0x54 and this one gets 0x55.
   */
  public static int activity_setting_item = 0x7f0c0055;

  public static int activity_show_chat_img = 0x7f0c0056;

  public static int activity_show_msg_location = 0x7f0c0057;

  public static int activity_system_msg = 0x7f0c0058;

  public static int activity_take_photo = 0x7f0c0059;

  public static int activity_takephoto_type = 0x7f0c005a;

  public static int activity_traffic_stats = 0x7f0c005b;

  public static int activity_user_detail = 0x7f0c005c;

  public static int activity_video = 0x7f0c005d;

  public static int activity_web_show = 0x7f0c005e;

  public static int activity_welcome = 0x7f0c005f;

  public static int activity_wifidirecttwo = 0x7f0c0060;

  /**
   * The adapter_ layouts begin here at 0x61, right after the last activity_ id, 0x60. Their order,
   * and so their ids, follow the text after the adapter_ prefix.
   */
  public static int adapter_baidusearch_list_layout = 0x7f0c0061;

  public static int adapter_building_floor = 0x7f0c0062;

  public static int adapter_complete_status = 0x7f0c0063;

  public static int adapter_contact_detail = 0x7f0c0064;

  public static int adapter_contact_detail_info = 0x7f0c0065;

  public static int adapter_directsampling_item = 0x7f0c0066;

  public static int adapter_draw_info = 0x7f0c0067;

  public static int adapter_draw_tarck = 0x7f0c0068;

  public static int adapter_excelbuildingde_parent_item = 0x7f0c0069;

  public static int adapter_excelbuildingdetail = 0x7f0c006a;

  public static int adapter_file_category = 0x7f0c006b;

  public static int adapter_geo_fence = 0x7f0c006c;

  public static int adapter_grid_chat = 0x7f0c006d;

  public static int adapter_grid_chatsetting = 0x7f0c006e;

  public static int adapter_grid_image = 0x7f0c006f;

  public static int adapter_listbuildings = 0x7f0c0070;

  public static int adapter_listcommunity_fragment = 0x7f0c0071;

  public static int adapter_listview = 0x7f0c0072;

  public static int adapter_old_address = 0x7f0c0073;

  public static int adapter_question_chat = 0x7f0c0074;

  public static int adapter_question_search = 0x7f0c0075;

  public static int adapter_sampinfo = 0x7f0c0076;

  public static int adapter_select_option = 0x7f0c0077;

  public static int adapter_spinner_radio = 0x7f0c0078;

  public static int adapter_system_msg = 0x7f0c0079;

  public static int adapter_table = 0x7f0c007a;

  public static int adapter_table_list = 0x7f0c007b;

  public static int alert_dialog = 0x7f0c007c;

  public static int audio_dialog = 0x7f0c0080;

  public static int baidu_2000_addtable = 0x7f0c0081;

  public static int baidu_2000_sampling = 0x7f0c0082;

  public static int baidu_details_layout = 0x7f0c0083;

  public static int baidu_icon = 0x7f0c0084;

  public static int baidu_marker_layout = 0x7f0c0085;

  public static int baidu_sampbuildings_dialog = 0x7f0c0086;

  public static int baidu_search_result = 0x7f0c0087;

  public static int baidu_split_layout = 0x7f0c0088;

  public static int custom_tipview = 0x7f0c008a;

  /**
   * The dialog_ ids, 0x9a to 0x9e, follow their suffixes alphabetically (contact_detail, drag,
   * edit_adrr, log_out, revisit_check).
   */
  public static int dialog_contact_detail = 0x7f0c009a;

  public static int dialog_drag = 0x7f0c009b;

  public static int dialog_edit_adrr = 0x7f0c009c;

  public static int dialog_log_out = 0x7f0c009d;

  public static int dialog_revisit_check = 0x7f0c009e;

  public static int footview_listview = 0x7f0c009f;

  public static int footview_pulltorefresh = 0x7f0c00a0;

  /**
   * The fragment_ ids run from 0xa1 to 0xb2. fragment_upload sorts ahead of fragment_upload1 and
   * fragment_upload_data because it is a prefix of both, and '1' sorts before '_'.
   */
  public static int fragment_ai_question = 0x7f0c00a1;

  public static int fragment_baidumap = 0x7f0c00a2;

  public static int fragment_draw_info = 0x7f0c00a3;

  public static int fragment_googlemap = 0x7f0c00a4;

  public static int fragment_interviewinfodata = 0x7f0c00a5;

  public static int fragment_interviewman = 0x7f0c00a6;

  public static int fragment_leader = 0x7f0c00a7;

  public static int fragment_leader_check = 0x7f0c00a8;

  public static int fragment_leader_distribution = 0x7f0c00a9;

  public static int fragment_mysamp_all = 0x7f0c00aa;

  public static int fragment_open_project = 0x7f0c00ab;

  public static int fragment_project = 0x7f0c00ac;

  public static int fragment_question_chat = 0x7f0c00ad;

  public static int fragment_samp_status = 0x7f0c00ae;

  public static int fragment_system_setting1 = 0x7f0c00af;

  public static int fragment_upload = 0x7f0c00b0;

  public static int fragment_upload1 = 0x7f0c00b1;

  public static int fragment_upload_data = 0x7f0c00b2;

  /**
   * item_adapter_chat_left and item_adapter_chat_right have ids 0xb5 and 0xb7, with
   * item_adapter_chat_msg at 0xb6 between them because 'm' falls between 'l' and 'r'. The two side
   * layouts are therefore not adjacent ids.
   */
  public static int item_adapter_chat_left = 0x7f0c00b5;

  public static int item_adapter_chat_msg = 0x7f0c00b6;

  public static int item_adapter_chat_right = 0x7f0c00b7;

  public static int item_dialog_album_items_easy_photos = 0x7f0c00b8;

  public static int item_doc = 0x7f0c00b9;

  public static int item_drag = 0x7f0c00ba;

  public static int item_gridview = 0x7f0c00bb;

  public static int item_hour_timeuse = 0x7f0c00bc;

  public static int item_image = 0x7f0c00bd;

  public static int item_interviewman = 0x7f0c00be;

  public static int item_lv_log = 0x7f0c00bf;

  public static int item_memberlist = 0x7f0c00c0;

  public static int item_multipreview = 0x7f0c00c1;

  public static int item_personal_adapter = 0x7f0c00c2;

  public static int item_photo_gridview = 0x7f0c00c3;

  public static int item_project_job = 0x7f0c00c4;

  public static int item_project_message2 = 0x7f0c00c5;

  public static int item_projectdetailmessage = 0x7f0c00c6;

  public static int item_questionnaireinfo = 0x7f0c00c7;

  public static int item_rv_photos_easy_photos = 0x7f0c00c8;

  public static int item_sample_other = 0x7f0c00c9;

  public static int item_samptype = 0x7f0c00ca;

  public static int item_shareinterviewinfodata = 0x7f0c00cb;

  public static int item_table_dialog_view = 0x7f0c00cc;

  public static int item_upload_msg = 0x7f0c00cd;

  public static int layout_fill_blank = 0x7f0c00d1;

  public static int layout_input = 0x7f0c00d2;

  public static int layout_swipe_smaple = 0x7f0c00d4;

  public static int layout_title = 0x7f0c00d5;

  public static int layout_upload_msg = 0x7f0c00d6;

  /**
   * listview_pull_to_addmore sorts before listview_pull_to_refresh, giving 0xd7 and 0xd8. They are
   * separate layouts, and each has to be inflated by its own id.
   */
  public static int listview_pull_to_addmore = 0x7f0c00d7;

  public static int listview_pull_to_refresh = 0x7f0c00d8;

  public static int lv_menu_popwindow = 0x7f0c00d9;

  public static int map_entry_list = 0x7f0c00da;

  public static int offline_localmap_list = 0x7f0c0115;

  public static int open_action_list = 0x7f0c0116;

  public static int pager_line_popwindow = 0x7f0c0117;

  public static int pop_baidu_line = 0x7f0c0118;

  public static int pop_baidu_markerclick = 0x7f0c0119;

  public static int pop_baidu_route_menu = 0x7f0c011a;

  public static int pop_chat_view = 0x7f0c011b;

  public static int popup_app_item = 0x7f0c011c;

  public static int sp_addsample_address = 0x7f0c0123;

  /**
   * treeview, at 0x134, sorts before the view_ group because 't' precedes 'v'. view_item_treeview,
   * at 0x13b, therefore appears later and is not next to it.
   */
  public static int treeview = 0x7f0c0134;

  public static int view_addpersonalsample = 0x7f0c0135;

  public static int view_address_cmes = 0x7f0c0136;

  public static int view_addsample_withaddress = 0x7f0c0137;

  public static int view_check = 0x7f0c0138;

  public static int view_child_image = 0x7f0c0139;

  public static int view_data_check = 0x7f0c013a;

  public static int view_item_treeview = 0x7f0c013b;

  public static int view_marker_member = 0x7f0c013c;

  public static int view_option_db_select = 0x7f0c013d;

  public static int view_option_radio = 0x7f0c013e;

  public static int view_option_select = 0x7f0c013f;

  public static int view_option_select_item = 0x7f0c0140;

  public static int view_othercheckbox = 0x7f0c0141;

  public static int view_otherradiobutton2 = 0x7f0c0142;

  public static int view_project_item = 0x7f0c0143;

  public static int view_question_attention = 0x7f0c0144;

  /**
   * The view_question_ ids run from 0x144 to 0x151 in name order. Each matrix variant comes after
   * the bare view_question_matrix because a longer name sharing that prefix sorts after it.
   */
  public static int view_question_base = 0x7f0c0145;

  public static int view_question_matrix = 0x7f0c0146;

  public static int view_question_matrix1 = 0x7f0c0147;

  public static int view_question_matrix_grade = 0x7f0c0148;

  public static int view_question_matrix_radio = 0x7f0c0149;

  public static int view_question_matrix_set = 0x7f0c014a;

  public static int view_question_multi2 = 0x7f0c014b;

  public static int view_question_sign_sign = 0x7f0c014c;

  public static int view_question_signaturepad = 0x7f0c014d;

  public static int view_question_table = 0x7f0c014e;

  public static int view_question_table_show = 0x7f0c014f;

  public static int view_question_table_show2 = 0x7f0c0150;

  public static int view_question_timeuse = 0x7f0c0151;

  public static int view_sample_allot = 0x7f0c0152;

  /**
   * This is the highest layout id listed: entry 0x0153, which is 339, under package 0x7f and type
   * 0x0c.
   */
  public static int view_vector_option = 0x7f0c0153;

  /**
   * Private, so the class is never instantiated; callers use only its static ids.
   */
  private R$layout() {
  }
}
