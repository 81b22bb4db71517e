/*
 * Static page of the troubleshooting pager that only inflates fragment_trouble_on. It passes
 * attachToRoot false because the fragment system attaches the returned view itself.
 */
package com.lorvevan.elvasense.settings.troubleShoot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorvevan.elvasense.R;

public class TroubleOnFragment extends Fragment {
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_trouble_on, container, false);
    }
}
