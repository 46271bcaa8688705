/*
 * Binds each survey question to a row that shows either a nested list of answer options or a
 * free-text field, and draws item and group headers only where they change from the row above.
 * Questions of kind 1 or 2 get their own HouseVisitAnswerAdapter; other kinds edit the first
 * answer's ResultAnswerValue through a text watcher. Both paths write into the question beans in
 * place, and a status of "已拜访" passed to setSurveyStatus makes the row read-only.
 */
package cn.gallevel.bbfowner.activity.survey;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;

import com.brirador.sgwy.R;

import java.util.List;

public class HouseVisitSurveyAdapter extends SimpleListAdapter<HouseVisitTopicBean.QuestionDetailListBean> {
    /**
     * Replaced on every bind, so it only ever refers to the adapter of the last row drawn.
     */
    private HouseVisitAnswerAdapter mAdapter;
    private String SurveyStatus;

    public HouseVisitSurveyAdapter(Context context, List<HouseVisitTopicBean.QuestionDetailListBean> listData, int layoutId) {
        super(context, listData, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, HouseVisitTopicBean.QuestionDetailListBean entity, final int position) {
        ListView lvAnswerDetail = (ListView) holder.getView(R.id.lv_answer_detail);
        final EditText etInput = (EditText) holder.getView(R.id.et_input);
        // Each row gets a fresh answer adapter over this question's list. The question is passed
        // so the adapter can read QuestionKind, and the status is set before the list is attached.
        mAdapter = new HouseVisitAnswerAdapter(mContext, entity.getAnswerDetailList(), entity, R.layout.item_question_single);
        mAdapter.setSurveyStatus(SurveyStatus);
        lvAnswerDetail.setAdapter(mAdapter);

        // Kinds 1 and 2 use the option list; every other kind shows the text field instead.
        if (entity.getQuestionKind() == 1 || entity.getQuestionKind() == 2) {
            holder.setVisible(R.id.lv_answer_detail, View.VISIBLE);
            holder.setVisible(R.id.et_input, View.GONE);
        } else {
            holder.setVisible(R.id.et_input, View.VISIBLE);
            holder.setVisible(R.id.lv_answer_detail, View.GONE);

            // The question is kept in the view's tag so the watcher finds it when the text
            // changes.
            etInput.setTag(entity);
            etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only edits made while the field has focus are stored, so text put in by code
                    // on an unfocused field is not written back.
                    if (etInput.isFocused()) {
                        HouseVisitTopicBean.QuestionDetailListBean wrapperData = (HouseVisitTopicBean.QuestionDetailListBean) etInput.getTag();
                        // A free-text answer is kept in the first entry of the answer list, so
                        // this path needs that list to hold at least one entry.
                        wrapperData.getAnswerDetailList().get(0).setResultAnswerValue(s.toString());
                    }
                }
            });

            // A stored value is cast to String for display. With no value the field is emptied, so
            // it never shows text left from another question.
            if (entity.getAnswerDetailList().get(0).getResultAnswerValue() != null) {
                etInput.setText((String) entity.getAnswerDetailList().get(0).getResultAnswerValue());
            } else {
                etInput.setText("");
            }
        }

        // item
        holder.setText(R.id.tv_item_name, entity.getSurveyItemName());
        // The headers are made visible on every bind before the check below hides them, so a row
        // hidden for one position shows again at the next.
        holder.setVisible(R.id.view_divider_top, View.VISIBLE);
        holder.setVisible(R.id.view_divider_bottom, View.VISIBLE);
        holder.setVisible(R.id.tv_item_name, View.VISIBLE);
        // question
        holder.setVisible(R.id.tv_group_name, View.VISIBLE);
        // A group name of "无" puts the question text in the group-name view and hides the
        // question-name view; the red or black colour goes to whichever view carries the question.
        if ("无".equals(entity.getQuestionGroupName())) {
            holder.setVisible(R.id.tv_question_name, View.GONE);
            if (entity.getIsNeedRed()) {
                holder.setTextColor(R.id.tv_group_name, Color.RED);
            } else {
                holder.setTextColor(R.id.tv_group_name, Color.BLACK);
            }
            holder.setText(R.id.tv_group_name, entity.getQuestionName());
        } else {
            holder.setVisible(R.id.tv_question_name, View.VISIBLE);
            if (entity.getIsNeedRed()) {
                holder.setTextColor(R.id.tv_question_name, Color.RED);
            } else {
                holder.setTextColor(R.id.tv_question_name, Color.BLACK);
            }
            holder.setText(R.id.tv_group_name, entity.getQuestionGroupName());
            holder.setText(R.id.tv_question_name, entity.getQuestionName());
        }

        // Example: rows 0 and 1 both have item "A" and group "G". Row 1 hides its dividers, item
        // name and group name, leaving only its question name. With group "无", the group view
        // stays visible because it holds the question text.
        if (position > 0) {
            if (entity.getSurveyItemName().equals(mListData.get(position - 1).getSurveyItemName())) {
                holder.setVisible(R.id.view_divider_top, View.GONE);
                holder.setVisible(R.id.view_divider_bottom, View.GONE);
                holder.setVisible(R.id.tv_item_name, View.GONE);
                if (!"无".equals(entity.getQuestionGroupName())
                        && entity.getQuestionGroupName().equals(mListData.get(position - 1).getQuestionGroupName())) {
                    holder.setVisible(R.id.tv_group_name, View.GONE);
                }
            }
        }

        // Once the field cannot take focus, the watcher's focus check also stops any text from
        // being stored.
        if ("已拜访".equals(SurveyStatus)) {
            etInput.setFocusable(false);
        }

    }

    public void setSurveyStatus(String surveyStatus) {
        SurveyStatus = surveyStatus;
    }

}
