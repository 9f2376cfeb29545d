package com.xs.easysdk_impl_googlepay;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837657;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361822;
        public static final int activity_vertical_margin = 2131361884;
    }

    public static final class layout {
        public static final int activity_login_impl_select = 2130903067;
        public static final int login_impl_list_item = 2130903137;
    }

    public static final class id {
        public static final int action_settings = 2131689850;
        public static final int item1 = 2131689815;
    }

    public static final class menu {
        public static final int menu_login_impl_select = 2131755011;
    }

    public static final class string {
        public static final int action_settings = 2131230884;
        public static final int app_name = 2131230886;
        public static final int hello_world = 2131230899;
    }
}
