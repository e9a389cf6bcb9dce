package adapter;

import android.content.Context;

import com.norbetec.capi.bean.questionnary.AddressInfo;

import java.util.List;

import picker.TextWheelAdapter;

/**
 * Rows of one address wheel; level 0 shows provinces, 1 cities, 2 counties and 3 states.
 */
public class AddressWheelAdapter extends TextWheelAdapter {
    private final List items;
    private final int level;

    public AddressWheelAdapter(Context context, List items, int level) {
        super(context);
        this.items = items;
        this.level = level;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        AddressInfo info = (AddressInfo) items.get(index);
        return level == 0 ? info.getProvinceName() : level == 1 ? info.getMunicipalityName()
                : level == 2 ? info.getCountyName() : info.getStateName();
    }
}
