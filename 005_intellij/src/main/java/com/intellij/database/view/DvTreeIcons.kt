/*
 * Maps tree icon item kinds to concrete Swing icons drawn from the platform and database icon
 * sets.
 */
@file:JvmName("DvTreeIcons")

package com.intellij.database.view

import com.intellij.database.view.structure.DvTreeIconItem
import com.intellij.icons.AllIcons

import icons.DatabaseIcons

import java.util.EnumMap

import javax.swing.Icon

import kotlin.jvm.JvmField

/**
 * Copied into an EnumMap keyed by DvTreeIconItem; get returns null for any item not listed here.
 */
@JvmField
val TREE_NODE_ITEMS: Map<DvTreeIconItem, Icon> = EnumMap(
  mapOf(Pair(DvTreeIconItem.GRAY_FOLDER_ICON, AllIcons.Nodes.Folder),
        Pair(DvTreeIconItem.CYAN_FOLDER_ICON, DatabaseIcons.ObjectGroup),
        Pair(DvTreeIconItem.VIRTUAL_FOLDER_ICON, DatabaseIcons.VirtualFolder),
        Pair(DvTreeIconItem.GRAY_FOLDER_WITH_DATABASE, DatabaseIcons.DatabaseObjGroup),
        Pair(DvTreeIconItem.GRAY_FOLDER_WITH_SERVER, DatabaseIcons.ServerObjGroup)))
