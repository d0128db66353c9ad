package app.config.menu

import com.ixvivio.viewmodel.HistoryViewModel
import com.ixvivio.viewmodel.HomeViewModel
import com.ixvivio.viewmodel.InstallAppViewModel
import com.ixvivio.viewmodel.ScanViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import u307eu3070ub9c8u307e.ub9c8u307eubc14ubc14u307eu3070u3070ubc14u307eub9c8.ub9c8u307eubc14ubc14u307eu3070u3070ubc14u307eub9c8.ub9c8ubc14ub9c8ubc14ubc14u3070u307eu307eu3070ub9c8.ub9c8u307eubc14ubc14u307eu3070u3070ubc14u307eub9c8.마바마바바ばままば마

// Declares each view model class as a factory definition on the module.
object MenuConfigurer : (Module) -> Unit {
    override fun invoke(menu: Module) {
        val history = BeanDefinition<HistoryViewModel>(null, null, HistoryViewModel::class).apply {
            definition = { HistoryViewModel() }
            // Factory kind makes every lookup build a new view model instead of sharing one
            // instance.
            kind = Kind.Factory
        }
        // With override false, Koin rejects a second definition for the same type, so declaring
        // one of these view models twice fails instead of replacing it.
        menu.declareDefinition(history, Options(override = false))
        // The definition is handed to 마바마바바ばままば마 only after it is declared on the module.
        마바마바바ばままば마(history)

        val home = BeanDefinition<HomeViewModel>(null, null, HomeViewModel::class).apply {
            definition = { HomeViewModel() }
            kind = Kind.Factory
        }
        menu.declareDefinition(home, Options(override = false))
        마바마바바ばままば마(home)

        val installApp = BeanDefinition<InstallAppViewModel>(null, null, InstallAppViewModel::class).apply {
            definition = { InstallAppViewModel() }
            kind = Kind.Factory
        }
        menu.declareDefinition(installApp, Options(override = false))
        마바마바바ばままば마(installApp)

        val scan = BeanDefinition<ScanViewModel>(null, null, ScanViewModel::class).apply {
            definition = { ScanViewModel() }
            kind = Kind.Factory
        }
        menu.declareDefinition(scan, Options(override = false))
        마바마바바ばままば마(scan)
    }
}
