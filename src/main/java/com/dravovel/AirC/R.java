package com.dravovel.AirC;

public final class R {

    public static final class array {
        public static final int fan_speeds_array = 2130903040;
        public static final int hours_array = 2130903041;
        public static final int minutes_array = 2130903042;
        public static final int modes_array = 2130903043;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int purple_200 = 2131100417;
        public static final int purple_500 = 2131100418;
        public static final int purple_700 = 2131100419;
        public static final int red = 2131100420;
        public static final int teal_200 = 2131100433;
        public static final int teal_700 = 2131100434;
        public static final int transparency = 2131100438;
        public static final int white = 2131100439;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131230886;
        public static final int ic_launcher_foreground = 2131230887;

        private drawable() {
        }
    }

    public static final class id {
        public static final int DeviceTypeRadioGroup = 2131296260;
        public static final int btnOff = 2131296358;
        public static final int btnOn = 2131296359;
        public static final int inputID = 2131296498;
        public static final int radioMode1 = 2131296641;
        public static final int radioMode2 = 2131296642;
        public static final int response = 2131296646;
        public static final int scanBarcode = 2131296658;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131492892;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820573;
        public static final int cmdTopic4G = 2131820592;
        public static final int cmdTopicLora = 2131820593;
        public static final int iotTopic = 2131820621;
        public static final int server_addr = 2131820734;
        public static final int setting = 2131820735;
        public static final int todo = 2131820739;
        public static final int warning = 2131820740;
        public static final int zero = 2131820741;
        public static final int zeroC = 2131820742;
        public static final int zeroPercent = 2131820743;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_主题 = 2131886713;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;

        private xml() {
        }
    }

    private R() {
    }
}
