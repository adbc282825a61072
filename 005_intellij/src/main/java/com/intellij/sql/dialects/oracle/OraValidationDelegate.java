package com.intellij.sql.dialects.oracle;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder;
import com.intellij.database.model.DasObject;
import com.intellij.sql.editor.SqlBaseValidationDelegate;
import com.intellij.sql.psi.SqlReferenceExpression;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Oracle's checks of a script as it is highlighted, on the shared ones; and its rule for the columns of a join's USING
 * list or of a NATURAL join, which a name may not qualify.
 */
public class OraValidationDelegate extends SqlBaseValidationDelegate {
  public OraValidationDelegate(@NotNull OraDialect dialect, @NotNull HighlightInfoHolder holder) {
    super(dialect, holder);
  }

  /**
   * Whether the reference names one of the join's target columns (its name compared as Oracle compares unquoted
   * names, ignoring case).
   */
  public static boolean checkColumnTargetMatch(@NotNull SqlReferenceExpression ref, @NotNull Collection<? extends DasObject> targets) {
    String name = ref.getName();
    if (name == null) return false;
    for (DasObject target : targets) {
      if (name.equalsIgnoreCase(target.getName())) return true;
    }
    return false;
  }
}
