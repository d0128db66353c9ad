package app.config.menu

import app.feature.menu.MenuController
import app.feature.menu.MenuItem
import app.feature.menu.MenuNavigator
import app.feature.menu.MenuRepository
import app.feature.menu.nodes.HomeItem
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.dsl.ScopeSet

/**
 * As a (ScopeSet) -> Unit, this object can be passed wherever a scope setup lambda is expected.
 */
object SetupBlock : (ScopeSet) -> Unit {
    // Registers each menu type as a single instance in the given scope.
    override fun invoke(scope: ScopeSet) {
        // Definition and kind are assigned before bind, so each binding handed to the scope
        // already carries both.
        val homeItemBinding = BeanDefinition<HomeItem>(null, null, HomeItem::class)
        homeItemBinding.definition = app.config.menu.HomeItemDefinition
        homeItemBinding.kind = Kind.Single
        scope.bind(homeItemBinding, Options(false, false))

        val menuControllerBinding = BeanDefinition<MenuController>(null, null, MenuController::class)
        menuControllerBinding.definition = app.config.menu.MenuControllerDefinition
        menuControllerBinding.kind = Kind.Single
        scope.bind(menuControllerBinding, Options(false, false))

        val menuRepositoryBinding = BeanDefinition<MenuRepository>(null, null, MenuRepository::class)
        menuRepositoryBinding.definition = app.config.menu.MenuRepositoryDefinition
        menuRepositoryBinding.kind = Kind.Single
        scope.bind(menuRepositoryBinding, Options(false, false))

        val menuNavigatorBinding = BeanDefinition<MenuNavigator>(null, null, MenuNavigator::class)
        menuNavigatorBinding.definition = app.config.menu.MenuNavigatorDefinition
        menuNavigatorBinding.kind = Kind.Single
        scope.bind(menuNavigatorBinding, Options(false, false))

        // All five bindings share the same constructor arguments and options; a new menu
        // type follows the same four steps.
        val menuItemBinding = BeanDefinition<MenuItem>(null, null, MenuItem::class)
        menuItemBinding.definition = app.config.menu.MenuItemDefinition
        menuItemBinding.kind = Kind.Single
        scope.bind(menuItemBinding, Options(false, false))
    }
}
