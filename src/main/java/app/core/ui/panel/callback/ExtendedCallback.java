/*
 * Declares a listener contract that adds item and panel-state layout notifications to the
 * confirm-dialog callbacks, so implementers must supply these methods plus all inherited ones.
 */
package app.core.ui.panel.callback;

import app.core.ui.panel.model.PanelItem;
import app.core.ui.panel.model.PanelState;

public interface ExtendedCallback extends CombinedCallback, TripleCallback {

    void onSizeChanged(PanelItem item, int width, int height);

    void onStyleChanged(PanelItem item, boolean visible, float alpha, int zIndex, int resId, int style);

    void onOffsetChanged(PanelItem item, int position, int morphAnimation);

    void onToggle(PanelState layoutState, boolean position);

    void onMeasure(PanelState state, int measureSpec, int layoutDirection);

    /**
     * Passes clipping, the morph animation value, a start-and-length span and orientation together
     * in one call.
     */
    void onBounds(PanelState layoutState, boolean clip, float morphAnimation, int start, int length, int orientation);

    void onEnabled(PanelItem item, boolean enabled);

    void onScroll(PanelState layoutState, int direction, int y);
}
