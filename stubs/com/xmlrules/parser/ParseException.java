// Stand-in for com.xmlrules.parser.ParseException of an outside XML rule-parser library that no
// registry serves; a small replacement built on org.xmlpull.v1.
package com.xmlrules.parser;

/** The document could not be read or is not well-formed XML. */
public class ParseException extends RuntimeException {
    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
