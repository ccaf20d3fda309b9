/*
 * Three-page image introduction with a row of radio-button dots kept in step with the pager in
 * both directions. Selecting a page checks the dot at the same index, and checking a dot moves the
 * pager to that index. Tapping the last image opens the main screen with isFirst set to true and
 * closes this one. The casts require every child of the dot group to be a RadioButton, ordered
 * like the pages, with at least as many dots as pages.
 */
package com.norvirix.integralbuy.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.base.BaseActivity;
import com.norvirix.integralbuy.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
    private ViewPager welcomePager;
    private RadioGroup rgsDots;
    /**
     * Page images in display order. Their count is the pager's item count, and the last one is the
     * page that leaves the screen.
     */
    private int[] pages = {R.mipmap.welcome_page1,R.mipmap.welcome_page2,R.mipmap.welcome_page3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        welcomePager = (ViewPager) findViewById(R.id.welcome_pager);
        rgsDots = (RadioGroup) findViewById(R.id.welcome_page_dots);

        initViewPager();
        initDots();
    }

    private void initViewPager(){
        WelcomePageAdapter adapter = new WelcomePageAdapter();
        welcomePager.setAdapter(adapter);
        welcomePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // position indexes the dot group directly, so a dot must exist at every page index.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton)rgsDots.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initDots(){
        rgsDots.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Walks every dot, moves the pager to the index whose id was checked, and unchecks
                // the rest. setCurrentItem may then fire onPageSelected, which checks that same
                // dot again, so the two listeners end in agreement.
                for(int i=0;i<rgsDots.getChildCount();i++){
                    RadioButton rb = (RadioButton) rgsDots.getChildAt(i);
                    if(rb.getId() == checkedId){
                        welcomePager.setCurrentItem(i);
                        rb.setChecked(true);
                    }else{
                        rb.setChecked(false);
                    }
                }
            }
        });
        ((RadioButton)rgsDots.getChildAt(0)).setChecked(true);
    }

    /**
     * Builds one ImageView per page up front and reuses them. instantiateItem adds the same view
     * each time and returns it as its key, so isViewFromObject only needs an identity comparison.
     */
    public class WelcomePageAdapter extends PagerAdapter{
        private List<ImageView> images = new ArrayList<>();

        public WelcomePageAdapter(){
            for(int i=0;i<pages.length;i++){
                ImageView iv = new ImageView(WelcomeActivity.this);
                iv.setImageResource(pages[i]);
                images.add(iv);
                // Only the final page gets a click listener; the earlier pages are reached by
                // swiping or by the dots.
                if(i==pages.length-1) {
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainActivity_.intent(WelcomeActivity.this).isFirst(true).start();
                            AppManager.getInstance().finish(WelcomeActivity.this);
                        }
                    });
                }
            }
        }


        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(images.get(position));
            return images.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(images.get(position));
        }
    }
}
