// Stand-in for the platform's Presentation annotation: names the provider of a class's icon.
package com.intellij.ide.presentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Presentation {
  @SuppressWarnings("rawtypes")
  Class<? extends PresentationProvider> provider() default PresentationProvider.class;
}
