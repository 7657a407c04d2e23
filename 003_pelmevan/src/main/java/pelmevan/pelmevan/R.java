package pelmevan.pelmevan;

public final class R {
    public static final class color {
        public static int black = 0x7f050028;
        public static int purple_200 = 0x7f050055;
        public static int purple_500 = 0x7f050056;
        public static int purple_700 = 0x7f050057;
        public static int teal_200 = 0x7f050064;
        public static int teal_700 = 0x7f050065;
        public static int white = 0x7f05006a;

        private color() {
        }
    }

    public static final class drawable {
        public static int home_banner = 0x7f0700c1;
        public static int ic_launcher_background = 0x7f0700c8;
        public static int ic_launcher_foreground = 0x7f0700c9;
        public static int splash_food_bg = 0x7f0700db;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_foreground = 0x7f0c0001;
        public static int ic_launcher_round = 0x7f0c0002;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f0e001e;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_PangleDemo = 0x7f0f0127;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f110000;
        public static int bd_file_paths = 0x7f110001;
        public static int data_extraction_rules = 0x7f110002;
        public static int network_security_config = 0x7f110004;
        public static int pangle_file_paths = 0x7f110005;
        public static int update_file_paths = 0x7f110006;

        private xml() {
        }
    }

    private R() {
    }
}
