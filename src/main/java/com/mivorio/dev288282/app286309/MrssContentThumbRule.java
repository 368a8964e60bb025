/*
 * Stores each received attribute value as the entry's thumb whatever the index, so a later value
 * replaces an earlier one.
 */
package com.mivorio.dev288282.app286309;

import com.a.a.a.a;
import com.a.a.a.c;

final class MrssContentThumbRule extends a
{
  final ItemSpec parent;
 
  MrssContentThumbRule(ItemSpec parent, c type, String path, String... attributes)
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
