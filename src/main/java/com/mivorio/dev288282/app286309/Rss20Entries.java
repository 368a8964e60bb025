/*
 * RSS 2.0 item format with items at "/rss/channel/item" and paths for title, link, guid,
 * description, pubDate and encoded. It also adds a text rule for the channel image URL and, if
 * enabled, a Media RSS content rule.
 */
package com.mivorio.dev288282.app286309;

import com.a.a.a.c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Rss20Entries extends ItemSpec
{
	private boolean includeMedia = false;
	
	public Rss20Entries(boolean includeMedia){
	 this.includeMedia = includeMedia;
	}
	
	@Override
	public final Map<String, String> getPaths()
	  {
	    // There are no content or updated paths, so FeedRules adds no rules for those keys;
	    // EntryWriter fills content from encoded.
	    Map paths = new HashMap<String, String>();
	    paths.put("title", getItemPath() + "/title");
	    paths.put("link", getItemPath() + "/link");
	    paths.put("guid", getItemPath() + "/guid");
	    paths.put("description", getItemPath() + "/description");
	    paths.put("pubdate", getItemPath() + "/pubDate");
	    paths.put("encoded", getItemPath() + "/[http://purl.org/rss/1.0/modules/content/]encoded");
	    paths.put("ITEM", getItemPath());
	    return paths;
	}

	@Override
	public final void addExtraRules(ArrayList rules) {
	    // This is an absolute path outside the item path, so it matches the channel's image rather
	    // than an item element.
	    FeedRules.addRule(rules, "channel_image", "/rss/channel/image/url");

	    // This includeMedia comes from the constructor and is separate from the includeMedia
	    // argument of FeedRules.addItemRules.
	    if (this.includeMedia)
	    {
	      rules.add(new MediaContentRule(this, c.ATTRIBUTE, getItemPath() + "/[http://search.yahoo.com/mrss/]content", new String[] { "url", "type" }));
	    }
	}
		
	@Override
	public final String getItemPath(){
		return "/rss/channel/item";
	}

}
