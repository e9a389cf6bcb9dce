package app.questiontype;

/**
 * Status of a questionnaire record in its _Data table: 0 while answering, 2 when finished (as
 * SampleDetailInfoActivity reads them); 1 marks a superseded record.
 */
public enum ExecuteStatus {
    Doing(0),
    Failed(1),
    Success(2),
    AbnormalEnd(3);

    private final int value;

    ExecuteStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
