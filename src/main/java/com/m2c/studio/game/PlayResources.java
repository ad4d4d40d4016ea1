/*
 * Groups resource-id constants into nested holder classes: string ids, drawable ids, and styleable
 * attribute arrays with index constants into them. Everything is static final and compile-time
 * constant.
 */
package com.m2c.studio.game;

public final class PlayResources {
	/**
	 * String resource ids, each a plain int constant.
	 */
	public static final class StringIds {
	    public static final int common_signin_button_text = 2131099684;
	    public static final int common_signin_button_text_long = 2131099685;
	    public static final int common_google_play_services_enable_button = 2131099669;
	    public static final int common_google_play_services_enable_text = 2131099670;
	    public static final int common_google_play_services_enable_title = 2131099671;
	    public static final int common_google_play_services_install_button = 2131099672;
	    public static final int common_google_play_services_install_text = 2131099673;
	    public static final int common_google_play_services_install_title = 2131099674;
	    public static final int common_google_play_services_notification_ticker = 2131099675;
	    public static final int common_google_play_services_unknown_issue = 2131099676;
	    public static final int common_google_play_services_unsupported_text = 2131099677;
	    public static final int common_google_play_services_update_button = 2131099678;
	    public static final int common_google_play_services_update_text = 2131099679;
	    public static final int common_google_play_services_update_title = 2131099680;
	    public static final int common_google_play_services_updating_text = 2131099681;
	    public static final int common_google_play_services_wear_update_text = 2131099682;
	    public static final int common_open_on_phone = 2131099683;
	    public static final int s1 = 2131099697;
	    public static final int s2 = 2131099698;
	    public static final int s3 = 2131099699;
	    public static final int s4 = 2131099700;
	    public static final int s5 = 2131099701;
	    public static final int s6 = 2131099702;
	}
	/**
	 * Drawable resource ids, in the same form as the string ids.
	 */
	public static final class DrawableIds {
	    public static final int common_full_open_on_phone = 2130837601;
	    public static final int common_google_signin_btn_icon_dark = 2130837602;
	    public static final int common_google_signin_btn_icon_dark_focused = 2130837603;
	    public static final int common_google_signin_btn_icon_dark_normal = 2130837604;
	    public static final int common_google_signin_btn_icon_dark_normal_background = 2130837605;
	    public static final int common_google_signin_btn_icon_disabled = 2130837606;
	    public static final int common_google_signin_btn_icon_light = 2130837607;
	    public static final int common_google_signin_btn_icon_light_focused = 2130837608;
	    public static final int common_google_signin_btn_icon_light_normal = 2130837609;
	    public static final int common_google_signin_btn_icon_light_normal_background = 2130837610;
	    public static final int common_google_signin_btn_text_dark = 2130837611;
	    public static final int common_google_signin_btn_text_dark_focused = 2130837612;
	    public static final int common_google_signin_btn_text_dark_normal = 2130837613;
	    public static final int common_google_signin_btn_text_dark_normal_background = 2130837614;
	    public static final int common_google_signin_btn_text_disabled = 2130837615;
	    public static final int common_google_signin_btn_text_light = 2130837616;
	    public static final int common_google_signin_btn_text_light_focused = 2130837617;
	    public static final int common_google_signin_btn_text_light_normal = 2130837618;
	    public static final int common_google_signin_btn_text_light_normal_background = 2130837619;
	    public static final int googleg_disabled_color_18 = 2130837621;
	    public static final int googleg_standard_color_18 = 2130837622;
	}
    /**
     * Each int[] lists attribute ids for one view type. Each Name_attr constant below it is a
     * position in that array, not an id.
     */
    public static final class Styleables
    {
        public static final int[] AdsAttrs = new int[] { 2130772002, 2130772003, 2130772004 };
        /**
         * These indexes are read against AdsAttrs: for example, AdsAttrs_adUnitId = 2 picks the
         * third entry of the array.
         */
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = new int[] { 2130772144, 2130772145, 2130772146 };
        /**
         * The index order differs from the order these constants are declared in. imageAspectRatio
         * is position 1, after imageAspectRatioAdjust at 0, so the indexes must not be reordered
         * to match the declarations.
         */
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_circleCrop = 2;
        /**
         * SignInButton uses the same pattern, and its three indexes 0, 1 and 2 cover every entry
         * of its array.
         */
        public static final int[] SignInButton = new int[] { 2130772170, 2130772171, 2130772172 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
