/*
 * Holds one cookie's value and its expires, path, domain and secure attributes. For example,
 * toString gives "a.com/x=v" for domain a.com, path /x and value v.
 */
package com.tallemex.network;

class Cookie {

	String cookieValue = null;
	String expires = null;
	String path = null;
	String domain = null;
	boolean secure = false;

	public Cookie(String value, String expires, String path, String domain, boolean secure)
	{
		this.cookieValue = value;
		this.expires = expires;
		this.path = path;
		this.domain = domain;
		this.secure = secure;
	}

	public String getValue()
	{
		return this.cookieValue;
	}

	@Override
	public String toString()
	{
		return domain + path + "=" + cookieValue;
	}

}
