package com.q2.app.core.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * RUNTIME retention keeps the scope marker readable through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
