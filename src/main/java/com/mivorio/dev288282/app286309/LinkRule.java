/*
 * Handles link attributes in the order rel, type, href. When href arrives it may set link and, for
 * image enclosures, media_link and thumb.
 */
package com.mivorio.dev288282.app286309;

import com.a.a.a.a;
import com.a.a.a.c;

final class LinkRule extends a {
	
	final AtomEntries parent;
    private String rel = "";
    private String type = "";
    private String href = "";
    LinkRule(AtomEntries parent, c ruleType, String path, String... attributes){
    	super(ruleType, path, attributes);
		this.parent = parent;
    }

    @Override
    public final void a(int index, String value,
            Object target) {
        EntryValues values = (EntryValues) target;
        switch (index) {
        case 0:
            rel = value;
            break;
        case 1:
            type = value;
            break;
        case 2:
            href = value;

            // The two checks run independently. A null type with rel "enclosure" sets nothing, and
            // type "text/html" with rel "self" or a null rel sets only link.
            if ((type == null) || (type.equals("text/html"))) {
                if ((rel == null) || (rel.equals("self"))
                        || (rel.equals("alternate"))) {
                    values.put("link", value);
                }
            }

            // Example: type "image/png" with rel "enclosure" stores href as both media_link and
            // thumb.
            if ((type != null) && (type.indexOf("image") != -1)
                    && (rel != null) && (rel.equals("enclosure"))) {
                values.put("media_link", value);
                values.put("thumb", value);

            }
            break;
        }
    }
}
