/*
 * Builds names for database objects: dotted qualified names from an element's parent chain,
 * package-prefixed routine names, and generated specific names for overloads. SpecNamer counts
 * routines by their package-qualified name so that ones without a specific name get numbered
 * suffixes; getSpecName reads the current count and finish advances it, so finish must follow each
 * getSpecName for the numbers to grow.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.ReverseCharSequence;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MetaDataUtil {
  public static class SpecNamer {
    Object2IntMap<String> counts = new Object2IntOpenHashMap<>();

    /**
     * Trace: spec null, name "f", cat "p" gives key "p/f" with count 0, so the result is
     * "p/f&&DG_0"; after finish the next call gives "p/f&&DG_1". A real spec differing from name
     * is only prefixed with the package.
     */
    public @NotNull String getSpecName(@Nullable String spec, @NotNull String name, @Nullable String cat) {
      if (spec == null || Objects.equals(spec, name)) {
        String nonSpec = getSpecificName(name, name, cat);
        int cnt = 0;
        if (counts.containsKey(nonSpec)) cnt = counts.getInt(nonSpec);
        counts.put(nonSpec, cnt);
        spec = name + "&&DG_" + cnt;
      }
      return Objects.requireNonNull(getSpecificName(spec, name, cat));
    }

    public void finish(@Nullable String spec, @NotNull String name, @Nullable String cat) {
      if (spec == null || Objects.equals(spec, name)) {
        String nonSpec = getSpecificName(name, name, cat);
        int cnt = 0;
        if (counts.containsKey(nonSpec)) cnt = counts.getInt(nonSpec);
        cnt++;
        counts.put(nonSpec, cnt);
      }
    }
  }

  private static @NotNull String getSpecificName(@Nullable String specificName, @NotNull String curName, @Nullable String pack) {
    // A blank or null specific name falls back to the current name.
    if (StringUtil.isEmptyOrSpaces(specificName)) {
      specificName = curName;
    }
    return getProcName(specificName, pack);
  }

  public static @NotNull String getProcName(final @NotNull String name, final @Nullable String packageName) {
    return packageName == null ? name : packageName + "/" + name;
  }

  /**
   * Trace: element "tbl" under "sch" appends "lbt", then ".hcs", giving "lbt.hcs", which the final
   * reverse turns into "sch.tbl"; walking stops at ROOT or null.
   */
  public static @NotNull String qName(@Nullable BasicElement obj) {
    StringBuilder res = new StringBuilder();
    while (obj != null && obj.getKind() != ObjectKind.ROOT) {
      if (!res.isEmpty()) res.append(".");
      res.append(new ReverseCharSequence(obj.getName()));
      obj = obj.getParent();
    }
    return res.reverse().toString();
  }

  public static @NotNull String qName(final String @NotNull ... s) {
    return StringUtil.join(s, ".");
  }
}
