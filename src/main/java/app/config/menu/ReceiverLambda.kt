package app.config.menu

import app.feature.menu.MenuComponent
import app.feature.menu.data.MenuDependency
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Koin definition: builds a MenuComponent from the MenuDependency resolved in the scope.
object ReceiverLambda : (Scope, DefinitionParameters) -> MenuComponent {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MenuComponent {
      // Resolves MenuDependency without qualifier; the incoming parameters are not passed on.
      return MenuComponent(scope.get(MenuDependency::class, null, null))
    }
  }
