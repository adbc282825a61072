// Stand-in for the platform's TraverseUIStarter ("traverseUI OUT"): writes the searchable options index, which here
// lists the settings pages the descriptors register, one "id<TAB>displayName" a line, to OUT/searchableOptions.txt.
package com.intellij.ide.ui.search

import com.intellij.idea.Descriptors
import com.intellij.idea.Host
import com.intellij.openapi.application.ModernApplicationStarter
import java.nio.file.Files
import java.nio.file.Path

class TraverseUIStarter : ModernApplicationStarter() {
  override suspend fun start(args: List<String>) {
    val out = Path.of(args.getOrNull(1) ?: throw IllegalArgumentException("usage: traverseUI OUTPUT_DIR"))
    val pages = listOf("com.intellij.applicationConfigurable", "com.intellij.projectConfigurable")
      .flatMap { Descriptors.extensions[it].orEmpty() }
      .map { "${it.attr("id") ?: it.implementation()}\t${it.attr("displayName") ?: it.attr("key") ?: ""}" }
    Files.createDirectories(out)
    Files.write(out.resolve("searchableOptions.txt"), pages)
    Host.out("[host] traverseUI: ${pages.size} settings pages indexed into $out")
  }
}
