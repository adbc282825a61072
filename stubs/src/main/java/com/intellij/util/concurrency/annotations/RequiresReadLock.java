// Stand-in for the platform's threading annotation RequiresReadLock (documentation only).
package com.intellij.util.concurrency.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.PARAMETER})
public @interface RequiresReadLock {
  boolean generateAssertion() default true;
}
