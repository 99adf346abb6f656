package com.helper.loadviewhelper;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ic_launcher = 2131165327;

        private drawable() {
        }
    }

    public static final class id {
        public static final int load_empty_id_btn = 2131231035;
        public static final int load_empty_id_text = 2131231036;
        public static final int load_error_id_btn = 2131231037;
        public static final int load_error_id_text = 2131231038;
        public static final int load_ing_id_text = 2131231039;

        private id() {
        }
    }

    public static final class layout {
        public static final int load_empty = 2131361897;
        public static final int load_error = 2131361898;
        public static final int load_ing = 2131361899;

        private layout() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131558433;
        public static final int app_name = 2131558440;
        public static final int hello_world = 2131558491;
        public static final int load_Is_in_loading = 2131558509;
        public static final int load_fail_to_load = 2131558510;
        public static final int load_no_data = 2131558511;
        public static final int tautology = 2131558577;
        public static final int title_activity_example1 = 2131558582;
        public static final int title_activity_example2 = 2131558583;
        public static final int title_activity_simple = 2131558584;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131623941;
        public static final int AppTheme = 2131623942;

        private style() {
        }
    }
}
