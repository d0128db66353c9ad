package app.core.ui.panel.callback;

/**
 * combined callback
 */
public interface CombinedCallback extends ItemCallback, InstallAppRepository {
}
