// Stand-in for the C/C++ language engine's CompletionKindsCollector: the usage event of a chosen clangd item.
package com.jetbrains.cidr.lang.completion;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EventId3;
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector;
import org.eclipse.lsp4j.CompletionItemKind;

/**
 * Registers one event, item_selected, in group version 1, logging an item's kind, postfix flag and
 * from-namespace boolean.
 */
public final class CompletionKindsCollector extends CounterUsagesCollector {
  private static final EventLogGroup GROUP = new EventLogGroup("cidr.clangd.completion.kinds", 1);
  public static final EventId3<CompletionItemKind, ClangPostfixTemplateFlags, Boolean> ITEM_SELECTED =
    GROUP.registerEvent("item_selected", EventFields.Enum("kind", CompletionItemKind.class),
                        EventFields.Enum("postfix", ClangPostfixTemplateFlags.class), EventFields.Boolean("from_namespace"));

  @Override public EventLogGroup getGroup() { return GROUP; }
}
