// Stand-in for the platform's IntegerField: a text field for an integer within bounds.
package com.intellij.ui.components.fields;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.ui.components.JBTextField;

public class IntegerField extends JBTextField {
  private final String myValueName;
  private final int myMin;
  private final int myMax;
  private int myDefaultValue;

  public IntegerField(String valueName, int minValue, int maxValue) {
    myValueName = valueName;
    myMin = minValue;
    myMax = maxValue;
  }

  public void setDefaultValue(int defaultValue) {
    myDefaultValue = defaultValue;
    if (getText().isEmpty()) setText(String.valueOf(defaultValue));
  }

  public int getDefaultValue() { return myDefaultValue; }

  public void validateContent() throws ConfigurationException {
    int value;
    try {
      value = Integer.parseInt(getText().trim());
    }
    catch (NumberFormatException e) {
      throw new ConfigurationException(myValueName + " must be a number");
    }
    if (value < myMin || value > myMax) {
      throw new ConfigurationException(myValueName + " must be between " + myMin + " and " + myMax);
    }
  }

  public int getValue() {
    try {
      return Integer.parseInt(getText().trim());
    }
    catch (NumberFormatException e) {
      return myDefaultValue;
    }
  }

  public void setValue(int value) { setText(String.valueOf(value)); }
}
