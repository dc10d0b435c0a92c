package com.tallemex.webutils.templates;

/*
Holds the content of a page variable together with its direct and inline flags.
*/
public class PageParameter {

    private String content;
    private boolean direct, inline;

    public void setContent(String c) {
        content = c;
    }

    public void setDirect(boolean d) {
        direct = d;
    }

    public String getContent() {
        return content;
    }

    public boolean isDirect() {
        return direct;
    }

    public boolean isInline() {
        return inline;
    }

    public PageParameter(String content, boolean direct, boolean inline) {
        this.content = content;
        this.direct = direct;
        this.inline = inline;
    }
}
