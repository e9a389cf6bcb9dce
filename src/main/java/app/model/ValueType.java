/*
 * Answer type tags, each carrying a distinct power-of-two code that forValue maps back to its
 * constant.
 */
package app.model;

public enum ValueType {	

	
	String(0X1),
	Real(0X2),
	
	Date(0X4),
	Time(0X8),
	Enumeration(0X10),
	Set(0X80),
	Integer(0X100),
	Image(0X200),
	VectorNum(0X400),
	Sort(0X800),
	Attention(0X1000),
	VectorOption(0X2000),
	Sign(0X4000),
	Boolean(0X8000),
	Sync(0X10000);
	

    public static ValueType forValue(int value) {
    	// HashMap.get returns null for a code no constant holds, e.g. 0x20.
    	return ValueType.getLookup().get(value);
    }


	public int getValue() {
		return intValue;
	}

	private int intValue;
    private static java.util.HashMap<Integer, ValueType> lookup;

  

	ValueType(int value) {
	    intValue = value;
	    ValueType.getLookup().put(value, this);
	}

	/**
	 * Lazy so the map exists when enum constructors, which run before static initializers,
	 * register themselves.
	 */
	private static synchronized java.util.HashMap<Integer, ValueType> getLookup()
    {
        if (lookup == null)
        {
        	lookup = new java.util.HashMap<Integer, ValueType>();
        }

        return lookup;
    }
}
