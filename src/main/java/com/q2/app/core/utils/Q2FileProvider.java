/*
 * Subclasses FileProvider unchanged, giving the app its own provider class name.
 */
package com.q2.app.core.utils;

import androidx.core.content.FileProvider;

public final class Q2FileProvider extends FileProvider {
}
