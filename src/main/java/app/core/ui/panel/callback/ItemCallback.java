/*
 * Declares a single-method callback taking a non-null ConfirmDialog, so a lambda can implement it.
 */
package app.core.ui.panel.callback;

import androidx.annotation.NonNull;

import app.ui.permission.ConfirmDialog;

public interface ItemCallback {
    void onPositive(@NonNull ConfirmDialog dialog);
}
