/*
 * Test base for the C++ project wizard. setUp creates a temporary base directory with a projects
 * folder inside, and tearDown deletes it. createNewProject runs a given generator the way the
 * new-project step does and hands the resulting project to checks supplied by the caller. During
 * generation a dialog given by the caller replaces the current test dialog. Afterwards the old
 * dialog is put back and the project is closed without saving, whether or not the checks pass.
 */
package com.jetbrains.cidr.cpp.cmake.projectWizard;

import com.intellij.clion.ide.core.projectWizard.CLionProjectSettingsStep;
import com.intellij.ide.util.projectWizard.AbstractNewProjectStep;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.TestDialog;
import com.intellij.openapi.ui.TestDialogManager;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.IoTestUtil;
import com.intellij.platform.DirectoryProjectGenerator;
import com.intellij.testFramework.EdtTestUtil;
import com.intellij.testFramework.PlatformTestUtil;
import com.intellij.util.ThrowableConsumer;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.cpp.CPPTestCase;
import com.jetbrains.cidr.cpp.cmake.projectWizard.generators.CLionProjectGenerator;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public abstract class CLionProjectWizardTestCase extends CPPTestCase {
  protected File myBaseDir;
  protected File myProjectsPath;

  @Override
  public void setUp() throws Exception {
    // Both directories are set before super.setUp() because createTestDataFixture reads myBaseDir,
    // and it must not see null if the base setup calls it.
    myBaseDir = FileUtil.createTempDirectory("clion_new_projects", null);
    myProjectsPath = IoTestUtil.createTestDir(myBaseDir, "projects");
    super.setUp();
  }

  @Override
  public void tearDown() throws Exception {
    // A failed delete is recorded as a suppressed exception instead of being thrown, and the
    // finally block makes the base teardown run either way.
    try {
      IoTestUtil.delete(myBaseDir);
    }
    catch (Throwable e) {addSuppressedException(e);} finally {
      super.tearDown();
    }
  }

  @Override
  protected @NotNull CidrTestDataFixture createTestDataFixture() {
    return new CidrTestDataFixture(myBaseDir);
  }

  public void createNewProject(String userProjectName,
                               CLionProjectGenerator<?> projectGenerator, ThrowableConsumer<Project, Exception> checkingAssertsConsumer,
                               TestDialog testDialog) {
    File projectDir = getOrCreateProjectDir(userProjectName);
    TestDialog oldValue = null;
    // A one-element array is used because the lambda run on the EDT cannot assign a local variable
    // but can fill an array slot.
    Project[] createdProject = {null};
    try {
      oldValue = TestDialogManager.setTestDialog(testDialog);
      // Generation runs on the EDT inside a write-intent read action, and this call waits for it,
      // so the project slot is filled before the checks below run.
      EdtTestUtil.runInEdtAndWait(
        () -> ApplicationManager.getApplication().runWriteIntentReadAction(() -> {
          AbstractNewProjectStep.AbstractCallback callback = new AbstractNewProjectStep.AbstractCallback();
          @SuppressWarnings("unchecked") final Object projectSettings =
            projectGenerator.createLazyPeer().getValue().getSettings();
          final CLionProjectSettingsStep settings = new TestCLionProjectSettingsStep(projectGenerator, callback);
          settings.setLocation(projectDir.getPath());
          Project defaultProject = ProjectManager.getInstance().getDefaultProject();
          DirectoryProjectGenerator generator = settings.getProjectGenerator();
          createdProject[0] = AbstractNewProjectStep
            .doGenerateProject(defaultProject, settings.getProjectLocation(), generator, projectSettings);
          return null;
        }));
      try {
        checkingAssertsConsumer.consume(createdProject[0]);
      }
      catch (Exception e) {
        // Checked exceptions from the consumer are wrapped so that they fail the test as an
        // assertion error.
        throw new AssertionError(e);
      }
    }
    finally {
      // The previous dialog is restored only if one was returned; if setTestDialog itself threw,
      // oldValue stays null and nothing is restored.
      if (oldValue != null) {
        TestDialogManager.setTestDialog(oldValue);
      }
      if (createdProject[0] != null) {
        PlatformTestUtil.forceCloseProjectWithoutSaving(createdProject[0]);
      }
    }
  }

  protected @NotNull File getOrCreateProjectDir(String userProjectName) {
    final File projectDir = new File(myProjectsPath, FileUtil.sanitizeFileName(userProjectName));
    // mkdirs returns false when the directory already exists, so the exists check lets an existing
    // project directory be reused.
    assertTrue(projectDir.mkdirs() || projectDir.exists());
    return projectDir;
  }

  private static class TestCLionProjectSettingsStep extends CLionProjectSettingsStep {
    TestCLionProjectSettingsStep(DirectoryProjectGenerator generator, AbstractNewProjectStep.AbstractCallback callback) {
      super(generator, callback);
      myLocationField = new TextFieldWithBrowseButton();
    }
  }
}
