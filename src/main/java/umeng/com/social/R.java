package umeng.com.social;

public final class R {
	private R() {
	}

	public static final class style {
		public static final int Theme_UMDefault = 0x7f0e011f;
		public static final int umeng_socialize_popup_dialog = 0x7f0e018b;

		private style() {
		}
	}

	public static final class string {
		public static final int app_name = 0x7f0d0023;
		public static final int com_facebook_dialogloginactivity_ok_button = 0x7f0d005b;
		public static final int com_facebook_image_download_unknown_error = 0x7f0d005c;
		public static final int com_facebook_internet_permission_error_message = 0x7f0d005d;
		public static final int com_facebook_internet_permission_error_title = 0x7f0d005e;
		public static final int com_facebook_like_button_liked = 0x7f0d005f;
		public static final int com_facebook_like_button_not_liked = 0x7f0d0060;
		public static final int com_facebook_loading = 0x7f0d0061;
		public static final int com_facebook_loginview_cancel_action = 0x7f0d0062;
		public static final int com_facebook_loginview_log_in_button = 0x7f0d0063;
		public static final int com_facebook_loginview_log_in_button_long = 0x7f0d0064;
		public static final int com_facebook_loginview_log_out_action = 0x7f0d0065;
		public static final int com_facebook_loginview_log_out_button = 0x7f0d0066;
		public static final int com_facebook_loginview_logged_in_as = 0x7f0d0067;
		public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f0d0068;
		public static final int com_facebook_requesterror_password_changed = 0x7f0d0069;
		public static final int com_facebook_requesterror_permissions = 0x7f0d006a;
		public static final int com_facebook_requesterror_reconnect = 0x7f0d006b;
		public static final int com_facebook_send_button_text = 0x7f0d006c;
		public static final int com_facebook_share_button_text = 0x7f0d006d;
		public static final int com_facebook_tooltip_default = 0x7f0d006e;
		public static final int messenger_send_button_text = 0x7f0d00bc;
		public static final int umeng_socialize_sharetodouban = 0x7f0d00f6;
		public static final int umeng_socialize_sharetolinkin = 0x7f0d00f7;
		public static final int umeng_socialize_sharetorenren = 0x7f0d00f8;
		public static final int umeng_socialize_sharetosina = 0x7f0d00f9;
		public static final int umeng_socialize_sharetotencent = 0x7f0d00fa;
		public static final int umeng_socialize_sharetotwitter = 0x7f0d00fb;

		private string() {
		}
	}

	public static final class layout {
		public static final int com_facebook_activity_layout = 0x7f0a001e;
		public static final int com_facebook_login_fragment = 0x7f0a001f;
		public static final int socialize_share_menu_item = 0x7f0a00c6;
		public static final int umeng_socialize_oauth_dialog = 0x7f0a00fc;
		public static final int umeng_socialize_share = 0x7f0a00fd;

		private layout() {
		}
	}

	public static final class id {
		public static final int com_facebook_fragment_container = 0x7f08004a;
		public static final int com_facebook_login_activity_progress_bar = 0x7f08004b;
		public static final int progress_bar_parent = 0x7f0801fc;
		public static final int root = 0x7f080206;
		public static final int socialize_image_view = 0x7f080223;
		public static final int socialize_text_view = 0x7f080224;
		public static final int umeng_back = 0x7f0802df;
		public static final int umeng_del = 0x7f0802e0;
		public static final int umeng_image_edge = 0x7f0802e1;
		public static final int umeng_share_btn = 0x7f0802e2;
		public static final int umeng_share_icon = 0x7f0802e3;
		public static final int umeng_socialize_follow = 0x7f0802e4;
		public static final int umeng_socialize_follow_check = 0x7f0802e5;
		public static final int umeng_socialize_share_bottom_area = 0x7f0802e6;
		public static final int umeng_socialize_share_edittext = 0x7f0802e7;
		public static final int umeng_socialize_share_titlebar = 0x7f0802e8;
		public static final int umeng_socialize_share_word_num = 0x7f0802e9;
		public static final int umeng_socialize_titlebar = 0x7f0802ea;
		public static final int umeng_title = 0x7f0802eb;
		public static final int umeng_web_title = 0x7f0802ec;
		public static final int webView = 0x7f0802f3;

		private id() {
		}
	}

	public static final class drawable {
		public static final int com_facebook_close = 0x7f070065;
		public static final int umeng_socialize_back_icon = 0x7f0701d2;
		public static final int umeng_socialize_btn_bg = 0x7f0701d3;
		public static final int umeng_socialize_copy = 0x7f0701d4;
		public static final int umeng_socialize_copyurl = 0x7f0701d5;
		public static final int umeng_socialize_delete = 0x7f0701d6;
		public static final int umeng_socialize_edit_bg = 0x7f0701d7;
		public static final int umeng_socialize_facebook = 0x7f0701d8;
		public static final int umeng_socialize_fav = 0x7f0701d9;
		public static final int umeng_socialize_fbmessage = 0x7f0701da;
		public static final int umeng_socialize_menu_default = 0x7f0701db;
		public static final int umeng_socialize_more = 0x7f0701dc;
		public static final int umeng_socialize_qq = 0x7f0701dd;
		public static final int umeng_socialize_qzone = 0x7f0701de;
		public static final int umeng_socialize_share_music = 0x7f0701df;
		public static final int umeng_socialize_share_video = 0x7f0701e0;
		public static final int umeng_socialize_share_web = 0x7f0701e1;
		public static final int umeng_socialize_sina = 0x7f0701e2;
		public static final int umeng_socialize_twitter = 0x7f0701e3;
		public static final int umeng_socialize_wechat = 0x7f0701e4;
		public static final int umeng_socialize_wxcircle = 0x7f0701e5;

		private drawable() {
		}
	}
}
