/*
 * Connects type hierarchy sessions published on the backend protocol model to the IDE hierarchy
 * panel. The nested Listener watches the model's session map. For each session added, the project
 * service builds a root element, picks a hierarchy provider for it, and opens the panel once the
 * tree's first view reports ready. If no provider matches, the session is removed instead. The
 * fire methods send view, navigation, refresh and diagram requests back over the same model, and
 * skip any tree, view or session that is not bound.
 */
package com.jetbrains.rider.inspections.typeHierarchy

import com.intellij.ide.hierarchy.HierarchyProvider
import com.intellij.ide.hierarchy.LanguageTypeHierarchy
import com.intellij.ide.hierarchy.actions.BrowseHierarchyActionBase
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.jetbrains.rd.ide.model.RdTypeHierarchyTree
import com.jetbrains.rd.ide.model.RdTypeHierarchyTreeBuildViewArgs
import com.jetbrains.rd.ide.model.RdTypeHierarchyTreeNavigateArgs
import com.jetbrains.rd.ide.model.RdTypeHierarchyTreeView
import com.jetbrains.rd.ide.model.TypeHierarchyModel
import com.jetbrains.rd.ide.model.TypeHierarchyViewStyle
import com.jetbrains.rd.ide.model.typeHierarchyModel
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.adviseUntil
import com.jetbrains.rider.inspections.typeHierarchy.elements.RiderTypeHierarchyRootElement
import com.jetbrains.rider.projectView.solution

import org.jetbrains.annotations.TestOnly

@Service(Service.Level.PROJECT)
internal class RiderTypeHierarchyHost(private val project: Project) {

    companion object {
        private val logger = Logger.getInstance(RiderTypeHierarchyHost::class.java)
        fun getInstance(project: Project): RiderTypeHierarchyHost = project.service()
    }

    /// Adds a new type hierarchy session
    private fun addHierarchySession(sessionLifetime: Lifetime, sessionId: Int, tree: RdTypeHierarchyTree) {
        logger.debug("New type hierarchy session attached: $sessionId")

        // sessionLifetime comes from the map view and ends when this session's entry is removed,
        // so every subscription below is dropped along with the session.
        val element = RiderTypeHierarchyRootElement(project, sessionLifetime, sessionId, tree)
        val hierarchyProvider = getHierarchyProvider(element)
        if (hierarchyProvider != null) {
            tree.views.adviseOnce(sessionLifetime) {
                // Only the first view set on the tree is handled. Returning isSet stops the
                // adviseUntil subscription once isReady is true, so the panel is added at most
                // once per session.
                it.newValueOpt!!.isReady.adviseUntil(sessionLifetime) { isSet ->
                    if (isSet) BrowseHierarchyActionBase.createAndAddToPanel(
                        project,
                        hierarchyProvider,
                        element
                    )
                    isSet
                }
            }
        } else {
            logger.debug("Failed to find a hierarchy provider, terminate session $sessionId")
            // Removing the entry from the shared sessions map ends this session, since no panel
            // can be shown for it.
            closeSession(sessionId)
        }
    }

    private fun getHierarchyProvider(psiElement: PsiElement): HierarchyProvider? {
        // The data-context callback answers only the PSI element key, returning the root element.
        // Provider choice therefore depends on that element alone.
        return BrowseHierarchyActionBase.findBestHierarchyProvider(LanguageTypeHierarchy.INSTANCE, psiElement) {
            if (it == CommonDataKeys.PSI_ELEMENT.name) {
                psiElement
            } else null
        }
    }

    fun fireBuildView(tree: RdTypeHierarchyTree, viewStyle: TypeHierarchyViewStyle) {
        // A tree that is no longer bound to the protocol cannot carry the request, so the call is
        // a no-op in that case.
        if (tree.isBound)
            tree.buildView.fire(RdTypeHierarchyTreeBuildViewArgs(viewStyle))
    }

    fun fireNavigateTo(view: RdTypeHierarchyTreeView, itemIndex: Int, requestFocus: Boolean) {
        if (view.isBound)
            view.navigate.fire(RdTypeHierarchyTreeNavigateArgs(itemIndex, requestFocus))
    }

    fun fireRefreshSession(sessionId: Int) {
        val session = typeHierarchyModel.sessions[sessionId]
        if (session?.isBound == true) {
            // isRefreshing is set before refresh fires, so the flag is already true when the
            // request is sent.
            session.isRefreshing.set(true)
            session.refresh.fire(Unit)
        }
    }

    fun fireShowOnDiagram(sessionId: Int) {
        typeHierarchyModel.showOnDiagram.fire(sessionId)
    }

    fun closeSession(sessionId: Int) {
        logger.debug("Closing type hierarchy session $sessionId")
        typeHierarchyModel.sessions.remove(sessionId)
    }

    /**
     * The getter reads the model from the project's solution on each access.
     */
    @get:TestOnly
    val typeHierarchyModel: TypeHierarchyModel
        get() = project.solution.typeHierarchyModel


    // Listen to incoming sessions from the remote backend
    class Listener : SolutionExtListener<TypeHierarchyModel> {
        override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: TypeHierarchyModel) {
            // view calls the handler for every session already in the map and for each one added
            // later. Each call gets a lifetime that ends when that key is removed.
            model.sessions.view(lifetime) { lt, sessionId, tree ->
                getInstance(session.project).addHierarchySession(lt, sessionId, tree)
            }
        }
    }
}
