/*
 * Stores each attribute value it receives as the entry's thumb, whatever the index, so with
 * several values the last one wins.
 */
package com.mivorio.dev288282.app286309;

import com.a.a.a.a;
import com.a.a.a.c;

final class GroupMediaThumbRule extends a
{	
	final ItemSpec parent;

	GroupMediaThumbRule(ItemSpec parent, c type, String path,
			String... attributes) {
		super(type, path, attributes);
		this.parent = parent;
	}
	  
	@Override
	public final void a(int index, String value, Object target)
	  {
	    EntryValues values = (EntryValues) target;
		
	    values.put("thumb", value);
	  }
	
}
