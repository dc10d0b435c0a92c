/*
 * Starts an embedded Tomcat on a free loopback port with TagsPage mapped at /tags, fetches the
 * page with WebRequest and checks fragments of it.
 */
package com.tallemex.webutils;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tallemex.network.WebRequest;

public class JimboxServletTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void testTagsPage() throws Exception {
		Tomcat tomcat = new Tomcat();
		// Tomcat's working files go into the temporary folder.
		tomcat.setBaseDir(folder.getRoot().getPath());
		// Port 0 lets the system choose; the real port is read from the connector after start.
		tomcat.setPort(0);
		tomcat.getConnector().setAttribute("address", "127.0.0.1");
		// The webapp root is the root of the test classpath.
		Context context = tomcat.addWebapp("", new File(getClass().getResource("/").toURI()).getPath());
		// Java 17 refuses Tomcat 8.0 the reflection into java.io that this clean-up needs
		((StandardContext) context).setClearReferencesObjectStreamClassCaches(false);
		// derby's manifest names locale jars that its artifact doesn't ship
		((StandardJarScanner) context.getJarScanner()).setScanManifest(false);
		Tomcat.addServlet(context, "tags", new TagsPage());
		context.addServletMapping("/tags", "tags");
		tomcat.start();
		try {
			String home = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort();
			String page = new WebRequest(home + "/tags?names=ann,bob").execute();
			// names=ann,bob shows up as [ANN][BOB]; other fragments check values escaped for HTML
			// attributes and for script strings.
			for (String expected : new String[] { "Tags page", "[ANN][BOB]\n(cy)(null)\ntwo\n", "\n" + home + "\n",
					"<input type=\"text\" name=\"q\"", "check()\" value=\"a&quot;b\" />",
					"value='blue';", "value='it\\&apos;s';", ">blue</a>", "name=\"color\"", "value=\"red\" /></span>" })
				Assert.assertTrue(expected + " in " + page, page.contains(expected));
			Assert.assertFalse(page, page.contains("many"));
		}
		finally {
			// stop and then destroy release the connector and the webapp.
			tomcat.stop();
			tomcat.destroy();
		}
	}
}
