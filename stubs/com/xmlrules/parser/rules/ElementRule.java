// Stand-in for com.xmlrules.parser.rules.ElementRule of an outside XML rule-parser library that no
// registry serves; a small replacement built on org.xmlpull.v1.
package com.xmlrules.parser.rules;

import com.a.a.a.c;

/** One rule: a type, an exact path ("/a/[nsUri]b"), attribute names and the callbacks. */
public interface ElementRule {
    c getType();

    String getPath();

    String[] getAttributeNames();

    void a(boolean isStartTag, Object userObject);

    void a(int index, String value, Object userObject);

    void a(String text, Object userObject);
}
