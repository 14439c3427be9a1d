/*
 * Stand-in for xUtils 3 (org.xutils): maps a class to a table; onCreated is SQL run once, right
 * after the table is created.
 */
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();

    String onCreated() default "";
}
