/*
 * Declares one callback taking a confirm dialog and two non-null selection sources.
 */
package app.core.ui.panel.callback;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.ui.permission.ConfirmDialog;
import app.core.ui.panel.selection.SelectionSource;

public interface TripleCallback {
    /**
     * Lint reports calls from outside the library, its group or subclasses.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onSelect(@NonNull ConfirmDialog dialog, @NonNull SelectionSource provider, @NonNull SelectionSource sopd);
}
