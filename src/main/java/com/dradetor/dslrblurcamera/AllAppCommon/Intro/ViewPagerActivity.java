/*
 * Gates app launch on the stored first-time flag. The value "False", a single space or an empty
 * string shows a pager of intro fragments. Any other value, such as "True", forwards to
 * SplashActivity and finishes this activity.
 */
package com.dradetor.dslrblurcamera.AllAppCommon.Intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dradetor.dslrblurcamera.AllAppCommon.SplashActivity;
import com.dradetor.dslrblurcamera.R;

public class ViewPagerActivity extends AppCompatActivity {
    ViewPagerAdapter adapter;
    /**
     * Stays null when the intro is skipped.
     */
    ViewPager viewPager;
    SharedPrefs sharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        sharedPrefs = new SharedPrefs(ViewPagerActivity.this);
        // A fresh install stores nothing, so the getter returns "" and the pager is shown. After
        // SecondFragment stores "True", none of the three checks match.
        if (sharedPrefs.getIsFirstTimeLoading().equals("False") || sharedPrefs.getIsFirstTimeLoading().equals(" ") || sharedPrefs.getIsFirstTimeLoading().equals("")){
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
        }else{
            startActivity(new Intent(ViewPagerActivity.this, SplashActivity.class));
            finish();
        }
    }
    public void next_fragment(View view){
        // Works only on the branch that set viewPager. On the last page the ViewPager clamps the
        // index, so the page does not change.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }
}
