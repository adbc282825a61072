// Stand-in for the platform's threading annotation RequiresWriteLock (documentation only).
package com.intellij.util.concurrency.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.PARAMETER})
public @interface RequiresWriteLock {
  boolean generateAssertion() default true;
}
