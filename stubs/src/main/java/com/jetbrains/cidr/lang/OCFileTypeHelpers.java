// Stand-in for the C/C++ language engine's file type helpers: the language of a file, by its extension.
package com.jetbrains.cidr.lang;

import java.util.Locale;
import java.util.Set;

public final class OCFileTypeHelpers {
  private static final Set<String> HEADERS = Set.of("h", "hh", "hpp", "hxx", "h++", "inl", "tpp");

  private static String extension(String fileName) {
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? "" : fileName.substring(dot + 1);
  }

  /** The language of a source file, or null for a header or another file. */
  public static CLanguageKind getLanguageKind(String fileName) {
    String ext = extension(fileName);
    switch (ext) {
      case "c": return CLanguageKind.C;
      case "m": return CLanguageKind.OBJ_C;
      case "mm": return CLanguageKind.OBJ_CPP;
    }
    switch (ext.toLowerCase(Locale.ROOT)) {
      case "cpp": case "cc": case "cxx": case "c++": case "cp": case "cu": return CLanguageKind.CPP;
      default: return ext.equals("C") ? CLanguageKind.CPP : null;
    }
  }

  public static boolean isSourceFile(String fileName) { return getLanguageKind(fileName) != null; }

  /** Whether a file extension (without the dot) is one of a C++ source or header. */
  public static boolean isCppFile(String extension) {
    return getLanguageKind("." + extension) == CLanguageKind.CPP || HEADERS.contains(extension.toLowerCase(Locale.ROOT));
  }

  public static boolean isHeaderFile(String fileName) { return HEADERS.contains(extension(fileName).toLowerCase(Locale.ROOT)); }
}
