/*
 * Reads the url and then the type of a Media RSS content element, and stores the url as media_link
 * only if the type mentions image.
 */
package com.mivorio.dev288282.app286309;

import com.a.a.a.a;
import com.a.a.a.c;

final class MediaContentRule extends a
{
  private String link = "";
  private String type = "";
  
  final Rss20Entries parent;
 
  MediaContentRule(Rss20Entries parent, c ruleType, String path, String... attributes)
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
      this.link = value;
      break;
    case 1:
      this.type = value;
      // link is the value from the most recent index 0 call, since neither field is reset between
      // elements; a null type stores nothing.
      if (this.type != null && this.type.indexOf("image") != -1)
    	  values.put("media_link", this.link);
      break;
    }
  }
}
