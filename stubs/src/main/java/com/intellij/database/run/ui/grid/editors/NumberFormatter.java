// Stand-in for the data grid plug-in's NumberFormatter: numbers in plain notation over java.text.DecimalFormat, without grouping.
package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.Locale;

public class NumberFormatter extends FormatterImpl {
  private final DecimalFormat myFormat = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));

  public NumberFormatter() {
    myFormat.setGroupingUsed(false);
    myFormat.setMaximumFractionDigits(340);
  }

  /** Whether parsed text gives a BigDecimal rather than a Long or Double. */
  public void setParseBigDecimal(boolean value) {
    myFormat.setParseBigDecimal(value);
  }

  public void setMinimumFractionDigits(int value) {
    myFormat.setMinimumFractionDigits(value);
  }

  public void setMaximumFractionDigits(int value) {
    myFormat.setMaximumFractionDigits(value);
  }

  public void setMinimumIntegerDigits(int value) {
    myFormat.setMinimumIntegerDigits(value);
  }

  @Override
  public Object parse(@NotNull String value, @NotNull ParsePosition position) {
    return myFormat.parse(value, position);
  }

  @Override
  public String format(Object value) {
    return value == null ? null : myFormat.format(value);
  }

  @Override
  public @NotNull String getErrorMessage() {
    return "Not a number";
  }
}
