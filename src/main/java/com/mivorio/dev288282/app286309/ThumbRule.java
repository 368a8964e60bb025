/*
 * Stores each received attribute value as the entry's thumb regardless of index, so a later call
 * overwrites an earlier one.
 */
package com.mivorio.dev288282.app286309;

import com.a.a.a.a;
import com.a.a.a.c;

final class ThumbRule extends a
{
  final ItemSpec parent;

  ThumbRule(ItemSpec parent, c type, String path, String... attributes)
  {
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
