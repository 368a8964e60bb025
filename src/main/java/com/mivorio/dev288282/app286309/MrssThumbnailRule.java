/*
 * Stores each received attribute value as the entry's thumb whatever the index, so a later value
 * replaces an earlier one.
 */
package com.mivorio.dev288282.app286309;

import com.a.a.a.a;
import com.a.a.a.c;

final class MrssThumbnailRule extends a
{
  final ItemSpec owner;

  MrssThumbnailRule(ItemSpec owner, c type, String path, String... attributes)
  {
	  super(type, path, attributes);
	  this.owner = owner;
  }

  @Override
  public final void a(int index, String value, Object target)
  {
	EntryValues values = (EntryValues) target;
    values.put("thumb", value);
  }
}
