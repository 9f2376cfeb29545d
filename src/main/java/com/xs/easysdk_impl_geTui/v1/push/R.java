package com.xs.easysdk_impl_geTui.v1.push;

public final class R {
    public static final class raw {
        public static final int keep=0x7f070000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020099;
        public static final int push=0x7f0200af;
        public static final int push_small=0x7f0200b0;
    }
    public static final class string {
        public static final int action_settings=0x7f0800a4;
        public static final int app_name=0x7f0800a6;
        public static final int hello_world=0x7f0800b3;
    }
    public static final class menu {
        public static final int menu_login_impl_select=0x7f100003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a001e;
        public static final int activity_vertical_margin=0x7f0a005c;
    }
    public static final class id {
        public static final int action_settings=0x7f0f017a;
        public static final int getui_big_bigtext_defaultView=0x7f0f00b7;
        public static final int getui_big_bigview_defaultView=0x7f0f00b6;
        public static final int getui_big_defaultView=0x7f0f00ae;
        public static final int getui_big_default_Content=0x7f0f00ad;
        public static final int getui_big_imageView_headsup=0x7f0f00ab;
        public static final int getui_big_imageView_headsup2=0x7f0f00a6;
        public static final int getui_big_notification=0x7f0f00b2;
        public static final int getui_big_notification_content=0x7f0f00b5;
        public static final int getui_big_notification_date=0x7f0f00b0;
        public static final int getui_big_notification_icon=0x7f0f00af;
        public static final int getui_big_notification_icon2=0x7f0f00b1;
        public static final int getui_big_notification_title=0x7f0f00b3;
        public static final int getui_big_notification_title_center=0x7f0f00b4;
        public static final int getui_big_text_headsup=0x7f0f00ac;
        public static final int getui_bigview_banner=0x7f0f00a3;
        public static final int getui_bigview_expanded=0x7f0f00a2;
        public static final int getui_headsup_banner=0x7f0f00a5;
        public static final int getui_icon_headsup=0x7f0f00a7;
        public static final int getui_message_headsup=0x7f0f00aa;
        public static final int getui_notification_L=0x7f0f00c0;
        public static final int getui_notification_L_context=0x7f0f00c5;
        public static final int getui_notification_L_icon=0x7f0f00b9;
        public static final int getui_notification_L_line1=0x7f0f00bd;
        public static final int getui_notification_L_line2=0x7f0f00c1;
        public static final int getui_notification_L_line3=0x7f0f00c4;
        public static final int getui_notification_L_right_icon=0x7f0f00c6;
        public static final int getui_notification_L_time=0x7f0f00c3;
        public static final int getui_notification__style2_title=0x7f0f009c;
        public static final int getui_notification_bg=0x7f0f0094;
        public static final int getui_notification_date=0x7f0f0096;
        public static final int getui_notification_download_L=0x7f0f00ba;
        public static final int getui_notification_download_content=0x7f0f00a0;
        public static final int getui_notification_download_content_L=0x7f0f00be;
        public static final int getui_notification_download_info_L=0x7f0f00bf;
        public static final int getui_notification_download_progressBar_L=0x7f0f00bc;
        public static final int getui_notification_download_progressbar=0x7f0f00a1;
        public static final int getui_notification_download_title_L=0x7f0f00bb;
        public static final int getui_notification_headsup=0x7f0f00a4;
        public static final int getui_notification_icon=0x7f0f0095;
        public static final int getui_notification_icon2=0x7f0f0097;
        public static final int getui_notification_l_layout=0x7f0f00b8;
        public static final int getui_notification_style1=0x7f0f0098;
        public static final int getui_notification_style1_content=0x7f0f009a;
        public static final int getui_notification_style1_title=0x7f0f0099;
        public static final int getui_notification_style2=0x7f0f009b;
        public static final int getui_notification_style3=0x7f0f009d;
        public static final int getui_notification_style3_content=0x7f0f009e;
        public static final int getui_notification_style4=0x7f0f009f;
        public static final int getui_notification_title_L=0x7f0f00c2;
        public static final int getui_root_view=0x7f0f0093;
        public static final int getui_time_headsup=0x7f0f00a9;
        public static final int getui_title_headsup=0x7f0f00a8;
        public static final int item1=0x7f0f0157;
    }
    public static final class layout {
        public static final int activity_login_impl_select=0x7f03001b;
        public static final int getui_notification=0x7f03002e;
        public static final int login_impl_list_item=0x7f030061;
    }
}
