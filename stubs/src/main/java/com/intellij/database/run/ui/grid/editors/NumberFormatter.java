// Stand-in for the data grid plug-in's NumberFormatter: numbers in plain notation over java.text.DecimalFormat, without grouping unless the grid's settings ask for it.
package com.intellij.database.run.ui.grid.editors;

import com.intellij.database.settings.DataGridAppearanceSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.Locale;

public class NumberFormatter extends FormatterImpl {
  private final DecimalFormat myFormat = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));

  public NumberFormatter() {
    // an infinite value as Java writes it, not the locale's sign
    DecimalFormatSymbols symbols = myFormat.getDecimalFormatSymbols();
    symbols.setInfinity("Infinity");
    myFormat.setDecimalFormatSymbols(symbols);
    myFormat.setGroupingUsed(false);
    myFormat.setMaximumFractionDigits(340);
  }

  /** Numbers as the grid's settings show them: their pattern, grouping, separators and the texts of infinity and NaN. */
  public @NotNull NumberFormatter withSettings(@Nullable DataGridAppearanceSettings settings) {
    if (settings == null) return this;
    DecimalFormatSymbols symbols = myFormat.getDecimalFormatSymbols();
    symbols.setDecimalSeparator(settings.getDecimalSeparator());
    symbols.setGroupingSeparator(settings.getNumberGroupingSeparator());
    symbols.setInfinity(settings.getInfinity());
    symbols.setNaN(settings.getNan());
    myFormat.setDecimalFormatSymbols(symbols);
    String pattern = settings.getEffectiveNumberPattern();
    if (pattern != null) myFormat.applyPattern(pattern);
    if (settings.isNumberGroupingEnabled()) {
      myFormat.setGroupingUsed(true);
      if (pattern == null) myFormat.setGroupingSize(3);
    }
    return this;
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
