package com.eldetra.instant;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static int black=2130903042;
        public static int purple_200=2130903047;
        public static int purple_500=2130903048;
        public static int purple_700=2130903049;
        public static int teal_200=2130903050;
        public static int teal_700=2130903051;
        public static int white=2130903054;
    }
    public static final class dimen {
        private dimen() {}
        public static int padding=2130968598;
        public static int small_padding=2130968599;
    }
    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_background=2131034118;
        public static int ic_launcher_big=2131034119;
        public static int instant_icon=2131034120;
    }
    public static final class font {
        private font() {}
        public static int roboto=2131099648;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher=2131361792;
        public static int ic_launcher_round=2131361793;
    }
    public static final class string {
        private string() {}
        public static int access_denied_124=2131427328;
        public static int add_as_admin_action=2131427329;
        public static int add_as_listener_action=2131427330;
        public static int add_people_label=2131427331;
        public static int add_tie_label=2131427332;
        public static int address=2131427333;
        public static int admins_label=2131427334;
        public static int alert_label=2131427335;
        public static int alerts_label=2131427336;
        public static int all_chats_label=2131427337;
        public static int app_name=2131427339;
        public static int change_ikey_success=2131427347;
        public static int chat_label=2131427348;
        public static int chat_number=2131427349;
        public static int chatproperties_label=2131427350;
        public static int chats_hint=2131427351;
        public static int copy_request_id_label=2131427354;
        public static int copy_success=2131427355;
        public static int create_chat_label=2131427356;
        public static int dateDefault=2131427357;
        public static int date_placeholder=2131427358;
        public static int datetime_american=2131427359;
        public static int datetime_greeting_text=2131427360;
        public static int datetime_iso_8601=2131427361;
        public static int datetime_preferences_label=2131427362;
        public static int datetime_rfc_5322=2131427363;
        public static int delete_chat_label=2131427366;
        public static int delete_self_action=2131427367;
        public static int duplicated_login_125=2131427369;
        public static int empty_credentials_126=2131427370;
        public static int empty_search_results_label=2131427371;
        public static int error_description=2131427372;
        public static int fatal=2131427373;
        public static int go_to_alerts_label=2131427374;
        public static int greeting_message=2131427375;
        public static int invalid_version_hint=2131427378;
        public static int label_placeholder=2131427379;
        public static int link_to_privacy_page=2131427380;
        public static int listeners_label=2131427381;
        public static int load_more_label=2131427382;
        public static int loading_label=2131427383;
        public static int loading_response=2131427384;
        public static int login_denied_123=2131427385;
        public static int login_hint=2131427386;
        public static int login_placeholder=2131427387;
        public static int message_label=2131427445;
        public static int message_placeholder=2131427446;
        public static int new_address_action=2131427448;
        public static int new_address_needed=2131427449;
        public static int new_address_placeholder=2131427450;
        public static int new_chat_label=2131427451;
        public static int no_more_alerts_label=2131427452;
        public static int no_people_label=2131427453;
        public static int official_instance_label=2131427455;
        public static int offline_label=2131427456;
        public static int open_official_site_label=2131427457;
        public static int query_placeholder=2131427458;
        public static int register_success=2131427461;
        public static int register_this_name=2131427462;
        public static int remove_admin_action=2131427463;
        public static int remove_listener_action=2131427464;
        public static int reset_my_identity_key_label=2131427465;
        public static int return_to_chat_label=2131427466;
        public static int return_to_chats_label=2131427467;
        public static int search_for_users_label=2131427468;
        public static int search_label=2131427469;
        public static int search_results_label=2131427470;
        public static int send_label=2131427472;
        public static int server_address_label=2131427473;
        public static int set_datetime_action=2131427474;
        public static int settings_label=2131427475;
        public static int timeDefault=2131427483;
        public static int time_placeholder=2131427484;
        public static int unlabeled_error=2131427487;
        public static int unspecified_type_error=2131427488;
        public static int user_label=2131427489;
        public static int view_properties_label=2131427490;
        public static int you_are_admin_label=2131427491;
        public static int you_are_listener_label=2131427492;
    }
    public static final class style {
        private style() {}
        public static int Theme_INSTANT=2131492874;
    }
    public static final class xml {
        private xml() {}
        public static int backup_rules=2131623936;
        public static int data_extraction_rules=2131623937;
    }
}
