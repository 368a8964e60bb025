/*
 * Records a link element's attributes and, once the href arrives, copies it into the entry's
 * values. Image enclosures become media_link and thumb, and HTML, self or alternate links become
 * link.
 */
package com.mivorio.dev288282.app286309;

import com.a.a.a.a;
import com.a.a.a.c;

final class AtomLinkRule extends a
{ 
  /**
   * These fields are kept between calls and are not reset between entries. The index 2 case reads
   * type and rel stored by the earlier calls for indices 0 and 1.
   */
  private String type = "";
  private String rel = "";
  private String href = "";
  final ItemSpec parent;
  
  AtomLinkRule(ItemSpec parent, c ruleType, String path, String... attributes)
  {
	super(ruleType, path, attributes);
	this.parent = parent;
  }

  @Override
  public final void a(int index, String value, Object target)
  {
	EntryValues values = (EntryValues) target;
    switch (index)
    {
    case 0:
      this.type = value;
      break;
    case 1:
      this.rel = value;
      break;
    case 2:
      this.href = value;

      // Example: type "image/jpeg" with rel "enclosure" stores href as both media_link and thumb.
      // The type check below then breaks out, so no link is set.
      if ((this.type != null) && (this.type.indexOf("image") != -1) && (this.rel != null) && (this.rel.equals("enclosure")))
      {
        values.put("media_link", this.href);
        values.put("thumb", this.href);

      }

      // Only a null type, or exactly "text/html", goes on to the rel check; any other type ends
      // here.
      if ((this.type != null) && (!this.type.equals("text/html"))) {
        break;
      }
      if ((this.rel == null) || (this.rel.equals("self")) || (this.rel.equals("alternate")))
      {
        values.put("link", value);
      }

      break;
    }
  }
}
