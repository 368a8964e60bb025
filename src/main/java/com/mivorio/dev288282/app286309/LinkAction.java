package com.mivorio.dev288282.app286309;

/** Define the listed URL actions */	 
public enum LinkAction
{
	/** Show the entry's RSS content in the app */
	SHOW_RSS_CONTENT,
	/** Open the link inside the app */
	OPEN_LINK_IN_APP,
	/** Open the link in a browser */
	OPEN_LINK_IN_BROWSER
}
