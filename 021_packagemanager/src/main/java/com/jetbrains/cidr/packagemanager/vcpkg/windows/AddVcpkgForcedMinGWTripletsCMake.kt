/*
 * Forces a MinGW vcpkg triplet into a CMake profile when the profile's toolchain is MinGW. The
 * public method runs the private overload and then the optional callback. The private overload
 * leaves the profile alone when the triplet is not MinGW, the environment is not MinGW, the
 * profile is disabled, or the user has already set a triplet. Otherwise it adds
 * -DVCPKG_TARGET_TRIPLET to the generation options. In manifest mode it also sets the default and
 * host triplet environment variables, and then it swaps the rebuilt profile into CMakeSettings.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.CMakeSettings.Companion.getOptionsList
import com.jetbrains.cidr.cpp.cmake.CMakeSettings.Companion.insertFlag
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.packagemanager.vcpkg.service.ManifestVcpkgService

object AddVcpkgForcedMinGWTripletsCMake {
    private const val VCPKG_TARGET_TRIPLET = "VCPKG_TARGET_TRIPLET"
    private const val VCPKG_DEFAULT_TRIPLET = "VCPKG_DEFAULT_TRIPLET"
    private const val VCPKG_DEFAULT_HOST_TRIPLET = "VCPKG_DEFAULT_HOST_TRIPLET"

    /**
     * afterSuccessful also runs when the private overload returns early without changing anything.
     */
    fun makeMinGWIfNeeded(project: Project, forcedTriplet: String?, profileInfo: CMakeProfileInfo, afterSuccessful: (() -> Unit)? = null) {
        makeMinGWIfNeeded(project, forcedTriplet, profileInfo)
        afterSuccessful?.invoke()
    }

    private fun makeMinGWIfNeeded(project: Project, forcedTriplet: String?, profileInfo: CMakeProfileInfo) {
        // The check is case-insensitive, so a triplet such as "x64-MinGW-dynamic" passes it.
        if (forcedTriplet == null || !forcedTriplet.contains("mingw", true)) {
            return
        }

        // A null environment counts as not MinGW.
        if (profileInfo.environment?.isMinGW != true) {
            return
        }

        if (!profileInfo.profile.enabled) {
            return
        }
        val additionalEnvironment = profileInfo.profile.additionalEnvironment
        // The project counts as being in manifest mode whenever the manifest manager currently
        // holds a non-null package value.
        val isManifestMode = ManifestVcpkgService.getInstance(project).manifestManager.packages.get() != null

        if (isManifestMode && (additionalEnvironment.containsKey(VCPKG_DEFAULT_HOST_TRIPLET) || additionalEnvironment.containsKey(
                VCPKG_DEFAULT_TRIPLET
            ))
        ) {
            //if user explicit specify triplet in manifest mode
            return
        }

        // Any existing -DVCPKG_TARGET_TRIPLET= option counts as the user's choice, whatever the
        // mode.
        if (getOptionsList(profileInfo.profile.generationOptions).any { it.startsWith("-D$VCPKG_TARGET_TRIPLET=") }) {
            // if user explicit specify triplet in generated options
            return
        }

        // The triplet environment variables are written only in manifest mode. In the other mode,
        // only the CMake option is added.
        val newVariables = if (isManifestMode) {
            mapOf(
                VCPKG_DEFAULT_TRIPLET to forcedTriplet,
                VCPKG_DEFAULT_HOST_TRIPLET to forcedTriplet
            )
        } else emptyMap()
        val currentProfile = profileInfo.profile

        val newProfile = currentProfile.withGenerationOptions(
            insertFlag(currentProfile.generationOptions, "-D$VCPKG_TARGET_TRIPLET", forcedTriplet)
        ).let {
            if (isManifestMode) {
                // Map addition lets newVariables win on duplicate keys. Those keys were checked as
                // absent above, so this step only adds entries.
                val envVariables = currentProfile.additionalEnvironment + newVariables
                it.withEnvironment(currentProfile.passSystemEnvironment, envVariables)
            } else {
                it
            }
        }

        val settings = CMakeSettings.getInstance(project)
        // The profile is replaced by equality with the profile taken from profileInfo. If no
        // stored profile equals it, the list is written back unchanged.
        settings.profiles = settings.profiles.map {
            if (it == currentProfile) {
                newProfile
            } else {
                it
            }
        }
    }
}
