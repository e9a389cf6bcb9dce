package app.adapter;

import android.content.Context;

import com.norbetec.capi.bean.questionnary.OptionSelectDBBean;

import java.util.List;

import c1.b_2;

/**
 * Each element must be an OptionSelectDBBean, otherwise e() throws ClassCastException; labels come
 * from getText().
 */
public class DbOptionWheelAdapter extends b_2 {
    private List options;

    public DbOptionWheelAdapter(Context context, List options) {
        super(context);
        this.options = options;
    }

    @Override
    public int b() {
        return options.size();
    }

    @Override
    public CharSequence e(int index) {
        OptionSelectDBBean item = (OptionSelectDBBean) options.get(index);
        return item.getText();
    }
}
