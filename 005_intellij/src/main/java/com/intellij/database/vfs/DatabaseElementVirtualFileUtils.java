package com.intellij.database.vfs;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtilRt;

import java.util.Arrays;

public final class DatabaseElementVirtualFileUtils {
  private DatabaseElementVirtualFileUtils() {
  }

  public static String[] decodeQName(String name) {
    // Dots separate parts, and empty parts are dropped. Escaped dots inside a name survive the
    // split and are restored afterwards.
    String[] strings = ArrayUtilRt.toStringArray(StringUtil.split(name, ".", true, false));
    for (int i = 0, stringsLength = strings.length; i < stringsLength; i++) {
      strings[i] = unescape(strings[i]);
    }
    return strings;
  }

  public static String unescape(String name) {
    // Null gives "". Each entity is turned back into its character. The order must match escape so
    // that "&amp;" round-trips.
    return name == null ? "" : StringUtil.replace(name, Arrays.asList("&eslash;", "&amp;", "&dot;"), Arrays.asList("/", "&", "."));
  }

  public static String escape(String name) {
    // Encodes "/", "&" and "." so a name cannot break the path or the qualified-name separators.
    // Null gives "".
    return name == null ? "" : StringUtil.replace(name, Arrays.asList("/", "&", "."), Arrays.asList("&eslash;", "&amp;", "&dot;"));
  }
}
