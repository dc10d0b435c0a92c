/*
 * Renders a text input paired with a drop-down list of choices, which the page author gives as XML
 * elements in the tag body. The container calls the setters, then doAfterBody, which parses the
 * body into the shared options field, then doEndTag, which writes one link per option followed by
 * the input. Every element id is built from name, so each option's link can find the input and
 * write its text into it.
 */
package com.tallemex.webutils.templates;

import com.tallemex.data.XMLNode;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

@Deprecated
public class DropdownTag extends BodyTagSupport {

    private static final long serialVersionUID = -2206578905942281513L;
    /**
     * name is both the form field name and the prefix of the ids name_dropbox and
     * name_dropboxinput; onblur is extra script appended to the input's blur handler.
     */
    private String name, onblur;
    private String value;
    private XMLNode options;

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
    public int doAfterBody() throws JspException {
        // Wrapping the body in one root element lets several sibling options parse as one
        // document: a body of <o>A</o><o>B</o> becomes <options><o>A</o><o>B</o></options>, whose
        // children are the two o elements.
        options = XMLNode.fromXML("<options>" + getBodyContent().getString() + "</options>");

        // BodyTagSupport returns SKIP_BODY here, so the body is evaluated and parsed once.
        return super.doAfterBody();
    }

    @Override
    public int doEndTag() throws JspException {

        try {
            pageContext.getOut().print("<span class=\"awesome_dropdown\">");
            pageContext.getOut().print("<!--drop menu for this app -->");
            pageContext.getOut().print("<div id=\"" + name + "_dropbox\" class=\"suggestionsWrapper dropmenudiv_a\" >");
            pageContext.getOut().print("<div style=\"border: 1px solid #73A6FF;\">");

            // an empty body never reaches doAfterBody, so there are no options
            for (XMLNode opt : options == null ? new ArrayList<XMLNode>() : options.getChildren()) {
                // The option's inner XML is both the link text and, escaped, the value written
                // into the input; focusing and then blurring the input runs its focus and blur
                // handlers, including the caller's onblur script, as if the user had typed it.
                pageContext.getOut().print("<a href=\"#\" class=\"dropmenuSuggestion\" onclick=\"document.getElementById('" + name + "_dropboxinput').value='" + escapeScriptString(opt.getInnerXML()) + "'; document.getElementById('" + name + "_dropboxinput').focus(); document.getElementById('" + name + "_dropboxinput').blur();\">" + opt.getInnerXML() + "</a>");
            }

            pageContext.getOut().print("</div>");
            pageContext.getOut().print("</div>");

            // An absent or empty value gets class hover and anything else class normal; the value
            // attribute is written only when value is non-null, so a"b gives value="a&quot;b".
            pageContext.getOut().print("<input type=\"text\" id=\"" + name + "_dropboxinput\" name=\"" + name + "\" class=\"" + ((value == null || "".equals(value)) ? "hover" : "normal") + "\" onmouseover=\"awesome_dropdown_hover(this);\" onmouseout=\"awesome_dropdown_unhover(this);\" onfocus=\"awesome_dropdown_focus(this); onhover(this, event);\" onblur=\"awesome_dropdown_blur(this); " + (onblur != null ? onblur : "") + "\" onclick=\"awesome_dropdown_clicked(event);\" " + (value != null ? "value=\"" + escapeAttribute(value) + "\"" : "") + " />");

            pageContext.getOut().print("</span>");



        } catch (IOException ex) {
            throw new JspException(ex.getMessage());
        }

        return EVAL_PAGE;
    }

    /**
     * The option's XML goes into a quoted script string inside the onclick attribute, which the
     * browser decodes before the script runs: quotes, backslashes and line breaks are escaped for
     * both.
     */
    private static String escapeScriptString(String xml) {
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again.
        return xml.replace("\\", "\\\\").replace("&apos;", "\\&apos;").replace("\"", "&quot;").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Escapes the five characters that can end or alter an attribute value and copies every other
     * character, so Tom & 'Jerry' becomes Tom &amp; &#39;Jerry&#39;.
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
     * Resets the attributes to empty strings and drops the parsed options.
     */
    @Override
    public void release() {

        name = "";
        options = null;
        onblur = "";
        value = "";


    }
}
