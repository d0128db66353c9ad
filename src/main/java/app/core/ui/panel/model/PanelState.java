/*
 * An empty class with no fields or methods, so its instances carry no state.
 */
package app.core.ui.panel.model;

public class PanelState {
}
