package app.lantenix.app;

public final class R {

    public static final class anim {
        public static final int shake = 2130772006;

        private anim() {
        }
    }

    public static final class color {
        public static final int about_call_card_color = 2131034137;
        public static final int about_email_card_color = 2131034138;
        public static final int about_text_highligted_color = 2131034139;
        public static final int accent = 2131034140;
        public static final int accent_alternative = 2131034141;
        public static final int bet_card_color = 2131034150;
        public static final int bet_card_locked_color = 2131034151;
        public static final int bgcolor = 2131034152;
        public static final int black = 2131034153;
        public static final int dark_primary = 2131034181;
        public static final int divider_color = 2131034224;
        public static final int kupon_detail_top_bar_background_color = 2131034231;
        public static final int live_score_bg_color = 2131034232;
        public static final int live_score_text_color = 2131034233;
        public static final int main_background = 2131034561;
        public static final int market_active_price_color = 2131034562;
        public static final int market_inactive_price_color = 2131034563;
        public static final int market_inactive_text_color = 2131034564;
        public static final int market_stroke_color = 2131034565;
        public static final int mbs_green = 2131034670;
        public static final int mbs_orange = 2131034671;
        public static final int mbs_red = 2131034672;
        public static final int menu_ekstra_buton_color = 2131034673;
        public static final int odd_card_color = 2131034732;
        public static final int premiumPaket = 2131034733;
        public static final int premiumPaketHighlighted = 2131034734;
        public static final int primary = 2131034735;
        public static final int red = 2131034744;
        public static final int waiting_orange = 2131034759;
        public static final int white = 2131034760;
        public static final int win_green = 2131034761;
        public static final int yellow = 2131034762;

        private color() {
        }
    }

    public static final class dimen {
        public static final int bottom_navigation_item_text_size = 2131099730;
        public static final int card_corner_radius = 2131099733;
        public static final int card_corner_radius_premium = 2131099734;
        public static final int completed_bet_team_logo_width = 2131099746;
        public static final int extra_buttons_title_text_size = 2131099798;
        public static final int login_detail_text_size = 2131099812;
        public static final int login_detail_text_size2 = 2131099813;
        public static final int login_title_text_size = 2131099814;
        public static final int main_buttons_counter_text_size = 2131100022;
        public static final int main_buttons_title_text_size = 2131100023;
        public static final int market_detail_text_size = 2131100024;
        public static final int market_help_title_text_size = 2131100025;
        public static final int market_paket_detail_text_size = 2131100026;
        public static final int market_paket_price_text_size = 2131100027;
        public static final int market_paket_title_text_size = 2131100028;
        public static final int market_popular_badge_text_size = 2131100029;
        public static final int market_subscribe_button_text_size = 2131100030;
        public static final int market_title_text_size = 2131100031;
        public static final int menu_ekstra_item_img_width = 2131100069;
        public static final int menu_ekstra_item_img_width2 = 2131100070;
        public static final int menu_item_img_width = 2131100071;
        public static final int multiple_bet_detail_toplam_oran_text_size = 2131100267;
        public static final int page_padding = 2131100283;
        public static final int premium_active_paket_stroke_width = 2131100284;
        public static final int premium_inactive_paket_stroke_width = 2131100285;
        public static final int red_beyan_text_size = 2131100286;
        public static final int slider_item_detail_text_size = 2131100287;
        public static final int slider_item_title_text_size = 2131100288;
        public static final int slider_view_height = 2131100289;
        public static final int tablayout_text_size = 2131100294;
        public static final int time_card_corner_radius = 2131100295;
        public static final int tip_card_bottom_bar_text_size = 2131100296;
        public static final int tip_card_locked_content_text_size1 = 2131100297;
        public static final int tip_card_locked_content_text_size2 = 2131100298;
        public static final int tip_card_mac_id_text_size = 2131100299;
        public static final int tip_card_saat_text_size = 2131100300;
        public static final int tip_card_tarih_text_size = 2131100301;
        public static final int tip_card_team_text_size = 2131100302;
        public static final int tip_card_top_bar_text_size = 2131100303;
        public static final int toolbar_date_text_size = 2131100304;
        public static final int toolbar_live_support_text_size = 2131100305;
        public static final int toolbar_title_text_size = 2131100306;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int about_us_pic = 2131165302;
        public static final int adam = 2131165303;
        public static final int anasayfa = 2131165304;
        public static final int app_ic = 2131165305;
        public static final int baseline_more_vert_24 = 2131165308;
        public static final int beyan_red = 2131165309;
        public static final int canli = 2131165318;
        public static final int destek = 2131165343;
        public static final int destekp = 2131165344;
        public static final int efree = 2131165345;
        public static final int email_card = 2131165346;
        public static final int epaid = 2131165347;
        public static final int epre = 2131165348;
        public static final int gun = 2131165351;
        public static final int ic_app = 2131165352;
        public static final int ic_app_ic = 2131165353;
        public static final int ic_baseline_add_shopping_cart_24 = 2131165354;
        public static final int ic_baseline_arrow_back_24 = 2131165355;
        public static final int ic_baseline_call_24 = 2131165356;
        public static final int ic_baseline_check_24 = 2131165357;
        public static final int ic_baseline_close_24 = 2131165358;
        public static final int ic_baseline_email_24 = 2131165359;
        public static final int ic_baseline_folder_24 = 2131165360;
        public static final int ic_baseline_menu_24 = 2131165361;
        public static final int ic_baseline_network_check_24 = 2131165362;
        public static final int ic_baseline_notifications_24 = 2131165363;
        public static final int ic_baseline_notifications_42 = 2131165364;
        public static final int ic_baseline_person_24 = 2131165365;
        public static final int ic_baseline_shopping_cart_24 = 2131165366;
        public static final int ic_baseline_signal_cellular_connected_no_internet_4_bar_24 = 2131165367;
        public static final int ic_baseline_sports_soccer_24 = 2131165368;
        public static final int ic_baseline_watch_later_24 = 2131165369;
        public static final int ic_baseline_wifi_off_24 = 2131165370;
        public static final int ic_canl__sonuc = 2131165371;
        public static final int ic_h_canli_sonuclar_icon = 2131165373;
        public static final int ic_h_editor_yorumlari_icon = 2131165374;
        public static final int ic_h_iddaa_icon = 2131165375;
        public static final int ic_h_kazanan_on_icon = 2131165376;
        public static final int ic_h_kupondas_icon = 2131165377;
        public static final int ic_h_nesinetv_icon = 2131165378;
        public static final int ic_h_populer_bahisler_icon = 2131165379;
        public static final int ic_hakk_m_zda = 2131165380;
        public static final int ic_kullan_c__yorum = 2131165382;
        public static final int ic_launcher_background = 2131165383;
        public static final int ic_launcher_foreground = 2131165384;
        public static final int ic_mail_ic = 2131165388;
        public static final int ic_outline_help_outline_24 = 2131165394;
        public static final int ic_phone_ic = 2131165395;
        public static final int ic_tekli_tahmin = 2131165396;
        public static final int ic_telegram = 2131165397;
        public static final int icdestek = 2131165398;
        public static final int icskor = 2131165399;
        public static final int ictelegram = 2131165400;
        public static final int icyorum = 2131165401;
        public static final int icyot = 2131165402;
        public static final int image_overlay = 2131165403;
        public static final int img = 2131165404;
        public static final int kombine = 2131165405;
        public static final int kombkupon = 2131165406;
        public static final int kupon = 2131165407;
        public static final int lig_logo = 2131165408;
        public static final int live_score_background_shape = 2131165409;
        public static final int live_support = 2131165410;
        public static final int locked = 2131165411;
        public static final int mbs_green_color = 2131165430;
        public static final int mbs_green_tv = 2131165431;
        public static final int mbs_orange_color = 2131165432;
        public static final int mbs_orange_tv = 2131165433;
        public static final int mbs_red_color = 2131165434;
        public static final int mbs_red_tv = 2131165435;
        public static final int monk = 2131165436;
        public static final int monkk = 2131165437;
        public static final int no_ads = 2131165476;
        public static final int premium_button_gradient = 2131165489;
        public static final int sepet = 2131165490;
        public static final int skor = 2131165491;
        public static final int telegram = 2131165492;
        public static final int turkey = 2131165496;
        public static final int user_card = 2131165497;
        public static final int user_profile = 2131165498;
        public static final int verified = 2131165499;

        private drawable() {
        }
    }

    public static final class id {
        public static final int aboutUsButton = 2131230734;
        public static final int aboutUsText = 2131230735;
        public static final int addCommentLayout = 2131230794;
        public static final int anaButonlarCard = 2131230802;
        public static final int appBarCard = 2131230807;
        public static final int appTitleLayout = 2131230808;
        public static final int app_bar_layout = 2131230809;
        public static final int awayTeamScore = 2131230817;
        public static final int awayTeamText = 2131230818;
        public static final int away_team_img = 2131230819;
        public static final int away_team_text = 2131230820;
        public static final int backButton = 2131230821;
        public static final int bottom_navigation = 2131230830;
        public static final int commentDate = 2131230865;
        public static final int commentEditText = 2131230866;
        public static final int commentLayout = 2131230867;
        public static final int commentsButton = 2131230868;
        public static final int commentsRV = 2131230869;
        public static final int dailyCounterAnim = 2131230886;
        public static final int dailyTipsButton = 2131230887;
        public static final int dailyTipsCounter = 2131230888;
        public static final int dashboard_date = 2131230890;
        public static final int dashboard_title = 2131230891;
        public static final int deleteComment = 2131230897;
        public static final int dividerLayout = 2131230913;
        public static final int drawer_layout = 2131230922;
        public static final int ekstraButonlarCard = 2131230930;
        public static final int emailText = 2131230932;
        public static final int endedResultsRV = 2131230937;
        public static final int featuresLayout1 = 2131230944;
        public static final int featuresLayout2 = 2131230945;
        public static final int frame = 2131230960;
        public static final int frameCST = 2131230961;
        public static final int helpButton = 2131230975;
        public static final int homeTeamScore = 2131230979;
        public static final int homeTeamText = 2131230980;
        public static final int home_team_img = 2131230981;
        public static final int home_team_text = 2131230982;
        public static final int imageSlider = 2131230993;
        public static final int iv_auto_image_slider = 2131231002;
        public static final int iv_gif_container = 2131231003;
        public static final int iySkorText = 2131231004;
        public static final int kombine_kuponlar_rv = 2131231007;
        public static final int kupon_date_text = 2131231008;
        public static final int kupon_logo_img = 2131231009;
        public static final int kupon_mac_sayisi_text = 2131231010;
        public static final int kupon_oran_text = 2131231011;
        public static final int kupon_sonuc_text = 2131231012;
        public static final int kupon_trust_text = 2131231013;
        public static final int languageSettings = 2131231015;
        public static final int league_logo_img = 2131231017;
        public static final int league_text = 2131231018;
        public static final int ligLogo = 2131231022;
        public static final int ligName = 2131231023;
        public static final int liveScoreLayout = 2131231030;
        public static final int liveScoresButton = 2131231031;
        public static final int liveScoresLeague = 2131231032;
        public static final int liveScoresRV = 2131231033;
        public static final int liveSupportAnim = 2131231034;
        public static final int liveSupportButton = 2131231035;
        public static final int logOutButton = 2131231036;
        public static final int loginDetail = 2131231037;
        public static final int lostMTCount = 2131231038;
        public static final int lostSTCount = 2131231039;
        public static final int market = 2131231040;
        public static final int match_date_text = 2131231044;
        public static final int menu = 2131231066;
        public static final int minText = 2131231069;
        public static final int moreBtn = 2131231077;
        public static final int mtStatCard = 2131231079;
        public static final int multipleBetsRV = 2131231103;
        public static final int multipleCounterAnim = 2131231104;
        public static final int multipleTipsButton = 2131231105;
        public static final int multipleTipsCounter = 2131231106;
        public static final int noKuponLayout = 2131231118;
        public static final int noPurchaseHistoryLayout = 2131231119;
        public static final int noScoresLayout = 2131231120;
        public static final int noTipsLayout = 2131231123;
        public static final int no_sonuclananlar_card = 2131231124;
        public static final int no_tips_layout = 2131231125;
        public static final int notificationDate = 2131231129;
        public static final int notificationDetail = 2131231130;
        public static final int notificationTitle = 2131231131;
        public static final int notificationsButton = 2131231135;
        public static final int notificationsRV = 2131231136;
        public static final int oran_text = 2131231140;
        public static final int paket12AyMonth = 2131231150;
        public static final int paket12AyNumber = 2131231151;
        public static final int paket12AyPrice = 2131231152;
        public static final int paket12Card = 2131231153;
        public static final int paket1AyMonth = 2131231154;
        public static final int paket1AyNumber = 2131231155;
        public static final int paket1AyPrice = 2131231156;
        public static final int paket1Card = 2131231157;
        public static final int paket3AyMonth = 2131231158;
        public static final int paket3AyNumber = 2131231159;
        public static final int paket3AyPrice = 2131231160;
        public static final int paket3Card = 2131231161;
        public static final int phDate = 2131231172;
        public static final int phPrice = 2131231173;
        public static final int phProductName = 2131231174;
        public static final int pieChart_viewMT = 2131231175;
        public static final int pieChart_viewST = 2131231176;
        public static final int premiumAgreement = 2131231180;
        public static final int premiumStatusCard = 2131231181;
        public static final int productsLayout = 2131231183;
        public static final int profil = 2131231184;
        public static final int progressBar = 2131231185;
        public static final int purchaseHistoryLabel = 2131231188;
        public static final int purchaseHistoryLabels = 2131231189;
        public static final int purchaseHistoryLayout = 2131231190;
        public static final int purchaseHistoryRV = 2131231191;
        public static final int reportComment = 2131231195;
        public static final int safeCounterAnim = 2131231203;
        public static final int safeTipsButton = 2131231204;
        public static final int safeTipsCounter = 2131231205;
        public static final int safeTipsInfoCard = 2131231206;
        public static final int scoreLayout = 2131231212;
        public static final int search_card = 2131231222;
        public static final int seeFullComment = 2131231230;
        public static final int selectedBadge1 = 2131231233;
        public static final int selectedBadge12 = 2131231234;
        public static final int selectedBadge3 = 2131231235;
        public static final int sendCommentButton = 2131231237;
        public static final int shakeAnimImg = 2131231238;
        public static final int sign_in_button = 2131231245;
        public static final int signinButton = 2131231246;
        public static final int sliderCard = 2131231251;
        public static final int sonuclananlar_kuponlar_rv = 2131231256;
        public static final int sonuclananlar_rv = 2131231257;
        public static final int sozlesmeOnay = 2131231259;
        public static final int sozlesme_tv_detail = 2131231260;
        public static final int sozlesme_tv_title = 2131231261;
        public static final int stStatCard = 2131231273;
        public static final int subscribeButton = 2131231286;
        public static final int tabs = 2131231290;
        public static final int tahminContent = 2131231304;
        public static final int tahmin_price_boolean = 2131231305;
        public static final int tahmin_row = 2131231306;
        public static final int tahmin_sonuc_text = 2131231307;
        public static final int tahmin_text = 2131231308;
        public static final int tekmac_tahminler_rv = 2131231309;
        public static final int telNoText = 2131231310;
        public static final int telegramButton = 2131231311;
        public static final int tipLeagueText = 2131231330;
        public static final int tipMBSCard = 2131231331;
        public static final int tipMacIdText = 2131231332;
        public static final int tipOranText = 2131231333;
        public static final int tipPriceText = 2131231334;
        public static final int tipSaatText = 2131231335;
        public static final int tipSkorText = 2131231336;
        public static final int tipSonucText = 2131231337;
        public static final int tipTahminText = 2131231338;
        public static final int tipTarihText = 2131231339;
        public static final int tipTeamsText = 2131231340;
        public static final int toolbar = 2131231345;
        public static final int toplamOranText = 2131231348;
        public static final int totalMTCount = 2131231349;
        public static final int totalSTCount = 2131231350;
        public static final int tv_auto_image_slider = 2131231360;
        public static final int tv_auto_image_slider_2 = 2131231361;
        public static final int userAgreement = 2131231367;
        public static final int userAgreementLayout = 2131231368;
        public static final int userComment = 2131231369;
        public static final int userEmailText = 2131231370;
        public static final int userExpirationDate = 2131231371;
        public static final int userInfoCard = 2131231372;
        public static final int userName = 2131231373;
        public static final int userNameText = 2131231374;
        public static final int userPicture = 2131231375;
        public static final int userProfileCard = 2131231376;
        public static final int userProfileName = 2131231377;
        public static final int userProfilePicture = 2131231378;
        public static final int userStatusPicture = 2131231379;
        public static final int userStatusText = 2131231380;
        public static final int viewpager = 2131231389;
        public static final int webView = 2131231392;
        public static final int wlStatusMBCard = 2131231398;
        public static final int wlStatusMBImage = 2131231399;
        public static final int wlStatusMBText = 2131231400;
        public static final int wonMTCount = 2131231401;
        public static final int wonSTCount = 2131231402;

        private id() {
        }
    }

    public static final class layout {
        public static final int about_fragment = 2131427356;
        public static final int activity_about = 2131427357;
        public static final int activity_comments = 2131427358;
        public static final int activity_live_support = 2131427359;
        public static final int activity_login = 2131427360;
        public static final int activity_main = 2131427361;
        public static final int activity_market = 2131427362;
        public static final int activity_market_old = 2131427363;
        public static final int activity_menu = 2131427364;
        public static final int activity_onetap = 2131427365;
        public static final int activity_sozlesme = 2131427366;
        public static final int completed_multiple_fragment = 2131427369;
        public static final int completed_multiple_tip_row = 2131427370;
        public static final int completed_single_fragment = 2131427371;
        public static final int completed_single_tip_row = 2131427372;
        public static final int completed_tab_fragment = 2131427373;
        public static final int content_menu = 2131427374;
        public static final int daily_tips_fragment = 2131427376;
        public static final int image_slider_layout_item = 2131427392;
        public static final int internet_bottom_sheet_dialog = 2131427393;
        public static final int league_row = 2131427394;
        public static final int live_score_row = 2131427395;
        public static final int live_scores_fragment = 2131427396;
        public static final int menu_fragment = 2131427415;
        public static final int menu_fragment_yedek = 2131427416;
        public static final int multiple_bet_detail_fragment = 2131427447;
        public static final int multiple_bets_fragment = 2131427448;
        public static final int multiple_tip_row = 2131427449;
        public static final int no_internet_bottom_sheet_dialog = 2131427450;
        public static final int notification_row = 2131427455;
        public static final int notifications_fragment = 2131427467;
        public static final int premium_bottom_sheet_dialog = 2131427469;
        public static final int profile_fragment = 2131427470;
        public static final int purchase_history_row = 2131427471;
        public static final int purchased_tips_fragment = 2131427472;
        public static final int results_fragment = 2131427473;
        public static final int safe_tips_fragment = 2131427474;
        public static final int scores_fragment = 2131427475;
        public static final int single_bet_row = 2131427479;
        public static final int single_tip_row = 2131427480;
        public static final int single_tip_row_old = 2131427481;
        public static final int statistics_fragment = 2131427482;
        public static final int user_comment_row = 2131427484;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_menu = 2131558400;
        public static final int options_menu = 2131558401;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_betsa = 2131623937;
        public static final int ic_launcher_betsa_foreground = 2131623938;
        public static final int ic_launcher_betsa_round = 2131623939;
        public static final int ic_launcher_foreground = 2131623940;
        public static final int ic_launcher_monk = 2131623941;
        public static final int ic_launcher_monk_round = 2131623942;
        public static final int ic_launcher_round = 2131623943;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int about_us_menu = 2131820571;
        public static final int active_internet = 2131820572;
        public static final int active_internet_message = 2131820573;
        public static final int active_multiple_tips_counter = 2131820574;
        public static final int active_tips_counter = 2131820575;
        public static final int add_comment_hint = 2131820576;
        public static final int agreed_text = 2131820577;
        public static final int aktif_kupon_yok_menu = 2131820578;
        public static final int already_sent_comment = 2131820579;
        public static final int app_detail = 2131820581;
        public static final int app_name = 2131820582;
        public static final int beyan_red_menu = 2131820584;
        public static final int buypre = 2131820591;
        public static final int buyprecs = 2131820592;
        public static final int canli_destek_link = 2131820593;
        public static final int canli_destek_menu = 2131820594;
        public static final int canli_destek_sayfa = 2131820595;
        public static final int canli_sonuc_menu = 2131820596;
        public static final int canli_tahminler_menu = 2131820597;
        public static final int close = 2131820602;
        public static final int completed_kupon_detail_title = 2131820621;
        public static final int completed_multiple_betting_tips = 2131820622;
        public static final int completed_single_betting_tips = 2131820623;
        public static final int contact_number = 2131820624;
        public static final int date_title = 2131820626;
        public static final int default_web_client_id = 2131820627;
        public static final int delete_user_comment = 2131820628;
        public static final int doksan_gun = 2131820629;
        public static final int empty_comment = 2131820630;
        public static final int exp_date_title = 2131820633;
        public static final int failed_sent_comment = 2131820637;
        public static final int failed_to_purchase = 2131820638;
        public static final int features1_detail = 2131820643;
        public static final int features1_title = 2131820644;
        public static final int features2_detail = 2131820645;
        public static final int features2_title = 2131820646;
        public static final int features3_detail = 2131820647;
        public static final int features3_title = 2131820648;
        public static final int features4_detail = 2131820649;
        public static final int features4_title = 2131820650;
        public static final int feedback_title = 2131820651;
        public static final int firebase_database_url = 2131820652;
        public static final int football = 2131820653;
        public static final int free = 2131820654;
        public static final int gcm_defaultSenderId = 2131820655;
        public static final int google_api_key = 2131820656;
        public static final int google_app_id = 2131820657;
        public static final int google_crash_reporting_api_key = 2131820658;
        public static final int google_storage_bucket = 2131820659;
        public static final int gunun_bankosu_info_detail = 2131820660;
        public static final int gunun_bankosu_menu = 2131820661;
        public static final int gunun_tahminleri_menu = 2131820662;
        public static final int internet_warning = 2131820665;
        public static final int internet_warning_message = 2131820666;
        public static final int kombine_kupon_detail_title = 2131820668;
        public static final int kombine_kuponlar_menu = 2131820669;
        public static final int kullanici_sozlesmesi = 2131820670;
        public static final int kullanici_yorumlari = 2131820671;
        public static final int kupon_durum_detail = 2131820672;
        public static final int loading_ls = 2131820673;
        public static final int locked_content = 2131820678;
        public static final int locked_content_detail = 2131820679;
        public static final int login_detail = 2131820680;
        public static final int login_success = 2131820681;
        public static final int logout = 2131820682;
        public static final int lose_bet = 2131820683;
        public static final int lost_mt_count_title = 2131820684;
        public static final int lost_mt_entry = 2131820685;
        public static final int lost_st_count_title = 2131820686;
        public static final int lost_st_entry = 2131820687;
        public static final int mac_sayisi = 2131820699;
        public static final int mail_account = 2131820700;
        public static final int menu_sayfa = 2131820721;
        public static final int month = 2131820722;
        public static final int multiple_tips_stat_detail = 2131820779;
        public static final int multiple_tips_stat_title = 2131820780;
        public static final int musteri_hizmetleri_detail = 2131820781;
        public static final int name_surname = 2131820782;
        public static final int no_active_multiple_tips_counter = 2131820783;
        public static final int no_active_tips_counter = 2131820784;
        public static final int no_completed_bet_tips = 2131820785;
        public static final int no_daily_tips = 2131820786;
        public static final int no_live_scores = 2131820787;
        public static final int no_live_tips = 2131820788;
        public static final int no_purchase_history = 2131820789;
        public static final int no_resulted_score = 2131820790;
        public static final int no_safe_tips = 2131820791;
        public static final int no_special_tips = 2131820792;
        public static final int normal_user = 2131820793;
        public static final int notifications_menu = 2131820796;
        public static final int odd_string = 2131820797;
        public static final int ok = 2131820798;
        public static final int one_month_uye = 2131820799;
        public static final int one_year_uye = 2131820800;
        public static final int otuz_gun = 2131820801;
        public static final int package_type = 2131820802;
        public static final int please_wait = 2131820811;
        public static final int premium = 2131820812;
        public static final int premium_agreement_text = 2131820813;
        public static final int premium_features = 2131820814;
        public static final int premium_help_text = 2131820815;
        public static final int premium_menu_text = 2131820816;
        public static final int premium_page_detail = 2131820817;
        public static final int premium_page_detail_2 = 2131820818;
        public static final int premium_page_title = 2131820819;
        public static final int premium_paket_aylik_detail = 2131820820;
        public static final int premium_paket_aylik_title = 2131820821;
        public static final int premium_paket_haftalik_detail = 2131820822;
        public static final int premium_paket_haftalik_title = 2131820823;
        public static final int premium_sayfa_text = 2131820824;
        public static final int premium_subscribe = 2131820825;
        public static final int premium_user = 2131820826;
        public static final int premium_warning = 2131820827;
        public static final int premium_warning_detail = 2131820828;
        public static final int price_title = 2131820829;
        public static final int privacy_policy_string = 2131820830;
        public static final int privacy_policy_title = 2131820831;
        public static final int profile_info_title = 2131820832;
        public static final int profile_menu_text = 2131820833;
        public static final int profile_sayfa = 2131820834;
        public static final int project_id = 2131820835;
        public static final int purchase_hist_title = 2131820836;
        public static final int red_beyan = 2131820837;
        public static final int red_beyan_detay_text = 2131820838;
        public static final int report_user_comment = 2131820839;
        public static final int result = 2131820840;
        public static final int results_live_scores = 2131820841;
        public static final int scores_live_scores = 2131820842;
        public static final int see_full_comment = 2131820844;
        public static final int selected = 2131820845;
        public static final int send_comment = 2131820846;
        public static final int sent_comment = 2131820847;
        public static final int single_tips_stat_detail = 2131820848;
        public static final int single_tips_stat_title = 2131820849;
        public static final int sonuclanan_kuponlar = 2131820850;
        public static final int sonuclanan_tekli_tahminler = 2131820851;
        public static final int statistics_sayfa = 2131820852;
        public static final int succ_one_month = 2131820854;
        public static final int succ_one_year = 2131820855;
        public static final int succ_three_month = 2131820856;
        public static final int tahminler_menu_text = 2131820857;
        public static final int tahminlerim_sayfa = 2131820858;
        public static final int telegram_menu = 2131820859;
        public static final int three_month_uye = 2131820860;
        public static final int toplam_oran = 2131820861;
        public static final int toplam_oran_detail = 2131820862;
        public static final int total_mt_count_title = 2131820863;
        public static final int total_st_count_title = 2131820864;
        public static final int trust_bet = 2131820865;
        public static final int user_agreement = 2131820866;
        public static final int user_banned_toast = 2131820867;
        public static final int user_comment_deleted = 2131820868;
        public static final int user_comment_reported = 2131820869;
        public static final int user_policy_string = 2131820870;
        public static final int very_long_text = 2131820871;
        public static final int waiting_bet = 2131820872;
        public static final int web_client_id = 2131820873;
        public static final int won_bet = 2131820874;
        public static final int won_mt_count_title = 2131820875;
        public static final int won_mt_entry = 2131820876;
        public static final int won_st_count_title = 2131820877;
        public static final int won_st_entry = 2131820878;
        public static final int yil_gun = 2131820879;

        private string() {
        }
    }

    public static final class style {
        public static final int AboutTextAppeareance = 2131886080;
        public static final int BottomNavigationView = 2131886351;
        public static final int BottomNavigationView_Active = 2131886352;
        public static final int ScoresTextAppeareance = 2131886406;
        public static final int TabLayoutTextAppeareance = 2131886452;
        public static final int Theme_FootballBettingApp = 2131886603;
        public static final int Theme_Tahmin = 2131886675;
        public static final int roundedImageViewRounded = 2131887142;

        private style() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2132017153;

        private xml() {
        }
    }

    private R() {
    }
}
