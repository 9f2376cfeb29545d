package com.xs.easysdk_impl_fb.v1.account;

public final class R {

    public static final class attr {
        public static final int com_facebook_auxiliary_view_position = 2130772346;
        public static final int com_facebook_confirm_logout = 2130772348;
        public static final int com_facebook_foreground_color = 2130772342;
        public static final int com_facebook_horizontal_alignment = 2130772347;
        public static final int com_facebook_is_cropped = 2130772353;
        public static final int com_facebook_login_text = 2130772349;
        public static final int com_facebook_logout_text = 2130772350;
        public static final int com_facebook_object_id = 2130772343;
        public static final int com_facebook_object_type = 2130772344;
        public static final int com_facebook_preset_size = 2130772352;
        public static final int com_facebook_style = 2130772345;
        public static final int com_facebook_tooltip_mode = 2130772351;
    }

    public static final class color {
        public static final int com_facebook_blue = 2131623959;
        public static final int com_facebook_button_background_color = 2131623960;
        public static final int com_facebook_button_background_color_disabled = 2131623961;
        public static final int com_facebook_button_background_color_pressed = 2131623962;
        public static final int com_facebook_button_like_background_color_selected = 2131623963;
        public static final int com_facebook_button_login_silver_background_color = 2131623964;
        public static final int com_facebook_button_login_silver_background_color_pressed = 2131623965;
        public static final int com_facebook_button_send_background_color = 2131623966;
        public static final int com_facebook_button_send_background_color_pressed = 2131623967;
        public static final int com_facebook_likeboxcountview_border_color = 2131623968;
        public static final int com_facebook_likeboxcountview_text_color = 2131623969;
        public static final int com_facebook_likeview_text_color = 2131623970;
        public static final int com_facebook_share_button_text_color = 2131623971;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361822;
        public static final int activity_vertical_margin = 2131361884;
        public static final int com_facebook_likeboxcountview_border_radius = 2131361891;
        public static final int com_facebook_likeboxcountview_border_width = 2131361892;
        public static final int com_facebook_likeboxcountview_caret_height = 2131361893;
        public static final int com_facebook_likeboxcountview_caret_width = 2131361894;
        public static final int com_facebook_likeboxcountview_text_padding = 2131361895;
        public static final int com_facebook_likeboxcountview_text_size = 2131361896;
        public static final int com_facebook_likeview_edge_padding = 2131361897;
        public static final int com_facebook_likeview_internal_padding = 2131361898;
        public static final int com_facebook_likeview_text_size = 2131361899;
        public static final int com_facebook_profilepictureview_preset_size_large = 2131361900;
        public static final int com_facebook_profilepictureview_preset_size_normal = 2131361901;
        public static final int com_facebook_profilepictureview_preset_size_small = 2131361902;
        public static final int com_facebook_share_button_compound_drawable_padding = 2131361903;
        public static final int com_facebook_share_button_padding_bottom = 2131361904;
        public static final int com_facebook_share_button_padding_left = 2131361905;
        public static final int com_facebook_share_button_padding_right = 2131361906;
        public static final int com_facebook_share_button_padding_top = 2131361907;
        public static final int com_facebook_share_button_text_size = 2131361908;
        public static final int com_facebook_tooltip_horizontal_padding = 2131361909;
    }

    public static final class drawable {
        public static final int com_facebook_button_background = 2130837589;
        public static final int com_facebook_button_icon = 2130837590;
        public static final int com_facebook_button_like_background = 2130837591;
        public static final int com_facebook_button_like_icon_selected = 2130837592;
        public static final int com_facebook_button_login_silver_background = 2130837593;
        public static final int com_facebook_button_send_background = 2130837594;
        public static final int com_facebook_button_send_icon = 2130837595;
        public static final int com_facebook_close = 2130837596;
        public static final int com_facebook_profile_picture_blank_portrait = 2130837597;
        public static final int com_facebook_profile_picture_blank_square = 2130837598;
        public static final int com_facebook_tooltip_black_background = 2130837599;
        public static final int com_facebook_tooltip_black_bottomnub = 2130837600;
        public static final int com_facebook_tooltip_black_topnub = 2130837601;
        public static final int com_facebook_tooltip_black_xout = 2130837602;
        public static final int com_facebook_tooltip_blue_background = 2130837603;
        public static final int com_facebook_tooltip_blue_bottomnub = 2130837604;
        public static final int com_facebook_tooltip_blue_topnub = 2130837605;
        public static final int com_facebook_tooltip_blue_xout = 2130837606;
        public static final int ic_launcher = 2130837657;
        public static final int messenger_bubble_large_blue = 2130837659;
        public static final int messenger_bubble_large_white = 2130837660;
        public static final int messenger_bubble_small_blue = 2130837661;
        public static final int messenger_bubble_small_white = 2130837662;
        public static final int messenger_button_blue_bg_round = 2130837663;
        public static final int messenger_button_blue_bg_selector = 2130837664;
        public static final int messenger_button_send_round_shadow = 2130837665;
        public static final int messenger_button_white_bg_round = 2130837666;
        public static final int messenger_button_white_bg_selector = 2130837667;
    }

    public static final class id {
        public static final int action_settings = 2131689850;
        public static final int automatic = 2131689544;
        public static final int bottom = 2131689510;
        public static final int box_count = 2131689540;
        public static final int button = 2131689541;
        public static final int center = 2131689511;
        public static final int com_facebook_body_frame = 2131689602;
        public static final int com_facebook_button_xout = 2131689604;
        public static final int com_facebook_fragment_container = 2131689600;
        public static final int com_facebook_login_activity_progress_bar = 2131689601;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131689606;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131689605;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131689603;
        public static final int display_always = 2131689545;
        public static final int inline = 2131689543;
        public static final int item1 = 2131689815;
        public static final int large = 2131689547;
        public static final int left = 2131689516;
        public static final int messenger_send_button = 2131689816;
        public static final int never_display = 2131689546;
        public static final int normal = 2131689488;
        public static final int open_graph = 2131689537;
        public static final int page = 2131689538;
        public static final int right = 2131689517;
        public static final int small = 2131689548;
        public static final int standard = 2131689542;
        public static final int top = 2131689519;
        public static final int unknown = 2131689539;
    }

    public static final class layout {
        public static final int activity_login_impl_select = 2130903067;
        public static final int com_facebook_activity_layout = 2130903069;
        public static final int com_facebook_login_fragment = 2130903070;
        public static final int com_facebook_tooltip_bubble = 2130903071;
        public static final int login_impl_list_item = 2130903137;
        public static final int messenger_button_send_blue_large = 2130903138;
        public static final int messenger_button_send_blue_round = 2130903139;
        public static final int messenger_button_send_blue_small = 2130903140;
        public static final int messenger_button_send_white_large = 2130903141;
        public static final int messenger_button_send_white_round = 2130903142;
        public static final int messenger_button_send_white_small = 2130903143;
    }

    public static final class menu {
        public static final int menu_login_impl_select = 2131755011;
    }

    public static final class string {
        public static final int action_settings = 2131230884;
        public static final int app_name = 2131230886;
        public static final int com_facebook_image_download_unknown_error = 2131230862;
        public static final int com_facebook_internet_permission_error_message = 2131230863;
        public static final int com_facebook_internet_permission_error_title = 2131230864;
        public static final int com_facebook_like_button_liked = 2131230891;
        public static final int com_facebook_like_button_not_liked = 2131230892;
        public static final int com_facebook_loading = 2131230865;
        public static final int com_facebook_loginview_cancel_action = 2131230866;
        public static final int com_facebook_loginview_log_in_button = 2131230867;
        public static final int com_facebook_loginview_log_in_button_long = 2131230893;
        public static final int com_facebook_loginview_log_out_action = 2131230868;
        public static final int com_facebook_loginview_log_out_button = 2131230869;
        public static final int com_facebook_loginview_logged_in_as = 2131230870;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131230871;
        public static final int com_facebook_send_button_text = 2131230894;
        public static final int com_facebook_share_button_text = 2131230895;
        public static final int com_facebook_tooltip_default = 2131230896;
        public static final int facebook_app_id = 2131230897;
        public static final int facebook_app_name = 2131230898;
        public static final int hello_world = 2131230899;
        public static final int messenger_send_button_text = 2131230739;
    }

    public static final class style {
        public static final int MessengerButton = 2131427572;
        public static final int MessengerButtonText = 2131427579;
        public static final int MessengerButtonText_Blue = 2131427580;
        public static final int MessengerButtonText_Blue_Large = 2131427581;
        public static final int MessengerButtonText_Blue_Small = 2131427582;
        public static final int MessengerButtonText_White = 2131427583;
        public static final int MessengerButtonText_White_Large = 2131427584;
        public static final int MessengerButtonText_White_Small = 2131427585;
        public static final int MessengerButton_Blue = 2131427573;
        public static final int MessengerButton_Blue_Large = 2131427574;
        public static final int MessengerButton_Blue_Small = 2131427575;
        public static final int MessengerButton_White = 2131427576;
        public static final int MessengerButton_White_Large = 2131427577;
        public static final int MessengerButton_White_Small = 2131427578;
        public static final int com_facebook_button = 2131427753;
        public static final int com_facebook_button_like = 2131427754;
        public static final int com_facebook_button_send = 2131427755;
        public static final int com_facebook_button_share = 2131427756;
        public static final int com_facebook_loginview_default_style = 2131427757;
        public static final int com_facebook_loginview_silver_style = 2131427758;
        public static final int tooltip_bubble_text = 2131427759;
    }

    public static final class styleable {
        public static final int[] com_facebook_like_view = {R.attr.com_facebook_foreground_color, R.attr.com_facebook_object_id, R.attr.com_facebook_object_type, R.attr.com_facebook_style, R.attr.com_facebook_auxiliary_view_position, R.attr.com_facebook_horizontal_alignment};
        public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
        public static final int com_facebook_like_view_com_facebook_object_id = 1;
        public static final int com_facebook_like_view_com_facebook_object_type = 2;
        public static final int com_facebook_like_view_com_facebook_style = 3;
        public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
        public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
        public static final int[] com_facebook_login_view = {R.attr.com_facebook_confirm_logout, R.attr.com_facebook_login_text, R.attr.com_facebook_logout_text, R.attr.com_facebook_tooltip_mode};
        public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
        public static final int com_facebook_login_view_com_facebook_login_text = 1;
        public static final int com_facebook_login_view_com_facebook_logout_text = 2;
        public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
        public static final int[] com_facebook_profile_picture_view = {R.attr.com_facebook_preset_size, R.attr.com_facebook_is_cropped};
        public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
        public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
    }
}
