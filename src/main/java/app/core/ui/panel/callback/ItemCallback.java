package app.core.ui.panel.callback;

import androidx.annotation.NonNull;

import app.core.ui.panel.model.ConfirmDialog;

/**
 * Has one abstract method, so a lambda can implement it. The item is marked non-null.
 */
public interface ItemCallback {
    void onPositive(@NonNull ConfirmDialog item);
}
