package com.tallemex.webutils.templates;

import java.util.Hashtable;
import java.util.Stack;

/*
LIFO stack of tables mapping page variable names to their parameters.
*/
public class PageStack extends Stack<Hashtable<String, PageParameter>> {

    private static final long serialVersionUID = 633510409857184482L;
}
