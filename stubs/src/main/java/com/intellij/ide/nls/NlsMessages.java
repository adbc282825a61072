// Stand-in for the platform's NlsMessages: lists joined for messages ("a, b and c").
package com.intellij.ide.nls;

import java.util.Collection;
import java.util.List;

public final class NlsMessages {
  private NlsMessages() { }

  /** Formats a duration given in a time unit as "1 h 2 m", "3 s 40 ms" or "0 ms", with at most maxFragments parts. */
  public static final class NlsDurationFormatter {
    private java.util.concurrent.TimeUnit unit = java.util.concurrent.TimeUnit.MILLISECONDS;
    private int maxFragments = Integer.MAX_VALUE;
    private boolean narrow = true;

    public NlsDurationFormatter setDurationTimeUnit(java.util.concurrent.TimeUnit unit) { this.unit = unit; return this; }
    public NlsDurationFormatter setMaxFragments(int maxFragments) { this.maxFragments = maxFragments; return this; }
    public NlsDurationFormatter setNarrow(boolean narrow) { this.narrow = narrow; return this; }

    public String formatDuration(long duration) {
      long nanos = unit.toNanos(duration);
      long[] sizes = {3_600_000_000_000L, 60_000_000_000L, 1_000_000_000L, 1_000_000L, 1_000L, 1L};
      String[] names = {"h", "m", "s", "ms", "us", "ns"};
      int smallest = unit == java.util.concurrent.TimeUnit.NANOSECONDS ? 5 : unit == java.util.concurrent.TimeUnit.MICROSECONDS ? 4 : 3;
      StringBuilder b = new StringBuilder();
      int fragments = 0;
      for (int i = 0; i <= smallest && fragments < maxFragments; i++) {
        long value = nanos / sizes[i];
        if (value == 0 && !(i == smallest && fragments == 0)) continue;
        nanos -= value * sizes[i];
        if (b.length() > 0) b.append(' ');
        b.append(value).append(narrow ? "" : " ").append(names[i]);
        fragments++;
      }
      return b.toString();
    }
  }

  public static String formatAndList(Collection<?> items) {
    List<String> list = items.stream().map(String::valueOf).toList();
    if (list.size() <= 1) return String.join("", list);
    return String.join(", ", list.subList(0, list.size() - 1)) + " and " + list.get(list.size() - 1);
  }
}
