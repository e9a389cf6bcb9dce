/*
 * Holds one java.util.Date answer and converts it to and from text. Values given to setValue first
 * pass through GetTrueDateValue, and Assign routes typed answers into that same setter. Contain
 * and getValueString work at day level with yyyy-MM-dd, while ToText can narrow to year or
 * year-month depending on MaxLength.
 */
package com.gardedex.datavalue;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import app.model.ValueType;

public class DateValue extends DataValue1<java.util.Date> implements IDateValue {

    public DateValue() {
    }

    public DateValue(Date value) {
        super(value);
    }

    /**
     * Only hours, minutes and seconds are checked, so a value whose only time component is
     * milliseconds counts as having no time part. A null value throws NullPointerException.
     */
    private static boolean ContainsTimePart(Date value) {
        return value.getHours() > 0 || value.getMinutes() > 0 || value.getSeconds() > 0;
    }

    private Date GetTrueDateValue(Date value) {
        Date dt;

        // When a time part exists, a new Date is built from the fields down to seconds, so
        // milliseconds are dropped and the caller's object is not shared. Otherwise the same
        // instance is stored as given.
        if (ContainsTimePart(value)) {
            dt = new Date(value.getYear(), value.getMonth(), value.getDate(), value.getHours(), value.getMinutes(), value.getSeconds());
        } else {
            dt = value;
        }

        return dt;
    }

    @Override
    public void Assign(ICoreDataValue value) {
        // A null value or one not in Response status goes to the superclass. A Response of the
        // date type is copied, one of Integer type is converted through Convert.ToDate, and any
        // other type throws RuntimeException.
        if ((value != null) && (value.getAnswerStatus() == AnswerStatus.Response)) {
            if (((IDataValue) ((value instanceof IDataValue) ? value : null)).getDataType() == getDataType()) {
                setValue(((IDataValue1<Date>) ((value instanceof IDataValue1<?>) ? value : null)).getValue());
            } else if (((IDataValue) ((value instanceof IDataValue) ? value : null)).getDataType() == ValueType.Integer) {
                setValue(Convert.ToDate(((IDataValue1<BigDecimal>) ((value instanceof IDataValue1<?>) ? value : null)).getValue()));
            } else {
                throw new RuntimeException("value" + value);
            }
        } else {
            super.Assign(value);
        }
    }

    @Override
    public boolean Contain(String witem) {
        return witem.equals(getValueString());
    }

    @Override
    public IDataValue DeepClone() {
        DateValue dv = new DateValue();
        super.DeepClone(dv);
        return dv;
    }

    // 1 = year only, 2 = year and month, otherwise the full date
    public int MaxLength = 3;

    /**
     * The year-month case formats through a GregorianCalendar round trip. The other two cases use
     * Formatter date conversions, where %tF gives yyyy-MM-dd.
     */
    @Override
    public String ToText() {
        if (MaxLength == 1) {
            return String.format("%tY", this.getValue());
        } else if (MaxLength == 2) {
            Calendar c = new GregorianCalendar();
            c.setTime(this.getValue());

            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM", Locale.CHINESE);
            return sf.format(c.getTime());
        } else {
            return String.format("%tF", this.getValue());
        }
    }

    @Override
    public ValueType getDataType() {
        return ValueType.Date;
    }

    public final String getValueString() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(this.getValue());
    }

    @Override
    public Date GetDefault() {
        return new Date();
    }

    /**
     * Date.equals compares millisecond instants, so two values on the same day but at different
     * times are not equal even though their text is identical.
     */
    @Override
    protected boolean HasValue(Date value) {
        return getValue().equals(value);
    }

    @Override
    public Date ParseUntypedValue(String value) {
        return Convert.UntypedValueToDate(value);
    }

    @Override
    public Date getValue() {
        return super.getValue();
    }

    @Override
    public void setValue(Date value) {
        super.setValue(this.GetTrueDateValue(value));
    }
}
