package questionnaire.answer;

import com.gardedex.datavalue.DataValue;
import com.gardedex.service.RouteAction;

import java.math.BigDecimal;

import app.model.ValueType;

/**
 * One question of a saved record: name, data type, value and route category.
 */
public class QuestionItem {
    private String name;
    private ValueType dataType;
    private DataValue dataValue;
    private RouteAction category;
    public boolean correct;
    public BigDecimal score;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ValueType getDataType() {
        return dataType;
    }

    public void setDataType(ValueType dataType) {
        this.dataType = dataType;
    }

    public DataValue getDataValue() {
        return dataValue;
    }

    public void setDataValue(DataValue dataValue) {
        this.dataValue = dataValue;
    }

    public RouteAction getCategory() {
        return category;
    }

    public void setCategory(RouteAction category) {
        this.category = category;
    }
}
