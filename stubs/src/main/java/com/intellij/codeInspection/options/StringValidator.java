// Stand-in for the platform's validator of a text option: null when the text is fine, else the error message.
package com.intellij.codeInspection.options;

import java.util.function.Function;

public interface StringValidator {
  String validatorId();

  String getErrorMessage(String string);

  static StringValidator of(String validatorId, Function<String, String> validator) {
    return new StringValidator() {
      @Override public String validatorId() { return validatorId; }

      @Override public String getErrorMessage(String string) { return validator.apply(string); }
    };
  }
}
