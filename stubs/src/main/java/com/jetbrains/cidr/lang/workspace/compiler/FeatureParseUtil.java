// Stand-in for the C/C++ language engine's reading of compiler features from predefined macros: the language
// standard from __cplusplus or __STDC_VERSION__, the type sizes from the __SIZEOF_*__ macros.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.jetbrains.cidr.lang.OCLanguageStandard;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * The language standard comes from __cplusplus, which wins over __STDC_VERSION__, and type sizes
 * from __SIZEOF_<NAME>__. Absent or unparsable values count as 0 and are skipped, so "201703L"
 * gives CPP17.
 */
public final class FeatureParseUtil {
  private FeatureParseUtil() { }

  public static void collectStandardFeatures(Map<String, String> defines, BiConsumer<OCCompilerFeatures.Type<?>, Object> consumer) {
    long cpp = parse(defines.get("__cplusplus"));
    long c = parse(defines.get("__STDC_VERSION__"));
    OCLanguageStandard standard = null;
    if (cpp > 0) {
      standard = cpp >= 202302L ? OCLanguageStandard.CPP23 : cpp >= 202002L ? OCLanguageStandard.CPP20 :
                 cpp >= 201703L ? OCLanguageStandard.CPP17 : cpp >= 201402L ? OCLanguageStandard.CPP14 :
                 cpp >= 201103L ? OCLanguageStandard.CPP11 : OCLanguageStandard.CPP98;
    }
    else if (c > 0) {
      standard = c >= 202311L ? OCLanguageStandard.C23 : c >= 201710L ? OCLanguageStandard.C17 :
                 c >= 201112L ? OCLanguageStandard.C11 : c >= 199901L ? OCLanguageStandard.C99 : OCLanguageStandard.C89;
    }
    if (standard != null) consumer.accept(OCCompilerFeatures.LANGUAGE_STANDARD, standard);
    for (OCCompilerFeatures.TypeSize type : OCCompilerFeatures.TypeSize.values()) {
      long size = parse(defines.get("__SIZEOF_" + type.name() + "__"));
      if (size > 0) consumer.accept(type, (short)size);
    }
  }

  private static long parse(String value) {
    if (value == null) return 0;
    try {
      return Long.parseLong(value.trim().replaceAll("[lLuU]+$", ""));
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }
}
