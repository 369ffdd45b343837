package com.tordevia;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int ic_launcher_background = 2131099709;
    }

    public static final class drawable {
        private drawable() {}

        public static int ibenchtv_banner_logo = 2131230886;

        public static int ibenchtv_logo = 2131230887;

        public static int ic_app_logo_round = 2131230888;

        public static int ic_launcher = 2131230895;

        public static int ic_launcher_foreground = 2131230896;

        public static int logo_ibenchtv = 2131230947;

        public static int logo_ibenchtv_gray = 2131230948;

        public static int movie_night = 2131230958;

        public static int tv_banner = 2131230975;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131689472;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131886108;

        public static int categories_favorites = 2131886121;

        public static int categories_no_matching = 2131886122;

        public static int categories_recent_played = 2131886123;

        public static int categories_recently_watched = 2131886125;

        public static int categories_search_placeholder = 2131886124;

        public static int common_back = 2131886128;

        public static int common_cancel = 2131886129;

        public static int common_close = 2131886130;

        public static int common_default = 2131886131;

        public static int common_ok = 2131886132;

        public static int common_refresh = 2131886133;

        public static int common_save = 2131886134;

        public static int home_channels_count = 2131886225;

        public static int home_days_left = 2131886226;

        public static int home_device_key = 2131886227;

        public static int home_exit_message = 2131886228;

        public static int home_exit_no = 2131886229;

        public static int home_exit_title = 2131886230;

        public static int home_exit_yes = 2131886231;

        public static int home_expiry_prefix = 2131886232;

        public static int home_lifetime = 2131886233;

        public static int home_locating = 2131886234;

        public static int home_mac_address = 2131886235;

        public static int home_movies_count = 2131886236;

        public static int home_na = 2131886237;

        public static int home_plan_prefix = 2131886238;

        public static int home_playlist_expiration = 2131886239;

        public static int home_replay_tv = 2131886240;

        public static int home_series_count = 2131886241;

        public static int home_status_active = 2131886242;

        public static int home_status_expired = 2131886243;

        public static int home_subscription_expired_message = 2131886244;

        public static int home_unknown_location = 2131886245;

        public static int home_welcome = 2131886246;

        public static int language_arabic = 2131886249;

        public static int language_brazil = 2131886250;

        public static int language_english = 2131886251;

        public static int language_french = 2131886252;

        public static int language_greek = 2131886253;

        public static int language_portuguese = 2131886254;

        public static int language_slovak = 2131886255;

        public static int language_spanish = 2131886256;

        public static int language_system_device = 2131886257;

        public static int language_turkish = 2131886258;

        public static int legal_content_warning = 2131886297;

        public static int livetv_all_channels = 2131886298;

        public static int livetv_categories = 2131886299;

        public static int livetv_channels_count_header = 2131886300;

        public static int livetv_play = 2131886301;

        public static int movies_count_header = 2131886308;

        public static int nav_catch_up = 2131886309;

        public static int nav_home = 2131886310;

        public static int nav_live_tv = 2131886311;

        public static int nav_movies = 2131886312;

        public static int nav_playlists = 2131886313;

        public static int nav_search = 2131886314;

        public static int nav_series = 2131886315;

        public static int nav_settings = 2131886316;

        public static int search_back = 2131886324;

        public static int search_channels_count = 2131886326;

        public static int search_movies_count = 2131886328;

        public static int search_no_results = 2131886329;

        public static int search_placeholder = 2131886330;

        public static int search_title = 2131886331;

        public static int series_count_header = 2131886333;

        public static int settings_change_playlist_source = 2131886334;

        public static int settings_change_playlist_source_subtitle = 2131886335;

        public static int settings_current_source = 2131886336;

        public static int settings_dialog_change_language = 2131886337;

        public static int settings_dialog_external_players = 2131886338;

        public static int settings_enable_subtitle = 2131886339;

        public static int settings_error_prefix = 2131886340;

        public static int settings_external_player = 2131886341;

        public static int settings_external_player_subtitle = 2131886342;

        public static int settings_general = 2131886343;

        public static int settings_language = 2131886344;

        public static int settings_language_subtitle = 2131886345;

        public static int settings_no_source_configured = 2131886346;

        public static int settings_off = 2131886347;

        public static int settings_on = 2131886348;

        public static int settings_playback_settings = 2131886349;

        public static int settings_refresh_success = 2131886350;

        public static int settings_refreshing = 2131886351;

        public static int settings_reload_current_playlist = 2131886352;

        public static int settings_reload_subtitle_busy = 2131886353;

        public static int settings_reload_subtitle_idle = 2131886354;

        public static int settings_subtitle_background = 2131886355;

        public static int settings_subtitle_color = 2131886356;

        public static int settings_subtitle_settings = 2131886357;

        public static int settings_subtitle_settings_subtitle = 2131886358;

        public static int settings_subtitle_size = 2131886359;

        public static int settings_subtitle_size_value = 2131886360;

        public static int settings_title = 2131886361;

        public static int settings_type_prefix = 2131886362;

        public static int settings_version = 2131886363;

        public static int setup_add_playlist = 2131886364;

        public static int setup_connect = 2131886365;

        public static int setup_edit_playlist = 2131886366;

        public static int setup_enter_xtream_details = 2131886367;

        public static int setup_password = 2131886368;

        public static int setup_playlist_name = 2131886369;

        public static int setup_server_url = 2131886370;

        public static int setup_update_xtream_details = 2131886371;

        public static int setup_username = 2131886372;
    }

    public static final class style {
        private style() {}

        public static int Theme_TordeVia = 2131951946;
    }

    public static final class xml {
        private xml() {}

        public static int locales_config = 2132148224;

        public static int network_security_config = 2132148225;
    }
}
