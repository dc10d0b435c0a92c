/*
 * Renders one text input inside a span, with mouse and focus script hooks, an optional caller blur
 * script and an escaped initial value. doStartTag skips the body, so all output comes from
 * doEndTag using the values the setters stored.
 */
package com.tallemex.webutils.templates;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class InputTextTag extends BodyTagSupport {

    private static final long serialVersionUID = -2206578905942281513L;
    private String name, onblur;
    private String value;

    public void setName(String n) {
        name = n;
    }

    public void setValue(String v) {
        value = v;
    }

    public void setOnblur(String o) {
        onblur = o;
    }

    @Override
    public int doStartTag() throws JspException {


        return SKIP_BODY;
    }

    @Override
    public int doEndTag() throws JspException {

        try {
            pageContext.getOut().print("<span class=\"awesome_inputtext\">");

            // Class hover is chosen only when value is exactly empty; a null value gets class
            // normal and no value attribute, while 5 > 3 gives class normal and value="5 &gt; 3".
            pageContext.getOut().print("<input type=\"text\" name=\"" + name + "\" class=\"" + (("".equals(value)) ? "hover" : "normal") + "\" onmouseover=\"awesome_inputtext_hover(this);\" onmouseout=\"awesome_inputtext_unhover(this);\" onfocus=\"awesome_inputtext_focus(this);\" onblur=\"awesome_inputtext_blur(this); " + (onblur != null ? onblur : "") + "\" " + (value != null ? "value=\"" + escapeAttribute(value) + "\"" : "") + " />");

            pageContext.getOut().print("</span>");



        } catch (IOException ex) {
            throw new JspException(ex.getMessage());
        }

        return EVAL_PAGE;
    }

    /**
     * Replaces the five characters that can end or alter an attribute value with entities and
     * copies all others.
     */
    private static String escapeAttribute(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Resets the attributes to empty strings after use.
     */
    @Override
    public void release() {

        name = "";
        value = "";
        onblur = "";




    }
}
