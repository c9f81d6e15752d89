/*
 * A scope annotation kept at runtime; a binding marked with it yields one instance per component.
 */
package com.q2.app.core.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
