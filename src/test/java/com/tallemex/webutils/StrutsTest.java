/*
 * Loads an XWork configuration from xwork-test.xml and StrutsConfigurationManager, then runs the
 * person action with request parameters. It checks that plain names reach setters and that a
 * bracketed name fills a map on the action.
 */
package com.tallemex.webutils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionProxy;
import com.opensymphony.xwork2.ActionProxyFactory;
import com.opensymphony.xwork2.config.ConfigurationManager;
import com.opensymphony.xwork2.config.providers.XmlConfigurationProvider;
import com.opensymphony.xwork2.inject.Container;
import com.tallemex.util.ArgumentTreeTest;

public class StrutsTest {
	/**
	 * Reuses the Bean setters; NONE means no result has to be rendered.
	 */
	public static class PersonAction extends ArgumentTreeTest.Bean {
		public String execute() {
			return Action.NONE;
		}
	}

	@Test
	public void testJimboxParametersInterceptor() throws Exception {
		ConfigurationManager configurationManager = new ConfigurationManager();
		configurationManager.addConfigurationProvider(new XmlConfigurationProvider("xwork-test.xml"));
		configurationManager.addConfigurationProvider(new StrutsConfigurationManager());
		Container container = configurationManager.getConfiguration().getContainer();
		// The container exposes struts.devMode as the string "true".
		Assert.assertEquals("true", container.getInstance(String.class, "struts.devMode"));

		Map<String, String[]> parameters = new HashMap<String, String[]>();
		parameters.put("name", new String[] { "Alex" });
		// The bracketed name must end up as key home in the emails map.
		parameters.put("emails[home]", new String[] { "alex@example.com" });
		Map<String, Object> extraContext = new HashMap<String, Object>();
		// Parameters travel in the extra context under ActionContext.PARAMETERS, where the
		// parameter interceptor reads them.
		extraContext.put(ActionContext.PARAMETERS, parameters);
		// The empty string is the namespace and person is the action name from the configuration.
		ActionProxy proxy = container.getInstance(ActionProxyFactory.class).createActionProxy("", "person", extraContext);
		Assert.assertEquals(Action.NONE, proxy.execute());
		PersonAction action = (PersonAction) proxy.getAction();
		Assert.assertEquals("Alex", action.name);
		Assert.assertEquals("alex@example.com", action.emails.get("home"));
	}
}
