/*
 * A Time-typed answer whose parse turns a numeric string into a java.util.Date.
 */
package app.model;

public class TimeValue2 extends ScalarAnswer {

	
	 private ValueType type = ValueType.Time;	
		
	    public Answer copy() {
			
	    	TimeValue2 timeValue = new TimeValue2();
			return timeValue;
		}	
	    
	   
		@Override
		public ValueType getType() {
			return this.type;
		}

	    public java.util.Date parse(String str) {
	    	long t = Long.parseLong(str);
	    	// The product is read as milliseconds since the epoch: "3" gives 30000 ms.
	    	t = t * 10000;
	    	java.util.Date time = new java.util.Date(t);
	    	return time;
	    }
}
