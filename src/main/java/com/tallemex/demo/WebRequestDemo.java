/*
 * Prints the result of one WebRequest for a page, then downloads an image URL to google_logo.gif,
 * a path relative to the working directory.
 */
package com.tallemex.demo;

import com.tallemex.network.WebRequest;

import java.io.File;

public class WebRequestDemo {

	public static void main(String[] args)
	{
		WebRequest request = new WebRequest("http://www.google.com");
		System.out.println(request.execute());

		request = new WebRequest("http://www.google.com/intl/en_ALL/images/logo.gif");
		request.download(new File("google_logo.gif"));

	}
}
