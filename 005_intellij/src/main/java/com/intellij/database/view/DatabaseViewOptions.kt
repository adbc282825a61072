/*
 * Holds the per-project database view display flags, which XmlSerializer saves to the workspace
 * file. Each interface property reads one uppercase field and, on set, bumps the
 * SimpleModificationTracker count, which observers can poll to detect changes. fireChanged
 * broadcasts on TOPIC over the project message bus. The subscription made in init turns every such
 * broadcast into another count increment, so change events also move the counter.
 */
package com.intellij.database.view

import com.intellij.database.util.common.BooleanVar
import com.intellij.database.view.structure.DvMutableViewOptions
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SimpleModificationTracker
import com.intellij.util.messages.Topic
import com.intellij.util.xmlb.XmlSerializer

import java.util.HashSet

import org.jdom.Element

/**
 * One instance per project, obtained through getInstance.
 */
@Service(Service.Level.PROJECT)
@State(name = "DatabaseViewOptions", storages = [Storage("\$PRODUCT_WORKSPACE_FILE\$")])
class DatabaseViewOptions(private val myProject: Project) : SimpleModificationTracker(), DvMutableViewOptions, PersistentStateComponent<Element> {

  /**
   * Code that writes these uppercase fields directly skips incModificationCount; the matching
   * properties do not.
   */
  @JvmField
  var GROUP_DATA_SOURCES: Boolean = true

  @JvmField
  var GROUP_NAMESPACES: Boolean = false

  @JvmField
  var GROUP_AUX_OBJECTS: Boolean = true

  @JvmField
  var GROUP_SCHEMA: Boolean = true

  @JvmField
  var GROUP_CONTENTS: Boolean = true

  @JvmField
  var SHOW_ALL_NAMESPACES: Boolean = false

  @JvmField
  var SHOW_EMPTY_GROUPS: Boolean = false

  @JvmField
  var SHOW_INTERMEDIATE: Boolean = true

  @JvmField
  var SHOW_GENERATED_OBJECTS: Boolean = true

  @JvmField
  var SHOW_VIRTUAL_OBJECTS: Boolean = true

  @JvmField
  var SEPARATE_ROUTINES: Boolean = false

  @JvmField
  var UNNEST_TABLE_SUBOBJECTS: Boolean = false

  @JvmField
  var SORT_POSITIONED: Boolean = false

  @JvmField
  var WITH_COMMENTS_NOT_DETAILS: Boolean = false

  @JvmField
  var WITH_INTROSPECTION_TIME: Boolean = false

  @JvmField
  var WITH_INTROSPECTION_LEVELS: Boolean = false

  @JvmField
  var WITH_DETAIL_LEVELS: Boolean = false

  @JvmField
  var AUTO_SCROLL_FROM_SOURCE: Boolean = false

  @JvmField
  var FILTER_STICKY_STATE: Boolean = false

  /**
   * Unlike the flags, assigning this set does not bump the modification count.
   */
  override var hiddenKinds: Set<String> = HashSet()

  /**
   * Lets enableBluePillsIfWasNot act at most once per instance; it starts false in every new
   * instance.
   */
  private var weHaveAlreadyEnabledBluePills = false

  /**
   * A BooleanVar view over FILTER_STICKY_STATE.
   */
  override val filterStickyState: BooleanVar = FilterStickyStateHolder()

  init {
    // The connection is not disconnected here. Each run published on TOPIC increments the count,
    // including runs published by this instance's fireChanged.
    myProject.messageBus.connect().subscribe(TOPIC, Runnable { incModificationCount() })
  }

  override var groupDataSources: Boolean
    get() = GROUP_DATA_SOURCES
    set(value) {
      GROUP_DATA_SOURCES = value
      // Every setter bumps the count even when the value is unchanged, and none publishes on
      // TOPIC; call fireChanged afterwards to notify listeners.
      incModificationCount()
    }

  override var groupNamespaces: Boolean
    get() = GROUP_NAMESPACES
    set(value) {
      GROUP_NAMESPACES = value
      incModificationCount()
    }

  override var groupAuxObjects: Boolean
    get() = GROUP_AUX_OBJECTS
    set(value) {
      GROUP_AUX_OBJECTS = value
      incModificationCount()
    }

  override var groupSchemaObjects: Boolean
    get() = GROUP_SCHEMA
    set(value) {
      GROUP_SCHEMA = value
      incModificationCount()
    }

  override var groupObjectElements: Boolean
    get() = GROUP_CONTENTS
    set(value) {
      GROUP_CONTENTS = value
      incModificationCount()
    }

  override var showAllNamespaces: Boolean
    get() = SHOW_ALL_NAMESPACES
    set(value) {
      SHOW_ALL_NAMESPACES = value
      incModificationCount()
    }

  override var showEmptyGroups: Boolean
    get() = SHOW_EMPTY_GROUPS
    set(value) {
      SHOW_EMPTY_GROUPS = value
      incModificationCount()
    }

  override var showIntermediate: Boolean
    get() = SHOW_INTERMEDIATE
    set(value) {
      SHOW_INTERMEDIATE = value
      incModificationCount()
    }

  override var showGeneratedObjects: Boolean
    get() = SHOW_GENERATED_OBJECTS
    set(value) {
      SHOW_GENERATED_OBJECTS = value
      incModificationCount()
    }

  override var showVirtualObjects: Boolean
    get() = SHOW_VIRTUAL_OBJECTS
    set(value) {
      SHOW_VIRTUAL_OBJECTS = value
      incModificationCount()
    }

  override var separateRoutines: Boolean
    get() = SEPARATE_ROUTINES
    set(value) {
      SEPARATE_ROUTINES = value
      incModificationCount()
    }

  override var unnestTableSubObjects: Boolean
    get() = UNNEST_TABLE_SUBOBJECTS
    set(value) {
      UNNEST_TABLE_SUBOBJECTS = value
      incModificationCount()
    }

  /**
   * Backed by SORT_POSITIONED, the name under which this flag is stored.
   */
  override var sortAlphabetically: Boolean
    get() = SORT_POSITIONED
    set(value) {
      SORT_POSITIONED = value
      incModificationCount()
    }

  override var withCommentsNotDetails: Boolean
    get() = WITH_COMMENTS_NOT_DETAILS
    set(value) {
      WITH_COMMENTS_NOT_DETAILS = value
      incModificationCount()
    }

  override var withIntrospectionTime: Boolean
    get() = WITH_INTROSPECTION_TIME
    set(value) {
      WITH_INTROSPECTION_TIME = value
      incModificationCount()
    }

  override var withIntrospectionLevels: Boolean
    get() = WITH_INTROSPECTION_LEVELS
    set(value) {
      WITH_INTROSPECTION_LEVELS = value
      incModificationCount()
    }

  override var withDetailLevels: Boolean
    get() = WITH_DETAIL_LEVELS
    set(value) {
      WITH_DETAIL_LEVELS = value
      incModificationCount()
    }

  override var autoScrollingFromSources: Boolean
    get() = AUTO_SCROLL_FROM_SOURCE
    set(value) {
      AUTO_SCROLL_FROM_SOURCE = value
      incModificationCount()
    }

  /**
   * A synchronous publish: every TOPIC subscriber, including the one registered in init, runs
   * before this returns.
   */
  override fun fireChanged() {
    myProject.messageBus.syncPublisher(TOPIC).run()
  }

  /**
   * Serializes this object's XML-bindable state; loadState copies a saved element back into this
   * same instance.
   */
  override fun getState(): Element? = XmlSerializer.serialize(this, null)

  override fun loadState(state: Element) {
    XmlSerializer.deserializeInto(this, state)
  }

  /**
   * Turns introspection levels on only if they are off and this instance has not done so before,
   * so a user who switches them off later will not have them turned on again. On success the count
   * rises twice: once from the setter and once more when fireChanged reaches the TOPIC
   * subscription.
   */
  fun enableBluePillsIfWasNot() {
    if (weHaveAlreadyEnabledBluePills) return
    if (withIntrospectionLevels) return
    withIntrospectionLevels = true
    weHaveAlreadyEnabledBluePills = true
    fireChanged()
  }

  /**
   * Returns the counter kept by SimpleModificationTracker.
   */
  override fun getModificationCount(): Long = super.getModificationCount()

  private inner class FilterStickyStateHolder : BooleanVar {
    override var value: Boolean
      get() = FILTER_STICKY_STATE
      set(value) {
        // Unlike the outer setters, assigning the current value does nothing and leaves the count
        // unchanged.
        if (FILTER_STICKY_STATE == value) return
        FILTER_STICKY_STATE = value
        incModificationCount()
      }

    override fun toString(): String = "DatabaseViewOptions.FilterStickyStateHolder value $value"
  }

  companion object {
    @JvmField
    val TOPIC: Topic<Runnable> = Topic.create("DatabaseViewOptionsTopic", Runnable::class.java)

    /**
     * Returns the project-level service instance.
     */
    @JvmStatic
    fun getInstance(project: Project): DatabaseViewOptions = project.getService(DatabaseViewOptions::class.java)

  }
}
