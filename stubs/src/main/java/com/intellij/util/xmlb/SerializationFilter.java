// Stand-in for the platform's SerializationFilter: which of a bean's properties are written.
package com.intellij.util.xmlb;

public interface SerializationFilter {
  boolean accepts(Object accessor, Object bean);
}
