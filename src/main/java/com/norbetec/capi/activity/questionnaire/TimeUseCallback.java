/*
 * Defines the data-side operations that the time-use dialog controller delegates to.
 * TimeUseDialogController calls mainViewAddView with its inflated grid view. It calls
 * deleteTimeUse, saveTimeUseRemark, enterTimeUse and saveTimeRange from its menu and selection
 * dialogs.
 */
package com.norbetec.capi.activity.questionnaire;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.gardedex.datavalue.SignValue;

import java.util.List;

import app.questiontype.Question;

/**
 * Callback that performs the time-use data operations for
 * {@link TimeUseDialogController}.
 */
public interface TimeUseCallback {

    void mainViewAddView(View view);

    void addTimeUseView(String timeUseType, View view);

    void deleteTimeUse(String answerJson, String guid, int clickType);

    void updateDataList(List dataList, String index);

    void refreshView();

    void onTimeUseTypeChanged(String timeUseType);

    void saveTimeUseRemark(int itemPosition, String guid, String valueText, String remark);

    void onTimeUseTypeSelected(String timeUseType, int position);

    void changeType(int type);

    void saveSelectedTimes(List selectTimeQuestionList, Object answerJson, final AlertDialog alertDialog);

    void enterTimeUse(String guid, String answerJson, int clickType, boolean multi, boolean b);

    /**
     * Receives inclusive grid slot indices already ordered so that startTime <= endTime, along
     * with the current mode. answerJson is null for a range added through an add button, or the
     * activity's current text when re-ranging.
     */
    void saveTimeRange(int startTime, int endTime, int clickType, String answerJson, String guid);

    void saveSignature(SignValue sign, Question choiceQuestion, Bitmap bitmap);
}
