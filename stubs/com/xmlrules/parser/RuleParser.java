// Stand-in for com.xmlrules.parser.RuleParser of an outside XML rule-parser library that no registry
// serves; a small replacement built on org.xmlpull.v1 (the platform's pull parser).
package com.xmlrules.parser;

import com.a.a.a.c;
import com.xmlrules.parser.rules.ElementRule;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Walks a document and calls the rules whose path equals the current element path. A path is "/" +
 * ("[nsUri]" when the element has a namespace) + local name per open element. At a start tag the TAG
 * rules (true) run, then the ATTRIBUTE rules; at an end tag the CHARACTER rules get the element's own
 * text, then the TAG rules (false) run. Rules of one kind run in the order given.
 */
public class RuleParser {
    private final ElementRule[] rules;
    private volatile boolean cancelled;

    public RuleParser(ElementRule... rules) {
        if (rules == null || rules.length == 0)
            throw new IllegalArgumentException("no rules");
        this.rules = rules;
    }

    /** Stops a parse in progress; parse then returns normally. */
    public void cancel() {
        cancelled = true;
    }

    public void parse(InputStream in, Object userObject) throws ParseException {
        cancelled = false;
        XmlPullParser parser;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(in, null);
        } catch (XmlPullParserException e) {
            throw new ParseException(e.getMessage(), e);
        }
        ArrayList<String> paths = new ArrayList<String>();
        ArrayList<StringBuilder> texts = new ArrayList<StringBuilder>();
        ArrayList<Boolean> hasChildren = new ArrayList<Boolean>();
        boolean sawRoot = false;
        try {
            for (int event = parser.getEventType(); !cancelled; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String ns = parser.getNamespace();
                    String parent = paths.isEmpty() ? "" : paths.get(paths.size() - 1);
                    String path = parent + "/" + (ns == null || ns.length() == 0 ? "" : "[" + ns + "]") + parser.getName();
                    if (!hasChildren.isEmpty())
                        hasChildren.set(hasChildren.size() - 1, Boolean.TRUE);
                    paths.add(path);
                    texts.add(new StringBuilder());
                    hasChildren.add(Boolean.FALSE);
                    sawRoot = true;
                    for (ElementRule rule : rules)
                        if (rule.getType() == c.TAG && rule.getPath().equals(path))
                            rule.a(true, userObject);
                    for (ElementRule rule : rules)
                        if (rule.getType() == c.ATTRIBUTE && rule.getPath().equals(path)) {
                            String[] names = rule.getAttributeNames();
                            for (int i = 0; i < names.length; i++)
                                rule.a(i, attribute(parser, names[i]), userObject);
                        }
                } else if (event == XmlPullParser.TEXT) {
                    if (!texts.isEmpty())
                        texts.get(texts.size() - 1).append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    int last = paths.size() - 1;
                    String path = paths.get(last);
                    String text = texts.get(last).toString();
                    // Whitespace between child elements is not the element's text.
                    boolean deliver = text.length() > 0 && !(hasChildren.get(last) && text.trim().length() == 0);
                    for (ElementRule rule : rules)
                        if (deliver && rule.getType() == c.CHARACTER && rule.getPath().equals(path))
                            rule.a(text, userObject);
                    for (ElementRule rule : rules)
                        if (rule.getType() == c.TAG && rule.getPath().equals(path))
                            rule.a(false, userObject);
                    paths.remove(last);
                    texts.remove(last);
                    hasChildren.remove(last);
                } else if (event == XmlPullParser.END_DOCUMENT) {
                    if (!sawRoot)
                        throw new ParseException("no root element", null);
                    return;
                }
            }
        } catch (XmlPullParserException e) {
            throw new ParseException(e.getMessage(), e);
        } catch (IOException e) {
            throw new ParseException(e.getMessage(), e);
        }
    }

    /** "[uri]local" names a namespaced attribute, a plain name an attribute without namespace. */
    private static String attribute(XmlPullParser parser, String name) {
        int close = name.indexOf(']');
        if (name.startsWith("[") && close > 1)
            return parser.getAttributeValue(name.substring(1, close), name.substring(close + 1));
        if (name.startsWith("["))
            throw new ParseException("bad attribute name " + name, null);
        return parser.getAttributeValue("", name);
    }
}
