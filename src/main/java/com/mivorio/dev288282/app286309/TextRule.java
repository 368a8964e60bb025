/*
 * Stores an element's text under a fixed key after removing leading whitespace.
 */
package com.mivorio.dev288282.app286309;

import com.a.a.a.a;
import com.a.a.a.c;

final class TextRule extends a {
	final String key;

    TextRule(c type, String path, String[] attributes, String key) {
        super(type, path, attributes);
        this.key = key;
    }

    @Override
    public final void a(String text, Object target) {
        EntryValues entry = (EntryValues) target;
        // Only leading whitespace is removed, so "\n  Title \n" becomes "Title \n".
        text = text.replaceAll("^\\s+", "");
        entry.put(this.key, text);
    }
}
