/*
 * Shows the news image page; tapping it opens FocusTraining with a FocusSelection extra of 2. The
 * layout and image id are the same as on the other pager fragments.
 */
package com.zennelor.neurofeedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennelor.insightapp.R;

public class NewsFragment extends Fragment {
    View rootView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image, container, false);
        ((ImageView)rootView.findViewById(R.id.pagerImg)).setImageResource(R.drawable.img_neuro_focus_news);
        ((ImageView)rootView.findViewById(R.id.pagerImg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FocusTraining.class);
                i.putExtra("FocusSelection", 2);
                startActivity(i);
                // The transition is overridden right after startActivity so that it applies to
                // this launch. Finishing the host next removes it from the back stack, so
                // returning from training skips this page.
                getActivity().overridePendingTransition(R.anim.right_in,R.anim.left_out);
                getActivity().finish();
            }
        });
        return rootView;
    }
}
