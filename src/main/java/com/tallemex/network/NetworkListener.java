/*
 * Callback through which a connection of type C passes on NetworkEvents.
 */
package com.tallemex.network;

public interface NetworkListener<C> {

	public void notify(NetworkEvent<C> event);
}
