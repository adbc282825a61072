// Stand-in for the data grid plug-in's FormatterImpl: a formatter whose parse reads the text from a position and must read it all.
package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;

import java.text.ParseException;
import java.text.ParsePosition;

public abstract class FormatterImpl implements Formatter {
  @Override
  public Object parse(@NotNull String value) throws ParseException {
    ParsePosition position = new ParsePosition(0);
    Object result = parse(value, position);
    if (position.getErrorIndex() >= 0 || position.getIndex() < value.length()) {
      throw new ParseException(getErrorMessage(), Math.max(position.getErrorIndex(), position.getIndex()));
    }
    return result;
  }
}
