/*
 * Holds a label and enabled and selected flags. The constructor starts them as false, false and an
 * empty string, so label is non-null unless setLabel is given null.
 */
package app.state;

public class ToggleState {
    private boolean enabled;
    private boolean selected;
    private String label;

    public ToggleState() {
        this.enabled = false;
        this.selected = false;
        this.label = "";
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
