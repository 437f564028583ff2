/*
 * A parameter-only marker annotation; without @Retention, reflection cannot read it at runtime.
 */
package com.lorlarix.beegarden.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
public @interface ParamsRequired {
}
