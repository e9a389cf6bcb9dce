/*
 * Maps each drawable resource name of the com.norbetec.capi package to the integer id that Android
 * drawable lookups take, such as Resources.getDrawable or ImageView.setImageResource. Every value
 * here has the form 0x7fTTEEEE: 0x7f is the app package, TT is the resource type, which is 0x08
 * for every field in this class, and the low four hex digits are the entry index within that type.
 * The entries are listed in name order and their ids rise with them, so an id tells you where a
 * name sorts, not what the drawable looks like. The fields are static but not final, so they are
 * not compile-time constants: a Java switch case label cannot use them, and each use reads the
 * field at run time instead of having the number inlined.
 */
package com.norbetec.capi;

/**
 * Holds only static int fields, so there is no instance state; a caller reads an id such as
 * R$drawable.add and passes it to a platform method that accepts a drawable resource id.
 */
public final class R$drawable {
  /**
   * Worked example: 0x7f080055 splits into package 0x7f, type 0x08 and entry 0x0055, which is 85.
   * It is the lowest id in this list, and the entries below increase as the names run in
   * alphabetical order.
   */
  public static int add = 0x7f080055;

  public static int address_syn = 0x7f080056;

  public static int ai = 0x7f080057;

  public static int app_info = 0x7f08005a;

  public static int appbg = 0x7f08005b;

  public static int appmsg = 0x7f08005c;

  public static int attach = 0x7f08005d;

  public static int attachfile = 0x7f08005e;

  public static int audio = 0x7f08005f;

  /**
   * audio_1 to audio_4 hold the consecutive ids 0x7f080060 to 0x7f080063 only because their names
   * sort next to each other. Select each frame through its own field rather than by adding an
   * offset to audio_1, because any new name that sorted between them would shift the later ids.
   */
  public static int audio_1 = 0x7f080060;

  public static int audio_2 = 0x7f080061;

  public static int audio_3 = 0x7f080062;

  public static int audio_4 = 0x7f080063;

  /**
   * audio_play sorts after audio_4 and before audiomessage because '_' comes before 'm' in
   * character order. That places its id, 0x64, between their 0x63 and 0x65.
   */
  public static int audio_play = 0x7f080064;

  public static int audiomessage = 0x7f080065;

  public static int av_progressbar_bg = 0x7f080066;

  public static int back = 0x7f080069;

  public static int backgound_stroke_gary = 0x7f08006a;

  /**
   * background1 sorts ahead of background_audio_white because '1' precedes '_' in character order,
   * which is why its id, 0x6b, is the lower of the two.
   */
  public static int background1 = 0x7f08006b;

  public static int background_audio_white = 0x7f08006c;

  public static int background_blue = 0x7f08006d;

  public static int background_blue_2 = 0x7f08006e;

  public static int background_blue_bg = 0x7f08006f;

  public static int background_checkbox = 0x7f080070;

  public static int background_dialog_green = 0x7f080071;

  public static int background_dialog_red = 0x7f080072;

  public static int background_gary = 0x7f080073;

  public static int background_green = 0x7f080074;

  public static int background_line_sid = 0x7f080075;

  public static int background_question = 0x7f080076;

  public static int background_question_type = 0x7f080077;

  public static int background_solid_black = 0x7f080078;

  public static int background_tab = 0x7f080079;

  public static int background_white_bg = 0x7f08007a;

  public static int baidu_route_bus = 0x7f08007b;

  public static int baidu_route_driving = 0x7f08007c;

  public static int baidu_route_walk = 0x7f08007d;

  public static int baidu_search_edittext_bg = 0x7f08007e;

  public static int baidu_search_item_bg = 0x7f08007f;

  public static int baidumap_travel_bus_selector = 0x7f080080;

  public static int baidumap_travel_car_selector = 0x7f080081;

  public static int baidumap_travel_walk_selector = 0x7f080082;

  public static int bg_btn_orange = 0x7f080083;

  public static int bg_dialog_album_items_background_easy_photos = 0x7f080084;

  public static int bg_edit_password = 0x7f080085;

  public static int bg_edittext = 0x7f080086;

  public static int bg_edittext_focused = 0x7f080087;

  public static int bg_edittext_normal = 0x7f080088;

  public static int bg_edittext_normal1 = 0x7f080089;

  public static int bg_menu_done_easy_photos = 0x7f08008a;

  public static int bg_select_false_easy_photos = 0x7f08008b;

  public static int bg_select_true_easy_photos = 0x7f08008c;

  public static int blue_shape = 0x7f08008d;

  public static int boxin = 0x7f08008e;

  public static int btn_bg = 0x7f08008f;

  public static int btn_blue_selector = 0x7f080090;

  public static int btn_close = 0x7f080095;

  public static int btn_container = 0x7f080096;

  public static int btn_container2 = 0x7f080097;

  public static int btn_edit = 0x7f080098;

  public static int btn_gray_selector = 0x7f080099;

  public static int btn_gray_selector2 = 0x7f08009a;

  public static int btn_green_pressed = 0x7f08009b;

  public static int btn_question_selector = 0x7f08009c;

  public static int btn_text_selector = 0x7f0800a1;

  public static int building_unit_bg = 0x7f0800a2;

  public static int button_bg = 0x7f0800a3;

  public static int cancel_audio = 0x7f0800a4;

  public static int change = 0x7f0800a5;

  public static int change_pad = 0x7f0800a6;

  public static int change_project = 0x7f0800a7;

  public static int chat_cancel = 0x7f0800a8;

  public static int chat_change = 0x7f0800a9;

  public static int chat_close = 0x7f0800aa;

  public static int chat_delete = 0x7f0800ab;

  public static int chat_download = 0x7f0800ac;

  public static int chat_pic = 0x7f0800ad;

  public static int chat_send = 0x7f0800ae;

  public static int chat_tp = 0x7f0800af;

  public static int check_blue = 0x7f0800b0;

  public static int check_gray = 0x7f0800b1;

  public static int check_info = 0x7f0800b2;

  public static int choice = 0x7f0800b3;

  public static int circle_num_bg = 0x7f0800b4;

  public static int close = 0x7f0800b5;

  public static int close_ai = 0x7f0800b6;

  public static int cms_default_imglist = 0x7f0800b7;

  public static int cms_refresh_ok_tip_icon = 0x7f0800b8;

  public static int colorsolid = 0x7f0800b9;

  public static int colorsolid2 = 0x7f0800ba;

  public static int colorsolid2_2 = 0x7f0800bb;

  public static int colorsolid3 = 0x7f0800bc;

  public static int colorsolid3_3 = 0x7f0800bd;

  public static int colorsolid4 = 0x7f0800be;

  public static int colorsolid4_4 = 0x7f0800bf;

  public static int colorsolid5 = 0x7f0800c0;

  public static int colorsolid5_5 = 0x7f0800c1;

  public static int colorsolid6 = 0x7f0800c2;

  public static int colorsolid6_6 = 0x7f0800c3;

  /**
   * colorsolid_1, colorsolid_7 and colorsolid_8 sort after colorsolid6_6 because '_' follows the
   * digits. Their ids, 0xc4 to 0xc6, therefore come after all the digit-suffixed colorsolid names
   * rather than next to colorsolid.
   */
  public static int colorsolid_1 = 0x7f0800c4;

  public static int colorsolid_7 = 0x7f0800c5;

  public static int colorsolid_8 = 0x7f0800c6;

  public static int com_button_selected = 0x7f0800c7;

  public static int com_button_selected2 = 0x7f0800c8;

  public static int com_solidbutton_selector = 0x7f0800c9;

  public static int common_icon_back_btn_normal = 0x7f0800dd;

  /**
   * Each of the three route icons has a normal id and a pressed id with adjacent values, 0xde to
   * 0xe3. They are separate resources, so code or a state list that switches the image on touch
   * has to refer to both ids explicitly.
   */
  public static int common_topbar_route_car_normal = 0x7f0800de;

  public static int common_topbar_route_car_pressed = 0x7f0800df;

  public static int common_topbar_route_coach_normal = 0x7f0800e0;

  public static int common_topbar_route_coach_pressed = 0x7f0800e1;

  public static int common_topbar_route_foot_normal = 0x7f0800e2;

  public static int common_topbar_route_foot_pressed = 0x7f0800e3;

  public static int corners_bg = 0x7f0800e4;

  public static int corners_bg2 = 0x7f0800e5;

  public static int correct = 0x7f0800e6;

  public static int document = 0x7f0800ed;

  public static int document_fill = 0x7f0800ee;

  public static int drag_ai = 0x7f0800ef;

  public static int draw_file = 0x7f0800f0;

  public static int duty_blue = 0x7f0800f1;

  public static int duty_gray = 0x7f0800f2;

  public static int edit_btn_bg = 0x7f0800f3;

  public static int edit_cursor = 0x7f0800f4;

  public static int edit_user = 0x7f0800f5;

  public static int editbtn_normal = 0x7f0800f6;

  public static int editbtn_press = 0x7f0800f7;

  public static int empty = 0x7f0800f8;

  public static int et_radiotext = 0x7f0800f9;

  public static int exercise_bg_n = 0x7f0800fa;

  /**
   * expand and unexpand form a pair of separate ids that lie far apart, 0xfb and 0x1c2, because
   * their position follows spelling and not meaning. Toggling between them means storing both
   * values, not deriving one from the other.
   */
  public static int expand = 0x7f0800fb;

  public static int fail = 0x7f0800fc;

  public static int feedback = 0x7f0800fd;

  public static int filled = 0x7f0800fe;

  public static int ft_loc_normal = 0x7f0800ff;

  public static int gengduo = 0x7f080100;

  public static int geo_fence = 0x7f080101;

  public static int gray_shape = 0x7f080104;

  public static int gray_shape2 = 0x7f080105;

  public static int gray_thumb = 0x7f080106;

  public static int gray_track = 0x7f080107;

  public static int green_thumb = 0x7f080108;

  public static int green_track = 0x7f080109;

  public static int help = 0x7f08010a;

  public static int helpai = 0x7f08010b;

  public static int hint = 0x7f08010c;

  public static int home_rotate_bg = 0x7f08010d;

  public static int homepage_zodiac_bkg_fall = 0x7f08010e;

  public static int ic_album_item_choose_easy_photos = 0x7f08010f;

  public static int ic_album_items_name_easy_photos = 0x7f080110;

  public static int ic_arrow_back_easy_photos = 0x7f080111;

  public static int ic_camera_easy_photos = 0x7f080118;

  public static int ic_error = 0x7f08011a;

  public static int ic_menu_btn_add = 0x7f08011c;

  public static int ic_notifications_easy_photos = 0x7f080121;

  public static int ic_player_start = 0x7f080122;

  public static int ic_search = 0x7f080123;

  public static int ic_settings_easy_photos = 0x7f080124;

  public static int ic_toolbar_add = 0x7f080125;

  public static int icon_add_nomal = 0x7f080126;

  public static int icon_en = 0x7f080127;

  public static int icon_gcoding = 0x7f080128;

  public static int icon_geo = 0x7f080129;

  public static int icon_marker_member_bg = 0x7f08012a;

  public static int img1 = 0x7f08012b;

  public static int item_adapter_bc = 0x7f08012c;

  public static int item_selector = 0x7f08012d;

  public static int item_selector2 = 0x7f08012e;

  /**
   * The six jt_ ids run from 0x136 to 0x13b: the down variants before the up variants, and center,
   * left, right within each group. That order comes only from the names, so code that needs one
   * direction must name its field.
   */
  public static int jt_down_center = 0x7f080136;

  public static int jt_down_left = 0x7f080137;

  public static int jt_down_right = 0x7f080138;

  public static int jt_up_center = 0x7f080139;

  public static int jt_up_left = 0x7f08013a;

  public static int jt_up_right = 0x7f08013b;

  public static int keyboard = 0x7f08013c;

  public static int layerbg3 = 0x7f08013d;

  public static int layerbg4 = 0x7f08013e;

  public static int layout_selector = 0x7f08013f;

  public static int leader = 0x7f080140;

  public static int left_shadow = 0x7f080141;

  public static int list_item_divider = 0x7f080142;

  public static int ll_shape = 0x7f080143;

  public static int loading_zw = 0x7f080144;

  public static int local_popup_bg = 0x7f080145;

  public static int login = 0x7f080146;

  public static int login_password = 0x7f080147;

  public static int login_user = 0x7f080148;

  public static int logs = 0x7f080149;

  public static int luncher_bg = 0x7f08014a;

  public static int man = 0x7f08014b;

  public static int map = 0x7f08014c;

  public static int map_division = 0x7f08014d;

  public static int map_division_red = 0x7f08014e;

  public static int map_fill = 0x7f08014f;

  /**
   * The four marker ids, 0x150 to 0x153, follow the alphabetical order of their colour suffixes
   * (blue, green, red, yellow). Choosing a colour by state needs an explicit mapping to these
   * fields, not arithmetic on map_marker_blue.
   */
  public static int map_marker_blue = 0x7f080150;

  public static int map_marker_green = 0x7f080151;

  public static int map_marker_red = 0x7f080152;

  public static int map_marker_yellow = 0x7f080153;

  public static int message = 0x7f08015e;

  public static int message2 = 0x7f08015f;

  public static int message_audio = 0x7f080160;

  public static int microphone = 0x7f080161;

  public static int more = 0x7f080162;

  public static int my_fill = 0x7f08016d;

  public static int my_light = 0x7f08016e;

  public static int next_log = 0x7f080170;

  public static int no_choice = 0x7f080171;

  public static int other = 0x7f08017f;

  public static int other_set = 0x7f080180;

  public static int photo_error = 0x7f080181;

  public static int photo_main = 0x7f080182;

  public static int photo_upload = 0x7f080183;

  public static int photobg_shape = 0x7f080184;

  /**
   * point_normal and point_read are adjacent ids, 0x185 and 0x186. Code that marks an item as read
   * swaps one value for the other, and both must stay in this class for that swap to compile.
   */
  public static int point_normal = 0x7f080185;

  public static int point_read = 0x7f080186;

  public static int popupwindow_bg = 0x7f080187;

  public static int pre_log = 0x7f080188;

  public static int project_item_shape2 = 0x7f080189;

  /**
   * The down and upper arrow ids, 0x18a and 0x18b, are distinct resources. A pull-to-refresh view
   * that flips between them needs both values and cannot rotate one id into the other.
   */
  public static int pull_refresh_arrow_down = 0x7f08018a;

  public static int pull_refresh_arrow_upper = 0x7f08018b;

  public static int qr_code = 0x7f08018c;

  public static int question_background = 0x7f08018d;

  public static int question_msg = 0x7f08018e;

  public static int questiondata = 0x7f08018f;

  public static int questionrecord = 0x7f080190;

  public static int red_bubble_bg = 0x7f080191;

  public static int red_shape = 0x7f080192;

  public static int refresh = 0x7f080193;

  public static int right_shadow = 0x7f080194;

  public static int sample_status = 0x7f080195;

  public static int sampledata = 0x7f080196;

  public static int samplestatus_gray_shape = 0x7f080197;

  public static int samplestatus_green_shape = 0x7f080198;

  public static int samplestatus_shape = 0x7f080199;

  public static int samptype_two = 0x7f08019a;

  public static int sapi_title_bg = 0x7f08019b;

  public static int search = 0x7f08019c;

  public static int search_address = 0x7f08019d;

  public static int search_box_background = 0x7f08019e;

  public static int select = 0x7f08019f;

  public static int select_baidu = 0x7f0801a0;

  public static int select_no = 0x7f0801a1;

  public static int send_location = 0x7f0801a2;

  public static int send_one_location = 0x7f0801a3;

  public static int settings = 0x7f0801a4;

  public static int shangla = 0x7f0801a5;

  public static int shape_green = 0x7f0801a6;

  public static int shape_radioetbg = 0x7f0801a7;

  public static int sign_hint = 0x7f0801a8;

  public static int sort_background = 0x7f0801a9;

  public static int stop_chat = 0x7f0801aa;

  public static int subsamples = 0x7f0801ab;

  /**
   * table_list_item_background through table_list_item_background6 occupy 0x1ac to 0x1b1. The name
   * without a digit comes first because a prefix always sorts ahead of a longer name that starts
   * with it.
   */
  public static int table_list_item_background = 0x7f0801ac;

  public static int table_list_item_background2 = 0x7f0801ad;

  public static int table_list_item_background3 = 0x7f0801ae;

  public static int table_list_item_background4 = 0x7f0801af;

  public static int table_list_item_background5 = 0x7f0801b0;

  public static int table_list_item_background6 = 0x7f0801b1;

  public static int take_photo = 0x7f0801b2;

  public static int takephoto_btn_bg = 0x7f0801b3;

  public static int takephoto_btn_press_bg = 0x7f0801b4;

  public static int textview_ray_shape = 0x7f0801b7;

  public static int thumb = 0x7f0801b8;

  public static int tip_view = 0x7f0801b9;

  public static int title_bg = 0x7f0801ba;

  public static int to_text = 0x7f0801bb;

  public static int track = 0x7f0801be;

  public static int tv_title_bg = 0x7f0801bf;

  public static int tv_title_bg2 = 0x7f0801c0;

  public static int tv_title_bg3 = 0x7f0801c1;

  public static int unexpand = 0x7f0801c2;

  public static int upload = 0x7f0801c3;

  public static int upload_fill = 0x7f0801c4;

  public static int usericon = 0x7f0801c5;

  public static int view_background_red = 0x7f0801c6;

  /**
   * volume1 to volume4 hold 0x7f0801c7 to 0x7f0801ca. For a level n from 1 to 4, the id equals
   * volume1 + n - 1 only as long as no other drawable name sorts between these four.
   */
  public static int volume1 = 0x7f0801c7;

  public static int volume2 = 0x7f0801c8;

  public static int volume3 = 0x7f0801c9;

  public static int volume4 = 0x7f0801ca;

  public static int wallet_base_icon_info = 0x7f0801cb;

  public static int wechat = 0x7f0801cc;

  public static int wheel_bg = 0x7f0801cd;

  public static int wheel_val = 0x7f0801ce;

  public static int wifi_sampe = 0x7f0801cf;

  public static int xiala = 0x7f0801d0;

  public static int ziliao = 0x7f0801d1;

  /**
   * This is the highest drawable id listed: entry 0x01d2, which is 466, under the same package
   * 0x7f and type 0x08 as every other field here.
   */
  public static int zoomable_oval_bg = 0x7f0801d2;

  /**
   * Private, so the class is never instantiated; the ids are read only through the static fields.
   */
  private R$drawable() {
  }
}
