/*
 * Offers a welcome-screen banner promoting a switch to Nova, shown only while the current language
 * plugin is not Nova, no Nova settings directory exists and the user has not closed the banner.
 * Closing it stores a hidden flag in application properties, and a registry key clears that flag
 * whenever an instance is created. The banner's image is scaled to the label font, its texts come
 * from the bundle, and its button runs the switcher action directly.
 */
package com.intellij.clion.langSwitcher.welcomeScreen

import com.intellij.clion.langSwitcher.CLionLangSwitcherBundle
import com.intellij.clion.langSwitcher.CLionLanguagePluginKind
import com.intellij.clion.langSwitcher.actions.CLionToNovaSwitcherAction
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.IconLoader
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.BannerStartPagePromoter
import com.intellij.openapi.wm.StartPagePromoter
import com.intellij.util.IconUtil
import org.jetbrains.annotations.ApiStatus
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel
import kotlin.io.path.exists

@ApiStatus.Internal
class CLionNovaPromoInRecentProjects : BannerStartPagePromoter() {
  val icon: Icon = IconLoader.getIcon("/artwork/promoNova.png", CLionNovaPromoInRecentProjects::class.java)
  /**
   * Storing the flag makes later canCreatePromo calls return false, while hiding and revalidating
   * removes the banner from the current screen at once.
   */
  private val closeAction: (JPanel) -> Unit = { promoPanel ->
    PropertiesComponent.getInstance().setValue(PROMO_IS_HIDDEN_KEY, true)
    promoPanel.isVisible = false
    promoPanel.revalidate()
  }

  init {
    // With the key on, the stored hidden flag is removed each time this class is created, so the
    // banner can appear again.
    if (Registry.`is`(RESTORE_PROMO_ON_RESTART_REGISTRY_KEY, false)) {
      PropertiesComponent.getInstance().setValue(PROMO_IS_HIDDEN_KEY, null)
    }
  }

  private fun getLabelFontSize(): Float {
    val label = JLabel()
    // A fresh JLabel gives the current default label font size.
    return label.getFontMetrics(label.font).font.size2D
  }

  /**
   * Scales the icon so that its height is 7 times the current font size, keeping its ratio.
   */
  private fun scaleIconToPromoSize(icon: Icon): Icon {
    // For a 13pt font and a 182px-high image the factor is 13 * 7 / 182 = 0.5, giving a 91px-high
    // image.
    return IconUtil.scale(icon, null, getLabelFontSize() * 7 / icon.iconHeight)
  }

  override fun getPromoImage(): Icon {
    return scaleIconToPromoSize(icon)
  }

  override fun getPriorityLevel(): Int {
    return StartPagePromoter.PRIORITY_LEVEL_HIGH - 10
  }

  override fun canCreatePromo(isEmptyState: Boolean): Boolean {
    // The checks run in order, and the first that applies logs its reason and suppresses the
    // banner.
    if (CLionLanguagePluginKind.isCurrentNova()) {
      LOG.info("No promo, already Nova")
      return false
    }

    val novaSettingsPath = CLionLanguagePluginKind.getNovaSettingsPath()
    if (novaSettingsPath.exists()) {
      LOG.info("No promo, Nova was enabled before (settings found at $novaSettingsPath)")
      return false
    }

    // Defaults to false, so a never-closed banner stays eligible.
    if (PropertiesComponent.getInstance().getBoolean(PROMO_IS_HIDDEN_KEY, false)) {
      LOG.info("No promo, it was hidden (restore with $RESTORE_PROMO_ON_RESTART_REGISTRY_KEY registry key)")
      return false
    }

    LOG.info("Showing Nova promotion")
    return true
  }

  override fun getHeaderLabel(): String = CLionLangSwitcherBundle.message("promo.nova.header.label")

  override fun getDescription(): String = CLionLangSwitcherBundle.message("promo.nova.description")

  override fun getActionLabel(): String = CLionLangSwitcherBundle.message("promo.nova.action.label")

  override fun runAction() {
    val action = CLionToNovaSwitcherAction()
    // Empty data context and no presentation; the place string tags the event's origin.
    val event = AnActionEvent.createEvent(
      action,
      DataContext.EMPTY_CONTEXT,
      null,
      "CLionNovaPromoInRecentProjects",
      ActionUiKind.TOOLBAR,
      null
    )
    // Calling actionPerformed directly skips the action's update step.
    action.actionPerformed(event)
  }

  override fun getCloseAction(): (JPanel) -> Unit = closeAction

  companion object {
    val LOG: Logger = Logger.getInstance(CLionNovaPromoInRecentProjects::class.java)
    const val PROMO_IS_HIDDEN_KEY = "clion.nova.hide.welcome.screen.promo"
    const val RESTORE_PROMO_ON_RESTART_REGISTRY_KEY = "clion.nova.promo.restore.on.restart"
  }
}
