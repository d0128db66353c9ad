/*
 * Declares a single callback that receives two boolean flags together in one call.
 */
package app.core.ui.panel.callback;

public interface FlagCallback {

    void setFlags(boolean activeFlag, boolean passiveFlag);
}
