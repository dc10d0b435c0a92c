package com.tallemex.webutils;

/**
 * Served by JimboxServlet from /com/tallemex/webutils/TagsPage.jsp.
 */
public class TagsPage extends JimboxServlet {
	private static final long serialVersionUID = 1L;

	public String getTitle() {
		return "Tags page";
	}
}
