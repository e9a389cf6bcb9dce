/*
 * A plain bean for one option entry: Id, Text, Desc, PId, Type, Status and a questionnaire name.
 * The int fields default to 0 and the strings default to null until they are set, and none of the
 * accessors checks its input.
 */
package com.norbetec.capi.bean.questionnary;

public class OptionSelectDBBean {
    private int Id;
    private String Text;
    private String Desc;
    private int PId;
    private int Type;
    private int Status;
    private String QuestionnaireName;

    public String getDesc() {
        return Desc;
    }

    public int getId() {
        return Id;
    }

    public int getPId() {
        return PId;
    }

    public String getQuestionnaireName() {
        return QuestionnaireName;
    }

    public int getStatus() {
        return Status;
    }

    public String getText() {
        return Text;
    }

    public int getType() {
        return Type;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * Because the parameter PId has the same name as the field, the assignment has to go through
     * this.; a bare PId = PId would leave the field unchanged.
     */
    public void setPId(int PId) {
        this.PId = PId;
    }

    public void setQuestionnaireName(String questionnaireName) {
        QuestionnaireName = questionnaireName;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setType(int type) {
        Type = type;
    }
}
