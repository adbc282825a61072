// Stand-in for the data grid plug-in's FakeRangeFormatter: a range's text ("[1,5)", "(,3]", "empty"), checked bound by bound with the bound's formatter and kept as text.
package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.ParseException;
import java.text.ParsePosition;

public class FakeRangeFormatter implements Formatter {
  private final Formatter myBound;

  public FakeRangeFormatter(@NotNull Formatter bound) {
    myBound = bound;
  }

  @Override
  public @Nullable Object parse(@NotNull String value) throws ParseException {
    String text = value.trim();
    if (text.equalsIgnoreCase("empty")) return text;
    if (text.length() < 3 || "[(".indexOf(text.charAt(0)) < 0 || "])".indexOf(text.charAt(text.length() - 1)) < 0) {
      throw new ParseException(value, 0);
    }
    String[] bounds = text.substring(1, text.length() - 1).split(",", -1);
    if (bounds.length != 2) throw new ParseException(value, 0);
    for (String bound : bounds) {
      String b = bound.trim();
      if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) b = b.substring(1, b.length() - 1);
      if (!b.isEmpty()) myBound.parse(b);
    }
    return text;
  }

  @Override
  public @Nullable Object parse(@NotNull String value, ParsePosition position) {
    try {
      Object result = parse(value.substring(position.getIndex()));
      position.setIndex(value.length());
      return result;
    }
    catch (ParseException e) {
      position.setErrorIndex(position.getIndex());
      return null;
    }
  }

  @Override
  public @Nullable String format(@Nullable Object value) {
    return value == null ? null : value.toString();
  }
}
