package com.belrito.base.util;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks a screen of the app (an activity a theme provides). */
@Documented
@Target(ElementType.TYPE)
public @interface ActivityFunction {
}
