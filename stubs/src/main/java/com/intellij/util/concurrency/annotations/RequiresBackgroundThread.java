// Stand-in for the platform's threading annotation RequiresBackgroundThread (documentation only).
package com.intellij.util.concurrency.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.PARAMETER})
public @interface RequiresBackgroundThread {
  boolean generateAssertion() default true;
}
