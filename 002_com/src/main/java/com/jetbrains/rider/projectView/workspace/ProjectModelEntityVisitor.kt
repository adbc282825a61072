package com.jetbrains.rider.projectView.workspace

/**
 * Walks a project model entity tree from an entity down, parents before children; a project's visit may stop the walk
 * below it.
 */
abstract class ProjectModelEntityVisitor {
  enum class Result { Continue, Stop }

  open fun visitProject(entity: ProjectModelEntity): Result = Result.Continue

  fun visit(entity: ProjectModelEntity) {
    val result = if (entity.isProject()) visitProject(entity) else Result.Continue
    if (result == Result.Continue) entity.childrenEntities.forEach { visit(it) }
  }
}
