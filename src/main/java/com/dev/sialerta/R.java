package com.dev.sialerta;

public final class R {
    private R() {
    }

    public static final class string {
        public static int alert_severity_critical = 2131623936;
        public static int alert_severity_high = 2131623937;
        public static int alert_severity_low = 2131623938;
        public static int alert_severity_medium = 2131623939;
        public static int alert_type_accident = 2131623940;
        public static int alert_type_disturbance = 2131623941;
        public static int alert_type_fire = 2131623942;
        public static int alert_type_harassment = 2131623943;
        public static int alert_type_medical_emergency = 2131623944;
        public static int alert_type_other = 2131623945;
        public static int alert_type_suspicious_activity = 2131623946;
        public static int alert_type_theft = 2131623947;
        public static int alert_type_vandalism = 2131623948;
        public static int app_name = 2131623952;
        public static int default_notification_channel_id = 2131623981;
        public static int gcm_defaultSenderId = 2131623985;
        public static int google_api_key = 2131623989;
        public static int google_app_id = 2131623990;
        public static int google_crash_reporting_api_key = 2131623991;
        public static int google_storage_bucket = 2131623992;
        public static int notification_body_fallback = 2131624063;
        public static int notification_label_location = 2131624064;
        public static int notification_label_severity = 2131624065;
        public static int notification_label_type = 2131624066;
        public static int notification_title_new_alert = 2131624067;
        public static int project_id = 2131624068;
        public static int quick_alert_description = 2131624069;
        public static int quick_alert_dialog_cancel = 2131624070;
        public static int quick_alert_dialog_confirm = 2131624071;
        public static int quick_alert_dialog_message = 2131624072;
        public static int quick_alert_dialog_title = 2131624073;
        public static int quick_alert_notification_error_body = 2131624074;
        public static int quick_alert_notification_error_title = 2131624075;
        public static int quick_alert_notification_success_body = 2131624076;
        public static int quick_alert_notification_success_title = 2131624077;
        public static int widget_quick_alert_button = 2131624091;
        public static int widget_quick_alert_description = 2131624092;
        public static int widget_quick_alert_error = 2131624093;
        public static int widget_quick_alert_not_logged_in = 2131624094;
        public static int widget_quick_alert_sending = 2131624095;
        public static int widget_quick_alert_sent = 2131624096;

        private string() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131820544;
        public static int data_extraction_rules = 2131820545;
        public static int quick_alert_widget_info = 2131820546;

        private xml() {
        }
    }

    public static final class style {
        public static int Theme_SiAlerta = 2131689513;
        public static int Theme_SiAlerta_Transparent = 2131689514;

        private style() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165243;
        public static int ic_launcher_foreground = 2131165244;
        public static int ic_stat_ic_notification = 2131165245;
        public static int logo = 2131165246;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_round = 2131492865;

        private mipmap() {
        }
    }

    public static final class color {
        public static int black = 2131034114;
        public static int colorAccent = 2131034117;
        public static int ic_launcher_background = 2131034169;
        public static int purple_200 = 2131034172;
        public static int purple_500 = 2131034173;
        public static int purple_700 = 2131034174;
        public static int teal_200 = 2131034175;
        public static int teal_700 = 2131034176;
        public static int white = 2131034179;

        private color() {
        }
    }
}
