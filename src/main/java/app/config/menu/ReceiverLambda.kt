package app.config.menu

import app.feature.menu.MenuComponent
import app.feature.menu.data.MenuDependency
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Koin definition: builds a MenuComponent from the MenuDependency resolved in the scope.
object ReceiverLambda : Lambda<MenuComponent>(2), Function2<Scope, DefinitionParameters, MenuComponent> {
    /**
     * Arity 2 passed to Lambda matches the Scope and DefinitionParameters arguments.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MenuComponent {
      // Resolves MenuDependency without qualifier; the incoming parameters are not passed on.
      return MenuComponent(scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuDependency::class.java), null, null))
    }
  }
