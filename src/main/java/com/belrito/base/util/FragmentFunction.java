package com.belrito.base.util;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks a screen of the app that is a fragment (one a theme provides). */
@Documented
@Target(ElementType.TYPE)
public @interface FragmentFunction {
}
