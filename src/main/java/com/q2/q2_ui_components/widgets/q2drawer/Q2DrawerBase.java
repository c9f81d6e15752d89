/*
 * An empty abstract class with no fields, methods or behavior of its own.
 */
package com.q2.q2_ui_components.widgets.q2drawer;

public abstract class Q2DrawerBase {

}
