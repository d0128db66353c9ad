/*
 * Reads the app's global Koin container and checks how its definitions resolve. It checks which
 * give a new instance per lookup and which are shared within a scope. It also checks that a
 * duplicate load is refused and that a fragment's view model is the one held in its own
 * ViewModelStore.
 */
package com.bc.scan.shuwan

import app.config.menu.MenuConfigurer
import app.feature.menu.MenuComponent
import app.feature.menu.MenuController
import app.feature.menu.MenuItem
import app.feature.menu.MenuNavigator
import app.feature.menu.MenuRepository
import app.feature.menu.data.MenuDependency
import app.feature.menu.nodes.HomeItem
import androidx.lifecycle.ViewModelProvider
import com.app.ui.MainActivity
import com.ixvivio.viewmodel.HistoryViewModel
import com.ixvivio.viewmodel.HomeViewModel
import com.ixvivio.viewmodel.InstallAppViewModel
import com.ixvivio.viewmodel.ScanViewModel
import com.lanbetec.ui.photo.HomeFragment2
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.dsl.isViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.error.DefinitionOverrideException
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Robolectric

/** Koin as LaunchActivity starts it. */
class WiringTest : AppTest() {

    /**
     * This is a getter, so each use reads the current global Koin rather than one captured when
     * the test object was built.
     */
    private val koin get() = GlobalContext.get().koin

    @Test
    fun eachViewModelIsNewPerLookupAndMarked() {
        for (type in listOf(HistoryViewModel::class, HomeViewModel::class, InstallAppViewModel::class, ScanViewModel::class)) {
            // Two lookups that return different objects show a factory-style definition.
            assertNotSame(koin.get<Any>(type, null, null), koin.get<Any>(type, null, null))
            assertTrue(koin.rootScope.beanRegistry.getDefinition(type)!!.isViewModel())
        }
    }

    @Test(expected = DefinitionOverrideException::class)
    fun aViewModelDeclaredTwiceIsRefused() {
        // A fresh koinApplication, apart from the global one, loads the same declarations twice,
        // so every definition collides with itself.
        koinApplication { modules(listOf(module(moduleDeclaration = MenuConfigurer), module(moduleDeclaration = MenuConfigurer))) }
    }

    @Test
    fun homeFragment2HoldsTheHomeViewModelOfItsOwnStore() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { it.showTab(1) }
        val fragment = activity.supportFragmentManager.fragments.single() as HomeFragment2
        // Getting the same instance as a lookup on the fragment's own store shows that the view
        // model is not shared through the activity.
        assertSame(ViewModelProvider(fragment).get(HomeViewModel::class.java), fragment.viewModel)
    }

    @Test
    fun menuScopeHoldsSinglesAndBuildsTheComponentFromItsDependency() {
        val scope = koin.createScope("menu-test", named("menu"))
        for (type in listOf(HomeItem::class, MenuController::class, MenuRepository::class, MenuNavigator::class, MenuItem::class)) {
            // Within one scope, each of these resolves to one shared instance.
            assertSame(scope.get<Any>(type, null, null), scope.get<Any>(type, null, null))
        }
        val component = scope.get<MenuComponent>(MenuComponent::class, null, null)
        // The component is expected to be built around the scope's own MenuDependency.
        assertSame(scope.get<MenuDependency>(MenuDependency::class, null, null), component.dependency)
    }
}
