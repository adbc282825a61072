// Stand-in for the C/C++ language engine's clang-tidy check option: a name and its value.
package com.jetbrains.cidr.lang.inspections;

public final class ClangTidyCheckOption {
  private final String optionName;
  private final String optionValue;

  public ClangTidyCheckOption(String optionName, String optionValue) {
    this.optionName = optionName;
    this.optionValue = optionValue;
  }

  public String getOptionName() { return optionName; }

  public String getOptionValue() { return optionValue; }
}
