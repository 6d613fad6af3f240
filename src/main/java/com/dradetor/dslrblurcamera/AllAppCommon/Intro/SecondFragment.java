/*
 * Last intro page. Its finish control records that the intro is done, opens the splash screen and
 * closes the host activity.
 */
package com.dradetor.dslrblurcamera.AllAppCommon.Intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.dslrblurcamera.AllAppCommon.SplashActivity;
import com.dradetor.dslrblurcamera.R;

public class SecondFragment extends Fragment {

    SharedPrefs sharedPrefs;
    public static SecondFragment newInstance() {
        return new SecondFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_second, container, false);
        TextView finish = (TextView)view.findViewById(R.id.finish);
        // Built from getActivity(), so the fragment must be attached when its view is created.
        sharedPrefs = new SharedPrefs(getActivity());
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPagerActivity shows the pager only for "False", a single space or an empty
                // string, so "True" makes later launches go straight to SplashActivity.
                sharedPrefs.setIsFirstTimeLoading("True");
                Intent i = new Intent(getActivity(),SplashActivity.class);
                startActivity(i);
                // Finishing the host activity removes the intro from the back stack.
                getActivity().finish();
            }
        });



        return view;


    }
}
