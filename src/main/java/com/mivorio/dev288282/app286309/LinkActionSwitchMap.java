/*
 * Builds a table mapping each LinkAction ordinal to case number 1, 2 or 3. Slots for unlisted
 * constants stay 0, and constants missing at run time are skipped.
 */
package com.mivorio.dev288282.app286309;

// Maps LinkAction ordinals to switch case indices.
final class LinkActionSwitchMap
{
	static final int[] switchMap = new int[LinkAction.values().length];

	static
	{
		try
		{
			switchMap[LinkAction.SHOW_RSS_CONTENT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try
		{
			switchMap[LinkAction.OPEN_LINK_IN_APP.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try
		{
			switchMap[LinkAction.OPEN_LINK_IN_BROWSER.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
