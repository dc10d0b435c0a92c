/*
 * Builds the absolute base URL of the web application from the request's scheme, host and port
 * plus the context path. The X-Forwarded-Proto and X-Forwarded-Port headers override the scheme
 * and port, as seen behind a proxy. The tag prints that URL when it starts and skips its body, and
 * getBaseUrl is static, so other code can build the same URL without a tag.
 */
package com.tallemex.webutils.templates;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class HomeTag extends TagSupport {

    private static final long serialVersionUID = 661226872806522710L;

    public static String getBaseUrl(ServletContext servletContext, ServletRequest request) {
        String scheme = getScheme(request);
        String serverName = request.getServerName();
        int serverPort = getPort(request);
        // Dropping the leading slash lets a root context, whose path is empty, add nothing, while
        // /shop becomes shop and is appended as /shop.
        String contextPath = servletContext.getContextPath().replaceFirst("^/", "");

        StringBuilder sb = new StringBuilder(String.valueOf(scheme)).append("://").append(serverName).append(("https".equals(scheme) && serverPort == 443) || ("http".equals(scheme) && serverPort == 80) ? "" : ":" + serverPort).append("".equals(contextPath) ? "" : "/" + contextPath);

        return sb.toString();
    }

    private static int getPort(final ServletRequest request) {

        int port = request.getServerPort();
        if (request instanceof HttpServletRequest) {
            HttpServletRequest httpReq = (HttpServletRequest) request;



            if (httpReq.getHeader("X-Forwarded-Port") != null) {
                // A forwarded port replaces the server port; a non-numeric header value makes
                // parseInt throw NumberFormatException.
                port = Integer.parseInt(httpReq.getHeader("X-Forwarded-Port"));
            }

        }
        return port;
    }

    private static String getScheme(final ServletRequest request) {

        String scheme = request.getScheme();
        if (request instanceof HttpServletRequest) {
            HttpServletRequest httpReq = (HttpServletRequest) request;

            //secure connection at the load balancer to the world:
            if ("https".equals(httpReq.getHeader("X-Forwarded-Proto"))) {
                // Only a forwarded https replaces the request's scheme; any other forwarded value
                // leaves it as it is.
                scheme = httpReq.getHeader("X-Forwarded-Proto");
            } else {
                //report a forwarded scheme that disagrees with the incoming http scheme:
                if ("http".equals(request.getScheme()) && httpReq.getHeader("X-Forwarded-Proto") != null && !"http".equals(httpReq.getHeader("X-Forwarded-Proto"))) {
                    // The exception is built only to print its stack trace; it is not thrown, and
                    // the request's own scheme is kept.
                    new RuntimeException("Unexpected condition: incoming scheme is http but X-Forwarded header tells us incoming scheme is: " + httpReq.getHeader("X-Forwarded-Proto")).printStackTrace();
                }
            }
        }
        return scheme;
    }

    @Override
    public int doStartTag() throws JspException {
        String url = HomeTag.getBaseUrl(pageContext.getServletContext(), pageContext.getRequest());

        try {

            pageContext.getOut().print(url);

        } catch (IOException ex) {
            throw new JspException(ex.getMessage());
        }

        return SKIP_BODY;
    }

    @Override
    public int doEndTag() throws JspException {

        return EVAL_PAGE;
    }
}
