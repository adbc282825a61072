// Stand-in for the platform's HighlightInfoType: the kind of a highlighting, by its severity name.
package com.intellij.codeInsight.daemon.impl;

public class HighlightInfoType {
  public static final HighlightInfoType ERROR = new HighlightInfoType("ERROR");
  public static final HighlightInfoType WARNING = new HighlightInfoType("WARNING");
  public static final HighlightInfoType WEAK_WARNING = new HighlightInfoType("WEAK_WARNING");
  public static final HighlightInfoType INFORMATION = new HighlightInfoType("INFORMATION");
  /** The lowest severity, of results that only colour the text. */
  public static final com.intellij.lang.annotation.HighlightSeverity SYMBOL_TYPE_SEVERITY =
    new com.intellij.lang.annotation.HighlightSeverity("SYMBOL_TYPE_SEVERITY", 11);

  private final String mySeverity;

  private HighlightInfoType(String severity) { mySeverity = severity; }

  public String getSeverity() { return mySeverity; }

  @Override
  public String toString() { return mySeverity; }

  /** A kind made from a severity and the colour key its results show with. */
  public static class HighlightInfoTypeImpl extends HighlightInfoType {
    private final com.intellij.openapi.editor.colors.TextAttributesKey myAttributesKey;

    public HighlightInfoTypeImpl(com.intellij.lang.annotation.HighlightSeverity severity,
                                 com.intellij.openapi.editor.colors.TextAttributesKey attributesKey) {
      super(severity.getName());
      myAttributesKey = attributesKey;
    }

    @Override
    public String toString() { return super.toString() + " " + myAttributesKey.getExternalName(); }
  }
}
