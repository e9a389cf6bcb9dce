/*
 * A Date-typed scalar answer that parses compact digit strings into java.util.Date values, reading
 * how many fields to expect from its Precision.
 */
package app.model;

import java.util.Date;

public class DateValue2 extends ScalarAnswer {

	
	
	 private ValueType type = ValueType.Date;	
		
	    public Answer copy() {
			
	    	DateValue2 dateValue = new DateValue2();
			
			if (this.getPrecision() != null) {
				dateValue.setPrecision(this.getPrecision().copy());
			}
			else {
				dateValue.setPrecision(null);
			}
			return dateValue;
		}	
	    
		@Override
		public ValueType getType() {
			return this.type;
		}
	    
	    public Date parse(String str) {
	    	Date date;
	    		
	    	// Precondition: a Precision must be set, since parse reads it before anything else. A
	    	// bounded precision of 1 digit reads only yyyy and 2 reads yyyyMM; every other case
	    	// needs the full 8-character yyyyMMdd form.
	    	if (this.getPrecision().isBounded()) {
	    		if (this.getPrecision().getDigits() == 1) {
	    			// Only the year was provided, we assume date is on January 1st
	    			int y = Integer.parseInt(str.substring(0, 4));
	    			return new Date(y - 1900, 0, 1);	    	
	    		}
	    		if (this.getPrecision().getDigits() == 2) {
	    			// Only the year and month were provided, we assume date is the 1st of the month
	    			int y = Integer.parseInt(str.substring(0, 4));
	    			int m = Integer.parseInt(str.substring(4, 6));
	    			return new Date(y - 1900, m - 1, 1);	    	
	    		}
	    	}
	    	if (str == null || str.length() != 8) {
	     		throw new IllegalArgumentException("Invalid date value");
	    	}
    		int y = Integer.parseInt(str.substring(0, 4));
    		int m = Integer.parseInt(str.substring(4, 6));
    		int d = Integer.parseInt(str.substring(6, 8));
    		// The deprecated Date constructor takes years since 1900 and a zero-based month, hence
    		// the two offsets.
    		date = new Date(y - 1900, m - 1, d);
	    	
	    	return date;
	    }

		public void setPrecision(Precision value)
	    {
	    	precision = value;
	    }
	    
	    private Precision precision;

		public Precision getPrecision() {
			return precision;
		}
}
