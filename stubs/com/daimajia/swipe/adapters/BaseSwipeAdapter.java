/*
 * Stand-in for com.daimajia.swipe.adapters.BaseSwipeAdapter (AndroidSwipeLayout), which no
 * registry here serves. A BaseAdapter that builds each row once with generateView and fills it
 * with fillValues on every getView; it remembers which positions are open, so a reused row shows
 * the state of its new position, and in Single mode keeps at most one row open.
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    private Attributes.Mode mode = Attributes.Mode.Single;
    private final Set<Integer> openPositions = new HashSet<>();
    /** Every row's SwipeLayout and the position it shows now. */
    private final Map<SwipeLayout, Integer> layouts = new HashMap<>();

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            SwipeLayout swipe = v.findViewById(getSwipeLayoutResourceId(position));
            if (swipe != null) {
                layouts.put(swipe, position);
                swipe.addSwipeListener(new SwipeLayout.SwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout layout) {
                        Integer shown = layouts.get(layout);
                        if (shown == null) return;
                        if (mode == Attributes.Mode.Single) {
                            openPositions.clear();
                            for (SwipeLayout other : layouts.keySet()) {
                                if (other != layout) other.close();
                            }
                        }
                        openPositions.add(shown);
                    }

                    @Override
                    public void onClose(SwipeLayout layout) {
                        Integer shown = layouts.get(layout);
                        if (shown != null) openPositions.remove(shown);
                    }
                });
            }
        }
        SwipeLayout swipe = v.findViewById(getSwipeLayoutResourceId(position));
        if (swipe != null && layouts.containsKey(swipe)) {
            layouts.put(swipe, position);
            if (isOpen(position)) {
                swipe.open(false);
            } else {
                swipe.close(false);
            }
        }
        fillValues(position, v);
        return v;
    }
}
