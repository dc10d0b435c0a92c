/*
 * A deprecated interface for objects that accept a header as a name and value.
 */
package com.tallemex.webutils;

@Deprecated
public interface HeaderAware {
	public void setHeader(String name, String value);

}
