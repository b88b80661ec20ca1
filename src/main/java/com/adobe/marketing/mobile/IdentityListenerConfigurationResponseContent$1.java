/*
 * Runs a configuration event's "global.privacy" value through the identity extension held by the
 * listener. When the requested status is opt-out and the configuration shared state has no
 * "audience.server" key, that configuration is checked and passed on before anything else. The
 * stored status is replaced only when it differs, which triggers either the opt-out clean-up or
 * the branch for other statuses. A non-empty "experienceCloud.org" in the event then rebuilds the
 * extension's configuration snapshot from the event data.
 */
package com.adobe.marketing.mobile;

/**
 * Captures the listener and event so the work can run later through the executor the listener
 * passes it to.
 */
class IdentityListenerConfigurationResponseContent$1 implements Runnable {

	public IdentityListenerConfigurationResponseContent$1(
		final IdentityListenerConfigurationResponseContent identityListenerConfigurationResponseContent,
		final Event event
	) {
		this.i = identityListenerConfigurationResponseContent;
		this.h = event;
	}

	@Override
	public final void run() {
		IdentityExtension extension = this.i.a;
		Event event = this.h;
		if (event != null) {
			EventData eventData = event.g;
			if (eventData != null) {
				MobilePrivacyStatus defaultPrivacy = IdentityConstants.Defaults.a;
				// A missing "global.privacy" key falls back to the string of the default status,
				// so an event without the key parses to that default.
				MobilePrivacyStatus requestedStatus = MobilePrivacyStatus.a(eventData.e("global.privacy", defaultPrivacy.h));
				MobilePrivacyStatus optOut = MobilePrivacyStatus.OPT_OUT;
				if (requestedStatus.equals(optOut)) {
					EventData configuration = extension.f(event, "com.adobe.module.configuration");
					EventData hubState = EventHub.t;
					// Without an audience server, the opt-out is handled here
					if (configuration != null && !configuration.a.containsKey("audience.server")) {
						ConfigurationSharedStateIdentity identity = new ConfigurationSharedStateIdentity();
						identity.a(configuration);
						// The event asking for opt-out is not enough on its own; the configuration
						// shared state must also report opt-out before z is called.
						if (identity.b.equals(optOut)) {
							extension.z(identity);
						}
					}
				}
				int eventNumber = event.i;
				// Reads the same key as above, so newStatus equals requestedStatus for this event.
				MobilePrivacyStatus newStatus = MobilePrivacyStatus.a(eventData.e("global.privacy", defaultPrivacy.h));
				// Statuses are compared by reference, so replaying an event with an unchanged
				// status skips every step up to the "experienceCloud.org" check.
				if (extension.o != newStatus) {
					extension.o = newStatus;
					Log.c("IdentityExtension",
							"processPrivacyChange : Processed privacy change request: [%d]. New privacy status is: (%s).",
							eventNumber, extension.o.h);
					if (extension.o == optOut) {
						// Opted out: clear the stored identifiers
						extension.g = null;
						extension.h = null;
						extension.j = null;
						extension.k = null;
						extension.n = null;
						LocalStorageService.DataStore store = extension.r();
						// A null data store skips only the key removal; the remaining opt-out
						// calls still run.
						if (store != null) {
							store.d("ADOBEMOBILE_AID_SYNCED");
						}
						extension.C(null);
						extension.y();
						extension.b(eventNumber, extension.w());
						extension.m();
					} else if (StringUtils.a(extension.g)) {
						Event syncEvent = IdentityExtension.n(eventNumber);
						extension.p.add(syncEvent);
						extension.x();
					}
					extension.t();
				}
				// Runs whether or not the privacy status changed, so every configuration event
				// with an organisation value refreshes v.
				if (!StringUtils.a(eventData.e("experienceCloud.org", null))) {
					(extension.v = new ConfigurationSharedStateIdentity()).a(eventData);
					extension.x();
				}
			}
		}
	}

	// =============================================================================================================
	// Fields
	// =============================================================================================================
	public final IdentityListenerConfigurationResponseContent i;
	public final Event h;
}
