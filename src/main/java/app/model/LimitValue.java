/*
 * A range end that is either a number or one of the two infinities, with static comparisons that
 * honor the kind.
 */
package app.model;

import java.math.BigDecimal;

public class LimitValue implements Limit{
	
	public LimitValue(){
	}

	public LimitValue(BigDecimal value){
		this.setValue(value);
		this.setKind(LimitKind.Number);
	}
	
	public LimitValue(LimitKind limitKind){
		this.setKind(limitKind);
	}
	
	public LimitValue copy()
	{
		LimitValue limit = new LimitValue();
		limit.setKind(this.getKind());
		limit.setValue(this.getValue());
		return limit;
	}
	
	/**
	 * Negative infinity is less than anything but itself; a number is less than a larger number or
	 * positive infinity; positive infinity is never less, so it falls through to false.
	 */
	public static boolean isLessThan(LimitValue limit1, LimitValue limit2)
	{			
		switch (limit1.getKind())
		{
		case NegativeInfinity:
			return limit2.getKind() != LimitKind.NegativeInfinity; // -infinity is always less except than itself
	    case Number:
	    	if (limit2.getKind() == LimitKind.Number)
	        {
	        	return limit1.getValue().compareTo(limit2.getValue())<0;
	        }
	        else { 
	        	 return limit2.getKind() == LimitKind.PositiveInfinity; // any number is less than +infinity
	         }
		}
		return false;
	}

	
	public static boolean isLessOrEqual (LimitValue limit1, LimitValue limit2)
    {
        // An infinite limit1 is compared strictly via isLessThan; only the Number case admits
        // equality.
        if (limit1.getKind() !=  LimitKind.Number)
        {
            return isLessThan(limit1, limit2);
        }
        else 
        {
        	if (limit2.getKind() ==  LimitKind.Number){
        		return limit1.getValue().compareTo(limit2.getValue())<=0;
        	}
        	else {
        		return limit2.getKind() ==  LimitKind.PositiveInfinity; // any number is less than +infinity
        	}
        }
    }
	
	
	public final void setKind(LimitKind value)
	{
		kind = value;
	}
	
	public void setValue(BigDecimal value){
		this.value=value;
	}

	public final LimitKind getKind()
	{
		return kind;
	}

	public BigDecimal getValue(){
		return value;
	}
	
	
	private BigDecimal value = new BigDecimal(0); 
	
	/**
	 * forValue(0) matches no constant, so a LimitValue built without a kind has a null kind until
	 * setKind is called.
	 */
	private LimitKind kind = LimitKind.forValue(0);
}
