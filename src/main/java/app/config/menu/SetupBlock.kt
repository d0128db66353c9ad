package app.config.menu

import org.koin.core.definition.BeanDefinition as ScopeBinding
import org.koin.core.definition.Kind as ScopeKind
import org.koin.core.definition.Options as CombinedCallback
import org.koin.dsl.ScopeSet as ScopeDsl
import app.feature.menu.MenuController
import app.feature.menu.MenuItem
import app.feature.menu.MenuNavigator
import app.feature.menu.MenuRepository
import app.feature.menu.nodes.HomeItem

/**
 * As a (ScopeDsl) -> Unit, this object can be passed wherever a scope setup lambda is expected.
 */
object SetupBlock : (ScopeDsl) -> Unit {
    // Registers each menu type as a single instance in the given scope.
    override fun invoke(block: ScopeDsl) {
        // Definition and kind are assigned before bind, so each binding handed to the scope
        // already carries both.
        val homeItemBinding = ScopeBinding<HomeItem>(null, null, HomeItem::class)
        homeItemBinding.definition = app.config.menu.HomeItemDefinition
        homeItemBinding.kind = ScopeKind.Single
        block.bind(homeItemBinding, CombinedCallback(false, false))

        val menuControllerBinding = ScopeBinding<MenuController>(null, null, MenuController::class)
        menuControllerBinding.definition = app.config.menu.MenuControllerDefinition
        menuControllerBinding.kind = ScopeKind.Single
        block.bind(menuControllerBinding, CombinedCallback(false, false))

        val menuRepositoryBinding = ScopeBinding<MenuRepository>(null, null, MenuRepository::class)
        menuRepositoryBinding.definition = app.config.menu.MenuRepositoryDefinition
        menuRepositoryBinding.kind = ScopeKind.Single
        block.bind(menuRepositoryBinding, CombinedCallback(false, false))

        val menuNavigatorBinding = ScopeBinding<MenuNavigator>(null, null, MenuNavigator::class)
        menuNavigatorBinding.definition = app.config.menu.MenuNavigatorDefinition
        menuNavigatorBinding.kind = ScopeKind.Single
        block.bind(menuNavigatorBinding, CombinedCallback(false, false))

        // All five bindings share the same constructor arguments and callback flags; a new menu
        // type follows the same four steps.
        val menuItemBinding = ScopeBinding<MenuItem>(null, null, MenuItem::class)
        menuItemBinding.definition = app.config.menu.MenuItemDefinition
        menuItemBinding.kind = ScopeKind.Single
        block.bind(menuItemBinding, CombinedCallback(false, false))
    }
}
