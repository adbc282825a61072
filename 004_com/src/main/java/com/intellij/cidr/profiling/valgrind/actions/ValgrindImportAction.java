/*
 * Fills in the Valgrind specifics of the shared memory-profile import action: its profiler name,
 * settings action, popup id, executor, and how a report file is read. tryParse streams the whole
 * file through ValgrindHandler into the given data model, which receives each error on the UI
 * thread as the handler finishes it.
 */
package com.intellij.cidr.profiling.valgrind.actions;

import com.intellij.cidr.profiling.memory.MemoryProfileEnvironment;
import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel;
import com.intellij.cidr.profiling.memory.actions.MemoryProfileImportAction;
import com.intellij.cidr.profiling.valgrind.ValgrindExecutor;
import com.intellij.cidr.profiling.valgrind.ValgrindHandler;
import com.intellij.execution.Executor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diagnostic.Logger;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import javax.xml.parsers.SAXParserFactory;

import org.jetbrains.annotations.NotNull;

/** Imports a saved Valgrind memcheck XML report (`--xml-file`) into a Valgrind problems tab. */
public class ValgrindImportAction extends MemoryProfileImportAction {
  private static final Logger LOG = Logger.getInstance(ValgrindImportAction.class);

  @Override
  protected @NotNull String getProfilerName() { return "Valgrind"; }

  @Override
  protected @NotNull AnAction getEditSettingsAction() { return new EditValgrindSettingsAction(); }

  @Override
  protected @NotNull String getTreePopupId() { return "ValgrindToolWindow.TreePopup"; }

  @Override
  protected @NotNull Executor getExecutor() { return ValgrindExecutor.getExecutorInstance(); }

  @Override
  protected boolean tryParse(@NotNull AnActionEvent e, @NotNull MemoryProfileEnvironment environment, @NotNull String filePath,
                             @NotNull CoroutineScope scope, @NotNull MemoryProfileTreeDataModel dataModel) {
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // These three features stop the parser from loading external entities or DTDs that a report
      // names, so parsing reads only the file itself.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      // The whole file is parsed as one document, so its single root must wrap every error
      // element.
      factory.newSAXParser().parse(new File(filePath), new ValgrindHandler(dataModel, environment));
      return true;
    }
    catch (Exception ex) {
      LOG.warn(getLogMessage("the file is not a Valgrind XML report: " + ex.getMessage()));
      return false;
    }
  }
}
