// Stand-in for the platform's LookupElementBuilder: a completion item with the object it stands for, its
// presentation (text, tail, type text, icon, bold, struck out) and its insert handler.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;

import javax.swing.Icon;

public final class LookupElementBuilder extends LookupElement implements Cloneable {
  private final String lookupString;
  private final Object object;
  private Icon icon;
  private String typeText;
  private String tailText;
  private String presentableText;
  private boolean bold;
  private boolean strikeout;
  private InsertHandler<LookupElement> insertHandler;

  private LookupElementBuilder(String lookupString, Object object) {
    this.lookupString = lookupString;
    this.object = object;
  }

  public static LookupElementBuilder create(String lookupString) { return new LookupElementBuilder(lookupString, lookupString); }

  public static LookupElementBuilder create(Object object, String lookupString) { return new LookupElementBuilder(lookupString, object); }

  private LookupElementBuilder copy() {
    try {
      return (LookupElementBuilder)clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  public LookupElementBuilder withIcon(Icon icon) { LookupElementBuilder b = copy(); b.icon = icon; return b; }

  public LookupElementBuilder withTypeText(String typeText) { LookupElementBuilder b = copy(); b.typeText = typeText; return b; }

  public LookupElementBuilder withTailText(String tailText) { LookupElementBuilder b = copy(); b.tailText = tailText; return b; }

  public LookupElementBuilder withPresentableText(String text) { LookupElementBuilder b = copy(); b.presentableText = text; return b; }

  public LookupElementBuilder withBoldness(boolean bold) { LookupElementBuilder b = copy(); b.bold = bold; return b; }

  public LookupElementBuilder withStrikeoutness(boolean strikeout) { LookupElementBuilder b = copy(); b.strikeout = strikeout; return b; }

  @SuppressWarnings("unchecked")
  public LookupElementBuilder withInsertHandler(InsertHandler<? extends LookupElement> handler) {
    LookupElementBuilder b = copy();
    b.insertHandler = (InsertHandler<LookupElement>)handler;
    return b;
  }

  @Override public String getLookupString() { return lookupString; }

  @Override public Object getObject() { return object; }

  public Icon getIcon() { return icon; }

  public String getTypeText() { return typeText; }

  @Override
  public void renderElement(LookupElementPresentation presentation) {
    presentation.setItemText(presentableText != null ? presentableText : lookupString);
    presentation.setTailText(tailText);
    presentation.setTypeText(typeText);
    presentation.setIcon(icon);
    presentation.setItemTextBold(bold);
    presentation.setStrikeout(strikeout);
  }

  @Override
  public void handleInsert(InsertionContext context) {
    if (insertHandler != null) insertHandler.handleInsert(context, this);
  }
}
