package com.mivorio.dev288282.app286309;

/**
 * Listener notified when a trigger event occurs.
 */
public interface TriggerListener
{
	/**
	 * Invoked when a trigger event occurs; carries no data about it.
	 */
	void onTrigger();
}
