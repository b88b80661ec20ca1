/*
 * Listens for configuration events for the identity extension and hands each non-null event to the
 * Runnable in IdentityListenerConfigurationResponseContent$1. None of the event handling happens
 * here.
 */
package com.adobe.marketing.mobile;

public class IdentityListenerConfigurationResponseContent extends ModuleEventListener<IdentityExtension> {

	public IdentityListenerConfigurationResponseContent(
		final IdentityExtension parentExtension,
		final EventType eventType,
		final EventSource eventSource
	) {
		super(parentExtension, eventType, eventSource);
	}

	@Override
	public final void d(final Event event) {
		// A null event is dropped before any task is created.
		if (event == null) {
			return;
		}

		// The event is passed to execute() rather than processed inline, so the privacy handling
		// runs whenever that executor schedules it.
		a
			.c()
			.execute(
				new IdentityListenerConfigurationResponseContent$1(this, event)
			);
	}

	@Override
	public final void a() {}
}
