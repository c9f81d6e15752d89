package com.q2.app.q2_modules.mob_modules;

/**
 * Kinds of mob_modules entries (moduleType analytics, push, mrdcCamera, deviceSecurity,
 * uuxWebExtension, authInboundSso). Event kinds may have several modules at once; every other kind
 * has one, the last one enabled.
 */
public enum ModuleTypes {
    /**
     * true marks an event kind: every enabled module of it is kept, not just the last one.
     */
    ANALYTICS(true),
    PUSH(false),
    MRDC_CAMERA(false),
    DEVICE_SECURITY(false),
    UUX_WEB_EXTENSION(true),
    AUTH_INBOUND_SSO(false);

    private final boolean eventModule;

    ModuleTypes(boolean eventModule) {
        this.eventModule = eventModule;
    }

    public boolean isEventModule() {
        return eventModule;
    }

    /**
     * The module used when none of this kind is enabled. The app has no built-in one for any kind,
     * so this is null.
     */
    public Object getDefaultModule() {
        // Callers must handle null here for every kind.
        return null;
    }
}
