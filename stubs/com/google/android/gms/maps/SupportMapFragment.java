/* Stand-in for Google Maps' map fragment: a plain view in place of the map, and one GoogleMap
 * stand-in that keeps what it is given. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(0xFFC8E6C9);
        return view;
    }

    public GoogleMap getMap() {
        // Never null here, unlike the real getMap.
        return map;
    }
}
