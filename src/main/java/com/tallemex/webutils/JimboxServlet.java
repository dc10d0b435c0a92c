/*
 * A Jasper JspServlet that acts as controller for a JSP named after its own class. Unless the
 * request already names a JSP file, it points Jasper at /<package path>/<ClassName>.jsp, stores
 * itself on the request so the page can reach it, then lets JspServlet serve the page.
 */
package com.tallemex.webutils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.Constants;
import org.apache.jasper.servlet.JspServlet;

public class JimboxServlet extends JspServlet {
    private static final long serialVersionUID = -3309737816799837076L;
    /**
     * The request attribute key under which service stores this servlet instance for the rendered
     * page.
     */
    public static final String JSP_CONTROLLER_ATTRIBUTE
            = "JIMBOX_JSP_CONTROLLER-3309737816799837076L"
            ;
    
    public JimboxServlet() {}          
    
    @Override
    public void service(HttpServletRequest request, HttpServletResponse response)
                           throws ServletException, IOException {
        // An existing JSP_FILE wins; otherwise a subclass com.example.Home would give
        // /com/example/Home.jsp.
        if (request.getAttribute(Constants.JSP_FILE)==null)
            request.setAttribute(Constants.JSP_FILE
                , "/"+this.getClass().getCanonicalName().replace('.', '/')+".jsp"
                );
		request.setAttribute(JimboxServlet.JSP_CONTROLLER_ATTRIBUTE, this);
        super.service(request, response);
    }

    /**
     * Takes the same steps for calls made through the generic ServletRequest signature.
     */
    @Override
    public void service(ServletRequest request, ServletResponse response)
                           throws ServletException, IOException {
        if (request.getAttribute(Constants.JSP_FILE)==null)
            request.setAttribute(Constants.JSP_FILE
                , "/"+this.getClass().getCanonicalName().replace('.', '/')+".jsp"
                );
		request.setAttribute(JimboxServlet.JSP_CONTROLLER_ATTRIBUTE, this);
        super.service(request, response);
    }
    
}
