// Stand-in for the base rule of an outside XML rule-parser library (shortened name com.a.a.a.a, the
// ElementRule) that no registry serves; a small replacement built on org.xmlpull.v1.
package com.a.a.a;

import com.xmlrules.parser.rules.ElementRule;

/** A rule on one exact element path; subclasses override the callback of their type. */
public class a implements ElementRule {
    private final c type;
    private final String path;
    private final String[] attributeNames;

    public a(c type, String locationPath, String... attributeNames) {
        if (type == null || locationPath == null || locationPath.length() == 0)
            throw new IllegalArgumentException("rule needs a type and a path");
        if (type == c.ATTRIBUTE && (attributeNames == null || attributeNames.length == 0))
            throw new IllegalArgumentException("attribute rule needs attribute names");
        this.type = type;
        this.path = locationPath;
        this.attributeNames = attributeNames == null ? new String[0] : attributeNames;
    }

    public c getType() { return type; }

    public String getPath() { return path; }

    public String[] getAttributeNames() { return attributeNames; }

    /** TAG rules: true at the start tag, false at the end tag. */
    public void a(boolean isStartTag, Object userObject) { }

    /** ATTRIBUTE rules: once per listed name, index = its position; null when absent. */
    public void a(int index, String value, Object userObject) { }

    /** CHARACTER rules: the element's own text. */
    public void a(String text, Object userObject) { }
}
