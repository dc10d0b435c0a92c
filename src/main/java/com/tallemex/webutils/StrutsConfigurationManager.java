/*
 * A deprecated XWork configuration provider whose only effect is to enable Struts development
 * mode: register sets struts.devMode to true both as a container constant and as a property. Its
 * other methods do nothing, and needsReload returns false.
 */
package com.tallemex.webutils;

import com.opensymphony.xwork2.config.Configuration;
import com.opensymphony.xwork2.config.ConfigurationException;
import com.opensymphony.xwork2.config.ConfigurationProvider;
import com.opensymphony.xwork2.inject.ContainerBuilder;
import com.opensymphony.xwork2.util.location.LocatableProperties;

@Deprecated
public class StrutsConfigurationManager implements ConfigurationProvider {

	@Override
	public void destroy() {
	}

	@Override
	public void init(Configuration config) throws ConfigurationException {
	}

	@Override
	public boolean needsReload() {
		return false;
	}

	@Override
	public void loadPackages() throws ConfigurationException {
	}

	@Override
	public void register(ContainerBuilder builder, LocatableProperties properties)
			throws ConfigurationException {
		builder.constant("struts.devMode", true);
		properties.setProperty("struts.devMode", "true");
	}

}
