// Stand-in for the platform's NlsMessages: lists joined for messages ("a, b and c").
package com.intellij.ide.nls;

import java.util.Collection;
import java.util.List;

public final class NlsMessages {
  private NlsMessages() { }

  public static String formatAndList(Collection<?> items) {
    List<String> list = items.stream().map(String::valueOf).toList();
    if (list.size() <= 1) return String.join("", list);
    return String.join(", ", list.subList(0, list.size() - 1)) + " and " + list.get(list.size() - 1);
  }
}
