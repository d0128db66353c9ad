/*
 * Sets up app-wide state when the process starts: onCreate stores the instance, registers
 * AppManager for activity lifecycle callbacks and starts Koin. Analytics and routing start in
 * initSdk, which onCreate calls only when FlagCallback.agreed is true and which stays public so it
 * can run later.
 */
package com.launcher.host

import android.app.Application
import android.content.Context
import app.config.menu.MenuConfigurer
import app.config.menu.ReceiverLambda
import app.config.menu.SetupBlock
import app.feature.menu.MenuComponent
import app.feature.menu.data.MenuDependency
import app.util.permission.AppManager
import com.alibaba.android.arouter.core.AutowiredServiceImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.umeng.analytics.MobclickAgent
import common.config.state.FlagCallback
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The Application. Koin starts at once; what needs the user's consent starts in initSdk().
 */
class LaunchActivity : Application() {

    val context: Context
        get() = this

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(AppManager.instance)
        startKoin {
            androidContext(this@LaunchActivity)
            // The first module comes from MenuConfigurer. In the second, factory gives a new
            // MenuComponent on every request and single gives one MenuDependency for the whole
            // app; SetupBlock fills the menu scope.
            modules(listOf(module(moduleDeclaration = MenuConfigurer), module {
                scope(named("menu"), SetupBlock)
                factory<MenuComponent>(definition = ReceiverLambda)
                single { MenuDependency() }
            }))
        }
        // On a first start agreed is false, so neither SDK starts here.
        if (FlagCallback.agreed) initSdk()
    }

    fun initSdk() {
        MobclickAgent.init(this)
        ARouter.init(this)
        // No route table is generated in this build: register the service that @Autowired needs.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/arouter/service/autowired"] = RouteMeta.build(RouteType.PROVIDER, AutowiredServiceImpl::class.java,
                "/arouter/service/autowired", "arouter", null, -1, Int.MIN_VALUE)
        }
    }

    companion object {
        /**
         * Set first thing in onCreate; reading it earlier throws, since it is lateinit.
         */
        lateinit var instance: LaunchActivity
    }
}
