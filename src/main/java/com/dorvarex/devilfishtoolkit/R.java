package com.dorvarex.devilfishtoolkit;

public final class R {

  private R() {
  }

  public static final class color {

    public static final int black = 0x7f050021;

    public static final int purple_200 = 0x7f050251;

    public static final int purple_500 = 0x7f050252;

    public static final int purple_700 = 0x7f050253;

    public static final int teal_200 = 0x7f050261;

    public static final int teal_700 = 0x7f050262;

    public static final int white = 0x7f050268;

    private color() {
    }
  }

  public static final class drawable {

    public static final int drawable_splash = 0x7f07007c;

    public static final int ic_launcher_background = 0x7f070081;

    public static final int ic_launcher_foreground = 0x7f070082;

    public static final int shape_gradient_01 = 0x7f0700b3;

    public static final int shape_gradient_02 = 0x7f0700b4;

    public static final int shape_gradient_03 = 0x7f0700b5;

    public static final int shape_gradient_04 = 0x7f0700b6;

    public static final int shape_gradient_05 = 0x7f0700b7;

    public static final int shape_gradient_solid_main = 0x7f0700b8;

    public static final int shape_solid_ffffff = 0x7f0700b9;

    public static final int shape_storke_f5f5f5f5 = 0x7f0700ba;

    public static final int shape_stroke_4dc1f3 = 0x7f0700bb;

    public static final int shape_stroke_main_color = 0x7f0700bc;

    private drawable() {
    }
  }

  public static final class id {

    public static final int adView = 0x7f08004a;

    public static final int bnt_generate = 0x7f080064;

    public static final int btn_save = 0x7f08006f;

    public static final int et_content = 0x7f0800c8;

    public static final int et_goods = 0x7f0800c9;

    public static final int et_id_number = 0x7f0800ca;

    public static final int et_original_url = 0x7f0800cb;

    public static final int et_short_url = 0x7f0800cc;

    public static final int et_url = 0x7f0800cd;

    public static final int et_video_url = 0x7f0800ce;

    public static final int ib_back = 0x7f0800f3;

    public static final int ib_menu = 0x7f0800f4;

    public static final int iv_cover = 0x7f08010a;

    public static final int iv_icon = 0x7f08010b;

    public static final int iv_id_card = 0x7f08010c;

    public static final int iv_logo = 0x7f08010d;

    public static final int iv_qr = 0x7f08010e;

    public static final int iv_tiktok_icon = 0x7f08010f;

    public static final int ll_body = 0x7f08011d;

    public static final int ll_download = 0x7f08011e;

    public static final int ll_more = 0x7f08011f;

    public static final int ll_more_tools = 0x7f080120;

    public static final int ll_result = 0x7f080121;

    public static final int mDrawerLayout = 0x7f080128;

    public static final int mun_feedback = 0x7f080162;

    public static final int nav_about = 0x7f080163;

    public static final int nav_remove_ad = 0x7f080164;

    public static final int nav_send = 0x7f080165;

    public static final int nav_share = 0x7f080166;

    public static final int nav_view = 0x7f080167;

    public static final int rl_tiktok = 0x7f08019a;

    public static final int rl_video_info = 0x7f08019b;

    public static final int rv_menu = 0x7f08019e;

    public static final int rv_rubbish = 0x7f08019f;

    public static final int tb_layout = 0x7f0801eb;

    public static final int tv_analysis = 0x7f080211;

    public static final int tv_birthday = 0x7f080212;

    public static final int tv_copy = 0x7f080213;

    public static final int tv_definition = 0x7f080214;

    public static final int tv_desc = 0x7f080215;

    public static final int tv_download = 0x7f080216;

    public static final int tv_gender = 0x7f080217;

    public static final int tv_generate = 0x7f080218;

    public static final int tv_get_url = 0x7f080219;

    public static final int tv_goods_name = 0x7f08021a;

    public static final int tv_goods_type = 0x7f08021b;

    public static final int tv_home_location = 0x7f08021c;

    public static final int tv_name = 0x7f08021d;

    public static final int tv_recommend = 0x7f08021f;

    public static final int tv_search = 0x7f080220;

    public static final int tv_size = 0x7f080221;

    public static final int tv_tiktok_name = 0x7f080222;

    public static final int tv_time = 0x7f080223;

    public static final int tv_title = 0x7f080224;

    public static final int tv_video_title = 0x7f080225;

    public static final int v_line = 0x7f08022b;

    public static final int v_page = 0x7f08022c;

    private id() {
    }
  }

  public static final class layout {

    public static final int activity_about = 0x7f0b001c;

    public static final int activity_bilibili = 0x7f0b001d;

    public static final int activity_bilibili_step = 0x7f0b001e;

    public static final int activity_id_card = 0x7f0b001f;

    public static final int activity_main = 0x7f0b0020;

    public static final int activity_qr_code = 0x7f0b0021;

    public static final int activity_rubbish = 0x7f0b0022;

    public static final int activity_tiktok = 0x7f0b0023;

    public static final int activity_tiktok_step = 0x7f0b0024;

    public static final int activity_url_generate = 0x7f0b0025;

    public static final int app_bar_main = 0x7f0b0026;

    public static final int fragment_all = 0x7f0b003a;

    public static final int item_menu_banner = 0x7f0b003b;

    public static final int item_menu_normal = 0x7f0b003c;

    public static final int item_meun_more = 0x7f0b003d;

    public static final int item_tools = 0x7f0b003e;

    public static final int layout_common_title = 0x7f0b003f;

    public static final int nav_header_main = 0x7f0b0070;

    private layout() {
    }
  }

  public static final class menu {

    public static final int activity_main_drawer = 0x7f0c0000;

    private menu() {
    }
  }

  public static final class mipmap {

    public static final int back_black = 0x7f0d0000;

    public static final int bilibili1 = 0x7f0d0001;

    public static final int bilibili2 = 0x7f0d0002;

    public static final int bilibili3 = 0x7f0d0003;

    public static final int blibli = 0x7f0d0004;

    public static final int gengduo = 0x7f0d0005;

    public static final int ic_launcher = 0x7f0d0006;

    public static final int ic_launcher_round = 0x7f0d0007;

    public static final int id_card = 0x7f0d0008;

    public static final int id_card_icon = 0x7f0d0009;

    public static final int iv_tiktok_icon = 0x7f0d000a;

    public static final int link = 0x7f0d000b;

    public static final int logo = 0x7f0d000c;

    public static final int logo_s = 0x7f0d000d;

    public static final int mum_about = 0x7f0d000e;

    public static final int mun = 0x7f0d000f;

    public static final int mun_back = 0x7f0d0010;

    public static final int mun_contact = 0x7f0d0011;

    public static final int mun_remove_ad = 0x7f0d0012;

    public static final int mun_share = 0x7f0d0013;

    public static final int qr_code = 0x7f0d0014;

    public static final int rub_1 = 0x7f0d0015;

    public static final int rub_2 = 0x7f0d0016;

    public static final int rub_3 = 0x7f0d0017;

    public static final int rub_4 = 0x7f0d0018;

    public static final int rubbish = 0x7f0d0019;

    public static final int shenfenzheng = 0x7f0d001a;

    public static final int tiktok = 0x7f0d001b;

    public static final int tiktok1 = 0x7f0d001c;

    public static final int tiktok2 = 0x7f0d001d;

    public static final int tiktok3 = 0x7f0d001e;

    private mipmap() {
    }
  }

  public static final class string {

    public static final int app_name = 0x7f0f001c;

    public static final int bilibili_video_analysis = 0x7f0f001e;

    public static final int birthday = 0x7f0f001f;

    public static final int copy_success = 0x7f0f003d;

    public static final int correct_video_link_address = 0x7f0f003e;

    public static final int definition = 0x7f0f003f;

    public static final int enter_ID_card_number = 0x7f0f0040;

    public static final int enter_video_link_address = 0x7f0f0041;

    public static final int gender = 0x7f0f0046;

    public static final int get_bilibili_video_link = 0x7f0f0047;

    public static final int home_location = 0x7f0f0049;

    public static final int id_card_attribution_information = 0x7f0f004b;

    public static final int parse_failure = 0x7f0f009c;

    public static final int parsing = 0x7f0f009d;

    public static final int query_failed = 0x7f0f00a3;

    public static final int video_size = 0x7f0f00ad;

    public static final int video_time = 0x7f0f00ae;

    private string() {
    }
  }

  public static final class style {

    public static final int LunchTheme = 0x7f100111;

    public static final int TabLayoutTextStyle = 0x7f100176;

    public static final int Theme_DevilfishToolkit = 0x7f100216;

    private style() {
    }
  }
}
