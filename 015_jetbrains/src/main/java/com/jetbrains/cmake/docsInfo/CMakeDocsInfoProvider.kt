/*
 * Loads the bundled JSON of CMake command signatures once per service instance, parses each
 * command with CMakeSignatureParser and groups the results by module name. Command keys are
 * lowercased on load and every lookup lowercases the queried name, so matching ignores case. The
 * keyword map is built from the parsed modules right after they load.
 */
package com.jetbrains.cmake.docsInfo

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.util.text.StringUtil
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

/**
 * Provides access to signatures of CMake commands parsed from the bundled JSON resource.
 */

@Service
class CMakeDocsInfoProvider {

    companion object {
        val instance: CMakeDocsInfoProvider
            get() = service()

        private const val CMAKE_COMMAND_SIGNATURES_FILEPATH = "docsInfo/cmakeCommands.json"
        private const val BUILTIN_MODULE_NAME = "builtin"
    }

    /**
     * Must stay declared before keywordsForBuiltInCommands, whose initializer reads it; property
     * initializers run in declaration order.
     */
    private val modules: Map<String, CMakeModule> = parseDocs()
    /**
     * Covers commands of every module, not only the builtin one; if two modules share a command
     * name, the later entry wins.
     */
    val keywordsForBuiltInCommands: Map<String, List<String>> = modules.flatMap { it.value.commands.entries }.associate {
        it.key to it.value.variants.flatMap { variant -> variant.arguments.args.flatMap { arg -> getKeywords(arg) } }
    }

    fun getModules(includeBuiltIn: Boolean = true): List<CMakeModule> =
        if (includeBuiltIn) modules.values.toList() else modules.filter { (k, _) -> k != BUILTIN_MODULE_NAME }
            .values.toList()

    fun containsSignatureFor(cmdName: String) =
        modules.values.any { it.commands.containsKey(StringUtil.toLowerCase(cmdName)) }

    /**
     * Returns the command from the first module in map order that has it, or null if none does.
     */
    fun getSignature(cmdName: String): CMakeSignature? =
            modules.entries.find { it.value.commands.containsKey(StringUtil.toLowerCase(cmdName)) }?.value?.commands?.get(
                StringUtil.toLowerCase(cmdName)
            )

    // Collects the keywords of the argument and of all arguments nested in it
    private fun getKeywords(arg: CMakeCommandArgument): List<String> {
        return when (arg) {
            is CMakeComplexArgument -> arg.additionalArguments.flatMap { getKeywords(it) } + listOfNotNull(arg.keyword)
            is CMakeListArgument -> getKeywords(arg.listType)
            is CMakeChoiceArgument -> arg.options.flatMap { getKeywords(it) }
            else -> emptyList()
        }
    }

    private fun parseDocs(): Map<String, CMakeModule> {
        // The !! throws while the service is constructed if the resource is missing.
        val cmakeSignaturesDocs: CMakeSignaturesDocs =
            javaClass.classLoader.getResourceAsStream(CMAKE_COMMAND_SIGNATURES_FILEPATH)!!
                .use { Json.decodeFromStream<CMakeSignaturesDocs>(it) }
        val parser = CMakeSignatureParser()
        // Duplicate module names keep only the last entry.
        return cmakeSignaturesDocs.modules.associate {
            it.moduleName to CMakeModule(
                it.moduleName,
                it.commands.associate { module ->
                    StringUtil.toLowerCase(module.commandName) to parser.parseCMakeSignature(module)
                })
        }
    }
}
