package picker;

import android.content.Context;

/**
 * Supplies the rows of a WheelView as text.
 */
public abstract class TextWheelAdapter {
    private int textSize = 18;

    protected TextWheelAdapter(Context context) {
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    /**
     * Text size of the rows, in sp.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }
}
