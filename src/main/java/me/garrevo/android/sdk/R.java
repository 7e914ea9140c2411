package me.garrevo.android.sdk;

public final class R {

    public static final class attr {

        public static final int buttonSize = 2130968650;
        public static final int circleCrop = 2130968664;
        public static final int colorScheme = 2130968681;
        public static final int imageAspectRatio = 2130968761;
        public static final int imageAspectRatioAdjust = 2130968762;
        public static final int scopeUris = 2130968905;
    }

    public static final class color {

        public static final int common_google_signin_btn_text_dark = 2131099699;
        public static final int common_google_signin_btn_text_dark_default = 2131099700;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099701;
        public static final int common_google_signin_btn_text_dark_focused = 2131099702;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099703;
        public static final int common_google_signin_btn_text_light = 2131099704;
        public static final int common_google_signin_btn_text_light_default = 2131099705;
        public static final int common_google_signin_btn_text_light_disabled = 2131099706;
        public static final int common_google_signin_btn_text_light_focused = 2131099707;
        public static final int common_google_signin_btn_text_light_pressed = 2131099708;
    }

    public static final class drawable {

        public static final int ches_gradient_button = 2131230823;
        public static final int ches_install_dialog_gradient = 2131230824;
        public static final int common_full_open_on_phone = 2131230828;
        public static final int common_google_signin_btn_icon_dark = 2131230829;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230830;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230831;
        public static final int common_google_signin_btn_icon_light = 2131230834;
        public static final int common_google_signin_btn_icon_light_focused = 2131230835;
        public static final int common_google_signin_btn_icon_light_normal = 2131230836;
        public static final int common_google_signin_btn_text_dark = 2131230838;
        public static final int common_google_signin_btn_text_dark_focused = 2131230839;
        public static final int common_google_signin_btn_text_dark_normal = 2131230840;
        public static final int common_google_signin_btn_text_light = 2131230843;
        public static final int common_google_signin_btn_text_light_focused = 2131230844;
        public static final int common_google_signin_btn_text_light_normal = 2131230845;
        public static final int ic_add_a_photo = 2131230863;
        public static final int ic_add_box = 2131230864;
        public static final int ic_add_location = 2131230865;
        public static final int ic_add_to_photos = 2131230866;
        public static final int ic_airplane = 2131230867;
        public static final int ic_alarm = 2131230868;
        public static final int ic_announcement = 2131230869;
        public static final int ic_apps = 2131230870;
        public static final int ic_attach = 2131230871;
        public static final int ic_attach_money = 2131230872;
        public static final int ic_audiotrack = 2131230873;
        public static final int ic_build = 2131230874;
        public static final int ic_business = 2131230875;
        public static final int ic_call = 2131230876;
        public static final int ic_camera = 2131230877;
        public static final int ic_camera_white = 2131230878;
        public static final int ic_cancel = 2131230879;
        public static final int ic_card_giftcard = 2131230880;
        public static final int ic_chat = 2131230881;
        public static final int ic_check = 2131230882;
        public static final int ic_check_box = 2131230883;
        public static final int ic_close = 2131230885;
        public static final int ic_cloud_download = 2131230886;
        public static final int ic_create_new_folder = 2131230887;
        public static final int ic_delete = 2131230888;
        public static final int ic_edit = 2131230892;
        public static final int ic_email = 2131230893;
        public static final int ic_empty = 2131230894;
        public static final int ic_event = 2131230895;
        public static final int ic_exit_to_app = 2131230896;
        public static final int ic_favorite = 2131230901;
        public static final int ic_file_download = 2131230903;
        public static final int ic_file_upload = 2131230904;
        public static final int ic_flag = 2131230905;
        public static final int ic_forward = 2131230926;
        public static final int ic_group = 2131230927;
        public static final int ic_help = 2131230928;
        public static final int ic_highlight_off = 2131230929;
        public static final int ic_history = 2131230930;
        public static final int ic_home = 2131230931;
        public static final int ic_image = 2131230932;
        public static final int ic_info = 2131230933;
        public static final int ic_keyboard_arrow_down = 2131230934;
        public static final int ic_keyboard_arrow_left = 2131230935;
        public static final int ic_keyboard_arrow_right = 2131230936;
        public static final int ic_keyboard_arrow_up = 2131230937;
        public static final int ic_language = 2131230938;
        public static final int ic_local_cafe = 2131230942;
        public static final int ic_local_dining = 2131230943;
        public static final int ic_local_movie = 2131230944;
        public static final int ic_local_movies = 2131230945;
        public static final int ic_local_offer = 2131230946;
        public static final int ic_loyalty = 2131230947;
        public static final int ic_map = 2131230948;
        public static final int ic_map_white = 2131230952;
        public static final int ic_mood = 2131230977;
        public static final int ic_mood_bad = 2131230978;
        public static final int ic_my_location = 2131230979;
        public static final int ic_notifications = 2131230980;
        public static final int ic_open_in_browser = 2131230981;
        public static final int ic_pause_circle_filled = 2131230983;
        public static final int ic_payment = 2131230984;
        public static final int ic_person = 2131230985;
        public static final int ic_phone_android = 2131230986;
        public static final int ic_photo_camera = 2131230987;
        public static final int ic_place = 2131230988;
        public static final int ic_poll = 2131230989;
        public static final int ic_reply = 2131230992;
        public static final int ic_save = 2131230993;
        public static final int ic_school = 2131230994;
        public static final int ic_search = 2131230995;
        public static final int ic_security = 2131230996;
        public static final int ic_settings = 2131230997;
        public static final int ic_share = 2131230998;
        public static final int ic_shopping_basket = 2131230999;
        public static final int ic_shopping_cart = 2131231000;
        public static final int ic_sms = 2131231001;
        public static final int ic_star = 2131231002;
        public static final int ic_store = 2131231003;
        public static final int ic_sync = 2131231004;
        public static final int ic_thumb_down = 2131231005;
        public static final int ic_thumb_up = 2131231006;
        public static final int ic_view_list = 2131231015;
        public static final int ic_visibility = 2131231016;
        public static final int ic_visibility_off = 2131231017;
        public static final int ic_work = 2131231018;
        public static final int __push = 2131230727;
    }

    public static final class id {

        public static final int adjust_height = 2131361846;
        public static final int adjust_width = 2131361847;
        public static final int auto = 2131361853;
        public static final int ches_custom_web = 2131361879;
        public static final int dark = 2131361892;
        public static final int icon_only = 2131361931;
        public static final int install_dialog_cancel = 2131361951;
        public static final int install_dialog_install = 2131361952;
        public static final int install_dialog_message = 2131361953;
        public static final int install_dialog_title = 2131361954;
        public static final int light = 2131361987;
        public static final int none = 2131362022;
        public static final int standard = 2131362121;
        public static final int wide = 2131362171;
    }

    public static final class integer {

        public static final int google_play_services_version = 2131427335;
    }

    public static final class layout {

        public static final int activity_install = 2131492895;
        public static final int activity_web = 2131492924;
    }

    public static final class string {

        public static final int ches_cancel_dialog = 2131755070;
        public static final int ches_install_dialog = 2131755071;
        public static final int common_google_play_services_enable_button = 2131755074;
        public static final int common_google_play_services_enable_text = 2131755075;
        public static final int common_google_play_services_enable_title = 2131755076;
        public static final int common_google_play_services_install_button = 2131755077;
        public static final int common_google_play_services_install_text = 2131755078;
        public static final int common_google_play_services_install_title = 2131755079;
        public static final int common_google_play_services_notification_ticker = 2131755081;
        public static final int common_google_play_services_unknown_issue = 2131755082;
        public static final int common_google_play_services_unsupported_text = 2131755083;
        public static final int common_google_play_services_update_button = 2131755084;
        public static final int common_google_play_services_update_text = 2131755085;
        public static final int common_google_play_services_update_title = 2131755086;
        public static final int common_google_play_services_updating_text = 2131755087;
        public static final int common_google_play_services_wear_update_text = 2131755088;
        public static final int common_open_on_phone = 2131755089;
        public static final int common_signin_button_text = 2131755090;
        public static final int common_signin_button_text_long = 2131755091;
        public static final int update_title = 2131755204;
    }

    public static final class style {

        public static final int Theme_Ches_Transparent = 2131820856;
    }

    public static final class styleable {

        public static final int[] LoadingImageView = new int[]{2130968664, 2130968761, 2130968762};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = new int[]{2130968650, 2130968681, 2130968905};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
