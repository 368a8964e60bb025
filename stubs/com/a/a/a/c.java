// Stand-in for the rule-type enum of an outside XML rule-parser library (shortened name com.a.a.a.c)
// that no registry serves; a small replacement built on org.xmlpull.v1.
package com.a.a.a;

/** What part of the element at a rule's path the rule receives. */
public enum c {
    /** Start (true) and end (false) of the element. */
    TAG,
    /** The element's own text. */
    CHARACTER,
    /** The listed attributes of the element, at its start tag. */
    ATTRIBUTE
}
