/*
 * Holds the start-up state for a questionnaire session. Init fills part of it from a
 * QuestionnaireConfig, and fields such as DataGuid, IsCheck and ReadOnly are left for the caller
 * to set.
 */
package com.gardedex.bean;

public class QuestionnaireInitInfo {
    public int AdtType;
    public String DataGuid;
    public boolean IsCheck;
    //审核人Guid
    public String CheckUserGuid;

    public boolean IsSync;

    public String CheckUserName;

    public String ParameterStr;
    public boolean CreateQuestionInfo;
    public int ProjectId;

    public boolean IsPreview;

    public String QuestionnaireName;

    public String Version;

    public boolean IsUT;

    public boolean IsSkipNotNumber;

    public boolean ReadOnly;

    public boolean NeedErWeiMa;

    public boolean SaveQuestionName;


    public boolean QuestionDetail;

    public void Init(QuestionnaireConfig p_config)
    {
        this.NeedErWeiMa = p_config.NeedErWeiMa;
        this.IsSkipNotNumber = p_config.SkipNotNumber;
        this.ProjectId = p_config.ProjectId;
        this.QuestionnaireName = p_config.QuestionnaireName;
        this.Version = p_config.QuestionnaireVersion;
        this.IsUT = p_config.IsUT;
        this.IsSync = p_config.IsSync;
        this.AdtType = p_config.InterviewType;
        // Interview type 1 is folded into 0, so configs with 0 or 1 both give AdtType 0, while 2
        // stays 2.
        if (AdtType == 1)
        {
            this.AdtType = 0;
        }

    }
}
