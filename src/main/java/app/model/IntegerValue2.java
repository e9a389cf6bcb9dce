/*
 * An Integer-typed answer that derives its allowed range either from explicit intervals or from a
 * digit-count Precision. getUpperBound and getLowerBound take the last and first interval when any
 * exist, so the list is read as ordered low to high; otherwise an unbounded precision yields
 * infinities and a bounded one yields the widest numbers of that many digits.
 */
package app.model;

import java.math.BigDecimal;
import java.util.ArrayList;

public class IntegerValue2 extends ScalarAnswer {
	
	@Override
	public ValueType getType() {
		return ValueType.Integer;
	}

	public IntegerValue2() {
		super();
		this.setPrecision(new Precision());
		this.setIntervals(new ArrayList());
	}

	// largest integer with the given number of digits (9, 99, 999, ...)
	public static BigDecimal maxForDigits (int digits) {		
		if (digits > 0) {
			// Recursion adds one nine per digit: 3 gives 9 + 10*(9 + 10*(9 + 10*0)) = 999; zero or
			// negative digits give 0.
			return new BigDecimal(9).add(maxForDigits (digits - 1).multiply(new BigDecimal(10)));
		}
		return new BigDecimal(0);
	}
	
	/**
	 * Precision and every Interval are deep-copied; null fields stay null.
	 */
	public Answer copy() {
		IntegerValue2 integerValue2 = new IntegerValue2();
		if (this.getPrecision() != null) {
			integerValue2.setPrecision(this.getPrecision().copy());
		}
		else {
			integerValue2.setPrecision(null);
		}
		if (this.getIntervals() != null) {
			ArrayList list = new ArrayList();
			for (var it = this.getIntervals().iterator();it.hasNext();) {
				Interval interval = (Interval)it.next();
				list.add(interval.copy());
			}
			integerValue2.setIntervals(list);
		}
		else {
			integerValue2.setIntervals(null);
		}
		return integerValue2;
	}
	
	/**
	 * new BigDecimal throws NumberFormatException for text that is not a decimal number.
	 */
	public BigDecimal parseValue(String input) {
	    return new BigDecimal(input);
	}
	
    public String format(BigDecimal value)
    {
    	return value.toString();
    }

	public final Precision getPrecision()
    {
    	return precision;
    }   
    
	public final Limit getUpperBound()
    {
    	if (this.getIntervals().size() > 0)
    	{
    		return ((Interval) this.getIntervals().get(this.getIntervals().size() - 1)).getUpper();
    	}
    	else if (!this.getPrecision().isBounded())
    	{
    		return new LimitValue(LimitKind.PositiveInfinity);
    	}
    	else
    	{
    		return new LimitValue(maxForDigits(this.getPrecision().getDigits()));
    	}
    }

	public final Limit getLowerBound()
    {
    	if (this.getIntervals().size() > 0)
    	{
    		return ((Interval) this.getIntervals().get(0)).getLower();
    	}
    	else if (!this.getPrecision().isBounded())
    	{
    		return new LimitValue(LimitKind.NegativeInfinity);
    	}
    	else
    	{
    		// One digit is left for the minus sign: 3 digits give -(99) = -99.
    		return new LimitValue(maxForDigits(this.getPrecision().getDigits() - 1).negate());
    	}
    }
    
    public final ArrayList<Interval> getIntervals()
    {
    	return intervals;
    }
   
    
 	
    public final void setPrecision(Precision newPrecision)
    {
    	precision = newPrecision;
    }

    private Precision precision;
    
    public final void setIntervals(ArrayList newIntervals)
    {
    	intervals = newIntervals;
    }
    
    private ArrayList intervals;
}
