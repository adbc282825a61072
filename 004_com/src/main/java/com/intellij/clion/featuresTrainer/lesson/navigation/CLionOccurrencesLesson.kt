/*
 * Runs the general occurrences lesson with an inline C++ sample inside a CMake workspace. prepare
 * loads the workspace after the base setup. onLessonEnd queues a save of all documents for when no
 * modal dialog is open. The only other override is the sample text.
 */
package com.intellij.clion.featuresTrainer.lesson.navigation

import com.intellij.clion.featuresTrainer.lesson.CLionLessonUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import training.dsl.parseLessonSample
import training.learn.lesson.general.navigation.OccurrencesLesson
import training.util.LessonEndInfo

class CLionOccurrencesLesson : OccurrencesLesson() {

  override fun prepare(project: Project) {
    super.prepare(project)
    CLionLessonUtil.loadCMakeWorkspace(project)
  }

  override fun onLessonEnd(project: Project, lessonEndInfo: LessonEndInfo) {
    super.onLessonEnd(project, lessonEndInfo)
    ApplicationManager.getApplication().invokeLater(
      { FileDocumentManager.getInstance().saveAllDocuments() }, ModalityState.nonModal()
    )
  }

  /**
   * The <select> tags mark the cellphone constructor parameter of OccurrencesDemo as the starting
   * selection, and parseLessonSample removes them. That parameter appears again in the constructor
   * body, and other uses of cellphone appear in Person, so the sample has several matches to step
   * through. Moving or renaming the marked word changes which text the lesson starts from.
   */
  override val sample = parseLessonSample("""#include <string>

class DataEntry {
public:
  virtual ~DataEntry() = default;
  virtual std::string getCellphone() = 0;
  virtual std::string getName() = 0;
};

class Person final : public DataEntry {
  std::string name;
  int age;
  std::string cellphone;

public:
  Person(std::string name, int age, std::string cellphone)
      : name(std::move(name)), age(age), cellphone(std::move(cellphone)) {}

  std::string getCellphone() override { return cellphone; }

  std::string getName() override { return name; }
};

class OccurrencesDemo {
public:
  OccurrencesDemo(std::string name, const int age, const std::string &<select>cellphone</select>)
      : DATABASE_("MyDataBase") {
    myPerson_ = new Person(std::move(name), age, "Cellphone: " + cellphone);
  }

  ~OccurrencesDemo() { delete myPerson_; }

private:
  const std::string DATABASE_;
  DataEntry *myPerson_;
};""")
}
