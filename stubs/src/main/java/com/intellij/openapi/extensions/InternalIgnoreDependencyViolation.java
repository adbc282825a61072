// Stand-in for the platform's InternalIgnoreDependencyViolation: marks an extension allowed to cross module rules.
package com.intellij.openapi.extensions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InternalIgnoreDependencyViolation { }
