/*
 * Checks a data source URL and each non-empty connection parameter for whitespace at either end,
 * and emits one warning per affected field through the inspection consumer. getLeadingTailing
 * reports the first and last code points as a pair of flags, and appendWarning turns that pair
 * into a message choice.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.url.template.UrlEditorModel;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public final class SpacesInspector extends UrlEditorInspector {
  @Override
  protected boolean canInspectInstanceOf(@NotNull DatabaseDriver driver) {
    // Whitespace can appear with any driver, so the inspection applies to all of them.
    return true;
  }

  @Override
  public void runInspection(@NotNull Context context, @NotNull InspectionConsumer consumer) {
    UrlEditorModel model = context.getModel();
    String url = model.getUrl();
    Couple<Boolean> spaces = getLeadingTailing(url);
    if (spaces.first || spaces.second) {
      @NlsSafe String fieldName = "Url";
      appendWarning(fieldName, spaces, consumer);
    }
    for (String param : model.getParameterNames()) {
      String value = model.getParameter(param);
      // StringUtil.isEmpty also treats null as empty, so absent parameter values are skipped
      // before getLeadingTailing calls methods on them.
      if (StringUtil.isEmpty(value)) continue;
      Couple<Boolean> spaces1 = getLeadingTailing(value);
      if (spaces1.first || spaces1.second) {
        String fieldName = context.getFieldName(param);
        appendWarning(fieldName, spaces1, consumer);
      }
    }
  }

  private static void appendWarning(@NlsSafe String fieldName, Couple<Boolean> spaces, @NotNull InspectionConsumer consumer) {
    // choice index: 0 = both ends, 1 = leading only, 2 = trailing only
    consumer.warning(DatabaseBundle.message("field.has.spaces", fieldName, spaces.first ? spaces.second ? 0 : 1 : 2), null);
  }

  private static @NotNull Couple<Boolean> getLeadingTailing(String s) {
    // Code points are used, so a surrogate pair at either end is tested as one character; for " a"
    // this gives (true, false), so the warning uses choice 1, and a lone " " gives (true, true)
    // and choice 0.
    return s.isEmpty() ? Couple.of(false, false) : Couple.of(Character.isWhitespace(s.codePointAt(0)), Character.isWhitespace(s.codePointBefore(s.length())));
  }
}
