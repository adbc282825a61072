// Stand-in for the C/C++ IDE's GDB-server helpers: enum attributes, and which program file was flashed last.
package com.jetbrains.cidr.cpp.execution.gdbserver;

import org.jdom.Element;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Utils {
  private static final Map<String, Long> ourUploaded = new ConcurrentHashMap<>();

  private Utils() { }

  /** The enum constant named by the attribute, or the default when the attribute is missing or names none. */
  public static <E extends Enum<E>> E readEnumAttr(Element element, String name, E defaultValue) {
    String value = element.getAttributeValue(name);
    if (value == null) return defaultValue;
    for (E constant : defaultValue.getDeclaringClass().getEnumConstants()) {
      if (constant.name().equals(value)) return constant;
    }
    return defaultValue;
  }

  /** Whether this version of the file (by its modification time) was the last one flashed. */
  public static boolean isLatestUploaded(File file) {
    Long stamp = ourUploaded.get(file.getAbsolutePath());
    return stamp != null && stamp == file.lastModified();
  }

  public static void setLatestUploaded(File file) { ourUploaded.put(file.getAbsolutePath(), file.lastModified()); }
}
