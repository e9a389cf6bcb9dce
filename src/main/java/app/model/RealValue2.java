/*
 * A Real-typed answer whose allowed range comes from explicit intervals or, failing that, from an
 * integer-digit Precision and an optional scale Precision. The bound getters use the last and
 * first interval when any exist; otherwise an unbounded integer precision gives infinities, and a
 * bounded one gives the widest value with that many digits, split between whole and fractional
 * parts when a nonzero scale is set. The decimal precision is not read by the bound getters and is
 * carried along by copy.
 */
package app.model;

import java.math.BigDecimal;
import java.util.ArrayList;

public class RealValue2 extends ScalarAnswer {
	
	@Override
	public ValueType getType() {
		return ValueType.Real;
	}
	
	public RealValue2() {
		super();
		this.setScalePrecision(new Precision());
		this.setIntegerPrecision(new Precision());
		this.setIntervals(new ArrayList());
	}
	
	// largest fraction with the given number of decimal digits (0.9, 0.99, ...)
	private static BigDecimal maxForDigits (int digits) {		
		if (digits > 0) {
			// Each step adds one more 9 one place further right: 2 gives 0.9 + 0.1*(0.9 + 0.1*0) =
			// 0.99; zero or negative digits give 0.
			return new BigDecimal("0.9").add(maxForDigits (digits - 1).multiply(new BigDecimal("0.1")));
		}
		return new BigDecimal(0);
	}
	
	// largest value for the given number of digits and scale
	private static  BigDecimal maxWithScale(int digits, int scale)
	{
	    // The whole part gets digits - scale - 1 nines and the fraction gets scale nines: digits
	    // 5, scale 2 gives 99 + 0.99 = 99.99. When digits - scale - 1 is zero or less the whole
	    // part is 0.
	    return IntegerValue2.maxForDigits(digits - scale - 1).add(maxForDigits(scale));
	}
 
	public final Limit getUpperBound()
    {
        if (this.getIntervals().size() > 0)
        {
        	return ((Interval) this.getIntervals().get(this.getIntervals().size() - 1)).getUpper();
        }
        else if (!this.getIntegerPrecision().isBounded())
        {
        	return new LimitValue(LimitKind.PositiveInfinity);
        }
        else if (this.getScalePrecision().isBounded() 
        	&& (this.getScalePrecision().getDigits() != 0))
        {
        	return new LimitValue(maxWithScale(this.getIntegerPrecision().getDigits(), this.getScalePrecision().getDigits()));
        }
        else
        {
        	return new LimitValue(IntegerValue2.maxForDigits(this.getIntegerPrecision().getDigits()));
        }
    }
  
	public final Limit getLowerBound()
    {
        if (this.getIntervals().size() > 0)
        {
        	return ((Interval) this.getIntervals().get(0)).getLower();
        }
		else if (!this.getIntegerPrecision().isBounded())
        {
        	return new LimitValue(LimitKind.NegativeInfinity);
        }
        else
        {
	        if (this.getScalePrecision().isBounded() 
	        	&& (this.getScalePrecision().getDigits() != 0))
	        {
	        	// Passing digits - 1 leaves one digit for the sign: 5 digits with scale 2 give -(9
	        	// + 0.99) = -9.99.
	        	return new LimitValue(maxWithScale(this.getIntegerPrecision().getDigits() - 1, this.getScalePrecision().getDigits()).negate());
	        }
	        else
	        {
	        	// Without a scale, 3 digits give -(99) = -99.
	        	return new LimitValue(IntegerValue2.maxForDigits(this.getIntegerPrecision().getDigits() - 1).negate());
	        }
        }
    }
	
	
	/**
	 * All three precisions and every interval are deep-copied; any null field stays null.
	 */
	public Answer copy() {
		RealValue2 realValue2 = new RealValue2();
		if (this.getScalePrecision() != null) {
			realValue2.setScalePrecision(this.getScalePrecision().copy());
		}
		else {
			realValue2.setScalePrecision(null);
		}
		if (this.getIntegerPrecision() != null) {
			realValue2.setIntegerPrecision(this.getIntegerPrecision().copy());
		}
		else {
			realValue2.setIntegerPrecision(null);
		}
		if (this.getDecimalPrecision() != null) {
			realValue2.setDecimalPrecision(this.getDecimalPrecision().copy());
		}
		else {
			realValue2.setDecimalPrecision(null);		
		}
		if (this.getIntervals() != null) {
			ArrayList list = new ArrayList();
			for (var it = this.getIntervals().iterator();it.hasNext();) {
				Interval interval = (Interval)it.next();
				list.add(interval.copy());
			}
			realValue2.setIntervals(list);
		}
		else {
			realValue2.setIntervals(null);
		}
		return realValue2;
	}

	public BigDecimal parseValue(String input) {
	    return new BigDecimal(input);
	}
	
    public String format(BigDecimal value)
    {
    	return value.toString();
    }

	public final Precision getScalePrecision()
    {
    	return scalePrecision;
    }   

	public Precision getDecimalPrecision()
    {
    	return decimalPrecision;
    }
	
    public final ArrayList<Interval> getIntervals()
    {
    	return intervals;
    }
    public final void setScalePrecision(Precision newPrecision)
    {
    	scalePrecision = newPrecision;
    }
    public void setDecimalPrecision(Precision newPrecision)
    {
    	decimalPrecision = newPrecision;
    }
    public final void setIntegerPrecision(Precision newPrecision)
    {
    	integerPrecision = newPrecision;
    }
    

    public final void setIntervals(ArrayList newIntervals)
    {
    	intervals = newIntervals;
    }

    public final Precision getIntegerPrecision()
    {
    	return integerPrecision;
    }

	private Precision scalePrecision;

	private Precision integerPrecision;

	private Precision decimalPrecision;

	private ArrayList intervals;

}
