/*
 * Classifies a message by its title: getMsgType returns 1 for an exact localized alarm title, 3
 * for a title containing a notification tag, else 0, and getNotifyType returns 1 for feedback
 * tags. Alarm titles are gathered once across several locales and cached.
 */
package com.brivinor.lib.ty.smart.api.message;

import android.content.Context;
import android.content.res.Configuration;

import app.log.Logger2;

import app.core2.AppContext;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

class MessageType {
	/**
	 * Filled lazily on first use and never cleared afterwards.
	 */
	private static Set<String> alarmSet;

	private static Set<String> getAlarmSet(){
		if (alarmSet == null) {
			alarmSet = new HashSet<>();

			Context context = AppContext.getApplication();
			Configuration configuration = context.getResources().getConfiguration();
			// A copy, so setLocale does not alter the application's live configuration.
			Configuration cfg_lan = new Configuration(configuration);
			Locale[] locales = {
					Locale.ROOT,
					Locale.CHINA,
					Locale.TAIWAN,
					Locale.forLanguageTag("tr"),
					Locale.KOREAN
			};
			for (int i = 0; i < locales.length; i++) {
				Locale locale = locales[i];
				cfg_lan.setLocale(locale);//设置Locale(由它来关联另一套资源)
				Context config = context.createConfigurationContext(cfg_lan);
				for (int j = 0; j < 30; j++) {
					// Checks resources a8_warning_title_0 to a8_warning_title_29 per locale,
					// skipping missing ids (0); duplicate titles collapse in the set.
					int resId = config.getResources().getIdentifier("a8_warning_title_" + j, "string", context.getPackageName());
					if (resId != 0) {
						String value = config.getString(resId);
						alarmSet.add(value);
					}
				}
			}
		}
		return alarmSet;
	}

	private static String[] NOTIFY_TYPE_TAGS = {"feedback", "反馈", "notification", "通知","timing notification","scheduled task","定时任务","定時任務"};
	private static String[] FEEDBACK_TYPE_TAGS = {"feedback", "反馈"};

	/**
	 * Ignores content; "Feedback reply" lowercases to "feedback reply", contains "feedback", and
	 * gives 1.
	 */
	static int getNotifyType(String title, String content) {
		String source = title.toLowerCase();
		for (String tag : FEEDBACK_TYPE_TAGS) {
			if (source.contains(tag)) return 1;
		}
		return 0;
	}

	static int getMsgType(String title, String content) {
		Logger2.logObjects("getMsgType title:", title, ", content:", content);
		if (title == null || content == null) return 0;
		Set<String> alarmSet = getAlarmSet();
		// Exact, case-sensitive match, checked before the tags, so a matching alarm title returns
		// 1 even if it contains "notification".
		if (alarmSet.contains(title)) {
			return 1;
		}
		String source = title.toLowerCase();
		// Substring match on the lowercased title: "Scheduled Task done" contains "scheduled task"
		// and gives 3.
		for (String tag : NOTIFY_TYPE_TAGS) {
			if (source.contains(tag)) return 3;
		}
		// 未知信息
		return 0;
	}
}
