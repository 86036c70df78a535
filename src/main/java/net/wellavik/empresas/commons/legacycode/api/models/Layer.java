/*
 * Holds the data for a layer: title, message, store value, button strings and a flag saying
 * whether to show it. Each field has a plain getter and setter, with no checks.
 */
package net.wellavik.empresas.commons.legacycode.api.models;

public class Layer {
    /**
     * The array is stored and returned as the same instance, so a change made through one
     * reference is seen by every holder.
     */
    public String[] mLayerButtons;
    public String mLayerMessage;
    public String mLayerStore;
    public String mLayerTitle;
    /**
     * This is a boxed Boolean, so it is null when unset. Unboxing getShowLayer() straight into a
     * boolean condition would then throw NullPointerException.
     */
    public Boolean mShowLayer;

    public String[] getLayerButtons() {
        return mLayerButtons;
    }

    public String getLayerMessage() {
        return mLayerMessage;
    }

    public String getLayerStore() {
        return mLayerStore;
    }

    public String getLayerTitle() {
        return mLayerTitle;
    }

    public Boolean getShowLayer() {
        return mShowLayer;
    }

    public void setLayerButtons(String[] layerButtons) {
        mLayerButtons = layerButtons;
    }

    public void setLayerMessage(String layerMessage) {
        mLayerMessage = layerMessage;
    }

    public void setLayerStore(String layerStore) {
        mLayerStore = layerStore;
    }

    public void setLayerTitle(String layerTitle) {
        mLayerTitle = layerTitle;
    }

    public void setShowLayer(Boolean showLayer) {
        mShowLayer = showLayer;
    }
}
