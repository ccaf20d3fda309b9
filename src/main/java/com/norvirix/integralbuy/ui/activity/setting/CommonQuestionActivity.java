package com.norvirix.integralbuy.ui.activity.setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.QuestionListAdapter;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.QuestionBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Frequently asked questions screen. It styles the toolbar, fetches the question list from the
 * server, and shows it through an adapter over a list shared with the click handler. Tapping a row
 * flips that question's read flag and clears the flag on every other row, so at most one question
 * is marked at a time. The adapter is then told to refresh. The request callback and the click
 * handler both work on the same questionlist and adapter fields.
 */
@EActivity(R.layout.common_question_atcivity)
public class CommonQuestionActivity extends AsyncActivity {
    @ViewById
    ListView listviewQuestion;
    @ViewById
    Toolbar normalToolbar;
    @ViewById
    ImageView normalToolbarIcBack;
    @ViewById
    TextView normalToolbarTitle;
    private QuestionListAdapter adapter;
    private List<QuestionBean> questionlist;

    @AfterViews
    public void init() {
        normalToolbar.setBackgroundColor(getResources().getColor(R.color.colorBaseWhite));
        normalToolbarTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        normalToolbarTitle.setText("常见问题");
        normalToolbarIcBack.setImageResource(R.mipmap.ic_back_black);
        // The request starts before questionlist and adapter are created. This order only works
        // because the callback runs later, when both fields have been set.
        initRequest();
        questionlist = new ArrayList<>();
        adapter = new QuestionListAdapter(this,questionlist);
        listviewQuestion.setAdapter(adapter);
        listviewQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both branches clear every other row; they differ only for the tapped row, which
                // flips. For example, tapping row 2 while it is marked unmarks it, and tapping row
                // 2 while row 0 is marked marks row 2 and unmarks row 0.
                if (!questionlist.get(position).isRead()){
                    questionlist.get(position).setRead(true);
                    for (int i=0;i<questionlist.size();i++){
                        if (i!=position){
                            questionlist.get(i).setRead(false);
                        }
                    }
                }else{
                    questionlist.get(position).setRead(false);
                    for (int i=0;i<questionlist.size();i++){
                        if (i!=position){
                            questionlist.get(i).setRead(false);
                        }
                    }
                }
                // Only for the last row, the list is moved with setSelection, using the view's
                // bottom coordinate as the position argument.
                if (position==questionlist.size()-1){
                    listviewQuestion.setSelection(listviewQuestion.getBottom());
                }
                if (adapter!=null){
                    adapter.notifyChanged();
                }
            }
        });

    }
    private void initRequest() {
        RequestUtils.getFormPost().tag(this).url(API.QUERY_PROBLEM)
                .build().execute(new BaseCallback<List<QuestionBean>>(new TypeToken<BaseBean<List<QuestionBean>>>() {
        }) {


            @Override
            public void onDataResponse(List<QuestionBean> data, String retMsg) {
                // questionlist is passed in rather than reassigned, so the adapter and the click
                // handler keep referring to the same list object.
                CollectionUtils.resetList(questionlist, data);
                adapter.notifyChanged();
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                // A failure leaves the list as it was, apart from whatever the base callback does.
                super.onFail(retCode, retMsg);

            }
        });
    }
}
