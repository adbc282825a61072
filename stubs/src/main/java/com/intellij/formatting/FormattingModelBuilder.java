// Stand-in for the platform's FormattingModelBuilder (point lang.formatter): makes the formatting model of a file.
package com.intellij.formatting;

public interface FormattingModelBuilder {
  FormattingModel createModel(FormattingContext formattingContext);
}
