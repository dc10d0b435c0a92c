/*
 * Wraps a JDOM element, cloning it on construction and on each toXml call.
 */
package com.tallemex.data;

import org.jdom2.Element;

public abstract class XmlNode {
    protected final Element data;

    public XmlNode(Element data) {
        this.data = data.clone();
    }

    public Element toXml() {
        return data.clone();
    }
}
