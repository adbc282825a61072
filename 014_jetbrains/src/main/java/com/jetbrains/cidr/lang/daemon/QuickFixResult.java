package com.jetbrains.cidr.lang.daemon;

import com.intellij.codeInsight.intention.IntentionAction;
import org.jetbrains.annotations.Nullable;

/**
 * A quick fix a check expects: the class of the fix, its title and the file text after it is applied. The fixture's
 * printout of the fixes found has the form {@code new QuickFixResult(Fix.class, "title", "text")}; the no-argument
 * form is the fixture's ANY_FIXES marker.
 */
public class QuickFixResult {
  private final @Nullable Class<? extends IntentionAction> myQuickfixCls;
  private final String myTitle;
  private final String myResult;

  public QuickFixResult() {
    this(null, CidrAnnotationFixture.ANY_TITLE, CidrAnnotationFixture.ANY_RESULT);
  }

  public QuickFixResult(@Nullable Class<? extends IntentionAction> quickfixCls, String title, String result) {
    myQuickfixCls = quickfixCls;
    myTitle = title;
    myResult = result;
  }

  public @Nullable Class<? extends IntentionAction> getQuickfixCls() { return myQuickfixCls; }

  public String getTitle() { return myTitle; }

  public String getResult() { return myResult; }
}
