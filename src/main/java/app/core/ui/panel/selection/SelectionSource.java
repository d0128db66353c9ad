/*
 * An interface with no methods, so a class can implement it without adding any members.
 */
package app.core.ui.panel.selection;

public interface SelectionSource {
}
