/*
 * Mirrors the generated R.string resource ids as named int constants in one class, so code in this
 * package can refer to string resources through StringRes instead of R. Each field takes the value
 * of the R.string field with the same name once, when the class initializes. The values are
 * Android resource ids, not text: a Context has to resolve them, for example through getString,
 * before anything can be shown.
 */
package org.sellemex.audio;

/**
 * String resource ids.
 */
public final class StringRes {	
	
	// application strings
	static public final int about = R.string.about;
	/**
	 * Each constant names its R.string entry exactly. If a resource is removed or renamed, the
	 * matching constant stops compiling, which keeps this list in step with the string resources.
	 */
	static public final int active_accounts = R.string.active_accounts;
	static public final int app_name = R.string.app_name;
	static public final int app_name_plus = R.string.app_name_plus;
	static public final int broken_install = R.string.broken_install;
	static public final int button_run_license_check = R.string.button_run_license_check;
	static public final int contact_purchase_error = R.string.contact_purchase_error;
	static public final int hp_amp_name = R.string.hp_amp_name;
	static public final int hp_amp_title = R.string.hp_amp_title;
	static public final int license_check = R.string.license_check;
	static public final int model_not_supported = R.string.model_not_supported;
	static public final int model_supported = R.string.model_supported;
	static public final int module_buggy = R.string.module_buggy;
	static public final int module_need = R.string.module_need;
	static public final int module_no_need = R.string.module_no_need;
	static public final int module_too_old = R.string.module_too_old;
	static public final int purchase_contact_email_template = R.string.purchase_contact_email_template;
	static public final int receive_signed_data_result_desc = R.string.receive_signed_data_result_desc;
	static public final int receive_signed_data_result_label = R.string.receive_signed_data_result_label;
	static public final int result_license_check_error = R.string.result_license_check_error;
	static public final int result_license_check_invalid = R.string.result_license_check_invalid;
	static public final int result_license_check_ok = R.string.result_license_check_ok;
	static public final int result_license_check_running = R.string.result_license_check_running;
	static public final int service_label = R.string.service_label;
	static public final int smart_hp_amp_summary = R.string.smart_hp_amp_summary;
	static public final int smart_hp_amp_title = R.string.smart_hp_amp_title;
	static public final int smart_jack_summary = R.string.smart_jack_summary;
	static public final int smart_jack_title = R.string.smart_jack_title;
	static public final int su_granted = R.string.su_granted;
	static public final int su_not_granted = R.string.su_not_granted;
	static public final int wrong_app = R.string.wrong_app;
	
	// control names
	static public final int control_headphone_amp_gain = R.string.control_headphone_amp_gain;
	/**
	 * Use the names as they stand when searching: this one has an extra name_ segment that its
	 * control_ neighbours lack, so a search for a plain control_dac prefix will not find it.
	 */
	static public final int control_name_dac_performance = R.string.control_name_dac_performance;
	static public final int control_internal_clocks_optimization = R.string.control_internal_clocks_optimization;
	static public final int control_dac_direct = R.string.control_dac_direct;
	static public final int control_dac_sloping_stopband= R.string.control_dac_sloping_stopband;
	static public final int control_camera_recording_fix = R.string.control_camera_recording_fix;
	
	// quality settings / controls
	static public final int dont_interrupt_music_title = R.string.dont_interrupt_music_title;
	/**
	 * Title and summary ids come in pairs that share a prefix. Each is a separate resource, so
	 * renaming one does not rename the other.
	 */
	static public final int dont_interrupt_music_summary = R.string.dont_interrupt_music_summary;

	static public final int jack_safety_title = R.string.jack_safety_title;
	static public final int jack_safety_summary = R.string.jack_safety_summary;
	
	// "Mono playback" switch
	static public final int mono_title = R.string.mono_title;
	static public final int mono_summary = R.string.mono_summary;
	
	static public final int restore_hp_level_title = R.string.restore_hp_level_title;
	static public final int restore_hp_level_summary = R.string.restore_hp_level_summary;
	
	// Bass boost enhancement
	static public final int bass_boost_title = R.string.bass_boost_title;
	static public final int bass_boost_summary = R.string.bass_boost_summary;
	
	/**
	 * The presets are numbered 1 to 4, not from 0. Gain, clipping prevention and enable are
	 * separate ids under the same bass_boost prefix.
	 */
	static public final int bass_boost_preset1 = R.string.bass_boost_preset1;
	static public final int bass_boost_preset2 = R.string.bass_boost_preset2;
	static public final int bass_boost_preset3 = R.string.bass_boost_preset3;
	static public final int bass_boost_preset4 = R.string.bass_boost_preset4;
	static public final int bass_boost_gain = R.string.bass_boost_gain;
	static public final int bass_boost_clipping_prevention = R.string.bass_boost_clipping_prevention;
	static public final int bass_boost_enable = R.string.bass_boost_enable;

	// hp amp control
	static public final int cat_headphone_amp = R.string.cat_headphone_amp;	
	static public final int cat_quality = R.string.cat_quality;	
	static public final int headphone_amplifier_gain = R.string.headphone_amplifier_gain;
	/**
	 * The _max and _safe variants are separate resources that share the base id's prefix. Their
	 * text is not derived from the base string.
	 */
	static public final int headphone_amplifier_gain_max = R.string.headphone_amplifier_gain_max;
	static public final int headphone_amplifier_restore_volumes = R.string.headphone_amplifier_restore_volumes;
	static public final int headphone_amplifier_restore_volumes_safe = R.string.headphone_amplifier_restore_volumes_safe;

	static public final int voodoo_sound_stats = R.string.voodoo_sound_stats;
	
	/**
	 * The status_ ids hold resource ids like every other field here, so each is only turned into
	 * text when a Context resolves it.
	 */
	static public final int status_hp_amp = R.string.status_hp_amp;
	static public final int status_dac_mode = R.string.status_dac_mode;
	static public final int status_osr_filter_mode = R.string.status_osr_filter_mode;
	static public final int status_optimal = R.string.status_optimal;
}
