/*
 * Binds a question's answer options to RadioButton rows and writes taps straight into the answer
 * beans. Each bind draws the checked state from IsChecked, and a tap edits the beans and calls
 * notifyDataSetChanged so the redraw updates the buttons.
 */
package cn.gallevel.bbfowner.activity.survey;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import cn.gallevel.bbfowner.adapter.common.ViewHolder;

import com.brirador.sgwy.R;

import java.util.List;

public class HouseVisitAnswerAdapter extends MultiCommonAdapter<HouseVisitTopicBean.QuestionDetailListBean.AnswerDetailListBean>  {
    /**
     * Position of the last row bound as checked, or -1 when none; a kind-1 tap uses it to clear
     * the previous choice.
     */
    private int mCurrPos = -1;

    private String SurveyStatus;
    private HouseVisitTopicBean.QuestionDetailListBean mWrapperData;

    public HouseVisitAnswerAdapter(Context context, List<HouseVisitTopicBean.QuestionDetailListBean.AnswerDetailListBean> datas, HouseVisitTopicBean.QuestionDetailListBean wrapperData, int... layoutId) {
        super(context, datas, layoutId);
        mWrapperData = wrapperData;
    }

    @Override
    public void convert(ViewHolder holder, final HouseVisitTopicBean.QuestionDetailListBean.AnswerDetailListBean entity, final int position, int type) {
        RadioButton rbSingle = (RadioButton) holder.getView(R.id.rb_single);
        if (entity.getIsChecked() == 1) {
            rbSingle.setChecked(true);
            mCurrPos = position;
        } else {
            rbSingle.setChecked(false);
        }

        // Kind 1 acts as single-select. Example: binding checked answer A sets mCurrPos to 0.
        // Tapping B sets A's IsChecked to 0, mCurrPos to 1 and B's IsChecked to 1, and the redraw
        // shows only B checked.
        if (mWrapperData.getQuestionKind() == 1) {
            rbSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrPos != -1) {
                        data.get(mCurrPos).setIsChecked(0);
                    }

                    mCurrPos = position;
                    entity.setIsChecked(1);
                    notifyDataSetChanged();
                }
            });
        } else {
            // Any other kind flips this answer's IsChecked between 0 and 1 without touching the
            // others.
            rbSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.getIsChecked() == 1) {
                        entity.setIsChecked(0);
                    } else {
                        entity.setIsChecked(1);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        holder.setText(R.id.rb_single, entity.getAnswerName());

        // This must follow setOnClickListener, which makes the view clickable again. With status
        // "已拜访" the button shows its stored state but ignores taps.
        if ("已拜访".equals(SurveyStatus)) {
            rbSingle.setClickable(false);
        }
    }

    public void setSurveyStatus(String surveyStatus) {
        SurveyStatus = surveyStatus;
    }

    @Override
    public int getLayoutIndex(HouseVisitTopicBean.QuestionDetailListBean.AnswerDetailListBean answer) {
        return 0;
    }
}
