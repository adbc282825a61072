// Stand-in for the platform's ParameterInfoHandler (codeInsight.parameterInfo, per language): finds the call at the
// caret, gives the items of its parameter info hint, and draws each item.
package com.intellij.lang.parameterInfo;

public interface ParameterInfoHandler<O, P> {
  O findElementForParameterInfo(CreateParameterInfoContext context);

  void showParameterInfo(O element, CreateParameterInfoContext context);

  void updateUI(P p, ParameterInfoUIContext context);
}
