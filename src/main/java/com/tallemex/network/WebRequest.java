package com.tallemex.network;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * A GET request through java.net's URL connection, so the JVM's proxy settings apply.
 */
public class WebRequest {

	private final String url;

	public WebRequest(String url)
	{
		this.url = url;
	}

	/**
	 * Returns the body decoded with the platform default charset.
	 */
	public String execute()
	{
		try {
			return IOUtils.toString(new URL(url), Charset.defaultCharset());
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void download(File file)
	{
		try {
			FileUtils.copyURLToFile(new URL(url), file);
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
