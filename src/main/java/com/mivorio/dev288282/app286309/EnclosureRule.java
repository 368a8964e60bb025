/*
 * Handles an item enclosure's attributes and stores the url as the entry's thumb when the type
 * mentions image.
 */
package com.mivorio.dev288282.app286309;

import com.a.a.a.a;
import com.a.a.a.c;

final class EnclosureRule extends a {
	
	final ItemSpec parent;
    /**
     * Set by the index 0 call and read by the index 1 call, so type must arrive before url.
     * Neither field is reset between entries.
     */
    private String type = "";
    private String url = "";
    EnclosureRule(ItemSpec parent, c ruleType, String path, String... attributes)
    {
    	super(ruleType, path, attributes);
		this.parent = parent;
    }

    @Override
    public final void a(int index, String value, Object target)
    {
      EntryValues values = (EntryValues)target;

      switch (index) {
      case 0:
        this.type = value;
        break;
      case 1:
        this.url = value;

        // indexOf matches anywhere in the string, so "image/png" qualifies; a null type is
        // skipped.
        if ((this.type != null) && (this.type.indexOf("image") != -1))
        {
          values.put("thumb", this.url);
        }

        break;
      }
    }
}
