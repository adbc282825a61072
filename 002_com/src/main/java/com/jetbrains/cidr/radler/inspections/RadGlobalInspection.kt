/*
 * Runs the Rad checks for one file as a global inspection grouped under C/C++ compiler warnings.
 * For each file it gets findings from RadInspection.doCheck under this tool's short name, turns
 * them into problem descriptors, and registers each one with the holder.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeInspection.GlobalInspectionContext
import com.intellij.codeInspection.GlobalSimpleInspectionTool
import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptionsProcessor
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.radler.RadBundle

class RadGlobalInspection : GlobalSimpleInspectionTool() {

  override fun checkFile(psiFile: PsiFile,
                         manager: InspectionManager,
                         problemsHolder: ProblemsHolder,
                         globalContext: GlobalInspectionContext,
                         problemDescriptionsProcessor: ProblemDescriptionsProcessor) {
    RadInspection.doCheck(psiFile, globalContext, shortName)
      .filter { it.configurableSeverityId == null }
      .let {
      RadInspection.convertToProblemDescriptors(psiFile, it, manager)
    }.forEach {
      problemsHolder.registerProblem(it)
    }
  }

  override fun getGroupPath() = arrayOf("C/C++", groupDisplayName)

  override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.compilerwarnings")

  override fun getStaticDescription(): String = RadBundle.message("inspection.compiler.errors.description")

  override fun getDisplayName(): String = RadBundle.message("inspection.compiler.errors.title")

  /**
   * False means the platform does not wrap checkFile in a read action.
   */
  override fun isReadActionNeeded() = false
}
