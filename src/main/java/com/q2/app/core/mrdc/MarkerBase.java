/*
 * An empty abstract class with no fields or methods to inherit.
 */
package com.q2.app.core.mrdc;

public abstract class MarkerBase {
}
