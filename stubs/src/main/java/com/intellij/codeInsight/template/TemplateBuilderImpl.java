// Stand-in for the platform's TemplateBuilderImpl: an inline template over an element's text, with the elements
// replaced in it as its variables (each with its text as the default value).
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TextExpression;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public class TemplateBuilderImpl {
  private final PsiElement myContainer;
  private final List<PsiElement> myElements = new ArrayList<>();
  private final List<String> myTexts = new ArrayList<>();

  public TemplateBuilderImpl(PsiElement container) { myContainer = container; }

  public void replaceElement(PsiElement element, String replacementText) {
    myElements.add(element);
    myTexts.add(replacementText);
  }

  public Template buildInlineTemplate() {
    String text = myContainer.getText();
    int base = myContainer.getTextRange().getStartOffset();
    StringBuilder sb = new StringBuilder(text);
    List<Integer> order = new ArrayList<>();
    for (int i = 0; i < myElements.size(); i++) order.add(i);
    order.sort((a, b) -> myElements.get(b).getTextRange().getStartOffset() - myElements.get(a).getTextRange().getStartOffset());
    for (int i : order) {
      int start = myElements.get(i).getTextRange().getStartOffset() - base;
      sb.replace(start, start + myElements.get(i).getTextLength(), "$VAR" + i + "$");
    }
    TemplateImpl template = new TemplateImpl("", sb.toString(), "");
    for (int i = 0; i < myElements.size(); i++) template.addVariable("VAR" + i, new TextExpression(myTexts.get(i)), true);
    return template;
  }
}
