/*
 * Supplies the FeedRules for the RSS 1.0 channel element. getItemPath points at that element,
 * getPaths is empty, and addExtraRules adds one rule that maps the image url to channel_image.
 */
package com.mivorio.dev288282.app286309;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * RSS 1.0 channel-level rules. It has no ITEM path, so the channel is never stored as an entry; it
 * only captures the channel image, which also sits beside the channel under rdf:RDF.
 */
public final class RdfChannelParser extends ItemSpec
{
	@Override
	public final Map<String, String> getPaths()
	{
		return new HashMap<String, String>();
	}

	@Override
	public final void addExtraRules(ArrayList rules)
	{
		// Built from RdfItemParser's namespace prefixes, so both parsers match the same element
		// names.
		FeedRules.addRule(rules, "channel_image", "/" + RdfItemParser.RDF + "RDF/" + RdfItemParser.RSS + "image/" + RdfItemParser.RSS + "url");
	}

	@Override
	public final String getItemPath()
	{
		return "/" + RdfItemParser.RDF + "RDF/" + RdfItemParser.RSS + "channel";
	}
}
