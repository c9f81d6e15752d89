/*
 * Empty abstract base type with no members.
 */
package com.q2.app.q2_modules.mob_modules;

public abstract class ModuleBase {
}
