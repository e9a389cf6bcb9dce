/*
 * Carries the settings that shape how a questionnaire is opened. GenConfig builds an instance from
 * a string map, and QuestionnaireInitInfo.Init later copies a subset of these fields.
 */
package com.gardedex.bean;

import java.util.HashMap;

import app.questiontype.StorageType;

public class QuestionnaireConfig {

    public String QuestionnaireName;

    public String QuestionnaireVersion;


    public String DataGuid;

    /**
     * 是不是审核模式
     */
    public boolean IsCheck;

    public boolean SaveQuestionName;
    public byte[] XmlData;

    public boolean IsSync;

    public int InterviewType;

    public boolean NeedErWeiMa;

    public boolean DropExisting;

    public boolean OnePageView;

    public int ProjectId;

    public boolean IsUT;

    public boolean SkipNotNumber;

    public boolean QuestionInfo;
    public boolean IsPreview;

    public boolean QuestionDetail;

    public StorageType XmlSouceType=StorageType.File;

    public String XmlPath;

    /**
     * Keys missing from the map leave the defaults: XmlSouceType File, NeedErWeiMa false and
     * InterviewType 0. Other fields keep their Java defaults, and a null map throws
     * NullPointerException on the first get.
     */
    public static QuestionnaireConfig GenConfig(HashMap<String, String> map,  String questionnaireName)
    {
        QuestionnaireConfig config = new QuestionnaireConfig();

        String xmlSoucetype = map.get("xmlsoucetype");
        if (xmlSoucetype != null) {
            config.XmlSouceType = StorageType.valueOf(xmlSoucetype);
        }

        String yourNeedErWeiMa = map.get("yourNeedErWeiMa");
        // Only "true", in any letter case, sets the flag, so "yes" or "1" leave it false.
        if (yourNeedErWeiMa != null && yourNeedErWeiMa.equalsIgnoreCase("true")) {
            config.NeedErWeiMa = true;
        }

        String interviewType = map.get("interviewType");
        if (interviewType != null) {
            // A non-numeric value such as "2a" makes Integer.parseInt throw NumberFormatException,
            // so no config is returned.
            config.InterviewType = Integer.parseInt(interviewType);
        }

        config.QuestionnaireName = questionnaireName;
        // The version is set to an empty string rather than left null.
        config.QuestionnaireVersion = "";
        return config;

    }

}
