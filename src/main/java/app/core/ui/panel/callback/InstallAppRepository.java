/*
 * Declares one callback that receives a non-null ConfirmDialog instance from its caller.
 */
package app.core.ui.panel.callback;

import androidx.annotation.NonNull;

import app.ui.permission.ConfirmDialog;

public interface InstallAppRepository {
    void onConfirmResult(@NonNull ConfirmDialog dialog);
}
