// Stand-in for the platform's OpenFileAction: chooses a file and opens it in the editor of the event's project.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;

public class OpenFileAction extends AnAction {
  @Override public void update(AnActionEvent e) { e.getPresentation().setEnabledAndVisible(true); }

  @Override public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    FileChooser.chooseFile(FileChooserDescriptorFactory.createSingleFileDescriptor(), project, null, file -> {
      // Without a project the chosen file is only printed, whereas the platform's action can open
      // a chosen folder as a project.
      if (project != null) FileEditorManager.getInstance(project).openFile(file, true);
      System.out.println("[host] opened " + file.getPath());
    });
  }
}
