/*
 * Registers four view model types on a Koin module when the object is called with it. Each block
 * builds a BeanDefinition, sets its constructor lambda and Factory kind, declares it without
 * override, then flags it as a view model.
 */
package app.config.menu

import com.ixvivio.viewmodel.HistoryViewModel
import com.ixvivio.viewmodel.HomeViewModel
import com.ixvivio.viewmodel.InstallAppViewModel
import com.ixvivio.viewmodel.ScanViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import app.data.repository.InstallAppRepository
import org.koin.androidx.viewmodel.dsl.setIsViewModel

// Declares each view model class as a factory definition on the module.
object MenuConfigurer : (Module) -> Unit {
    override fun invoke(module: Module) {
        val history = BeanDefinition<HistoryViewModel>(null, null, HistoryViewModel::class).apply {
            definition = { HistoryViewModel() }
            // Factory kind makes each lookup run the lambda again, giving a new instance per
            // request instead of a shared one.
            kind = Kind.Factory
        }
        // With override set to false, a later definition for the same type may not replace this
        // one.
        module.declareDefinition(history, Options(override = false))
        // The definition is marked as a view model only after it is declared on the module.
        history.setIsViewModel()

        val home = BeanDefinition<HomeViewModel>(null, null, HomeViewModel::class).apply {
            definition = { HomeViewModel() }
            kind = Kind.Factory
        }
        module.declareDefinition(home, Options(override = false))
        home.setIsViewModel()

        val installApp = BeanDefinition<InstallAppViewModel>(null, null, InstallAppViewModel::class).apply {
            // Only this view model takes an argument; its repository is built here rather than
            // resolved from the module, so each instance gets its own.
            definition = { InstallAppViewModel(InstallAppRepository()) }
            kind = Kind.Factory
        }
        module.declareDefinition(installApp, Options(override = false))
        installApp.setIsViewModel()

        val scan = BeanDefinition<ScanViewModel>(null, null, ScanViewModel::class).apply {
            definition = { ScanViewModel() }
            kind = Kind.Factory
        }
        module.declareDefinition(scan, Options(override = false))
        scan.setIsViewModel()
    }
}
