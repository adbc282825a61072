// Stand-in for the platform's UniqueNameGenerator: a name the validator accepts, the given one or it with a number.
package com.intellij.util.text;

import com.intellij.openapi.util.Condition;

public final class UniqueNameGenerator {
  private UniqueNameGenerator() { }

  public static String generateUniqueName(String defaultName, Condition<? super String> validator) {
    if (validator.value(defaultName)) return defaultName;
    for (int i = 1; ; i++) {
      String candidate = defaultName + i;
      if (validator.value(candidate)) return candidate;
    }
  }
}
