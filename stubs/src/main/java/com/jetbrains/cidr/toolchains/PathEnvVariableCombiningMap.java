// Stand-in for the C/C++ tooling's PathEnvVariableCombiningMap: variables put into it are set as given, except PATH,
// which is combined with the PATH of the base environment (before or after it, by the policy).
package com.jetbrains.cidr.toolchains;

import java.util.LinkedHashMap;
import java.util.Map;

public class PathEnvVariableCombiningMap extends LinkedHashMap<String, String> {
  private final Map<String, String> myBase;
  private final char mySeparator;
  private final PathPolicy myPolicy;

  public PathEnvVariableCombiningMap(Map<String, String> base, char separator, PathPolicy policy) {
    myBase = base;
    mySeparator = separator;
    myPolicy = policy;
  }

  @Override
  public String put(String key, String value) {
    if (!"PATH".equals(key) || myPolicy == PathPolicy.REPLACE) return super.put(key, value);
    String current = containsKey(key) ? get(key) : myBase.get(key);
    if (current == null || current.isEmpty()) return super.put(key, value);
    return super.put(key, myPolicy == PathPolicy.PREPEND ? value + mySeparator + current : current + mySeparator + value);
  }
}
