package com.renrotro.printphone.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity method as the click handler of the view with this id. Reflectt.injectEvent
 * reads it at run time, so the retention must be RUNTIME.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ClickHandler {
    int id();
}
