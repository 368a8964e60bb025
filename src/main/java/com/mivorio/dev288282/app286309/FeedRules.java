/*
 * Builds the parse rule list for one item format. It adds a text rule for each field path the
 * ItemSpec provides, then an EntryWriter on the item element, then the spec's extra rules. Finally
 * it adds either the media group rules or the thumbnail rules.
 */
package com.mivorio.dev288282.app286309;

import com.a.a.a.c;

import java.util.ArrayList;
import java.util.Map;

public final class FeedRules
{
  /**
   * A key absent from getPaths adds no rule. With singleChannel true, only group rules follow and
   * includeMedia is ignored. Otherwise thumbnail rules are added only when includeMedia is true,
   * and addRules then always receives true for its includeMedia flag.
   */
  public final void addItemRules(ArrayList rules, ItemSpec spec, boolean includeMedia, boolean singleChannel, boolean addChannelRule)
  {
    Map paths = spec.getPaths();
    String str = (String)paths.get("title");
    if (str != null)
      addRule(rules, "title", str);
    str = (String)paths.get("guid");
    if (str != null)
      addRule(rules, "guid", str);
    str = (String)paths.get("link");
    if (str != null)
      addRule(rules, "link", str);
    str = (String)paths.get("description");
    if (str != null)
      addRule(rules, "description", str);
    str = (String)paths.get("content");
    if (str != null)
      addRule(rules, "content", str);
    str = (String)paths.get("pubdate");
    if (str != null)
      addRule(rules, "pubdate", str);
    str = (String)paths.get("updated");
    if (str != null)
      addRule(rules, "updated", str);
    str = (String)paths.get("encoded");
    if (str != null)
      addRule(rules, "encoded", str);
    str = (String)paths.get("ITEM");
    // The "ITEM" path is the item element itself, so the writer's start and end handler runs once
    // for each entry.
    if (str != null)
      rules.add(new EntryWriter(this, c.TAG, str));
    spec.addExtraRules(rules);
    if (singleChannel)
    {
      spec.addGroupRules(rules);
      return;
    }
    if (includeMedia)
      spec.addRules(rules, !singleChannel, addChannelRule);
  }

  public static void addRule(ArrayList rules, String key, String path)
  {
    // Each field rule is built with c.CHARACTER and no attributes; TextRule stores the matched
    // text under key.
    rules.add(new TextRule(c.CHARACTER, path, new String[0], key));
  }
}
