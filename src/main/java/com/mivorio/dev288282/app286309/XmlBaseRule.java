/*
 * Copies the first attribute of a matched element into the entry's values as xmlbase.
 */
package com.mivorio.dev288282.app286309;

import com.a.a.a.a;
import com.a.a.a.c;

final class XmlBaseRule extends a {
	final AtomEntries parent;

    XmlBaseRule(AtomEntries parent, c type, String path,  String... attributes) {
        super(type, path, attributes);
        this.parent = parent;
    }

    @Override
    public final void a(int index, String value,
            Object target) {
        EntryValues values = (EntryValues) target;
        switch (index) {
        case 0:
            // Only index 0 is handled, and a null value leaves any earlier xmlbase untouched.
            if (value != null) {
                values.put("xmlbase", value);
            }
            break;
        }
    }
}
