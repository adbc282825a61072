// Stand-in for the Markdown plug-in's code fence language provider, registered under
// org.intellij.markdown.fenceLanguageProvider.
package org.intellij.plugins.markdown.injection;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.List;

public interface CodeFenceLanguageProvider {
  ExtensionPointName<CodeFenceLanguageProvider> EP_NAME = new ExtensionPointName<>("org.intellij.markdown.fenceLanguageProvider");

  Language getLanguageByInfoString(String infoString);

  List<LookupElement> getCompletionVariantsForInfoString(CompletionParameters parameters);
}
