/*
 * Describes, for the workspace storage metadata base class, the structure of three workspace
 * entity types and one entity source object. It also records numeric hashes for those entities and
 * for many of the classes they use, keyed by fully qualified class name. The singleton overrides
 * two hooks. initializeMetadata builds type trees and hands each top-level one to addMetadata, and
 * initializeMetadataHash feeds name and hash pairs to addMetadataHash. The object declares no
 * fields of its own, so everything it produces goes through those two base class calls. The number
 * at the end of each local value name in the first hook equals the hash registered for the same
 * class in the second.
 */
package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.platform.workspace.storage.ConnectionId
import com.intellij.platform.workspace.storage.metadata.impl.MetadataStorageBase
import com.intellij.platform.workspace.storage.metadata.model.EntityMetadata
import com.intellij.platform.workspace.storage.metadata.model.ExtPropertyMetadata
import com.intellij.platform.workspace.storage.metadata.model.ExtendableClassMetadata
import com.intellij.platform.workspace.storage.metadata.model.FinalClassMetadata
import com.intellij.platform.workspace.storage.metadata.model.FinalClassMetadata.ClassMetadata
import com.intellij.platform.workspace.storage.metadata.model.FinalClassMetadata.EnumClassMetadata
import com.intellij.platform.workspace.storage.metadata.model.FinalClassMetadata.ObjectMetadata
import com.intellij.platform.workspace.storage.metadata.model.OwnPropertyMetadata
import com.intellij.platform.workspace.storage.metadata.model.StorageTypeMetadata
import com.intellij.platform.workspace.storage.metadata.model.ValueTypeMetadata
import com.intellij.platform.workspace.storage.metadata.model.ValueTypeMetadata.EntityReference
import com.intellij.platform.workspace.storage.metadata.model.ValueTypeMetadata.ParameterizedType
import com.intellij.platform.workspace.storage.metadata.model.ValueTypeMetadata.SimpleType

/**
 * A Kotlin object, so there is one shared instance, and nothing in it calls the two overrides
 * itself. A class's spelled-out structure and its hash are separate literals. Nothing here
 * computes one from the other, so changing a property on any listed entity or descriptor class
 * means checking both methods.
 */
object MetadataStorageImpl : MetadataStorageBase() {
  /**
   * Builds every metadata tree inside one run block and registers the top-level ones in a fixed
   * order: the entity source object, then FileSystemEntity, ProjectModelEntity and
   * SolutionPointerEntity. Descriptor subclasses, location classes and enums are never passed to
   * addMetadata on their own. They reach the base class only inside the property types of
   * ProjectModelEntity. SolutionPointerEntity comes last, and its extension property names
   * ProjectModelEntity, which is already registered by then.
   */
  override fun initializeMetadata() {
    // The suppression silences one IDE inspection over the whole block. run only gives the many
    // local values below a shared scope, and its result is discarded.
    @Suppress("RemoveExplicitTypeArguments")
    run {
      // Shared primitive type descriptors, reused by many properties instead of building a fresh
      // PrimitiveType for each one. The second constructor argument is the nullability the value
      // names spell out: Boolean with false becomes _type_Boolean_NotNullable, used by every
      // Boolean flag in this file.
      val _type_Boolean_NotNullable: ValueTypeMetadata.SimpleType.PrimitiveType = ValueTypeMetadata.SimpleType.PrimitiveType("Boolean", false)
      val _type_String_NotNullable: ValueTypeMetadata.SimpleType.PrimitiveType = ValueTypeMetadata.SimpleType.PrimitiveType("String", false)
      // Nullable Int, used by sortKey and targetProjectId. importLine uses the non-null Int below,
      // so the two must not be swapped.
      val _type_Int_Nullable: ValueTypeMetadata.SimpleType.PrimitiveType = ValueTypeMetadata.SimpleType.PrimitiveType("Int", true)
      // Nullable String, shared by optional text such as userData, comment, subcaption, tooltip,
      // linkWarning and helpLinkUrl.
      val _type_String_Nullable: ValueTypeMetadata.SimpleType.PrimitiveType = ValueTypeMetadata.SimpleType.PrimitiveType("String", true)
      val _type_Int_NotNullable: ValueTypeMetadata.SimpleType.PrimitiveType = ValueTypeMetadata.SimpleType.PrimitiveType("Int", false)
      // List carries no element type of its own. Element types come from wrapping it in
      // ParameterizedType, as knownTargets does with non-null String elements and alternativeUrls
      // with non-null VirtualFileUrl elements.
      val _type_List_NotNullable: ValueTypeMetadata.SimpleType.PrimitiveType = ValueTypeMetadata.SimpleType.PrimitiveType("List", false)
      // Long appears only once, as the hash field of RdId inside the expanded location hierarchy.
      val _type_Long_NotNullable: ValueTypeMetadata.SimpleType.PrimitiveType = ValueTypeMetadata.SimpleType.PrimitiveType("Long", false)
      
      // ObjectMetadata describes a Kotlin object, so it has properties and supertypes but no
      // entity data class name. Its single property, virtualFileUrl, is a KnownClass
      // VirtualFileUrl whose CustomType nullability flag is true, unlike the non-null url of
      // FileSystemEntity. Its supertypes include EntitySource, the declared type of every entity's
      // entitySource property. The ${'$'} in the name is a Kotlin template that yields a literal
      // dollar sign, giving the nested class binary name
      // WorkspaceModelUpdater$RiderBackendEntitySource.
      val `_id_300_RiderBackendEntitySource_102655591`: StorageTypeMetadata = ObjectMetadata(
        "com.jetbrains.rider.projectView.workspace.impl.WorkspaceModelUpdater${'$'}RiderBackendEntitySource",
        listOf(
          OwnPropertyMetadata("virtualFileUrl", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.url.VirtualFileUrl"), true), false, false, false, false)
        ),
        listOf("com.intellij.platform.workspace.storage.EntitySource", "com.jetbrains.rider.projectView.workspace.RiderEntitySource")
      )
      // Registers the entity source structure first. The value name ends in 102655591, the same
      // number initializeMetadataHash records for this class as its last entry.
      addMetadata(`_id_300_RiderBackendEntitySource_102655591`)
      // EntityMetadata takes, in order, the entity class name, its own properties, its supertypes,
      // its extension properties, a class name from the impl package, and a final flag that is
      // false for all three entities here. The second argument of each CustomType is its
      // nullability, and every OwnPropertyMetadata in this file passes false for all four trailing
      // flags. FileSystemEntity references no other entity and has no extension properties. Beyond
      // entitySource, it holds a non-null url and two non-null Boolean flags, recursive and
      // exclude.
      val `_id_301_FileSystemEntity_-416574875`: StorageTypeMetadata = EntityMetadata(
        "com.jetbrains.rider.projectView.workspace.FileSystemEntity",
        listOf(
          OwnPropertyMetadata("entitySource", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.EntitySource"), false), false, false, false, false),
          OwnPropertyMetadata("url", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.url.VirtualFileUrl"), false), false, false, false, false),
          OwnPropertyMetadata("recursive", _type_Boolean_NotNullable, false, false, false, false),
          OwnPropertyMetadata("exclude", _type_Boolean_NotNullable, false, false, false, false)
        ),
        listOf("com.intellij.platform.workspace.storage.WorkspaceEntity"),
        emptyList(),
        "com.jetbrains.rider.projectView.workspace.impl.FileSystemEntityData",
        false
      )
      // The suffix -416574875 equals FileSystemEntity's entry in initializeMetadataHash.
      addMetadata(`_id_301_FileSystemEntity_-416574875`)
      // descriptor is typed as the abstract RdProjectModelItemDescriptor, listing its concrete
      // subclasses with their properties, and each subclass names IPrintable and
      // RdProjectModelItemDescriptor among its supertypes. Property lists and enum entries inside
      // this tree appear in name order, for example MAUI before Macios because uppercase sorts
      // first, so an enum's list says nothing about its ordinals. Both _Unknown subclasses also
      // implement IUnknownInstance and keep raw unknownBytes with an unknownId. parentEntity and
      // childrenEntities both reference ProjectModelEntity with ONE_TO_MANY, and each of their two
      // booleans is flipped between them.
      val `_id_334_ProjectModelEntity_1350124726`: StorageTypeMetadata = EntityMetadata(
        "com.jetbrains.rider.projectView.workspace.ProjectModelEntity",
        listOf(
          OwnPropertyMetadata("entitySource", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.EntitySource"), false), false, false, false, false),
          OwnPropertyMetadata("descriptor", SimpleType.CustomType(ExtendableClassMetadata.AbstractClassMetadata("com.jetbrains.rider.model.RdProjectModelItemDescriptor",
            listOf(
              "com.jetbrains.rd.util.string.IPrintable"
            ),
          listOf(
            ClassMetadata("com.jetbrains.rider.model.RdProjectFolderDescriptor",
          listOf(
              OwnPropertyMetadata("allowsNonExistence", _type_Boolean_NotNullable, false, false, false, false),
              OwnPropertyMetadata("isAppDesigner", _type_Boolean_NotNullable, false, false, false, false),
              OwnPropertyMetadata("isInternal", _type_Boolean_NotNullable, false, false, false, false),
              OwnPropertyMetadata("isLinked", _type_Boolean_NotNullable, false, false, false, false),
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false),
              OwnPropertyMetadata("sortKey", _type_Int_Nullable, false, false, false, false),
              OwnPropertyMetadata("userData", _type_String_Nullable, false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdSolutionFolderDescriptor",
          listOf(
              OwnPropertyMetadata("guid", SimpleType.CustomType(FinalClassMetadata.KnownClass("java.util.UUID"), false), false, false, false, false),
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false),
              OwnPropertyMetadata("userData", _type_String_Nullable, false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdImportDescriptor",
          listOf(
              OwnPropertyMetadata("comment", _type_String_Nullable, false, false, false, false),
              OwnPropertyMetadata("importLine", _type_Int_NotNullable, false, false, false, false),
              OwnPropertyMetadata("isUserImport", _type_Boolean_NotNullable, false, false, false, false),
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdWebReferenceDescriptor",
          listOf(
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false),
              OwnPropertyMetadata("type", SimpleType.CustomType(EnumClassMetadata("com.jetbrains.rider.model.RdWebReferenceDescriptorType",
          emptyList(),
          listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"),
          listOf(
                  "Metadata",
                  "MetadataStorage",
                  "Reference"
                )), false), false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdDependencyFolderDescriptor",
          listOf(
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false),
              OwnPropertyMetadata("type", SimpleType.CustomType(EnumClassMetadata("com.jetbrains.rider.model.RdDependencyFolderDescriptorType",
          emptyList(),
          listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"),
          listOf(
                  "Analyzers",
                  "Assemblies",
                  "Databases",
                  "Dependencies",
                  "FrameworkReferences",
                  "ImplicitAssemblies",
                  "Packages",
                  "Projects",
                  "SDK",
                  "SourceGenerator",
                  "WebReference"
                )), false), false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdSourceGeneratorFolderDescriptor",
          listOf(
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdProjectDescriptor",
          listOf(
              OwnPropertyMetadata("baseDirectory", _type_String_Nullable, false, false, false, false),
              OwnPropertyMetadata("directoryBased", _type_Boolean_NotNullable, false, false, false, false),
              OwnPropertyMetadata("excludedFromBuild", _type_Boolean_NotNullable, false, false, false, false),
              OwnPropertyMetadata("isDotNetCore", _type_Boolean_NotNullable, false, false, false, false),
              OwnPropertyMetadata("isModifiable", _type_Boolean_NotNullable, false, false, false, false),
              OwnPropertyMetadata("knownTargets", ParameterizedType(_type_List_NotNullable, listOf(_type_String_NotNullable)), false, false, false, false),
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false),
              OwnPropertyMetadata("originalGuid", SimpleType.CustomType(FinalClassMetadata.KnownClass("java.util.UUID"), false), false, false, false, false),
              OwnPropertyMetadata("originalName", _type_String_NotNullable, false, false, false, false),
              OwnPropertyMetadata("specificType", SimpleType.CustomType(EnumClassMetadata("com.jetbrains.rider.model.RdProjectType",
          emptyList(),
          listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"),
          listOf(
                  "Android",
                  "BlazorWasm",
                  "Default",
                  "MAUI",
                  "Macios",
                  "Web",
                  "XamlProject"
                )), false), false, false, false, false),
              OwnPropertyMetadata("state", SimpleType.CustomType(EnumClassMetadata("com.jetbrains.rider.model.RdProjectState",
          emptyList(),
          listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"),
          listOf(
                  "Default",
                  "WithErrors",
                  "WithInvalidConfiguration",
                  "WithMissingPackages",
                  "WithWarnings"
                )), false), false, false, false, false),
              OwnPropertyMetadata("subcaption", _type_String_Nullable, false, false, false, false),
              OwnPropertyMetadata("userData", _type_String_Nullable, false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdRoslynAnalyzerDiagnosticDescriptor",
          listOf(
              OwnPropertyMetadata("defaultSeverity", SimpleType.CustomType(EnumClassMetadata("com.jetbrains.rider.model.RoslynSeverity",
          emptyList(),
          listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"),
          listOf(
                  "EncInfo",
                  "Error",
                  "Hidden",
                  "Info",
                  "Warning"
                )), false), false, false, false, false),
              OwnPropertyMetadata("description", _type_String_NotNullable, false, false, false, false),
              OwnPropertyMetadata("helpLinkUrl", _type_String_Nullable, false, false, false, false),
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false),
              OwnPropertyMetadata("severitySetting", SimpleType.CustomType(EnumClassMetadata("com.jetbrains.rider.model.RoslynCustomSeveritySetting",
          emptyList(),
          listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"),
          listOf(
                  "DoNotShow",
                  "Error",
                  "Hint",
                  "Info",
                  "SetByRoslyn",
                  "Suggestion",
                  "Warning"
                )), false), false, false, false, false),
              OwnPropertyMetadata("title", _type_String_NotNullable, false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdDependencyDescriptor",
          listOf(
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false),
              OwnPropertyMetadata("type", SimpleType.CustomType(EnumClassMetadata("com.jetbrains.rider.model.RdDependencyType",
          emptyList(),
          listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"),
          listOf(
                  "Dependency",
                  "FrameworkReference",
                  "Package",
                  "PrivateFrameworkReference",
                  "Project",
                  "Reference",
                  "SDK",
                  "UnresolvedFrameworkReference",
                  "UnresolvedPackage",
                  "UnresolvedSDK"
                )), false), false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdUnloadProjectDescriptor",
          listOf(
              OwnPropertyMetadata("directoryBased", _type_Boolean_NotNullable, false, false, false, false),
              OwnPropertyMetadata("guid", SimpleType.CustomType(FinalClassMetadata.KnownClass("java.util.UUID"), false), false, false, false, false),
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false),
              OwnPropertyMetadata("state", SimpleType.CustomType(EnumClassMetadata("com.jetbrains.rider.model.RdUnloadProjectState",
          emptyList(),
          listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"),
          listOf(
                  "Filtered",
                  "LoadFailed",
                  "NotSupported",
                  "Skipped",
                  "Unloaded"
                )), false), false, false, false, false),
              OwnPropertyMetadata("tooltip", _type_String_Nullable, false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdSolutionDescriptor",
          listOf(
              OwnPropertyMetadata("filterFilePath", _type_String_Nullable, false, false, false, false),
              OwnPropertyMetadata("isVirtual", _type_Boolean_NotNullable, false, false, false, false),
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false),
              OwnPropertyMetadata("state", SimpleType.CustomType(EnumClassMetadata("com.jetbrains.rider.model.RdSolutionState",
          emptyList(),
          listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"),
          listOf(
                  "Default",
                  "WithErrors",
                  "WithWarnings"
                )), false), false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdProjectModelItemDescriptor_Unknown",
          listOf(
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false),
              OwnPropertyMetadata("unknownBytes", SimpleType.CustomType(FinalClassMetadata.KnownClass("kotlin.ByteArray"), false), false, false, false, false),
              OwnPropertyMetadata("unknownId", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rd.framework.RdId"), false), false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.framework.IUnknownInstance",
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdImportFolderDescriptor",
          listOf(
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdSourceGeneratorFileDescriptor",
          listOf(
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdAssemblyReferenceDescriptor",
          listOf(
              OwnPropertyMetadata("linkWarning", _type_String_Nullable, false, false, false, false),
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdProjectFileDescriptor",
          listOf(
              OwnPropertyMetadata("buildAction", _type_String_NotNullable, false, false, false, false),
              OwnPropertyMetadata("isInternal", _type_Boolean_NotNullable, false, false, false, false),
              OwnPropertyMetadata("isLinked", _type_Boolean_NotNullable, false, false, false, false),
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false),
              OwnPropertyMetadata("sortKey", _type_Int_Nullable, false, false, false, false),
              OwnPropertyMetadata("userData", _type_String_Nullable, false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdUnresolvedReferenceDescriptor",
          listOf(
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false),
              OwnPropertyMetadata("reason", _type_String_NotNullable, false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdTargetFrameworkFolderDescriptor",
          listOf(
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false),
              OwnPropertyMetadata("targetFrameworkId", _type_String_NotNullable, false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdProjectReferenceDescriptor",
          listOf(
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false),
              OwnPropertyMetadata("targetProjectId", _type_Int_Nullable, false, false, false, false),
              OwnPropertyMetadata("type", SimpleType.CustomType(EnumClassMetadata("com.jetbrains.rider.model.RdProjectReferenceType",
          emptyList(),
          listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"),
          listOf(
                  "Inactive",
                  "Regular",
                  "Shared"
                )), false), false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdArtifactReferenceDescriptor",
          listOf(
              OwnPropertyMetadata("location", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                )),
              ClassMetadata("com.jetbrains.rider.model.RdAnalyzerReferenceDescriptor",
          listOf(
              OwnPropertyMetadata("location", SimpleType.CustomType(ExtendableClassMetadata.AbstractClassMetadata("com.jetbrains.rider.model.RdProjectModelItemLocation",
            listOf(
              "com.jetbrains.rd.util.string.IPrintable"
            ),
          listOf(
            ClassMetadata("com.jetbrains.rider.model.RdNullLocation",
          emptyList(),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemLocation"
                )),
              ClassMetadata("com.jetbrains.rider.model.RdCustomLocation",
          listOf(
              OwnPropertyMetadata("customLocation", _type_String_NotNullable, false, false, false, false)
              ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemLocation"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdProjectModelItemLocation_Unknown",
          listOf(
              OwnPropertyMetadata("unknownBytes", SimpleType.CustomType(FinalClassMetadata.KnownClass("kotlin.ByteArray"), false), false, false, false, false),
              OwnPropertyMetadata("unknownId", SimpleType.CustomType(ClassMetadata("com.jetbrains.rd.framework.RdId",
          listOf(
              OwnPropertyMetadata("hash", _type_Long_NotNullable, false, false, false, false),
              OwnPropertyMetadata("isNull", _type_Boolean_NotNullable, false, false, false, false)
            ),
          emptyList(
            )), false), false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.framework.IUnknownInstance",
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemLocation"
                )),
            ClassMetadata("com.jetbrains.rider.model.RdNameLocation",
          emptyList(),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemLocation"
                ))
          )), false), false, false, false, false),
              OwnPropertyMetadata("name", _type_String_NotNullable, false, false, false, false)
            ),
          listOf(
                  "com.jetbrains.rd.util.string.IPrintable",
                  "com.jetbrains.rider.model.RdProjectModelItemDescriptor"
                ))
            )), false), false, false, false, false),
          OwnPropertyMetadata("url", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.url.VirtualFileUrl"), true), false, false, false, false),
          OwnPropertyMetadata("alternativeUrls", ParameterizedType(_type_List_NotNullable, listOf(SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.url.VirtualFileUrl"), false))), false, false, false, false),
          OwnPropertyMetadata("parentEntity", EntityReference("com.jetbrains.rider.projectView.workspace.ProjectModelEntity", false, ConnectionId.ConnectionType.ONE_TO_MANY, true), false, false, false, false),
          OwnPropertyMetadata("childrenEntities", EntityReference("com.jetbrains.rider.projectView.workspace.ProjectModelEntity", true, ConnectionId.ConnectionType.ONE_TO_MANY, false), false, false, false, false)
        ),
        listOf("com.intellij.platform.workspace.storage.WorkspaceEntity"),
        emptyList(),
        "com.jetbrains.rider.projectView.workspace.impl.ProjectModelEntityData",
        false
      )
      // In the tree just built, every descriptor except RdAnalyzerReferenceDescriptor names
      // location only as KnownClass RdProjectModelItemLocation. Only there is the abstract
      // location class spelled out, with RdNullLocation, RdCustomLocation,
      // RdProjectModelItemLocation_Unknown and RdNameLocation. RdId is likewise expanded once,
      // with hash and isNull, inside the location _Unknown class, while the descriptor _Unknown
      // class names it only as KnownClass. The KnownClass uses carry just the name, so any change
      // to either structure has to be made in its one expanded spot.
      addMetadata(`_id_334_ProjectModelEntity_1350124726`)
      // SolutionPointerEntity points at a ProjectModelEntity through solutionEntity, a ONE_TO_ONE
      // reference. The opposite end is not an own property of ProjectModelEntity but the
      // ExtPropertyMetadata declared here, solutionPointerEntity, whose last argument names
      // ProjectModelEntity as the entity it extends. Its first reference boolean is the reverse of
      // solutionEntity's, false against true, and its second agrees, both true.
      val `_id_335_SolutionPointerEntity_-1544742766`: StorageTypeMetadata = EntityMetadata(
        "com.jetbrains.rider.projectView.workspace.SolutionPointerEntity",
        listOf(
          OwnPropertyMetadata("entitySource", SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.EntitySource"), false), false, false, false, false),
          OwnPropertyMetadata("solutionEntity", EntityReference("com.jetbrains.rider.projectView.workspace.ProjectModelEntity", true, ConnectionId.ConnectionType.ONE_TO_ONE, true), false, false, false, false)
        ),
        listOf("com.intellij.platform.workspace.storage.WorkspaceEntity"),
        listOf(ExtPropertyMetadata("solutionPointerEntity", EntityReference("com.jetbrains.rider.projectView.workspace.SolutionPointerEntity", false, ConnectionId.ConnectionType.ONE_TO_ONE, true), false, false, false, "com.jetbrains.rider.projectView.workspace.ProjectModelEntity")),
        "com.jetbrains.rider.projectView.workspace.impl.SolutionPointerEntityData",
        false
      )
      // Registered last. Its suffix -1544742766 matches the SolutionPointerEntity hash below, and
      // it is the only entity here whose extension property list is not empty.
      addMetadata(`_id_335_SolutionPointerEntity_-1544742766`)
    }
  }
  /**
   * Records one hash per fully qualified class name through addMetadataHash. The entries cover the
   * three entities, the abstract descriptor and each of its subclasses, the location classes,
   * RdId, every enum used by a descriptor property, and the entity source types. Classes named
   * only as KnownClass from the platform or JDK, such as VirtualFileUrl, UUID or ByteArray, get no
   * entry, and neither do WorkspaceEntity or IPrintable. The numbers are plain literals, so they
   * stay consistent with initializeMetadata only if the two methods are edited together.
   */
  override fun initializeMetadataHash() {
    // The three entity hashes come first. Each equals the suffix of that entity's local value name
    // in initializeMetadata, for example 1350124726 for ProjectModelEntity.
    addMetadataHash("com.jetbrains.rider.projectView.workspace.FileSystemEntity", -416574875)
    addMetadataHash("com.jetbrains.rider.projectView.workspace.ProjectModelEntity", 1350124726)
    addMetadataHash("com.jetbrains.rider.projectView.workspace.SolutionPointerEntity", -1544742766)
    // From here the descriptor classes follow in name order, starting with the abstract base. Each
    // class is followed by the types spelled out inside it, so RdAnalyzerReferenceDescriptor,
    // first by name, pulls the whole location hierarchy in after it.
    addMetadataHash("com.jetbrains.rider.model.RdProjectModelItemDescriptor", 404985772)
    addMetadataHash("com.jetbrains.rider.model.RdAnalyzerReferenceDescriptor", 1905379157)
    // The location hierarchy is hashed once, right after the descriptor whose location property
    // expands it. Its subclasses then follow in name order: Custom, Name, Null, then _Unknown.
    addMetadataHash("com.jetbrains.rider.model.RdProjectModelItemLocation", 2098811742)
    addMetadataHash("com.jetbrains.rider.model.RdCustomLocation", -894435917)
    addMetadataHash("com.jetbrains.rider.model.RdNameLocation", -615140222)
    addMetadataHash("com.jetbrains.rider.model.RdNullLocation", -650232570)
    addMetadataHash("com.jetbrains.rider.model.RdProjectModelItemLocation_Unknown", -719791866)
    // RdId follows the location _Unknown class because that is where its hash and isNull fields
    // are spelled out.
    addMetadataHash("com.jetbrains.rd.framework.RdId", 1064915735)
    addMetadataHash("com.jetbrains.rider.model.RdArtifactReferenceDescriptor", -532916408)
    addMetadataHash("com.jetbrains.rider.model.RdAssemblyReferenceDescriptor", 1640571846)
    addMetadataHash("com.jetbrains.rider.model.RdDependencyDescriptor", 1999760501)
    // An enum sits directly after the descriptor that uses it, so RdDependencyType follows
    // RdDependencyDescriptor, and the folder descriptor type follows its folder descriptor.
    addMetadataHash("com.jetbrains.rider.model.RdDependencyType", 204094549)
    addMetadataHash("com.jetbrains.rider.model.RdDependencyFolderDescriptor", -1149937673)
    addMetadataHash("com.jetbrains.rider.model.RdDependencyFolderDescriptorType", 1730496581)
    addMetadataHash("com.jetbrains.rider.model.RdImportDescriptor", 910717921)
    addMetadataHash("com.jetbrains.rider.model.RdImportFolderDescriptor", -2118846814)
    addMetadataHash("com.jetbrains.rider.model.RdProjectDescriptor", 1034908411)
    // RdProjectDescriptor is followed by both of its enums: RdProjectType for specificType and
    // RdProjectState for state.
    addMetadataHash("com.jetbrains.rider.model.RdProjectType", -2088544990)
    addMetadataHash("com.jetbrains.rider.model.RdProjectState", -973830793)
    addMetadataHash("com.jetbrains.rider.model.RdProjectFileDescriptor", 2115355031)
    addMetadataHash("com.jetbrains.rider.model.RdProjectFolderDescriptor", -53234619)
    // This class also uses RdId, but only by name, so RdId is not listed a second time.
    addMetadataHash("com.jetbrains.rider.model.RdProjectModelItemDescriptor_Unknown", -469990516)
    addMetadataHash("com.jetbrains.rider.model.RdProjectReferenceDescriptor", 1171844638)
    addMetadataHash("com.jetbrains.rider.model.RdProjectReferenceType", -1214688292)
    addMetadataHash("com.jetbrains.rider.model.RdRoslynAnalyzerDiagnosticDescriptor", 2090768935)
    // RoslynSeverity types defaultSeverity, and RoslynCustomSeveritySetting below types
    // severitySetting, both on the diagnostic descriptor just above.
    addMetadataHash("com.jetbrains.rider.model.RoslynSeverity", 1090999388)
    addMetadataHash("com.jetbrains.rider.model.RoslynCustomSeveritySetting", 1748272075)
    addMetadataHash("com.jetbrains.rider.model.RdSolutionDescriptor", 1953022300)
    addMetadataHash("com.jetbrains.rider.model.RdSolutionState", 1506661321)
    addMetadataHash("com.jetbrains.rider.model.RdSolutionFolderDescriptor", -1690074128)
    addMetadataHash("com.jetbrains.rider.model.RdSourceGeneratorFileDescriptor", -988436157)
    addMetadataHash("com.jetbrains.rider.model.RdSourceGeneratorFolderDescriptor", -1351679947)
    addMetadataHash("com.jetbrains.rider.model.RdTargetFrameworkFolderDescriptor", -1341262207)
    addMetadataHash("com.jetbrains.rider.model.RdUnloadProjectDescriptor", 1736250196)
    addMetadataHash("com.jetbrains.rider.model.RdUnloadProjectState", 1299906952)
    addMetadataHash("com.jetbrains.rider.model.RdUnresolvedReferenceDescriptor", -682860042)
    addMetadataHash("com.jetbrains.rider.model.RdWebReferenceDescriptor", -1586693626)
    addMetadataHash("com.jetbrains.rider.model.RdWebReferenceDescriptorType", -171943088)
    // The last three entries cover the entity source side: the EntitySource and RiderEntitySource
    // supertypes and the object itself. EntitySource gets a hash even though entity properties
    // name it only as a KnownClass, unlike VirtualFileUrl and UUID.
    addMetadataHash("com.intellij.platform.workspace.storage.EntitySource", 615566789)
    addMetadataHash("com.jetbrains.rider.projectView.workspace.RiderEntitySource", -972553848)
    // ${'$'} yields a literal dollar sign, so the key is
    // WorkspaceModelUpdater$RiderBackendEntitySource, the same string used as the ObjectMetadata
    // name. The hash 102655591 matches that object's value name suffix in initializeMetadata.
    addMetadataHash("com.jetbrains.rider.projectView.workspace.impl.WorkspaceModelUpdater${'$'}RiderBackendEntitySource", 102655591)
  }
}
