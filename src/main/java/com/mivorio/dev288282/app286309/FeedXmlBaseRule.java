/*
 * Copies the first attribute of a matched element into the entry's values as feed_xmlbase.
 */
package com.mivorio.dev288282.app286309;

import com.a.a.a.a;
import com.a.a.a.c;

final class FeedXmlBaseRule extends a {
    final AtomEntries parent;

    FeedXmlBaseRule(AtomEntries parent, c type, String path, String... attributes) {
        super(type, path, attributes);
        this.parent = parent;
    }

    @Override
    public final void a(int index, String value,
            Object target) {
        EntryValues values = (EntryValues) target;
        switch (index) {
        case 0:
            // Only index 0 is handled, so any further attributes are ignored. A null value leaves
            // an earlier feed_xmlbase untouched.
            if (value != null) {
                values.put("feed_xmlbase", value);
            }
            break;
        }
    }
}
