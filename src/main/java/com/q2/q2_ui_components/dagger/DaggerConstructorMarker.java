package com.q2.q2_ui_components.dagger;

// Marker type for the extra, always-null parameter of the generated constructors.
public abstract class DaggerConstructorMarker {
}
