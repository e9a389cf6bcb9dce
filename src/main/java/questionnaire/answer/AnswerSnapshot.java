package questionnaire.answer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One saved interview record (the DataRecord XML of DataRecordCodec): the answered questions, the
 * last page item built and the exam score.
 */
public class AnswerSnapshot {
    private List questions = new ArrayList();
    public String endAccessQuestion;
    public BigDecimal score;
    public List answerList;

    public List getQuestions() {
        return questions;
    }

    public void setQuestions(List questions) {
        this.questions = questions;
    }
}
