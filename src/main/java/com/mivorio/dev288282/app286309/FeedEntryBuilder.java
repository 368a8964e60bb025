/*
 * Holds the text fields of one feed entry for a parser, each starting empty, with count zero.
 */
package com.mivorio.dev288282.app286309;

final class FeedEntryBuilder
{
	final FeedParser parser;
	String title;
	String link;
	String description;
	String summary;
	String content;
	String pubDate;
	int count;

	private FeedEntryBuilder(FeedParser feedParser)
	{
		this.parser = feedParser;
		this.title = "";
		this.link = "";
		this.description = "";
		this.summary = "";
		this.content = "";
		this.pubDate = "";
		this.count = 0;
	}

	/**
	 * The byte argument is unused; this package-visible constructor just delegates to the private
	 * one.
	 */
	FeedEntryBuilder(FeedParser feedParser, byte marker)
	{
		this(feedParser);
	}
}
