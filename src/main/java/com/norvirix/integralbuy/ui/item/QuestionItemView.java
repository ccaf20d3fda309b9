/*
 * Binds one question row: the title and answer text are always set, and the answer block shows
 * only when the bean's isRead is true.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.QuestionBean;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.common_question_list_item)
public class QuestionItemView extends LinearLayout {


    @ViewById
    LinearLayout layoutQuestion;

    @ViewById
    TextView questionTitle;

    @ViewById
    LinearLayout layoutAnswer;

    @ViewById
    TextView answerDetail;

    public QuestionItemView(Context context) {
        super(context);
    }

    public void inflateData(QuestionBean data) {
        // A null bean leaves the previous content. Visibility is set on every bind, so a reused
        // row never keeps another question's expanded state.
        if (data != null) {
            if (data.isRead()) {
                layoutAnswer.setVisibility(VISIBLE);
            } else {
                layoutAnswer.setVisibility(GONE);
            }
            questionTitle.setText(data.getTitle());
            answerDetail.setText(data.getContent());
        }
    }
}
