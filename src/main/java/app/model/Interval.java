/*
 * A numeric range between two LimitValue ends, unbounded on both sides by default, with a
 * membership test.
 */
package app.model;

import java.math.BigDecimal;

public class Interval {
	
	
	public Interval() {
		super();
		this.setLower(new LimitValue());
		this.getLower().setKind(LimitKind.NegativeInfinity);
		this.setUpper(new LimitValue());
		this.getUpper().setKind(LimitKind.PositiveInfinity);
	}
	
	/**
	 * Both limits are deep-copied; a null limit stays null.
	 */
	public Interval copy() {
		
		Interval interval = new Interval();
		
		if (this.getUpper() != null) {
			interval.setUpper((LimitValue)this.getUpper().copy());
		}
		else {
			interval.setUpper(null);
		}
		if (this.getLower() != null) {
			interval.setLower((LimitValue)this.getLower().copy());
		}
		else {
			interval.setLower(null);
		}
		return interval;
	}
	public final boolean contains(BigDecimal value){
		LimitValue limitValue = new LimitValue(value);
		// The lower test compares the stored BigDecimal values directly, while the upper test goes
		// through LimitValue.isLessOrEqual, so a PositiveInfinity upper admits any number; a null
		// limit leaves that side open.
		return (this.getLower() == null || this.getLower().getValue().compareTo(limitValue.getValue()) <= 0) && 
				(this.getUpper() == null || LimitValue.isLessOrEqual(limitValue, this.getUpper()));
	}

	public final LimitValue getUpper()
	{
		return upper;
	}

	public LimitValue getLower()
	{
		return lower;
	}

	public final void setUpper(LimitValue newValue)
	{
		upper = newValue;
	}

	public void setLower(LimitValue newValue)
	{
		lower = newValue;
	}

	private LimitValue lower;

	private LimitValue upper;
}
