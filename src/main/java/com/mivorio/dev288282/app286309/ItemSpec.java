/*
 * Describes one feed item format. Subclasses give the item element path and the field paths, and
 * the shared methods append rules that pull thumbnails, media links and group data from under that
 * item. The group path is the item path plus a Media RSS group segment, so every rule path here
 * depends on getItemPath.
 */
package com.mivorio.dev288282.app286309;

import com.a.a.a.c;

import java.util.ArrayList;
import java.util.Map;

abstract class ItemSpec
{
  public abstract Map getPaths();

  /**
   * Hook for format-specific rules, called by FeedRules.addItemRules after the field rules; empty
   * by default.
   */
  public void addExtraRules(ArrayList rules)
  {
  }

  /**
   * Several of these rules can write thumb for the same entry, so the value that remains depends
   * on the order in which they fire. The first two paths differ only in the trailing slash of the
   * namespace, so elements in either form get a rule.
   */
  public void addRules(ArrayList rules, boolean includeMedia, boolean addChannelExtensions)
  {
    rules.add(new ThumbRule(this, c.ATTRIBUTE, new StringBuilder().append(getItemPath()).append("/[http://search.yahoo.com/mrss/]thumbnail").toString(), new String[] { "url" }));
    rules.add(new MrssThumbnailRule(this, c.ATTRIBUTE, new StringBuilder().append(getItemPath()).append("/[http://search.yahoo.com/mrss]thumbnail").toString(), new String[] { "url" }));
    rules.add(new MrssContentThumbRule(this, c.ATTRIBUTE, new StringBuilder().append(getItemPath()).append("/[http://search.yahoo.com/mrss/]content/[http://search.yahoo.com/mrss/]thumbnail").toString(), new String[] { "url" }));
    rules.add(new EnclosureRule(this, c.ATTRIBUTE, new StringBuilder().append(getItemPath()).append("/enclosure").toString(), new String[] { "type", "url", "length" }));
    // The media content rule is added only when addChannelExtensions is true; FeedRules passes its
    // addChannelRule argument here.
    if (addChannelExtensions)
    	rules.add(new MediaContentThumbRule(this, c.ATTRIBUTE, new StringBuilder().append(getItemPath()).append("/[http://search.yahoo.com/mrss/]content").toString(), new String[] { "url", "type" }));
    rules.add(new AtomLinkRule(this, c.ATTRIBUTE, new StringBuilder().append(getItemPath()).append("/[http://www.w3.org/2005/Atom]link").toString(), new String[] { "type", "rel", "href" }));
    // Two text rules for thumb: one for the text of image/url under the item, and one for the
    // image element's own text.
    FeedRules.addRule(rules, "thumb", new StringBuilder().append(getItemPath()).append("/image/url").toString());
    FeedRules.addRule(rules, "thumb", new StringBuilder().append(getItemPath()).append("/image").toString());
    // From FeedRules this flag is always true, so the group thumbnail rule is added whenever
    // addRules is reached from there.
    if (includeMedia)
    	rules.add(new GroupThumbRule(this, c.ATTRIBUTE, new StringBuilder().append(getGroupPath()).append("/[http://search.yahoo.com/mrss/]thumbnail").toString(), new String[] { "url" }));
  }

  public abstract String getItemPath();

  /**
   * Used instead of addRules for a single channel. It adds a group thumbnail rule, a media link
   * rule filtered by format, the uploaded time as updated and the group description as
   * description.
   */
  public void addGroupRules(ArrayList rules)
  {
    rules.add(new GroupMediaThumbRule(this, c.ATTRIBUTE, new StringBuilder().append(getGroupPath()).append("/[http://search.yahoo.com/mrss/]thumbnail").toString(), new String[] { "url" }));
    rules.add(new YoutubeFormatRule(this, c.ATTRIBUTE, new StringBuilder().append(getGroupPath()).append("/[http://search.yahoo.com/mrss/]content").toString(), new String[] { "url", "[http://gdata.youtube.com/schemas/2007]format" }));
    FeedRules.addRule(rules, "updated", new StringBuilder().append(getGroupPath()).append("/[http://gdata.youtube.com/schemas/2007]uploaded").toString());
    FeedRules.addRule(rules, "description", new StringBuilder().append(getGroupPath()).append("/[http://search.yahoo.com/mrss/]description").toString());
  }

  /**
   * Example: for Rss20Entries the result is "/rss/channel/item" followed by the Media RSS group
   * segment.
   */
  public String getGroupPath()
  {
    return new StringBuilder().append(getItemPath()).append("/[http://search.yahoo.com/mrss/]group").toString();
  }
}
