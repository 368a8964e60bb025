/*
 * Takes url and then type. For image types the url becomes media_link, and it also becomes thumb
 * when thumb is still empty.
 */
package com.mivorio.dev288282.app286309;

import com.a.a.a.a;
import com.a.a.a.c;

final class MediaContentThumbRule extends a
{
  final ItemSpec parent;
  
  private String url = "";
  private String type = "";

  MediaContentThumbRule(ItemSpec parent, c ruleType, String path, String... attributes)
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
      this.url = value;
      break;
    case 1:
      this.type = value;

      if ((this.type != null) && (this.type.indexOf("image") != -1))
      {

        // Example: thumb "" with type "image/jpeg" sets both thumb and media_link. A thumb already
        // set by another rule is kept, and a null thumb does not count as empty here.
        if ("".equals(values.thumb))
        {
          values.put("thumb", this.url);
        }
        values.put("media_link", this.url);
      }

      break;
    }
  }
}
