/*
 * Builds the text of a sample C++ main.cpp whose TIP comments come from localized messages, and
 * registers onboarding-tip info for that file with every NewProjectOnboardingTips extension. The
 * generated text is returned.
 */
package com.jetbrains.cidr.cpp.cmake.projectWizard.generators

import com.intellij.ide.wizard.NewProjectOnboardingTips
import com.intellij.ide.wizard.OnboardingTipsInstallationInfo
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import kotlin.jvm.JvmStatic

object CLionSampleWithOnboardingTips {
  @JvmStatic
  fun generateSampleWithOnboardingTips(project: Project): String {
    // Each message gets markup arguments, such as a bold label, a shortcut tag naming an action
    // id, or an icon tag, which fill the placeholders of the localized template.
    val runTip = CLionCMakeBundle.message(
      "cmake.onboarding.tips.run",
      "<b>Run</b>",
      "<shortcut actionId=\"Run\"/>",
      "<icon src=\"AllIcons.Actions.Execute\"/>")
    val renameTip = CLionCMakeBundle.message(
      "cmake.onboarding.tips.rename",
      "<shortcut actionId=\"RenameElement\"/>",
      "<b>lang</b>")
    val debugTip = CLionCMakeBundle.message(
      "cmake.onboarding.tips.debug",
      "<shortcut actionId=\"Debug\"/>",
      "<icon src=\"AllIcons.Debugger.Db_set_breakpoint\"/>",
      "<shortcut actionId=\"ToggleLineBreakpoint\"/>")
    val helpTip = CLionCMakeBundle.message("cmake.onboarding.tips.help")

    // trimIndent removes the common leading indentation, so the C++ code starts at column zero;
    // the tip strings are interpolated before trimming.
    val mainText = """
      #include <iostream>
      
      // TIP $runTip
      int main() {
          // TIP $renameTip
          auto lang = "C++";
          std::cout << "Hello and welcome to " << lang << "!\n";
      
          for (int i = 1; i <= 5; i++) {
              // TIP $debugTip
              std::cout << "i = " << i << std::endl;
          }
      
          return 0;
          // TIP $helpTip
      }
      """.trimIndent()
    val fileName = "main.cpp"

    // The lambda returns the index of the first std::cout << "i text, which lies inside the for
    // loop, or null when the text is missing because takeIf turns indexOf's -1 into null.
    val onboardingInfo = OnboardingTipsInstallationInfo(fileName) { content ->
      content.indexOf("std::cout << \"i").takeIf { it >= 0 }
    }

    // With no registered extensions nothing is installed and only the text is returned.
    NewProjectOnboardingTips.EP_NAME.extensionList.forEach {
      it.installTips(project, onboardingInfo)
    }

    return mainText
  }
}
