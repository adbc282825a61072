package com.jetbrains.cidr.radler.ui

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.IconPathPatcher
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.icons.IconPathProvider
import javax.swing.Icon
import org.jetbrains.annotations.VisibleForTesting

/**
 * Makes Rider read the CLion icons instead of the .NET icons (by replacing strings in the path to resources)
 */
@VisibleForTesting
class RadIconPatcher : IconPathPatcher() {
  /**
   * The incoming class loader is not consulted here; the loader is chosen separately in
   * getContextClassLoader. A null result means this patcher offers no replacement for the path.
   */
  override fun patchPath(path: String, classLoader: ClassLoader?): String? = tryPatchPath(path)

  /**
   * Uses the same normalized key as tryPatchPath, so a path without a leading slash, such as
   * "rider/fileTypes/cpp.svg", still finds its entry and gets the CidrLangIcons loader. Mapped
   * entries with a null loader fall back to the original loader. Unmapped paths return null.
   */
  override fun getContextClassLoader(path: String, originalClassLoader: ClassLoader?): ClassLoader? =
    myIconsOverrideMap[normalize(path)]?.let { it.classLoader ?: originalClassLoader }

  companion object {
    private val LOG = Logger.getInstance(RadIconPatcher::class.java.name)

    /**
     * Pairs a replacement icon with the loader that can read its resource path. Both parts are
     * nullable.
     */
    private data class IconAndClassLoader(val icon: Icon?, val classLoader: ClassLoader?)

    /**
     * Takes the loader from the class holding the icon constants, so the icon's path is resolved
     * against the resources that ship with that class.
     */
    private fun cidr(icon: Icon) = IconAndClassLoader(icon, icons.CidrLangIcons::class.java.classLoader)
    private fun all(icon: Icon) = IconAndClassLoader(icon, com.intellij.icons.AllIcons::class.java.classLoader)

    /**
     * NO_ICON and myUnclassifiedUsageKind hold the same EmptyNode icon and loader, and as data
     * class instances they compare equal. Only the name tells the two roles apart.
     */
    private val NO_ICON = all(com.intellij.icons.AllIcons.Nodes.EmptyNode)
    private val myUnclassifiedUsageKind = all(com.intellij.icons.AllIcons.Nodes.EmptyNode)

    @Suppress("SpellCheckingInspection")
    private val myIconsOverrideMap: Map<String, IconAndClassLoader> = mapOf(
      "/rider/fileTypes/cpp.svg" to cidr(icons.CidrLangIcons.FileTypes.Cpp),
      "/rider/fileTypes/cppHeader.svg" to cidr(icons.CidrLangIcons.FileTypes.H),
      "/RiderIcons.FileTypes.Cpp" to cidr(icons.CidrLangIcons.FileTypes.Cpp),
      "/RiderIcons.FileTypes.CppHeader" to cidr(icons.CidrLangIcons.FileTypes.H),

      "/resharper/ProjectModel/Directory.svg" to all(com.intellij.icons.AllIcons.Nodes.Folder),

      "/resharper/PsiServices/Switch.svg" to cidr(icons.CidrLangIcons.AssocFile),
      "/resharper/PsiServices/Implements.svg" to all(com.intellij.icons.AllIcons.Gutter.ImplementingMethod),
      "/resharper/PsiServices/Overrides.svg" to all(com.intellij.icons.AllIcons.Gutter.OverridingMethod),
      "/resharper/PsiServices/OverridesAndImplements" to all(com.intellij.icons.AllIcons.Gutter.OverridingMethod),
      "/resharper/PsiServices/Overrides.svg" to all(com.intellij.icons.AllIcons.Gutter.OverridingMethod),
      "/resharper/PsiServices/Hides.svg" to all(com.intellij.icons.AllIcons.Gutter.OverridingMethod),
      "/resharper/PsiServices/HidesAndImplements.svg" to all(com.intellij.icons.AllIcons.Gutter.OverridingMethod),
      "/resharper/PsiServices/HasImplementations.svg" to all(com.intellij.icons.AllIcons.Gutter.ImplementedMethod),
      "/resharper/PsiServices/HasOverrides.svg" to all(com.intellij.icons.AllIcons.Gutter.OverridenMethod),
      "/resharper/Daemon/Recursion.svg" to all(com.intellij.icons.AllIcons.Gutter.RecursiveMethod),

      "/resharper/ServicesNavigation/UsageInvocation.svg" to cidr(icons.CidrLangIcons.CodeAssistantFunctionInvocation),
      "/resharper/ServicesNavigation/UsageString.svg" to all(com.intellij.icons.AllIcons.FileTypes.Text),
      "/resharper/ServicesNavigation/UsageAttribute.svg" to all(com.intellij.icons.AllIcons.Nodes.Annotationtype),
      "/resharper/ServicesNavigation/UsageDocumentation.svg" to all(com.intellij.icons.AllIcons.Actions.Help),
      "/resharper/ServicesNavigation/UsageRead.svg" to all(com.intellij.icons.AllIcons.Nodes.ReadAccess),
      "/resharper/ServicesNavigation/UsageReadWrite.svg" to all(com.intellij.icons.AllIcons.Nodes.RwAccess),
      "/resharper/ServicesNavigation/UsageWrite.svg" to all(com.intellij.icons.AllIcons.Nodes.WriteAccess),
      "/resharper/ServicesNavigation/UsageExtendedType.svg" to cidr(icons.CidrLangIcons.CodeAssistantClassExtension),
      "/resharper/ServicesNavigation/UsageBase.svg" to cidr(icons.CidrLangIcons.CodeAssistantClass),
      "/resharper/ServicesNavigation/UsageInterface.svg" to all(com.intellij.icons.AllIcons.Nodes.Interface),
      "/resharper/ServicesNavigation/UsageCompilerRelated.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageOther.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageFieldTypeDeclaration.svg" to all(com.intellij.icons.AllIcons.Nodes.Field),
      "/resharper/ServicesNavigation/UsageLocalVariableDeclaration.svg" to all(com.intellij.icons.AllIcons.Nodes.Variable),
      "/resharper/ServicesNavigation/UsageInstanceCreation.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageArrayCreation.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageOther.svg" to NO_ICON,
      "/resharper/ServicesNavigation/UsageMethodParameterDeclaration.svg" to all(com.intellij.icons.AllIcons.Nodes.Parameter),
      "/resharper/ServicesNavigation/UsageTypeArgument.svg" to cidr(icons.CidrLangIcons.CodeAssistantClass),
      "/resharper/ServicesNavigation/UsageReturnType.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageStaticClassMemberAccess.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageTypeConversions.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageNestedClassAccess.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageInUsings.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageConstantDeclaration.svg" to myUnclassifiedUsageKind,

      "/resharper/PsiSymbols/Class.svg" to cidr(icons.CidrLangIcons.CodeAssistantClass),
      "/resharper/PsiSymbols/CppHeader.svg" to cidr(icons.CidrLangIcons.FileTypes.H),
      "/resharper/PsiSymbols/CppSource.svg" to cidr(icons.CidrLangIcons.FileTypes.Cpp),
      "/resharper/PsiSymbols/Constructor.svg" to cidr(icons.CidrLangIcons.CodeAssistantFunction),
      "/resharper/PsiSymbols/Enum.svg" to cidr(icons.CidrLangIcons.CodeAssistantEnum),
      "/resharper/PsiSymbols/EnumMember.svg" to cidr(icons.CidrLangIcons.CodeAssistantEnumConst),
      "/resharper/PsiSymbols/Field.svg" to cidr(icons.CidrLangIcons.CodeAssistantField),
      "/resharper/PsiSymbols/GlobalFunction.svg" to cidr(icons.CidrLangIcons.CodeAssistantFunction),
      "/resharper/PsiSymbols/GlobalVariable.svg" to cidr(icons.CidrLangIcons.CodeAssistantGlobal),
      "/resharper/PsiSymbols/Keyword.svg" to NO_ICON,
      "/resharper/PsiSymbols/LocalConst.svg" to cidr(icons.CidrLangIcons.CodeAssistantLocal),
      "/resharper/PsiSymbols/Macro.svg" to cidr(icons.CidrLangIcons.CodeAssistantMacro),
      "/resharper/PsiSymbols/Method.svg" to cidr(icons.CidrLangIcons.CodeAssistantFunction),
      "/resharper/PsiSymbols/ModifiersStatic.svg" to all(com.intellij.icons.AllIcons.Nodes.StaticMark),
      "/resharper/PsiSymbols/Namespace.svg" to cidr(icons.CidrLangIcons.CodeAssistantNamespace),
      "/resharper/PsiSymbols/Operator.svg" to cidr(icons.CidrLangIcons.CodeAssistantOperator),
      "/resharper/PsiSymbols/Parameter.svg" to cidr(icons.CidrLangIcons.CodeAssistantParameter),
      "/resharper/PsiSymbols/Struct.svg" to cidr(icons.CidrLangIcons.CodeAssistantStruct),
      "/resharper/PsiSymbols/TypeDef.svg" to cidr(icons.CidrLangIcons.CodeAssistantType),
      "/resharper/PsiSymbols/Typeparameter.svg" to cidr(icons.CidrLangIcons.CodeAssistantType),
      "/resharper/PsiSymbols/Union.svg" to cidr(icons.CidrLangIcons.CodeAssistantUnion),
      "/resharper/PsiSymbols/Variable.svg" to cidr(icons.CidrLangIcons.CodeAssistantLocal),
      "/resharper/PsiSymbols/ExtensionMethod.svg" to NO_ICON,

      "/resharper/Services/LiveTemplate.svg" to all(com.intellij.icons.AllIcons.Nodes.Template),
      "/resharper/Services/Recursion2.svg" to all(com.intellij.icons.AllIcons.Gutter.RecursiveMethod),

      "/resharper/Bulb/BulbFrame.svg" to NO_ICON,
      "/resharper/Bulb/ContextAction.svg" to all(com.intellij.icons.AllIcons.Actions.RealIntentionBulb),
      "/resharper/Bulb/ContextActionVS.svg" to all(com.intellij.icons.AllIcons.Actions.RealIntentionBulb),
      "/resharper/Bulb/DisableBulb.svg" to all(com.intellij.icons.AllIcons.Actions.Cancel),
      "/resharper/Bulb/GhostBulb.svg" to all(com.intellij.icons.AllIcons.Actions.IntentionBulbGrey),
      "/resharper/Bulb/OptionsVS.svg" to all(com.intellij.icons.AllIcons.Actions.IntentionBulbGrey),
      "/resharper/Bulb/RedBulb.svg" to all(com.intellij.icons.AllIcons.Actions.QuickfixBulb),
      "/resharper/Bulb/RedBulbVS.svg" to all(com.intellij.icons.AllIcons.Actions.QuickfixBulb),
      "/resharper/Bulb/YellowBulb.svg" to all(com.intellij.icons.AllIcons.Actions.IntentionBulb),
      "/resharper/Bulb/YellowBulbVS.svg" to all(com.intellij.icons.AllIcons.Actions.IntentionBulb),

      "/resharper/ReSpeller/ReSpellerIcon.svg" to IconAndClassLoader(icons.SpellcheckerIcons.Spellcheck, icons.SpellcheckerIcons::class.java.classLoader),
      "/resharper/FeaturesEnvironmentOptions/Highlighting.svg" to all(com.intellij.icons.AllIcons.General.Settings),
      "/resharper/Options/Options.svg" to all(com.intellij.icons.AllIcons.General.Settings),

      "/resharper/ProjectModel/CppProject.svg" to NO_ICON,
      "/resharper/Cpp/CppModule.svg" to NO_ICON,

      "/resharper/LiveTemplates/AddLiveTemplate.svg" to all(com.intellij.icons.AllIcons.General.Add),
      "/resharper/Common/Duplicate.svg" to all(com.intellij.icons.AllIcons.Actions.Copy),
      "/resharper/LiveTemplates/DeleteLiveTemplate.svg" to all(com.intellij.icons.AllIcons.General.Remove),

      "/resharper/PsiFeaturesUnsorted/FuncZoneRefactoring.svg" to all(com.intellij.icons.AllIcons.Actions.RefactoringBulb)
    )

    // Unmapped .NET icons that are not reported as missing
    private val myIgnoredIcons: Set<String> = setOf("/resharper/PsiSymbols/PsiSymbolTypicalSizePlaceholder.svg")

    /**
     * The lazy delegate evaluates its initializer on first read only. Later reads return the
     * cached Unit.
     */
    @Suppress("unused", "RedundantSuppression")
    private val myInstallPatcher: Unit by lazy(RadIconPatcherCompanionMyInstallPatcherClosure2)

    /**
     * Reading the property is the whole effect, so repeated calls after the first do nothing.
     */
    internal fun install() {
      myInstallPatcher
    }

    private fun normalize(path: String): String {
      if (!path.startsWith("/")) return "/$path"
      return path
    }

    @VisibleForTesting
    fun tryPatchPath(path: String): String? {
      val normalizedPath = normalize(path)
      // A normalized key that is absent from the table gives null here, which leads to the warning
      // check below.
      val iconAndClassLoader = myIconsOverrideMap[normalizedPath]

      // Only paths that look like .NET icons and are not in myIgnoredIcons are reported. Unrelated
      // paths return null silently, so icons from other plugins pass through without log noise.
      if (iconAndClassLoader == null) {
        if (isDotNetIcon(normalizedPath) && normalizedPath !in myIgnoredIcons)
          LOG.warn("No mapped CLion icon for $normalizedPath")
        return null
      }

      val icon = iconAndClassLoader.icon
      // A replacement path can only be derived from icons that expose their paths through
      // IconPathProvider. Any other icon, including a null one, yields null, and then the original
      // path is kept.
      return if (icon is IconPathProvider) {
        // Under the new UI, the experimental path wins when it exists. Otherwise the classic
        // originalPath is returned. For example, an icon with a null expUIPath gives originalPath
        // in both UIs.
        if (ExperimentalUI.isNewUI() && icon.expUIPath != null) icon.expUIPath else icon.originalPath
      } else null
    }

    private fun isDotNetIcon(path: String) = path.startsWith("/resharper") || path.startsWith("/Rider", true)
  }
}
