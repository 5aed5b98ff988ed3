package cz.obroria.blueterm;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int buttonBarButtonStyle = 2130968742;
        public static int buttonBarStyle = 2130968746;

        private attr() {
        }
    }

    public static final class color {
        public static int black_overlay = 2131099688;

        private color() {
        }
    }

    public static final class id {
        public static int buttonStop = 2131362060;
        public static int button_app_info = 2131362062;
        public static int button_clear = 2131362064;
        public static int button_handshake = 2131362067;
        public static int button_pay = 2131362069;
        public static int editAmount = 2131362396;
        public static int editInvoice = 2131362397;
        public static int editTextCurrency = 2131362398;
        public static int edit_text_out = 2131362405;
        public static int in = 2131362587;
        public static int inputValuesLayout = 2131362598;
        public static int input_layout = 2131362599;
        public static int insecure_connect_scan = 2131362600;
        public static int list_item = 2131362720;
        public static int list_item_text_view = 2131362722;
        public static int preferences = 2131363033;
        public static int progres_layout = 2131363091;
        public static int progressBar1 = 2131363094;
        public static int secure_connect_scan = 2131363197;
        public static int textAmount = 2131363321;
        public static int textCurrency = 2131363322;
        public static int textInvoice = 2131363324;

        private id() {
        }
    }

    public static final class layout {
        public static int device_list = 2131558528;
        public static int device_name = 2131558531;
        public static int list_item = 2131558676;
        public static int main = 2131558697;
        public static int message = 2131558717;

        private layout() {
        }
    }

    public static final class menu {
        public static int option_menu = 2131689472;

        private menu() {
        }
    }

    public static final class string {
        public static int app_name = 2131951696;
        public static int bt_not_enabled_leaving = 2131951904;
        public static int button_app_info = 2131951911;
        public static int button_clear = 2131951912;
        public static int button_handshake = 2131951914;
        public static int button_pay = 2131951915;
        public static int button_scan = 2131951916;
        public static int button_stop = 2131951917;
        public static int discoverable = 2131952318;
        public static int insecure_connect = 2131952568;
        public static int invoice_invoice = 2131953023;
        public static int none_found = 2131953332;
        public static int none_paired = 2131953333;
        public static int not_connected = 2131953334;
        public static int onoff_log = 2131953365;
        public static int preferences = 2131953479;
        public static int preferences_blue_addr = 2131953480;
        public static int preferences_log = 2131953489;
        public static int preferences_tcp_ip = 2131953501;
        public static int preferences_tcp_port = 2131953502;
        public static int scanning = 2131953649;
        public static int secure_connect = 2131953659;
        public static int select_device = 2131953662;
        public static int title_amount = 2131953879;
        public static int title_connected_to = 2131953880;
        public static int title_connecting = 2131953881;
        public static int title_currency = 2131953882;
        public static int title_not_connected = 2131953885;
        public static int title_other_devices = 2131953886;
        public static int title_paired_devices = 2131953887;

        private string() {
        }
    }

    public static final class style {
        public static int AppBaseTheme = 2132017198;
        public static int AppTheme = 2132017199;
        public static int ButtonBar = 2132017530;
        public static int ButtonBarButton = 2132017533;
        public static int FullscreenActionBarStyle = 2132017605;
        public static int FullscreenTheme = 2132017606;

        private style() {
        }
    }

    public static final class styleable {
        public static int ButtonBarContainerTheme_buttonBarButtonStyle = 0;
        public static int ButtonBarContainerTheme_buttonBarStyle = 1;
        public static int[] ButtonBarContainerTheme = {2130968742, 2130968746};

        private styleable() {
        }
    }

    public static final class xml {
        public static int preferences = 2132148232;

        private xml() {
        }
    }
}
