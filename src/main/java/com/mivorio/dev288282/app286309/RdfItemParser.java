/*
 * Maps each RSS 1.0 item field to a path of namespace-bracketed steps under the item element. The
 * keys are the names that the stored fields use, and ITEM marks the item itself.
 */
package com.mivorio.dev288282.app286309;

import java.util.HashMap;
import java.util.Map;

/**
 * RSS 1.0 item rules. Items sit beside the channel, directly under rdf:RDF, in the RSS 1.0
 * namespace; the date is dc:date.
 */
public final class RdfItemParser extends ItemSpec
{
	/**
	 * Each path step is a bracketed namespace followed by the element name; for example, RDF +
	 * "RDF/" + RSS + "item" gives the item path.
	 */
	static final String RDF = "[http://www.w3.org/1999/02/22-rdf-syntax-ns#]";
	static final String RSS = "[http://purl.org/rss/1.0/]";

	@Override
	public final Map<String, String> getPaths()
	{
		// A fresh map is built on every call, so callers may change it.
		Map paths = new HashMap<String, String>();
		paths.put("title", getItemPath() + "/" + RSS + "title");
		paths.put("link", getItemPath() + "/" + RSS + "link");
		paths.put("description", getItemPath() + "/" + RSS + "description");
		paths.put("pubdate", getItemPath() + "/[http://purl.org/dc/elements/1.1/]date");
		paths.put("encoded", getItemPath() + "/[http://purl.org/rss/1.0/modules/content/]encoded");
		paths.put("ITEM", getItemPath());
		return paths;
	}

	@Override
	public final String getItemPath()
	{
		return "/" + RDF + "RDF/" + RSS + "item";
	}
}
