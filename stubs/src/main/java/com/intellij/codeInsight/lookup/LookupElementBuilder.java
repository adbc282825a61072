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
  private java.util.Set<String> lookupStrings;
  private boolean caseSensitive = true;
  private LookupElementRenderer<LookupElement> renderer;

  private LookupElementBuilder(String lookupString, Object object) {
    this.lookupString = lookupString;
    this.object = object;
    this.lookupStrings = java.util.Set.of(lookupString);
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

  /** The text typed after the item's tail text; grayed is how it is shown. */
  public LookupElementBuilder withTailText(String tailText, boolean grayed) { return withTailText(tailText); }

  /**
   * The grayed flag is dropped, so the tail is one plain joined string here, where the platform
   * shows each appended fragment with its own grayed look.
   */
  public LookupElementBuilder appendTailText(String tailText, boolean grayed) {
    return withTailText(this.tailText == null ? tailText : this.tailText + tailText);
  }

  public LookupElementBuilder bold() { return withBoldness(true); }

  public LookupElementBuilder withCaseSensitivity(boolean caseSensitive) { LookupElementBuilder b = copy(); b.caseSensitive = caseSensitive; return b; }

  public boolean isCaseSensitive() { return caseSensitive; }

  /** Another text the item is found by. */
  public LookupElementBuilder withLookupString(String another) { return withLookupStrings(java.util.List.of(another)); }

  public LookupElementBuilder withLookupStrings(java.util.Collection<String> others) {
    LookupElementBuilder b = copy();
    java.util.Set<String> all = new java.util.LinkedHashSet<>(lookupStrings);
    all.addAll(others);
    b.lookupStrings = java.util.Collections.unmodifiableSet(all);
    return b;
  }

  /** A renderer that presents the item in place of its own fields. */
  public LookupElementBuilder withRenderer(LookupElementRenderer<LookupElement> renderer) { LookupElementBuilder b = copy(); b.renderer = renderer; return b; }

  public InsertHandler<LookupElement> getInsertHandler() { return insertHandler; }

  @Override public java.util.Set<String> getAllLookupStrings() { return lookupStrings; }

  @Override public String getLookupString() { return lookupString; }

  @Override public Object getObject() { return object; }

  public Icon getIcon() { return icon; }

  public String getTypeText() { return typeText; }

  @Override
  public void renderElement(LookupElementPresentation presentation) {
    if (renderer != null) {
      renderer.renderElement(this, presentation);
      return;
    }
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
