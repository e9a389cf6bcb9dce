package app.survey.util;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a map ("title,type" → count) through an Intent's extras.
 */
public class IntentMapHolder implements Serializable {
    private Map map;

    public Map getMap() {
        return map;
    }

    public void setMap(Map map) {
        this.map = map;
    }
}
