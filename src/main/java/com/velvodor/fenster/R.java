package com.velvodor.fenster;

public final class R {
	
	public static final class string {
		
		public static final int play_error_message = 2131231806; 
		
		public static final int play_progressive_error_message = 2131231807; 
		
		public static final int app_name = 2131231268;
	}
	
	public static final class layout {
		
		public static final int fragment_fenster_video = 2130968752;
		
		public static final int fragment_fenster_gesture = 2130968751;
		
		public static final int view_media_controller = 2130969036;
		
		public static final int view_loading = 2130969035;
		
		public static final int view_simple_media_controller = 2130969037;
	}
	
	public static final class id {
		
		public static final int play_gesture_controller = 2131690285;
		
		public static final int play_video_texture = 2131690288;
		
		public static final int play_video_controller = 2131690289;
		
		public static final int play_video_loading = 2131690290;
		
		public static final int media_controller_root = 2131691489;	
		
		public static final int media_controller_loading_view = 2131691488;
		
		public static final int media_controller_gestures_area = 2131691490;
		
		public static final int media_controller_bottom_root = 2131691491;
		
		public static final int media_controller_bottom_area = 2131691492;			
		
		public static final int media_controller_time_current = 2131691493;
		
		public static final int media_controller_progress = 2131691494;
		
		public static final int media_controller_time = 2131691495;
		
		public static final int media_controller_controls = 2131691496;
		
		public static final int media_controller_brightness = 2131691497;
		
		public static final int media_controller_previous = 2131691498;
		
		public static final int media_controller_pause = 2131691499;
		
		public static final int media_controller_next = 2131691500;
		
		public static final int media_controller_volume = 2131691501;
		
		public static final int media_controller_controls_root = 2131691503;
		
		public static final int media_controller_touch_root = 2131691502;
		
		public static final int play_gesture_horizontal_seekbar = 2131690286;
		
		public static final int play_gesture_vertical_seekbar = 2131690287;				

	}
	
	public static final class style {
		
		public static final int MediaButton = 2131493162;
		
		public static final int MediaButton_Previous = 2131493165;
		
		public static final int MediaButton_Next = 2131493163;
		
		public static final int MediaButton_Play = 2131493164;
		
		public static final int MediaText = 2131493166;
		
	}
	
	public static final class color {
		
		public static final int default_bg = 2131624099;
		
	}
	
	public static final class drawable {
		
		public static final int ic_action_bulb = 2130837827;
		
		public static final int ic_action_music_2 = 2130837828;			
		
		public static final int ic_launcher = 2130837910;
		
	}
	
	public static final class dimen {
		
		public static final int media_controller_bottom_margin = 2131427568;
		
		public static final int media_controller_button_height = 2131427569;
		
		public static final int media_controller_button_width = 2131427570;
		
		public static final int media_controller_seekbar_height = 2131427571;
		
		public static final int media_controller_seekbar_width = 2131427572;

		public static final int media_controller_text_size = 2131427573;
		
		public static final int media_controller_top_margin = 2131427574;
		
		public static final int padding_medium = 2131427582;
		
		public static final int padding_small = 2131427585;
				
		public static final int padding_extra_large = 2131427581;		
		
		public static final int padding_none = 2131427583;
	}
}
