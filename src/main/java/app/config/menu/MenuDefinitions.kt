/*
 * Supplies Koin with a factory object for each menu type, plus a helper that registers one
 * definition in a scope set. Every factory ignores the scope and parameters it receives and builds
 * a new instance on each call. Any sharing of instances therefore comes from how Koin holds the
 * definition, not from the factories.
 */
package app.config.menu

import app.feature.menu.MenuController
import app.feature.menu.MenuItem
import app.feature.menu.MenuNavigator
import app.feature.menu.MenuRepository
import app.feature.menu.nodes.HomeItem
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Options
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeSet

// Koin definitions of the menu scope (SetupBlock).

/** What Koin's scope DSL does for each definition: apply the options, then add it to the scope. */
fun <T> ScopeSet.bind(definition: BeanDefinition<T>, options: Options) {
    declareDefinition(definition, options)
    // The definition joins the set's list only after declareDefinition returns, so one whose
    // declaration throws is never listed.
    definitions.add(definition)
}

/**
 * Builds a HomeItem with no arguments and never reads the scope or the parameters.
 */
object HomeItemDefinition : (Scope, DefinitionParameters) -> HomeItem {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = HomeItem()
}

object MenuControllerDefinition : (Scope, DefinitionParameters) -> MenuController {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = MenuController()
}

object MenuRepositoryDefinition : (Scope, DefinitionParameters) -> MenuRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = MenuRepository()
}

object MenuNavigatorDefinition : (Scope, DefinitionParameters) -> MenuNavigator {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = MenuNavigator()
}

object MenuItemDefinition : (Scope, DefinitionParameters) -> MenuItem {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = MenuItem()
}
