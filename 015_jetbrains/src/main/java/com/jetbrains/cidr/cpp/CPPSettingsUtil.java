package com.jetbrains.cidr.cpp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helpers for names of settings entries (profiles, toolchains). */
public final class CPPSettingsUtil {
  private static final Pattern NUMBERED = Pattern.compile("^(.*)-(\\d+)$");

  private CPPSettingsUtil() {}

  /** "Debug-2" gives "Debug"; a name without a number stays as it is. */
  public static String extractBaseName(String name) {
    Matcher m = NUMBERED.matcher(name);
    return m.matches() ? m.group(1) : name;
  }

  /** The name, or "base-N" with the first N that is not among the existing names. */
  public static String suggestNextName(String name, java.util.Collection<String> existing) {
    if (!existing.contains(name)) return name;
    String base = extractBaseName(name);
    int i = 1;
    while (existing.contains(base + "-" + i)) i++;
    return base + "-" + i;
  }

  /** Repeated names get a number: [a, a, b] gives [a, a-1, b] with the pattern "name-number". */
  public static List<String> deduplicateNames(List<String> names, String pattern) {
    Set<String> used = new HashSet<>(names);
    Set<String> seen = new HashSet<>();
    List<String> result = new ArrayList<>();
    for (String name : names) {
      if (seen.add(name)) { result.add(name); continue; }
      int i = 1;
      String candidate;
      do { candidate = pattern.replace("name", name).replace("number", String.valueOf(i++)); } while (used.contains(candidate));
      used.add(candidate);
      result.add(candidate);
    }
    return result;
  }
}
