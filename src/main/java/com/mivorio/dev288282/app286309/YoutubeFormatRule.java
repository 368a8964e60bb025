/*
 * Reads the url and then the format of a group's Media RSS content element, and stores the url as
 * media_link only when the format is "5".
 */
package com.mivorio.dev288282.app286309;

import com.a.a.a.a;
import com.a.a.a.c;

final class YoutubeFormatRule extends a
{

  final ItemSpec parent;
	  
  private String mediaUrl = "";
  private String format = "";

  YoutubeFormatRule(ItemSpec parent, c type, String path, String... attributes)
  {
	super(type, path, attributes);
	this.parent = parent;
  }

  @Override
  public final void a(int index, String value, Object target)
  {
	EntryValues values = (EntryValues) target;
    switch (index)
    {
    case 0:
      this.mediaUrl = value;
      break;
    case 1:
      format = value;

      // Example: a url followed by format "5" sets media_link; any other format, or a null one,
      // leaves media_link unchanged.
      if ((format != null) && (format.equals("5"))) {
    	 values.put("media_link", this.mediaUrl);
      }

      break;
    }
  }
}
