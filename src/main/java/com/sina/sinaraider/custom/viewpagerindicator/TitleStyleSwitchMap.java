/*
 * Table from IndicatorStyle ordinal to switch case: Triangle gives 1, Underline gives 2, anything
 * else stays 0.
 */
package com.sina.sinaraider.custom.viewpagerindicator;

/**
 * 
 * IndicatorStyle的ordinal到switch分支序号的映射
 */
class TitleStyleSwitchMap {

	static final int[] indicatorStyleCases = new int[TitlePageIndicator.IndicatorStyle.values().length];

	static {
		// Swallowing NoSuchFieldError keeps the table buildable if a constant is absent at
		// runtime.
		try {
			indicatorStyleCases[TitlePageIndicator.IndicatorStyle.Triangle.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			indicatorStyleCases[TitlePageIndicator.IndicatorStyle.Underline.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
	}

}
