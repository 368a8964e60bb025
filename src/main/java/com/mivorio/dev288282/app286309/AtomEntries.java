/*
 * Maps field names to the paths of Atom entry elements and adds attribute-based rules for links
 * and for xml:base at both entry and feed level, plus the feed logo as the channel image. Every
 * entry path is built from getItemPath, so the bracketed namespace precedes each element name.
 */
package com.mivorio.dev288282.app286309;

import com.a.a.a.c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Atom 1.0 entry rules, all rooted at /feed/entry in the Atom namespace. The link is an attribute,
 * so it comes from LinkRule rather than a text path.
 */
public final class AtomEntries extends ItemSpec
{
	private static final String ATOM = "[http://www.w3.org/2005/Atom]";
	private static final String XML_BASE = "[http://www.w3.org/XML/1998/namespace]base";

	@Override
	public final Map<String, String> getPaths()
	{
		// Each path is the entry path plus one namespaced child; for example, title becomes the
		// entry path, a slash, the bracketed namespace and title. ITEM maps to the entry element
		// itself.
		Map paths = new HashMap<String, String>();
		paths.put("title", getItemPath() + "/" + ATOM + "title");
		paths.put("guid", getItemPath() + "/" + ATOM + "id");
		paths.put("description", getItemPath() + "/" + ATOM + "summary");
		paths.put("content", getItemPath() + "/" + ATOM + "content");
		paths.put("pubdate", getItemPath() + "/" + ATOM + "published");
		paths.put("updated", getItemPath() + "/" + ATOM + "updated");
		paths.put("ITEM", getItemPath());
		return paths;
	}

	@Override
	public final void addExtraRules(ArrayList rules)
	{
		// LinkRule reads rel, type, href in this order.
		rules.add(new LinkRule(this, c.ATTRIBUTE, getItemPath() + "/" + ATOM + "link", "rel", "type", "href"));
		rules.add(new XmlBaseRule(this, c.ATTRIBUTE, getItemPath(), XML_BASE));
		rules.add(new FeedXmlBaseRule(this, c.ATTRIBUTE, "/" + ATOM + "feed", XML_BASE));
		FeedRules.addRule(rules, "channel_image", "/" + ATOM + "feed/" + ATOM + "logo");
	}

	@Override
	public final String getItemPath()
	{
		return "/" + ATOM + "feed/" + ATOM + "entry";
	}
}
