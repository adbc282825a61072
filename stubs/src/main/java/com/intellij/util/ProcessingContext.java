// Stand-in for the platform's ProcessingContext: values a completion's pattern matching shares with its provider.
package com.intellij.util;

import java.util.HashMap;
import java.util.Map;

public class ProcessingContext {
  private final Map<Object, Object> map = new HashMap<>();

  public Object get(Object key) { return map.get(key); }

  public void put(Object key, Object value) { map.put(key, value); }
}
