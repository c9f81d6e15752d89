/*
 * Declares two ways to ask whether Easy Solutions should block an action: one reports through a
 * boolean-and-integer callback, the other suspends and returns an EasyManagerResult.
 */
package com.q2.app.q2_modules.mob_modules.easysol;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

public interface IEasyManager {
    void shouldEasySolutionsBlockAction(String callbackName, Function2<? super Boolean, ? super Integer, Unit> easyCBlock);
    Object shouldEasySolutionsBlockActionContinuation(String action, Continuation<? super EasyManagerResult> block);
}
