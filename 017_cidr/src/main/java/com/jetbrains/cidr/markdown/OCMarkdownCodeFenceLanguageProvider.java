/*
 * Maps Markdown code-fence info strings naming C, C++ or Objective-C variants to one configured
 * language, and suggests fence labels during completion. Lookup lowercases the info string and
 * checks it against a fixed alias set. Completion offers three of those aliases, all sharing one
 * icon built from that same language.
 */
package com.jetbrains.cidr.markdown;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.Language;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.lang.LanguageUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.intellij.plugins.markdown.editor.CodeFenceLanguageListCompletionProvider;
import org.intellij.plugins.markdown.injection.CodeFenceLanguageProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OCMarkdownCodeFenceLanguageProvider implements CodeFenceLanguageProvider {
  /**
   * Entries must stay lowercase, because lookup lowercases its input before matching; for example
   * "ObjC" becomes "objc" and matches.
   */
  private final Set<String> myAliases = ContainerUtil.newHashSet(
    "objective-c", "objc", "obj-c",
    "objective-c++", "objectivec++", "objective-cpp", "objectivecpp", "objc++", "objcpp", "obj-c++", "obj-cpp",
    "c", "c++", "cpp"
  );

  @Nullable
  @Override
  public Language getLanguageByInfoString(@NotNull String infoString) {
    if (myAliases.contains(StringUtil.toLowerCase(infoString))) {
      return LanguageUtils.getInstance().getConfigLanguage();
    }
    // Strings outside the set, such as "cxx", return null.
    return null;
  }

  @NotNull
  @Override
  public List<LookupElement> getCompletionVariantsForInfoString(@NotNull CompletionParameters parameters) {
    final var icon = CodeFenceLanguageListCompletionProvider.createLanguageIcon(LanguageUtils.getInstance().getConfigLanguage());
    // Each suggested text is also in myAliases, so an accepted suggestion resolves through
    // getLanguageByInfoString.
    return Arrays.asList(
      item(icon, "c", "C"),
      item(icon, "c++", "C++"),
      item(icon, "objective-c++", "Objective-C++")
    );
  }

  @NotNull
  private static LookupElementBuilder item(@NotNull Icon icon, @NotNull String text, @NotNull String description) {
    // The description is set as the item's type text beside the inserted label.
    return LookupElementBuilder.create(text).withIcon(icon).withTypeText(description);
  }
}
