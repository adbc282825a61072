// Stand-in for the C/C++ test runner's Catch helpers: tags are written "[a][b]".
package com.jetbrains.cidr.execution.testing.tcatch;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CidrCatchTestUtil {
  private static final Pattern TAG = Pattern.compile("\\[[^\\]]*]");

  /** The tags of "[b][a]", in order: "[b]", "[a]". */
  public static List<String> splitTags(String tags) {
    List<String> result = new ArrayList<>();
    Matcher m = TAG.matcher(tags);
    while (m.find()) result.add(m.group());
    return result;
  }
}
